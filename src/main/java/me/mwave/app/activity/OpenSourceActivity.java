/*
 * Shows the open source license screen from its data-bound layout; the close button and the back
 * key both just finish the activity.
 */
package me.mwave.app.activity;

import android.os.Bundle;
import android.view.View;

import me.mwave.app.R;
import me.mwave.app.binding.OpenSourceBinding;

public class OpenSourceActivity extends DataBindingActivity<OpenSourceBinding> {

    public void closeSetting(View view) {
        finish();
    }

    @Override
    protected int getLayoutResId() { return R.layout.activity_open_source; }

    @Override
    public void onBackPressed() { finish(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.setActivity(this);
    }
}
