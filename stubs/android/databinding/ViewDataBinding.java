// Stand-in for the data binding runtime's ViewDataBinding: base class of the generated layout bindings.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";

    /**
     * The binding of each bound root view, standing in for a tag on the view.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> ROOT_BINDINGS = new WeakHashMap<>();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Registration[] registrations;
    private boolean pendingRebind;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            executeBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.registrations = new Registration[localFieldCount];
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Schedules one executeBindings() on the main thread; requests made before it runs share it.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        MAIN_HANDLER.post(rebindRunnable);
    }

    protected void setRootTag(View root) {
        ROOT_BINDINGS.put(root, new WeakReference<>(this));
    }

    /**
     * Listens to the observable as the given local field, dropping the field's old observable.
     * Returns whether the registration changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Registration old = registrations[localFieldId];
        if (old != null && old.observable == observable) {
            return false;
        }
        if (old != null) {
            old.observable.removeOnPropertyChangedCallback(old);
            registrations[localFieldId] = null;
        }
        if (observable != null) {
            Registration registration = new Registration(localFieldId, observable);
            registrations[localFieldId] = registration;
            observable.addOnPropertyChangedCallback(registration);
        }
        return true;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * Collects the views of a layout into slots: the root tagged "layout/..." goes to slot 0, a
     * view tagged "binding_N" to slot N, and a view whose id is in viewsWithIds to that slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            String tagText = (String) tag;
            if (tagText.startsWith(LAYOUT_TAG_PREFIX)) {
                bindings[0] = view;
            } else if (tagText.startsWith(BINDING_TAG_PREFIX)) {
                bindings[Integer.parseInt(tagText.substring(BINDING_TAG_PREFIX.length()))] = view;
            }
        }
        int id = view.getId();
        if (id != View.NO_ID && viewsWithIds.indexOfKey(id) >= 0) {
            bindings[viewsWithIds.get(id)] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /**
     * Layouts included by a layout; the app's layouts include none.
     */
    protected static class IncludedLayouts {
    }

    /**
     * The callback on one local field's observable.
     */
    private class Registration extends Observable.OnPropertyChangedCallback {
        final int localFieldId;
        final Observable observable;

        Registration(int localFieldId, Observable observable) {
            this.localFieldId = localFieldId;
            this.observable = observable;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (onFieldChange(localFieldId, sender, propertyId)) {
                requestRebind();
            }
        }
    }
}
