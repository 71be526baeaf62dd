/*
 * Draws a ring of pie wedges, each filled and then outlined in two colours, and turns the view
 * once with a Rotate3dAnimation after it is laid out. The constructor sets up the paint and a list
 * of twelve placeholder bounds, and registers the view for layout callbacks. Each layout pass
 * inserts twelve rects sized to the view at the front of the list, and onDraw reads indices 0 to
 * 11 from it, so drawing uses the newest bounds.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.animation.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.List;

public class AbstractRangeSpiderDrawnView extends View implements ViewTreeObserver.OnGlobalLayoutListener {

	private Paint paint;
	private List<RectF> rects;
	/**
	 * Given in dp; the constructor multiplies it by the screen density, so at density 3 it becomes
	 * 6 px.
	 */
	private float strokeWidth = 2;
	/**
	 * Sets how many wedges onDraw draws, and rects must hold at least that many entries.
	 */
	private int slices = 12;
	private int strokeColor;
	private int fillColor;

	public AbstractRangeSpiderDrawnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		rects = new ArrayList<RectF>();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		strokeWidth *= metrics.density;

		strokeColor = context.getResources().getColor(R.color.Blue01);
		fillColor = context.getResources().getColor(R.color.Blue02);
		paint.setColor(fillColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);

		// All twelve entries refer to this one RectF, so drawing before the first layout uses
		// 100×100 px bounds.
		RectF rectF = new RectF(0, 0, 100, 100);
		for (int i = 0; i < slices; i++) {
			rects.add(rectF);
		}

		// The view is notified after every layout pass, not only the first.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);

	}

	public void setSlices(int slices) {
		this.slices = slices;
	}

	public void setLevels(int levels) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With 12 slices each wedge spans 25° and leaves a 5° gap. The first starts at offset 12°,
		// the next at 12+25+5 = 42°, and so on up to 342°, which gives 12 wedges.
		int degree = (360 / this.slices) - 5;
		int offset = degree / 2;
		int i = 0;

		for (int startAngle = offset; startAngle < 360; i++) {
			// Paint is shared, so colour and style are reset for each wedge. Each wedge is filled
			// first and then stroked, which keeps the outline on top.
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(rects.get(i), startAngle, degree, true, paint);
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(rects.get(i), startAngle, degree, true, paint);

			startAngle = startAngle + degree + 5;
		}
	}

	@Override
	public void onGlobalLayout() {
		// Before measurement the size is 0, and the bounds below would be empty.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Rotate3dAnimation rotateAnim = new Rotate3dAnimation(68, 68, getWidth() / 2, getHeight() / 2, 0, false);
		// A 1 ms duration with fillAfter keeps the view in the animation's end transform almost at
		// once.
		rotateAnim.setDuration(1);

		rotateAnim.setFillAfter(true);
		this.startAnimation(rotateAnim);

		// Entries 0 and 1 are 5 px smaller than the view. Inserting at the front shifts older
		// rects back, so indices 0 to 11 always hold this pass's sizes.
		rects.add(0, new RectF(0, 0, getWidth() - 5, getHeight() - 5));
		rects.add(1, new RectF(0, 0, getWidth() - 5, getHeight() - 5));
		rects.add(2, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(3, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(4, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(5, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(6, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(7, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(8, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(9, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(10, new RectF(0, 0, getWidth(), getHeight()));
		rects.add(11, new RectF(0, 0, getWidth(), getHeight()));
	}
}
