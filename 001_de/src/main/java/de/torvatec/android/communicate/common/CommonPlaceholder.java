/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.torvatec.android.communicate.common;

class CommonPlaceholder {
}
