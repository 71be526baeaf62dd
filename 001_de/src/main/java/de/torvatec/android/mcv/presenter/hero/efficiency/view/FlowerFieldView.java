/*
 * Shows an animated flower whose frames depend on a numeric level. setLevel starts a loader that
 * reads the matching drawables off the main thread and then builds a forward and a reversed
 * one-shot animation. showFlower and hideFlower fade the image in or out while one of the two
 * plays. The frame list is swapped under the view's lock and buildAnimations is synchronized, so
 * building never sees a half-replaced list.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.torvatec.android.common.util.L;

import java.util.ArrayList;

public class FlowerFieldView extends FrameLayout {

    /**
     * Integer.MIN_VALUE means no level has been set yet.
     */
    int level = Integer.MIN_VALUE;

    /**
     * Created on the thread that builds the view, normally the main thread, so posted runnables
     * run there.
     */
    final Handler handler = new Handler();
    final ImageView flowerView = new ImageView(this.getContext());
    AnimationDrawable forwardAnim;
    AnimationDrawable backwardAnim;

    private ArrayList<Drawable> frames;

    public FlowerFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);

        flowerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        flowerView.setAlpha(0.0F);
        addView(flowerView);
    }

    public void setLevel(int level) {
        // Setting the current level again skips reloading and only fades the flower back in.
        if(level != this.level) {
            this.level = level;
            new FlowerFieldLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            showFlower();
        }
    }

    final void showFlower() {
        // The fade and the animation both start after 200 ms, and the fade lasts 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(flowerView, "alpha", new float[]{1.0F}).setDuration(500L);
        animator.setStartDelay(200L);
        animator.start();
        handler.postDelayed(new ForwardFrameRunnable(this), 200L);
    }

    public void hideFlower() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(flowerView, "alpha", new float[]{0.0F}).setDuration(500L);
        animator.setStartDelay(200L);
        animator.start();
        handler.postDelayed(new BackwardFrameRunnable(this), 200L);
    }

    final void loadFrames(int level) {
        int startFrame = 0;
        // Picks up to 11 consecutive frames that end near the level. Level 50 gives endFrame 50
        // and frames 40 to 50. Level 5 gives endFrame 5, which becomes 5*6/10+5 = 8, so frames 0
        // to 8. Level 0 gives only frame 0.
        int endFrame = (int)((float)level * 1.01F);
        int firstFrame = endFrame - 10;
        if(firstFrame < 0) {
            if(endFrame == 0) {
                endFrame = 0;
            } else {
                endFrame = endFrame * 6 / 10 + 5;
            }
        } else {
            startFrame = firstFrame;
        }

        // Caps the range at frames 91 to 100; level 120 gives endFrame 121 and lands here.
        if(endFrame >= 101) {
            endFrame = 100;
            startFrame = 91;
        }

        ArrayList<Drawable> newFrames = new ArrayList<>();

        for(int i = startFrame; i <= endFrame; ++i) {
            // Frame i maps to the drawable named img_hero_efficiency_flower_(i+1), looked up by
            // name at run time.
            int resID = this.getResources().getIdentifier("img_hero_efficiency_flower_" + (i + 1), "drawable", this.getContext().getPackageName());
            Drawable drawable = this.getResources().getDrawable(resID);
            newFrames.add(drawable);
        }

        synchronized (this) {
            releaseFrames();
            this.frames = newFrames;
        }

    }

    final synchronized void buildAnimations() {
        releaseAnimations();
        forwardAnim = new AnimationDrawable();
        backwardAnim = new AnimationDrawable();

        int i;
        if(this.frames != null) {
            for(i = 0; i < this.frames.size(); ++i) {
                // Each frame shows for 40 ms, and the backward animation uses the same frames in
                // reverse order.
                forwardAnim.addFrame(this.frames.get(i), 40);
            }

            for(i = this.frames.size() - 1; i >= 0; --i) {
                backwardAnim.addFrame(this.frames.get(i), 40);
            }

        }

        forwardAnim.setOneShot(true);
        backwardAnim.setOneShot(true);
    }

    private void releaseAnimations() {
        if(forwardAnim != null) {
            forwardAnim= null;
        }

        if(backwardAnim != null) {
            backwardAnim = null;
        }

        try {
            // Both release methods request garbage collection and then sleep 100 ms on the calling
            // thread.
            System.gc();
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            L.e(e.getMessage());

        }

    }

    private void releaseFrames() {
        if(frames != null) {
            for (Drawable drawableFrame : frames){
                drawableFrame = null;
            }

            frames.clear();
            frames = null;

            try {
                System.gc();
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                L.e(e.getMessage());
            }

        }
    }
}
