package com.google.android.gms.common;

// Stand-in for Google Play services' GooglePlayServicesRepairableException: Google Play services
// is on the device but needs the user's action. The stand-ins never throw it.
public final class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
