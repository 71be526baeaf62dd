/*
 * Static helpers for Android views: property animations built on ObjectAnimator (fade, move along
 * y, scale with alpha, crossfade, flip), plus toggling enabled state together with a dimming
 * alpha. The enable/disable helpers skip null entries and pair setEnabled with an alpha change, so
 * disabled controls look faded and enabled ones return to full opacity. Each animation helper
 * starts its animators straight away. The two-view helpers chain a second animator from the first
 * one's end callback, so the second view appears only after the first has finished. dpToPixel
 * caches the display density in a static field that later calls reuse.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import de.torvatec.android.common.util.L;

public class ViewUtils
{
    /**
     * Half a second in milliseconds, the unit Animator durations use.
     */
    public static final int HALF_SECOND = 500;
    /**
     * Used both as the faded end of fadeIn/fadeOut and as the default dim level for disableView,
     * on View's 0 to 1 alpha scale.
     */
    private static final float ALPHA_HIDE = .5f;

    /**
     * Property names that ObjectAnimator resolves to the View setters setAlpha, setY, setScaleX
     * and setScaleY.
     */
    private static final String ALPHA = "alpha";
    private static final String Y = "y";

    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";

    /**
     * Cached display density; -1 means it has not been read yet, so dpToPixel reads it on the
     * first call and reuses it afterwards.
     */
    private static float sDp = -1;

    /**
     * Shows the view at half alpha and animates it to full opacity over 1000 ms after a 50 ms
     * delay; alpha is set before visibility so the view first appears at the animation's start
     * value rather than its previous alpha.
     */
    public static void fadeIn( final View view )
    {
        view.setAlpha( ALPHA_HIDE );
        view.setVisibility( View.VISIBLE );

        ObjectAnimator objAnim = new ObjectAnimator();
        objAnim.setFloatValues( ALPHA_HIDE, 1.0f );
        objAnim.setPropertyName( ALPHA );
        objAnim.setDuration( 1000 );
        objAnim.setTarget( view );
        objAnim.setStartDelay( 50 );
        objAnim.start();
        objAnim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate( ValueAnimator obj )
            {
            }
        } );
    }

    /**
     * Animates from full to half alpha over 500 ms after a 50 ms delay, then hides the view; it is
     * made visible first so the fade can be seen even when the view started hidden.
     */
    public static void fadeOut( final View view )
    {

        view.setAlpha( 1.0f );
        view.setVisibility( View.VISIBLE );

        ObjectAnimator objAnim = new ObjectAnimator();
        objAnim.setFloatValues( 1.0f, ALPHA_HIDE );
        objAnim.setPropertyName( ALPHA );
        objAnim.setDuration( 500 );
        objAnim.setTarget( view );
        objAnim.setStartDelay( 50 );
        objAnim.start();
        objAnim.addListener( new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart( Animator animation )
            {

            }

            @Override
            public void onAnimationRepeat( Animator animation )
            {

            }

            @Override
            public void onAnimationEnd( Animator animation )
            {
                // GONE rather than INVISIBLE, so the view also stops taking layout space once the
                // fade ends.
                view.setVisibility( View.GONE );
            }

            @Override
            public void onAnimationCancel( Animator animation )
            {

            }
        } );

        objAnim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate( ValueAnimator obj )
            {
            }
        } );

    }

    /**
     * Re-enables each non-null view and restores full alpha; null entries are skipped so callers
     * can pass optional views.
     */
    public static void enableView( View... views )
    {

        for ( View v : views )
        {
            if ( v != null )
            {
                v.setEnabled( true );
                v.setAlpha( 1f );
            }
        }
    }

    public static void disableView( View... views )
    {
        // Delegates with the shared half alpha, so the default dim level matches the fade helpers.
        disableView( ALPHA_HIDE, views );
    }

    public static void disableView( float alpha, View... views )
    {
        for ( View v : views )
        {
            if ( v != null )
            {
                v.setEnabled( false );
                v.setAlpha( alpha );
            }
        }
    }

    /**
     * Dims the button's drawable rather than the view, on the Drawable 0 to 255 scale, where 120
     * is about 47 percent opacity; enableImageButtons sets it back to 255.
     */
    public static void disableImageButtons( ImageButton... ivs )
    {
        for ( ImageButton iv : ivs )
        {

            if ( iv != null )
            {
                iv.setEnabled( false );
                iv.getDrawable().setAlpha( 120 );
            }
        }

    }

    public static void enableImageButtons( ImageButton... ivs )
    {
        for ( ImageButton iv : ivs )
        {
            if ( iv != null )
            {
                iv.setEnabled( true );
                iv.getDrawable().setAlpha( 255 );
            }
        }

    }

    /**
     * Same as disableImageButtons but dims the background drawable; the ImageView overload below
     * does the same for image views.
     */
    public static void disableButtons( Button... ivs )
    {
        for ( Button iv : ivs )
        {

            if ( iv != null )
            {
                iv.setEnabled( false );
                iv.getBackground().setAlpha( 120 );
            }
        }

    }

    public static void disableButtons( ImageView... ivs )
    {
        for ( ImageView iv : ivs )
        {

            if ( iv != null )
            {
                iv.setEnabled( false );
                iv.getBackground().setAlpha( 120 );
            }
        }

    }

    public static void enableButtons( Button... ivs )
    {
        for ( Button iv : ivs )
        {
            if ( iv != null )
            {
                iv.setEnabled( true );
                iv.getBackground().setAlpha( 255 );
            }
        }
    }

    public static void enableButtons( ImageView... ivs )
    {
        for ( ImageView iv : ivs )
        {
            if ( iv != null )
            {
                iv.setEnabled( true );
                iv.getBackground().setAlpha( 255 );
            }
        }
    }

    /**
     * Animates the view's y from the start to the end value over the given milliseconds. When dp
     * is true both values are multiplied by density, for example 10 dp at density 2.0 becomes 20
     * px; otherwise they are taken as pixels and the context is not read.
     */
    public static void moveViewObjectFromTo( Context context, View view, float buttonTop, float buttonTopEnd, int duration, boolean dp )
    {
        float density = 1;
        if ( dp )
        {
            density = context.getResources().getDisplayMetrics().density;

        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat( view, Y, buttonTop * density, buttonTopEnd * density );
        objectAnimator.setDuration( duration );
        objectAnimator.start();
    }

    /**
     * Scale-and-alpha animation with no start delay, routed through alphaScaleView.
     */
    public static void scaleHeroViews( View view, float x, float y, float alpha, int duration )
    {
        alphaScaleView( view, x, y, alpha, duration, 0, null );
    }

    public static void scaleHeroViews( View view, float x, float y, float alpha, int duration, Animator.AnimatorListener animListener )
    {
        alphaScaleView( view, x, y, alpha, duration, 0, animListener );
    }

    public static void alphaScaleView( View view, float x, float y, float alpha, int duration, int startDelay )
    {
        alphaScaleView( view, x, y, alpha, duration, startDelay, null );
    }

    /**
     * Runs alpha, scaleX and scaleY together in one AnimatorSet with the same duration. Each
     * ObjectAnimator is given only a target value, so it starts from the property's current value.
     * The delay and the optional listener apply to the set, so the listener gets one start and one
     * end event for all three animations.
     */
    public static void alphaScaleView( View view, float x, float y, float alpha, int duration, int startDelay, Animator.AnimatorListener animListener )
    {
        ObjectAnimator objAnimAlpha = ObjectAnimator.ofFloat( view, ALPHA, alpha );
        ObjectAnimator objAnimScaleX = ObjectAnimator.ofFloat( view, SCALE_X, x );
        ObjectAnimator objAnimScaleY = ObjectAnimator.ofFloat( view, SCALE_Y, y );

        objAnimAlpha.setDuration( duration );
        objAnimScaleX.setDuration( duration );
        objAnimScaleY.setDuration( duration );

        AnimatorSet animSet = new AnimatorSet();
        animSet.play( objAnimAlpha ).with( objAnimScaleX ).with( objAnimScaleY );
        animSet.setStartDelay( startDelay );
        if ( animListener != null )
        {
            L.c( "animation mob", "listener added" );
            animSet.addListener( animListener );
        }
        animSet.start();

    }

    /**
     * Fades view1 to transparent over 500 ms; when it ends, view1 is removed from layout and view2
     * fades in from 0 to 1 over another 500 ms, so the whole swap takes one second.
     */
    public static void alphaViews( final View view1, final View view2 )
    {
        ObjectAnimator objAnim1 = ObjectAnimator.ofFloat( view1, ALPHA, 0.0f );
        objAnim1.setDuration( 500 );
        final ObjectAnimator objAnim2 = ObjectAnimator.ofFloat( view2, ALPHA, 0.0f, 1.0f );
        objAnim2.setDuration( 500 );
        objAnim1.addListener( new AnimatorListenerAdapter()
        {
            public void onAnimationEnd( Animator animation )
            {
                view1.setVisibility( View.GONE );
                objAnim2.start();
                view2.setVisibility( View.VISIBLE );
            }
        } );

        objAnim1.start();
    }

    /**
     * Card-style flip: view1 turns about the Y axis from 0 to 90 degrees with acceleration, which
     * leaves it edge-on, then view2 turns from -90 to 0 with deceleration. Swapping visibility at
     * the edge-on point hides the switch, and the flip lasts 1000 ms in all.
     */
    public static void flipViews( final View view1, final View view2 )
    {
        final AccelerateInterpolator accInt = new AccelerateInterpolator();
        final DecelerateInterpolator decInt = new DecelerateInterpolator();

        ObjectAnimator objAnimFlipFront = ObjectAnimator.ofFloat( view1, "rotationY", 0.0f, 90.0f );
        objAnimFlipFront.setDuration( 500 );
        objAnimFlipFront.setInterpolator( accInt );
        final ObjectAnimator objAnimFlipBack = ObjectAnimator.ofFloat( view2, "rotationY", -90.0f, 0.0f );
        objAnimFlipBack.setDuration( 500 );
        objAnimFlipBack.setInterpolator( decInt );

        objAnimFlipFront.addListener( new AnimatorListenerAdapter()
        {
            public void onAnimationEnd( Animator animation )
            {
                view1.setVisibility( View.GONE );
                objAnimFlipBack.start();
                view2.setVisibility( View.VISIBLE );
            }
        } );

        objAnimFlipFront.start();
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the int cast: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px. The density is read from the first context
     * passed and kept in sDp.
     */
    public static int dpToPixel( Context context, float dp )
    {
        if ( sDp == -1 )
        {
            sDp = context.getResources().getDisplayMetrics().density;

        }
        return (int) ( ( dp * sDp ) + 0.5f );
    }

    /**
     * Reads density on every call and truncates toward zero: 45 px at density 2.0 gives 22.5,
     * returned as 22.
     */
    public static int pixelToDp( Context context, float px )
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ( px / density );

    }

}
