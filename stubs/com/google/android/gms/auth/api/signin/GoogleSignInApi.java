package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

// Stand-in for Google Play services' GoogleSignInApi. The sign-in intent opens SignInHubActivity;
// whoever answers it (a run or test playing the user) returns a result intent carrying the account
// under GoogleSignInAccount.EXTRA_ID ("googleSignInAccountId") and EXTRA_DISPLAY_NAME
// ("googleSignInAccountName"). Only a result with an account id is a successful sign-in.
public final class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInAccount.EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(GoogleSignInAccount.EXTRA_ID),
                data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME)));
    }

    // Succeeds while the client is connected.
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(client.isConnected()));
    }
}
