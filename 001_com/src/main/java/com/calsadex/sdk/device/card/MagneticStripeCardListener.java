package com.calsadex.sdk.device.card;

public interface MagneticStripeCardListener {
    void onNotify(int result);
}
