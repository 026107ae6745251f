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

/**
 * Views of the settings screen, plus two variables: the activity and a PushSettings view model.
 */
public abstract class SettingBinding extends ViewDataBinding {

    public final ImageView ivBack;

    public final LinearLayout llContent;

    public final RelativeLayout rlFirst;

    public final RelativeLayout rlSecond;

    public final RelativeLayout rlThird;

    public final SwitchButton switchFirst;

    public final SwitchButton switchSecond;

    public final TextView tvFirst;

    public final TextView tvSecond;

    public final TextView tvThird;

    public final TextView tvFourth;

    public final WebView wbPolicy;

    protected SettingActivity activity;

    /**
     * Stays null until setViewModel is called.
     */
    protected PushSettings viewModel;

    protected SettingBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivBack, LinearLayout llContent, RelativeLayout rlFirst,
            RelativeLayout rlSecond, RelativeLayout rlThird, SwitchButton switchFirst,
            SwitchButton switchSecond, TextView tvFirst, TextView tvSecond, TextView tvThird,
            TextView tvFourth, WebView wbPolicy) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.llContent = llContent;
        this.rlFirst = rlFirst;
        this.rlSecond = rlSecond;
        this.rlThird = rlThird;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
        this.wbPolicy = wbPolicy;
    }

    /**
     * Each implementation decides what rebinding this triggers.
     */
    public abstract void setActivity(SettingActivity activity);

    /**
     * Expected to replace the held view model and mark the binding for rebinding.
     */
    public abstract void setViewModel(PushSettings viewModel);

    /**
     * Returns the last value passed to setViewModel, or null if it was never called.
     */
    public PushSettings getViewModel() {
        return viewModel;
    }
}
