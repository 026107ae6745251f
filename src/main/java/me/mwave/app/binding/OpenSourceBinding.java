/*
 * Base holder for the open-source notice screen's binding: a back arrow image, a top bar and a
 * content text view as final fields. It also holds an activity that the subclass uses to wire a
 * click handler.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.mwave.app.activity.OpenSourceActivity;

public abstract class OpenSourceBinding extends ViewDataBinding {

    public final ImageView ivMoveLeft;

    public final RelativeLayout rlTop;

    public final TextView tvOpensourceContent;

    /**
     * Set by setActivity; OpenSourceBindingImpl builds its click listener from it.
     */
    protected OpenSourceActivity activity;

    protected OpenSourceBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivMoveLeft, RelativeLayout rlTop, TextView tvOpensourceContent) {
        super(bindingComponent, root, localFieldCount);
        this.ivMoveLeft = ivMoveLeft;
        this.rlTop = rlTop;
        this.tvOpensourceContent = tvOpensourceContent;
    }

    public abstract void setActivity(OpenSourceActivity activity);
}
