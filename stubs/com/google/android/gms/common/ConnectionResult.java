package com.google.android.gms.common;

// Stand-in for Google Play services' ConnectionResult: the reason a connection failed.
public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
}
