/*
 * Loads the flower frames for the view's level on a background thread, then builds the animations
 * on the main thread. If a level is set, it plays the flower out and, 700 ms later, back in.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.view;

import android.os.AsyncTask;

import de.torvatec.android.common.util.L;

class FlowerFieldLoader extends AsyncTask<Void, Void, Void> {
    final FlowerFieldView view;

    FlowerFieldLoader(FlowerFieldView view) {
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        L.b("aaa AsyncTask start");
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.view.loadFrames(this.view.level);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        L.b("aaa onPostExecute");
        this.view.buildAnimations();
        // Integer.MIN_VALUE is the view's unset level, and in that case the flower is shown
        // directly.
        if(this.view.level != Integer.MIN_VALUE) {
            this.view.hideFlower();
            this.view.handler.postDelayed(new ShowFlowerRunnable(this), 700L);
        } else {
            this.view.showFlower();
        }

    }
}
