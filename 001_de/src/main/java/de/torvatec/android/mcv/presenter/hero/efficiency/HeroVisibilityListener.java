/*
 * Callbacks a hero page receives when it is shown or hidden.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency;

public interface HeroVisibilityListener {

	void onShow();
	void onHide();
}
