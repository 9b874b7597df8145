package com.calsadex.sdk.device.aidl;

interface IEPPListener {
}
