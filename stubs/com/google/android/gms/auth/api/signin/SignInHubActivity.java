package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for Google Play services' sign-in screen. There is no Google account on the device, so
// it finishes at once with RESULT_CANCELED; a run or test plays the user by answering the
// startActivityForResult itself (extras named in GoogleSignInAccount).
public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
