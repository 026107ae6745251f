/*
 * Binds the open-source layout and routes clicks on its content LinearLayout to the activity's
 * closeSetting. setActivity stores the activity, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock, and installs a listener or
 * clears it. One OpenSourceClickHandler is created lazily and reused on every pass, retargeted
 * through withActivity.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import me.mwave.app.R;
import me.mwave.app.activity.OpenSourceActivity;

public class OpenSourceBindingImpl extends me.mwave.app.binding.OpenSourceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 hold these ID-bearing views; slot 1 has no entry here and is filled by the
        // content LinearLayout, and slot 0 by the root.
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.iv_move_left, 3);
        sViewsWithIds.put(R.id.tv_opensource_content, 4);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Receives the click listener on each binding pass that sees bit 0x1 or 0x2.
     */
    private final LinearLayout contentLayout;
    // variables
    private me.mwave.app.binding.OpenSourceBindingImpl.OpenSourceClickHandler clickHandler;
    /**
     * Bit 0x1 means the activity changed and bit 0x2 asks for a full rebind. executeBindings() reacts to either
     * through mask 0x3.
     */
    private long mDirtyFlags = -1L;

    public OpenSourceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public void setActivity(me.mwave.app.activity.OpenSourceActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Marked dirty under the lock so it does not race with executeBindings() reading and clearing the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read into a local after the flags are taken, so the whole pass works with one activity
        // value.
        OpenSourceActivity activity = this.activity;
        me.mwave.app.binding.OpenSourceBindingImpl.OpenSourceClickHandler activityCloseSettingListener = null;

        // Examples: the initial -1 passes; after setActivity the flags are 0x1 and pass; after
        // invalidateAll they are 0x2 and pass; 0 skips the update.
        if ((dirtyFlags & 0x3L) != 0) {
            if (activity != null) {
                activityCloseSettingListener = (clickHandler == null) ? (clickHandler = new OpenSourceClickHandler()) : clickHandler;

                // With a non-null activity withActivity returns the same handler, now pointed at
                // this activity.
                activityCloseSettingListener = activityCloseSettingListener.withActivity(activity);
            }

            // When the activity is null the listener stays null, so any earlier click handler is
            // removed from the view.
            this.contentLayout.setOnClickListener(activityCloseSettingListener);
        }
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private OpenSourceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2, which still sends the first pass through the 0x3 mask.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class OpenSourceClickHandler implements android.view.View.OnClickListener{
        private me.mwave.app.activity.OpenSourceActivity activity;

        public me.mwave.app.binding.OpenSourceBindingImpl.OpenSourceClickHandler withActivity(me.mwave.app.activity.OpenSourceActivity activity) {
            this.activity = activity;
            // Returning null for a null activity lets the caller clear the listener instead of
            // installing one that would call nothing.
            return activity == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the activity, which handles it as a close.
            this.activity.closeSetting(arg0); 
        }
    }
}
