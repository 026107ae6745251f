/*
 * Base holder for the policy screen's binding: the back arrow, a clickable layout, a progress bar,
 * the top bar, the title and a content web view as final fields. It also holds the activity that
 * the subclass uses to route clicks.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.mwave.app.activity.PolicyActivity;

public abstract class PolicyBinding extends ViewDataBinding {

    public final ImageView ivMoveLeft;

    public final LinearLayout llLayout;

    public final ProgressBar pbLoading;

    public final RelativeLayout rlTop;

    public final TextView tvTitle;

    public final WebView wbContent;

    /**
     * Set by setActivity in PolicyBindingImpl; the binding pass wraps it in a click handler for
     * llLayout.
     */
    protected PolicyActivity activity;

    protected PolicyBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivMoveLeft, LinearLayout llLayout, ProgressBar pbLoading,
            RelativeLayout rlTop, TextView tvTitle, WebView wbContent) {
        super(bindingComponent, root, localFieldCount);
        this.ivMoveLeft = ivMoveLeft;
        this.llLayout = llLayout;
        this.pbLoading = pbLoading;
        this.rlTop = rlTop;
        this.tvTitle = tvTitle;
        this.wbContent = wbContent;
    }

    public abstract void setActivity(PolicyActivity activity);
}
