/*
 * Binds the main layout to MainBinding. mapBindings fills a 3-slot array from the root view,
 * placing views by the slots in sViewsWithIds, with the root ConstraintLayout in slot 0. The
 * private constructor passes the web view and progress bar to the parent and calls invalidateAll.
 * executeBindings does nothing but reset the dirty flags, since no variable is bound to a view.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import me.mwave.app.R;

public class MainBindingImpl extends me.mwave.app.binding.MainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // main_webview fills bindings[1] and pb_loading fills bindings[2]; slot 0 is the root,
        // hence a size of 3.
        sViewsWithIds.put(R.id.main_webview, 1);
        sViewsWithIds.put(R.id.pb_loading, 2);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Every bit is set, so the first hasPendingBindings() call returns true.
     */
    private long mDirtyFlags = -1L;

    public MainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public void setActivity(me.mwave.app.activity.MainActivity activity) {
        // Only stores the activity; no flag is set and no rebind follows.
        this.activity = activity;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                long dirtyFlags = this.mDirtyFlags;
                this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings clears it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private MainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the root view's binding tag after mapBindings has used it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are tracked (localFieldCount is 0), so nothing ever needs a rebind
        // from here.
        return false;
    }
}
