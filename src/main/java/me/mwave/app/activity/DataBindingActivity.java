/*
 * Base activity that sets the subclass's layout as content through data binding in onCreate and
 * keeps the generated binding in a public field other classes read.
 */
package me.mwave.app.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

public abstract class DataBindingActivity<B extends ViewDataBinding> extends BaseActivity {
    protected abstract int getLayoutResId();
    public B binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutResId());
    }
}
