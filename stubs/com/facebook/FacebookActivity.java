package com.facebook;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for the Facebook SDK's sign-in screen. There is no Facebook app or account here, so it
// finishes at once with RESULT_CANCELED; a run or test plays the user by answering the
// startActivityForResult itself (extras named in LoginManager).
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
