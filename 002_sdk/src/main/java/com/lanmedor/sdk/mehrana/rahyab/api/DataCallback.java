/*
 * Listener with one method that receives any number of inserted objects as varargs.
 */
package com.lanmedor.sdk.mehrana.rahyab.api;

public interface DataCallback {

    void onDataInserted(Object... objects);

}
