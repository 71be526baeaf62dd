/*
 * Static helpers for view animation and view state built on the Android property-animation API.
 * fadeIn and fadeOut animate alpha between 0.5 and 1, and fadeOut hides the view when done. The
 * enable and disable methods toggle enabled state and dim the whole view, its drawable or its
 * background. alphaScaleView and its wrappers run alpha and scale together. alphaViews and
 * flipViews chain two animators so the second starts only after the first ends. dpToPixel caches
 * the screen density in a static field on first use.
 */
package de.torvatec.mcv.wear.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import de.torvatec.android.common.util.L;

public class ViewUtils
{
	private static final String SCALE_Y = "scaleY";
	private static final String SCALE_X = "scaleX";
	private static final String ALPHA = "alpha";
	private static final String Y = "y";
	/**
	 * Cached display density; -1 marks "not read yet". After the first dpToPixel call it holds the
	 * density from that call's context and is reused for every later context.
	 */
	private static float sDp = -1f;

	public static final int HALF_SECOND = 500;
	/**
	 * Used both as the faded end of fadeIn and fadeOut and as the default dimming of disabled
	 * views.
	 */
	private static final float ALPHA_HIDE = (float) 0.5;

	public static void fadeIn(final View view)
	{
		// The fade starts from half alpha, not zero, so the view goes from 0.5 to 1 over 1000 ms
		// after a 50 ms delay.
		view.setAlpha(ALPHA_HIDE);
		view.setVisibility(View.VISIBLE);

		final ObjectAnimator anim = new ObjectAnimator();
		anim.setFloatValues(ALPHA_HIDE, 1f);
		anim.setPropertyName(ALPHA);
		anim.setDuration(1000);
		anim.setTarget(view);
		anim.setStartDelay(50);
		anim.start();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(final ValueAnimator animation)
			{
			}
		});
	}

	public static void fadeOut(final View view)
	{
		// Animates from 1 to 0.5 over 500 ms and then sets the view GONE in onAnimationEnd.
		// Android also calls onAnimationEnd after a cancel, so a cancelled fade hides the view
		// too.
		view.setAlpha(1f);
		view.setVisibility(View.VISIBLE);

		final ObjectAnimator anim = new ObjectAnimator();
		anim.setFloatValues(1f, ALPHA_HIDE);
		anim.setPropertyName(ALPHA);
		anim.setDuration(HALF_SECOND);
		anim.setTarget(view);
		anim.setStartDelay(50);
		anim.start();
		anim.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(final Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(final Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(final Animator animation)
			{
				view.setVisibility(View.GONE); // hide
			}

			@Override
			public void onAnimationCancel(final Animator animation)
			{
			}
		});
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(final ValueAnimator animation)
			{
			}
		});
	}

	public static void enableView(final View... views)
	{
		// Null entries are skipped, and alpha is restored to fully opaque.
		for (final View v : views)
		{
			if (v != null)
			{
				v.setEnabled(true);
				v.setAlpha(1);
			}
		}
	}

	public static void disableView(final View... views)
	{
		// Dims disabled views to ALPHA_HIDE, for example 0.5 opacity, unless the overload with an
		// explicit alpha is used.
		disableView(ALPHA_HIDE, views);
	}

	public static void disableView(final float alpha, final View... views)
	{
		for (final View v : views)
		{
			if (v != null)
			{
				v.setEnabled(false);
				v.setAlpha(alpha);
			}
		}
	}

	public static void disableImageButtons(final ImageButton... imageButtons)
	{
		// Dims the button's drawable to 120 of 255 instead of the view alpha, so each non-null
		// button needs a drawable; enableImageButtons restores 255.
		for (final ImageButton imageButton : imageButtons)
		{
			if (imageButton != null)
			{
				imageButton.setEnabled(false);
				imageButton.getDrawable().setAlpha(120);
			}
		}
	}

	public static void enableImageButtons(final ImageButton... imageButtons)
	{
		for (final ImageButton imageButton : imageButtons)
		{
			if (imageButton != null)
			{
				imageButton.setEnabled(true);
				imageButton.getDrawable().setAlpha(255);
			}
		}
	}

	public static void disableButtons(final Button... imageButtons)
	{
		// Dims the background drawable, so each non-null button needs a background; enableButtons
		// restores 255.
		for (final Button imageButton : imageButtons)
		{
			if (imageButton != null)
			{
				imageButton.setEnabled(false);
				imageButton.getBackground().setAlpha(120);
			}
		}
	}

	public static void disableButtons(final ImageView... imageButtons)
	{
		// The ImageView overload also changes the background, not the image drawable.
		for (final ImageView imageButton : imageButtons)
		{
			if (imageButton != null)
			{
				imageButton.setEnabled(false);
				imageButton.getBackground().setAlpha(120);
			}
		}
	}

	public static void enableButtons(final Button... imageButtons)
	{
		for (final Button imageButton : imageButtons)
		{
			if (imageButton != null)
			{
				imageButton.setEnabled(true);
				imageButton.getBackground().setAlpha(255);
			}
		}
	}

	public static void enableButtons(final ImageView... imageButtons)
	{
		for (final ImageView imageButton : imageButtons)
		{
			if (imageButton != null)
			{
				imageButton.setEnabled(true);
				imageButton.getBackground().setAlpha(255);
			}
		}
	}


	/**
	 * Animating View Objects
	 */

	public static void moveViewObjectFromTo(final Context context, final View v, final float from, final float to, final int duration, final boolean usesDp)
	{
		// The factor stays 1 unless usesDp is true. With density 2.0, from 10 and to 50 animate
		// the y position from 20 px to 100 px.
		float dp = 1;
		if (usesDp)
		{
			dp = context.getResources().getDisplayMetrics().density;
		}

		final ObjectAnimator objAnimator = ObjectAnimator.ofFloat(v, Y, new float[] { from * dp, to * dp });
		objAnimator.setDuration(duration);
		objAnimator.start();
	}

	public static void scaleHeroViews(final View v, final float scaleX, final float scaleY, final float alpha, final int duration)
	{
		// Same as alphaScaleView with no start delay.
		alphaScaleView(v, scaleX, scaleY, alpha, duration, 0, null);
	}

	public static void scaleHeroViews(final View v, final float scaleX, final float scaleY, final float alpha, final int duration,
		final Animator.AnimatorListener listener)
	{
		alphaScaleView(v, scaleX, scaleY, alpha, duration, 0, listener);
	}

	public static void alphaScaleView(final View v, final float scaleX, final float scaleY, final float alpha, final int duration, final int offset)
	{
		alphaScaleView(v, scaleX, scaleY, alpha, duration, offset, null);
	}

	public static void alphaScaleView(final View v, final float scaleX, final float scaleY, final float alpha, final int duration, final int offset,
		final Animator.AnimatorListener listener)
	{
		// Alpha value, scaleX/Y values
		final ObjectAnimator objAlpha = ObjectAnimator.ofFloat(v, ALPHA, alpha);
		// Each animator gets only a target value, so it animates from the view's current alpha and
		// scale.
		final ObjectAnimator objScaleX = ObjectAnimator.ofFloat(v, SCALE_X, scaleX);
		final ObjectAnimator objScaleY = ObjectAnimator.ofFloat(v, SCALE_Y, scaleY);
		objAlpha.setDuration(duration);
		objScaleX.setDuration(duration);
		objScaleY.setDuration(duration);
		final AnimatorSet animSet = new AnimatorSet();
		// All three run together, and the whole set waits offset milliseconds before starting.
		animSet.play(objAlpha).with(objScaleX).with(objScaleY);
		animSet.setStartDelay(offset);
		// The listener is attached to the set, so it reports the combined animation once rather
		// than once per property.
		if (listener != null)
		{
			L.i("animation mob", "listener added");
			animSet.addListener(listener);
		}
		animSet.start();
	}

	public static void alphaViews(final View aIn, final View aOut)
	{
		// aIn fades from its current alpha to 0, then aOut fades from 0 to 1, 500 ms each.
		final ObjectAnimator objAlphaOut = ObjectAnimator.ofFloat(aIn, ALPHA, 0f);
		objAlphaOut.setDuration(HALF_SECOND);

		final ObjectAnimator objAlphaIn = ObjectAnimator.ofFloat(aOut, ALPHA, 0f, 1f);
		objAlphaIn.setDuration(HALF_SECOND);

		objAlphaOut.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(final Animator anim)
			{
				// hide first screen
				aIn.setVisibility(View.GONE);

				// start animation for second screen after the first got gone
				objAlphaIn.start();
				// Starting the second fade inside the end callback makes the two run back to back,
				// about one second in total.
				aOut.setVisibility(View.VISIBLE);
			}
		});
		objAlphaOut.start();

	}

	public static void flipViews(final View viewToReplace, final View viewToShow)
	{
		final Interpolator accelerator = new AccelerateInterpolator();
		final Interpolator decelerator = new DecelerateInterpolator();

		// viewToReplace turns from 0 to 90 degrees with acceleration, ending edge-on. Then
		// viewToShow turns from -90 to 0 degrees with deceleration, so together they look like one
		// flip.
		final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(viewToReplace, "rotationY", 0f, 90f);
		visToInvis.setDuration(HALF_SECOND);
		visToInvis.setInterpolator(accelerator);
		final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(viewToShow, "rotationY", -90f, 0f);
		invisToVis.setDuration(HALF_SECOND);
		invisToVis.setInterpolator(decelerator);
		visToInvis.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(final Animator anim)
			{
				viewToReplace.setVisibility(View.GONE);
				invisToVis.start();
				viewToShow.setVisibility(View.VISIBLE);
			}
		});
		visToInvis.start();
	}



	public static int dpToPixel(final Context context, final float dps)
	{
		// Adding 0.5 before truncating rounds to the nearest pixel. With density 1.5, 3 dp gives
		// 4.5 + 0.5 = 5 px and 10 dp gives 15 px.
		if (sDp == -1)
		{
			sDp = context.getResources().getDisplayMetrics().density;
		}
		return (int) (dps * sDp + 0.5f);
	}

	public static int pixelToDp(final Context context, final float pixels)
	{
		// Reads the density on every call and truncates without rounding. With density 2.0, 15 px
		// gives 7.
		final float dp = context.getResources().getDisplayMetrics().density;
		return (int) (pixels / dp);
	}
}
