/*
 * Empty package-private class with no fields or methods.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

class AccessTag {
}
