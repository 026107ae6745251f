package com.google.android.gms.common;

// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: Google Play services
// is not on the device; errorCode is a ConnectionResult code.
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services is not available (error " + errorCode + ")");
        this.errorCode = errorCode;
    }
}
