/*
 * Binds the policy layout and sends clicks on llLayout to the activity's onClick. setActivity
 * stores the activity, sets bit 0x1 under the lock and asks for a rebind. executeBindings takes
 * the flags and resets them, then installs or clears the listener. mapBindings fills a 7-slot
 * array; the root is slot 0, llLayout slot 1, and the others take the slots listed in
 * sViewsWithIds. A single PolicyClickHandler is created lazily and then retargeted on each pass.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import me.mwave.app.R;

public class PolicyBindingImpl extends me.mwave.app.binding.PolicyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These fill slots 2 to 6; llLayout occupies slot 1 without an entry in this map, which is
        // why 7 slots are requested.
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.iv_move_left, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.wb_content, 5);
        sViewsWithIds.put(R.id.pb_loading, 6);
    }
    // views
    private final RelativeLayout rootLayout;
    // variables
    private PolicyBindingImpl.PolicyClickHandler clickHandler;
    /**
     * Bit 0x1 marks an activity change and 0x2 a full rebind. It starts at -1 so that every bit is
     * set before the first pass.
     */
    private long mDirtyFlags = -1L;

    public PolicyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    @Override
    public void setActivity(me.mwave.app.activity.PolicyActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Set under the lock because executeBindings() reads and clears the flags under the same lock.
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
        me.mwave.app.activity.PolicyActivity activity = this.activity;
        me.mwave.app.binding.PolicyBindingImpl.PolicyClickHandler activityOnClickAndroidAppActivityPolicyActivityOnClickViewAndroidViewViewActivityVtm = null;

        // Either bit triggers the update: 0x1 after setActivity, 0x2 after invalidateAll, and all
        // bits in the initial -1.
        if ((dirtyFlags & 0x3L) != 0) {
            if (activity != null) {
                activityOnClickAndroidAppActivityPolicyActivityOnClickViewAndroidViewViewActivityVtm = (clickHandler == null) ? (clickHandler = new PolicyClickHandler()) : clickHandler;


                // For a non-null activity this returns the same handler, now bound to the new
                // activity.
                activityOnClickAndroidAppActivityPolicyActivityOnClickViewAndroidViewViewActivityVtm = activityOnClickAndroidAppActivityPolicyActivityOnClickViewAndroidViewViewActivityVtm.withActivity(activity);
            }

            // A null activity leaves the handler null here, which removes any click listener from
            // llLayout.
            this.llLayout.setOnClickListener(activityOnClickAndroidAppActivityPolicyActivityOnClickViewAndroidViewViewActivityVtm);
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

    private PolicyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.webkit.WebView) bindings[5]
            );
        // llLayout is already assigned by the superclass constructor from bindings[1], so its
        // binding tag can be cleared here.
        this.llLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Resets the flags to 0x2 and requests the first binding pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class PolicyClickHandler implements android.view.View.OnClickListener{
        private me.mwave.app.activity.PolicyActivity activity;

        public me.mwave.app.binding.PolicyBindingImpl.PolicyClickHandler withActivity(me.mwave.app.activity.PolicyActivity activity) {
            this.activity = activity;
            // Null when the activity is null, so the caller sets a null listener instead.
            return activity == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view straight to the activity's onClick.
            this.activity.onClick(arg0); 
        }
    }
}
