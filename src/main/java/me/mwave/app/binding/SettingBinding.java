/*
 * Base holder for the settings screen's binding. It keeps twelve views as final fields: a back
 * image, several clickable layouts, two SwitchButton toggles for auto-login and mobile push, four
 * text views and a policy web view. Two bindable variables, the activity and a PushSettings view
 * model, are set through abstract setters that the subclass implements. getViewModel returns the
 * value last stored.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import me.mwave.app.activity.SettingActivity;
import me.mwave.app.settings.PushSettings;

public abstract class SettingBinding extends ViewDataBinding {

    public final ImageView ivBack;

    public final LinearLayout closeLayout;

    public final RelativeLayout autoLoginLayout;

    public final RelativeLayout rlAutoUnder;

    public final RelativeLayout moveStoreLayout;

    public final SwitchButton autoLoginSwitch;

    public final SwitchButton mobilePushSwitch;

    public final TextView deleteAccountText;

    public final TextView tvSettingVer;

    public final TextView tvSignout;

    public final TextView tvVersion;

    public final WebView wbPolicy;

    /**
     * The screen's activity, stored by the subclass's setActivity.
     */
    protected SettingActivity activity;

    /**
     * Push-settings state the layout binds to; it stays null until setViewModel is called.
     */
    protected PushSettings viewModel;

    protected SettingBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivBack, LinearLayout closeLayout, RelativeLayout autoLoginLayout,
            RelativeLayout rlAutoUnder, RelativeLayout moveStoreLayout, SwitchButton autoLoginSwitch,
            SwitchButton mobilePushSwitch, TextView deleteAccountText, TextView tvSettingVer, TextView tvSignout,
            TextView tvVersion, WebView wbPolicy) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.closeLayout = closeLayout;
        this.autoLoginLayout = autoLoginLayout;
        this.rlAutoUnder = rlAutoUnder;
        this.moveStoreLayout = moveStoreLayout;
        this.autoLoginSwitch = autoLoginSwitch;
        this.mobilePushSwitch = mobilePushSwitch;
        this.deleteAccountText = deleteAccountText;
        this.tvSettingVer = tvSettingVer;
        this.tvSignout = tvSignout;
        this.tvVersion = tvVersion;
        this.wbPolicy = wbPolicy;
    }

    public abstract void setActivity(SettingActivity activity);

    public abstract void setViewModel(PushSettings viewModel);

    /**
     * Returns the stored reference as is, which is null before any setViewModel call.
     */
    public PushSettings getViewModel() {
        return viewModel;
    }
}
