/*
 * Turns an inflated layout root into the binding class for one of five activity layouts. A static
 * table maps each layout resource id to a local index from 1 to 5. getDataBinder looks the id up,
 * then checks the root view's tag against the expected "layout/<name>_0" value before it builds
 * the binding. Layouts outside the table give null, and collectDependencies gives the framework
 * one further mapper to consult.
 */
package me.mwave.app;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.mwave.app.binding.IntroBindingImpl;
import me.mwave.app.binding.MainBindingImpl;
import me.mwave.app.binding.OpenSourceBindingImpl;
import me.mwave.app.binding.PolicyBindingImpl;
import me.mwave.app.binding.SettingBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sized for the five entries added below; looking up an id that is not put here returns 0,
     * which both getDataBinder methods treat as an unknown layout.
     */
    final static private SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.activity_intro, 1);
        layoutIds.put(R.layout.activity_main, 2);
        layoutIds.put(R.layout.activity_open_source, 3);
        layoutIds.put(R.layout.activity_policy, 4);
        layoutIds.put(R.layout.activity_setting, 5);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for a missing key, so only the five known layouts pass this
        // check; any other id falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A known layout whose root has no tag is an error rather than a miss, so it throws
            // instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly; a root carrying another layout's tag throws an
                    // IllegalArgumentException that names the tag it received.
                    if ("layout/activity_intro_0".equals(tag)) {
                        return new IntroBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new MainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_open_source_0".equals(tag)) {
                        return new OpenSourceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_open_source is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_policy_0".equals(tag)) {
                        return new PolicyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_policy is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new SettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; for a known layout a missing tag throws, and
            // otherwise every path returns null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
