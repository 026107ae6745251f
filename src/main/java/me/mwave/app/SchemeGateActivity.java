/*
 * Entry screen that shows its layout and forwards at once, to MainActivity when the shared
 * LoginSession flag is set and to IntroActivity otherwise, finishing itself either way.
 */
package me.mwave.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import me.mwave.app.activity.IntroActivity;
import me.mwave.app.activity.MainActivity;

public class SchemeGateActivity extends Activity{

    private void routeStart() {

        // Both branches make the same choice; only the non-null intent path wraps it in a catch
        // that prints the stack trace.
        if (getIntent() != null) {
            try {

                if (LoginSession.getInstance().isLoggedIn()) {
                    finish();
                    startActivity(new Intent(SchemeGateActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SchemeGateActivity.this, IntroActivity.class));
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (LoginSession.getInstance().isLoggedIn()) {
                finish();
                startActivity(new Intent(SchemeGateActivity.this, MainActivity.class));
            } else {
                finish();
                startActivity(new Intent(SchemeGateActivity.this, IntroActivity.class));
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Passing zero for both animation resources removes the exit transition, so the gate
        // closes without animating.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_gate);
        routeStart();
    }
}
