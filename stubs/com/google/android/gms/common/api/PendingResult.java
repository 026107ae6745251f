package com.google.android.gms.common.api;

// Stand-in for Google Play services' PendingResult: the result is known when this is made, so
// setResultCallback calls the callback at once, on the calling thread (nothing is posted).
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
