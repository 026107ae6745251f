/*
 * Base holder for the main screen's binding: a web view and a loading progress bar as final
 * fields, plus an activity that subclasses set through setActivity.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import me.mwave.app.activity.MainActivity;

public abstract class MainBinding extends ViewDataBinding {

    public final WebView wbMain;

    public final ProgressBar pbLoading;

    protected MainActivity activity;

    protected MainBinding(Object bindingComponent, View root, int localFieldCount, WebView wbMain,
            ProgressBar pbLoading) {
        super(bindingComponent, root, localFieldCount);
        this.wbMain = wbMain;
        this.pbLoading = pbLoading;
    }

    public abstract void setActivity(MainActivity activity);
}
