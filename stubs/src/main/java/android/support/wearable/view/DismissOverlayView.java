// Stand-in for the Android wearable support library's DismissOverlayView (not served here): shows an intro text
// the first time, and on show() a dismiss button that finishes the activity.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {
    private static final String PREFS = "android.support.wearable.DismissOverlay";
    private final TextView text;
    private CharSequence introText;
    private boolean dismissing;

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DismissOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xCC000000);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (dismissing && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                setVisibility(GONE);
            }
        });
    }

    public void setIntroText(int textResId) {
        introText = getContext().getText(textResId);
    }

    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (introText != null && !prefs.getBoolean("introShown", false)) {
            prefs.edit().putBoolean("introShown", true).apply();
            dismissing = false;
            text.setText(introText);
            setVisibility(VISIBLE);
        }
    }

    public void show() {
        dismissing = true;
        text.setText("\u2715");
        setVisibility(VISIBLE);
    }
}
