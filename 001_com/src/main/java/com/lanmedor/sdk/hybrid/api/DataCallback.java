package com.lanmedor.sdk.hybrid.api;

public interface DataCallback {
    void onDataInserted(Object... args);
}
