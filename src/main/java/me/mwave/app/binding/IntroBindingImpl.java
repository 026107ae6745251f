/*
 * Binds the intro layout to IntroBinding. The public constructor has mapBindings walk the root
 * view into a 4-slot array; sViewsWithIds says which slot each ID-bearing view fills, and slot 0
 * is the root layout. The private constructor hands those slots to the parent, then calls
 * invalidateAll to schedule the first pass. executeBindings only clears the dirty flags, because
 * no variable feeds any view here.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import me.mwave.app.R;

public class IntroBindingImpl extends me.mwave.app.binding.IntroBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values are array slots, not view counts: wb_session goes to bindings[1], fm_background
        // to [2] and iv_background to [3], which is why mapBindings is asked for 4 slots.
        sViewsWithIds.put(R.id.wb_session, 1);
        sViewsWithIds.put(R.id.fm_background, 2);
        sViewsWithIds.put(R.id.iv_background, 3);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work before the first pass.
     */
    private long mDirtyFlags = -1L;

    public IntroBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @Override
    public void setActivity(me.mwave.app.activity.IntroActivity activity) {
        // No dirty bit is set and no rebind is requested, so changing the activity triggers no
        // binding pass.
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
            // Overwrites rather than ORs; any nonzero value is enough for hasPendingBindings to
            // report work.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private IntroBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.webkit.WebView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag on the root view now that mapBindings has located it.
        this.rootLayout.setTag(null);
        // Links the root view to this binding so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Built with zero observed local fields, so there are no field changes to react to.
        return false;
    }
}
