/*
 * Restarts the forward flower animation from its first frame on the view's image, and skips this
 * until the animations have been built.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.view;

class ForwardFrameRunnable implements Runnable {
    final FlowerFieldView view;

    ForwardFrameRunnable(FlowerFieldView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(view.backwardAnim != null) {
            view.forwardAnim.stop();
            view.forwardAnim.selectDrawable(0);
            view.flowerView.setImageDrawable(null);
            view.flowerView.setImageDrawable(view.forwardAnim);
            view.forwardAnim.start();
        }
    }
}
