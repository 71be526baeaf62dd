// Stand-in for the Android wearable support library's GridViewPager (not served here): shows one page of a grid
// at a time; a vertical fling moves a row, a horizontal one a column.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private final GestureDetector gestures;
    private FragmentGridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int row;
    private int column;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vy) > Math.abs(vx)) {
                    // The page switches at once, without the library's scroll animation.
                    setCurrentItem(row + (vy < 0 ? 1 : -1), 0);
                } else {
                    setCurrentItem(row, column + (vx < 0 ? 1 : -1));
                }
                return true;
            }
        });
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        row = 0;
        column = 0;
        adapter.show(this, 0, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0 || column >= adapter.getColumnCount(row)
                || (row == this.row && column == this.column)) {
            return;
        }
        this.row = row;
        this.column = column;
        adapter.show(this, row, column);
        if (listener != null) {
            // Only onPageSelected is ever reported. The library's pager also calls onPageScrolled
            // and onPageScrollStateChanged while a page moves.
            listener.onPageSelected(row, column);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
