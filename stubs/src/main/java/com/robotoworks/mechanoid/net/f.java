// Replacement for Mechanoid's JSON writer provider, left by the product's build as `net.f` (not served):
// the entity writer for a model class.
package com.robotoworks.mechanoid.net;

public interface f {

    <T, R extends e<T>> R get(Class<T> type);
}
