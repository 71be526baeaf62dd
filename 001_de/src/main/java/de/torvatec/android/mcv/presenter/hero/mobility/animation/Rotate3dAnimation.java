package de.torvatec.android.mcv.presenter.hero.mobility.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Rotates a view around the X axis between two angles.
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private Camera camera;

	/**
	 * Creates a 3d rotation animation
	 * 
	 * @param fromDegrees
	 *            rotation start
	 * @param toDegrees
	 *            rotation end
	 * @param centerX
	 *            center of the rotation
	 * @param centerY
	 *            center of the rotation
	 * @param depthZ
	 *            unused
	 * @param reverse
	 *            unused
	 */
	public Rotate3dAnimation(final float fromDegrees, final float toDegrees, final float centerX, final float centerY,
			final float depthZ, final boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here rather than in the constructor, so applyTransformation
		// requires initialize to have run first.
		this.camera = new Camera();
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {

		// Angle of rotation in degrees between the from- and toDegrees
		final float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save and restore keep the rotation from piling up across frames; only the copied matrix
		// keeps it.
		camera.save();

		// For 0 to 90 degrees, interpolatedTime 0.5 gives rotateX(45).
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moves the pivot to the origin before the rotation and back after it, so the view turns
		// about (centerX, centerY) rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}
}
