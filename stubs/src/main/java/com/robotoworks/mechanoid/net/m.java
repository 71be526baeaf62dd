// Replacement for Mechanoid's service result base, left by the product's build as `net.m` (not served).
package com.robotoworks.mechanoid.net;

public abstract class m {
}
