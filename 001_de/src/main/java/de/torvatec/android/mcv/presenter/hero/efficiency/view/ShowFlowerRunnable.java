/*
 * A delayed task posted by the loader that fades the flower in and starts its forward animation.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.view;

class ShowFlowerRunnable implements Runnable {
    final FlowerFieldLoader loader;

    ShowFlowerRunnable(FlowerFieldLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.view.showFlower();
    }
}
