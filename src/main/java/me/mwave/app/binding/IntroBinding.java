/*
 * Base holder for the intro screen's view binding: the constructor stores a background layout, a
 * background image and a session web view as final fields. It also holds an activity reference
 * that subclasses fill in through setActivity.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.mwave.app.activity.IntroActivity;

public abstract class IntroBinding extends ViewDataBinding {

    public final RelativeLayout fmBackground;

    public final ImageView ivBackground;

    public final WebView wbSession;

    /**
     * IntroBindingImpl only stores this; its binding pass reads no variable.
     */
    protected IntroActivity activity;

    protected IntroBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout fmBackground, ImageView ivBackground, WebView wbSession) {
        super(bindingComponent, root, localFieldCount);
        this.fmBackground = fmBackground;
        this.ivBackground = ivBackground;
        this.wbSession = wbSession;
    }

    public abstract void setActivity(IntroActivity activity);
}
