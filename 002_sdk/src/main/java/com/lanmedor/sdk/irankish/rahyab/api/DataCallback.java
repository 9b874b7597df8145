/*
 * Listener interface whose single method receives inserted data as untyped varargs.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

public interface DataCallback {
    void onDataInserted(Object... params);
}
