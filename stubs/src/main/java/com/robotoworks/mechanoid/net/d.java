// Replacement for Mechanoid's JSON reader provider, left by the product's build as `net.d` (not served):
// the entity reader for a model class.
package com.robotoworks.mechanoid.net;

public interface d {

    <T, R extends c<T>> R get(Class<T> type);
}
