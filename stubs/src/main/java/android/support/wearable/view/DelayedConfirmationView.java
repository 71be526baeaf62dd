// Stand-in for the Android wearable support library's DelayedConfirmationView (not served here): a circled image
// that counts down once started, drawing the time gone as an arc; tapping it before the end selects it.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DelayedConfirmationView extends CircledImageView {
    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        public void run() {
            startTime = 0;
            if (listener != null) {
                listener.onTimerFinished(DelayedConfirmationView.this);
            }
        }
    };
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private long startTime;

    public DelayedConfirmationView(Context context) {
        this(context, null);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6);
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void start() {
        handler.removeCallbacks(finish);
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(finish, totalTimeMs);
        invalidate();
    }

    public void reset() {
        handler.removeCallbacks(finish);
        startTime = 0;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (startTime != 0 && listener != null) {
            listener.onTimerSelected(this);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime != 0 && totalTimeMs > 0) {
            float done = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) totalTimeMs);
            float r = radius() - 3;
            canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, -90, 360 * done, false, arcPaint);
            postInvalidateOnAnimation();
        }
    }
}
