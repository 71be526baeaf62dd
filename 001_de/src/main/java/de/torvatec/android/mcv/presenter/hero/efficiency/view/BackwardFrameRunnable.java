/*
 * Restarts the reversed flower animation from its first frame on the view's image, and does
 * nothing until the animations have been built.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.view;

class BackwardFrameRunnable implements Runnable {
    final FlowerFieldView view;

    BackwardFrameRunnable(FlowerFieldView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(view.backwardAnim != null) {
            view.backwardAnim.stop();
            this.view.backwardAnim.selectDrawable(0);
            // Clearing the drawable first forces the view to attach the same drawable again.
            this.view.flowerView.setImageDrawable(null);
            this.view.flowerView.setImageDrawable(this.view.backwardAnim);
            this.view.backwardAnim.start();
        }
    }
}
