/*
 * TextView that sets the typeface named by the first attribute of its styleable, loading it from
 * the app's assets. Every constructor ends in init, which skips loading in the layout editor
 * preview. getFont caches each loaded Typeface by asset path in a static map shared by all
 * instances and by BatteryTextView.
 */
package de.torvatec.android.mcv.wear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvoto.remote.R;

import java.util.HashMap;
import java.util.Map;

public class FontTextView extends TextView {

    private static Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    public FontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public FontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.init(attrs);
    }

    public FontTextView(final Context paramContext) {
        super(paramContext);

        init(null);
    }

    public static Typeface getFont(Context context, String assetName) {

        // Locking the shared map keeps lookup and insert together when several threads load fonts.
        synchronized (fonts) {

            Typeface t = fonts.get(assetName);

            if (t == null) {

                t = Typeface.createFromAsset(context.getAssets(), assetName);

                // Only loaded typefaces are cached, so a null result is retried on the next call.
                if (t != null) {

                    fonts.put(assetName, t);
                }
            }

            return t;
        }
    }

    private void init(final AttributeSet attrs) {

        if (!isInEditMode()) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
            // Index 0 is the first attribute of the styleable; it is null when the layout does not
            // set it.
            String typeface = array.getString(0);
            if (typeface != null) {

                Typeface t = getFont(getContext(), typeface);

                if (t != null) {
                    setTypeface(t);
                }
            }
        }
    }

}
