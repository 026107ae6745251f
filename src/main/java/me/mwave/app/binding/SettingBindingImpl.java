/*
 * Binds the settings screen layout to a PushSettings model and a SettingActivity. The constructor
 * finds the layout's views once. Setters record which input changed as bits in mDirtyFlags, and
 * executeBindings later consumes those bits to update only the affected views. The model drives
 * the checked state of the auto-login and mobile-push switches. The activity drives eleven click
 * listeners, each a small holder that forwards a click to one activity method. Observed model
 * fields report back through onFieldChange, which sets the same bits, so later model changes also
 * reach the switches on the next pass.
 */
package me.mwave.app.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import me.mwave.app.activity.SettingActivity;
import me.mwave.app.settings.PushSettings;

public class SettingBindingImpl extends SettingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slots 14 to 19 in the bindings
     * array, after the tagged views in slots 0 to 13; mapBindings uses it to fill those slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(me.mwave.app.R.id.wb_content, 14);
        sViewsWithIds.put(me.mwave.app.R.id.iv_move_left, 15);
        sViewsWithIds.put(me.mwave.app.R.id.rl_auto_under, 16);
        sViewsWithIds.put(me.mwave.app.R.id.tv_setting_ver, 17);
        sViewsWithIds.put(me.mwave.app.R.id.tv_version, 18);
        sViewsWithIds.put(me.mwave.app.R.id.tv_signout, 19);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * These row layouts (slots 4, 6 and 8 to 12) are held only here, not by the base binding, and
     * each receives its click listener in executeBindings.
     */
    private final RelativeLayout youthProtectionLayout;
    private final RelativeLayout openSourceLicenseLayout;
    private final RelativeLayout signOutLayout;
    private final RelativeLayout mobilePushLayout;
    private final RelativeLayout versionLayout;
    private final RelativeLayout termsOfUseLayout;
    private final RelativeLayout privacyPolicyLayout;
    // variables
    private TermsOfUseClickListener termsOfUseListener;
    /**
     * Listener holders are created on first use and kept, so later passes only re-point them at
     * the current activity instead of allocating new ones.
     */
    private MoveStoreClickListener moveStoreListener;
    private OpenSourceLicenseClickListener openSourceLicenseListener;
    private YouthProtectionPolicyClickListener youthProtectionPolicyListener;
    private CloseSettingClickListener closeSettingListener;
    private SignOutClickListener signOutListener;
    private MobilePushClickListener mobilePushListener;
    private DeleteAccountClickListener deleteAccountListener;
    private AutoLoginClickListener autoLoginListener;
    private VersionClickListener versionListener;
    private PrivacyPolicyClickListener privacyPolicyListener;
    /**
     * Pending-change bits: 0x1 view model, 0x2 activity, 0x4 auto-login field, 0x8 mobile-push
     * field, 0x10 full refresh. Starts with all bits set, but the constructor's invalidateAll
     * replaces that with 0x10.
     */
    private long mDirtyFlags = -1L;
    public SettingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Scans root for 20 views using their tags and sViewsWithIds, then hands the filled array
        // to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private SettingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding tracks, only the view model as
        // local field 0; the views after it are the ones the base class keeps, picked by slot.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[15]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[7]
                , (com.kyleduo.switchbutton.SwitchButton) bindings[3]
                , (com.kyleduo.switchbutton.SwitchButton) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[18]
                , (android.webkit.WebView) bindings[14]
                );
        // The tags used to find each view are cleared once the view is stored.
        this.closeLayout.setTag(null);
        rootLayout = (android.widget.RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        youthProtectionLayout = (android.widget.RelativeLayout) bindings[10];
        youthProtectionLayout.setTag(null);
        openSourceLicenseLayout = (android.widget.RelativeLayout) bindings[11];
        openSourceLicenseLayout.setTag(null);
        signOutLayout = (android.widget.RelativeLayout) bindings[12];
        signOutLayout.setTag(null);
        mobilePushLayout = (android.widget.RelativeLayout) bindings[4];
        mobilePushLayout.setTag(null);
        versionLayout = (android.widget.RelativeLayout) bindings[6];
        versionLayout.setTag(null);
        termsOfUseLayout = (android.widget.RelativeLayout) bindings[8];
        termsOfUseLayout.setTag(null);
        privacyPolicyLayout = (android.widget.RelativeLayout) bindings[9];
        privacyPolicyLayout.setTag(null);
        this.autoLoginLayout.setTag(null);
        this.moveStoreLayout.setTag(null);
        this.autoLoginSwitch.setTag(null);
        this.mobilePushSwitch.setTag(null);
        this.deleteAccountText.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass sees every view field already assigned and sets every
        // switch and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x10 is inside every mask in executeBindings, so the next
            // pass redoes all views and any other bits would add nothing.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is until executeBindings has taken its snapshot and
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Only local field 0, the registered view model, is observed; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((me.mwave.app.settings.PushSettings) variable, fieldId);
        }
        return false;
    }
    // field 0 is the whole view model; 1 and 3 are its auto-login and mobile-push values
    private boolean onChangeViewModel(me.mwave.app.settings.PushSettings ViewModel, int fieldId) {
        // Any field id other than 0, 1 or 3 returns false and marks nothing dirty. For example, a
        // mobile-push change sets 0x8, which lies in mask 0x19 but not 0x15, so only the
        // mobile-push switch is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(me.mwave.app.settings.PushSettings ViewModel) {
        // Registers the new model as local field 0 so its change notifications arrive in
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 lies in both switch masks (0x15, 0x19) but not in the listener mask 0x12, so
            // a new model rereads both switch values and leaves click handlers alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setActivity(me.mwave.app.activity.SettingActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x2 lies only in the listener mask: 0x2 & 0x12 = 0x2 rebinds every click
            // handler, while 0x2 & 0x1d = 0 leaves both switches untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so a bit set by another thread during this
        // pass stays in mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once so the whole pass uses one model and one activity.
        PushSettings viewModel = this.viewModel;
        boolean viewModelMobilePush = false;
        boolean viewModelAutoLogin = false;
        me.mwave.app.activity.SettingActivity activity = this.activity;
        // These locals stay null unless an activity is present, so with a null activity every
        // setOnClickListener below removes the handler.
        me.mwave.app.binding.SettingBindingImpl.MobilePushClickListener activityMobilePushAndroidDatabindingEvent1 = null;
        me.mwave.app.binding.SettingBindingImpl.SignOutClickListener activitySignOutAndroidDatabindingEvent2 = null;
        me.mwave.app.binding.SettingBindingImpl.OpenSourceLicenseClickListener activityOpenSourceLicenseAndroidDatabindingEvent3 = null;
        me.mwave.app.binding.SettingBindingImpl.YouthProtectionPolicyClickListener activityYouthProtectionPolicyAndroidDatabindingEvent4 = null;
        me.mwave.app.binding.SettingBindingImpl.MoveStoreClickListener activityMoveStoreAndroidDatabindingEvent5 = null;
        me.mwave.app.binding.SettingBindingImpl.TermsOfUseClickListener activityTermsOfUseAndroidDatabindingEvent6 = null;
        me.mwave.app.binding.SettingBindingImpl.DeleteAccountClickListener activityDeleteAccountAndroidDatabindingEvent7 = null;
        me.mwave.app.binding.SettingBindingImpl.VersionClickListener activityVersionAndroidDatabindingEvent8 = null;
        me.mwave.app.binding.SettingBindingImpl.PrivacyPolicyClickListener activityPrivacyPolicyAndroidDatabindingEvent9 = null;
        me.mwave.app.binding.SettingBindingImpl.CloseSettingClickListener activityCloseSettingAndroidDatabindingEv = null;
        me.mwave.app.binding.SettingBindingImpl.AutoLoginClickListener activityAutoLoginAndroidDatabindingEven = null;

        // 0x1d is the union of the two switch masks. With a null model or a null value, safeUnbox
        // yields false, so the switch shows unchecked.
        if ((dirtyFlags & 0x1dL) != 0) {
        // 0x19 = model 0x1 | mobile push 0x8 | full refresh 0x10.
        if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.mobilePush
                    viewModelMobilePush = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getMobilePush() : null);
        }
        // 0x15 = model 0x1 | auto-login 0x4 | full refresh 0x10.
        if ((dirtyFlags & 0x15L) != 0) {
                    // read viewModel.autoLogin
                    viewModelAutoLogin = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getAutoLogin() : null);
        }
        }
        // 0x12 = activity 0x2 | full refresh 0x10.
        if ((dirtyFlags & 0x12L) != 0) {

                if (activity != null) {
                    // Each holder is created once, stored in its field and re-pointed at the
                    // current activity; setActivity returns the holder itself here because
                    // activity is non-null.
                    activityMobilePushAndroidDatabindingEvent1 = ((mobilePushListener == null) ? (mobilePushListener = new MobilePushClickListener()) : mobilePushListener).setActivity(activity);
                    activitySignOutAndroidDatabindingEvent2 = ((signOutListener == null) ? (signOutListener = new SignOutClickListener()) : signOutListener).setActivity(activity);
                    activityOpenSourceLicenseAndroidDatabindingEvent3 = ((openSourceLicenseListener == null) ? (openSourceLicenseListener = new OpenSourceLicenseClickListener()) : openSourceLicenseListener).setActivity(activity);
                    activityYouthProtectionPolicyAndroidDatabindingEvent4 = ((youthProtectionPolicyListener == null) ? (youthProtectionPolicyListener = new YouthProtectionPolicyClickListener()) : youthProtectionPolicyListener).setActivity(activity);
                    activityMoveStoreAndroidDatabindingEvent5 = ((moveStoreListener == null) ? (moveStoreListener = new MoveStoreClickListener()) : moveStoreListener).setActivity(activity);
                    activityTermsOfUseAndroidDatabindingEvent6 = ((termsOfUseListener == null) ? (termsOfUseListener = new TermsOfUseClickListener()) : termsOfUseListener).setActivity(activity);
                    activityDeleteAccountAndroidDatabindingEvent7 = ((deleteAccountListener == null) ? (deleteAccountListener = new DeleteAccountClickListener()) : deleteAccountListener).setActivity(activity);
                    activityVersionAndroidDatabindingEvent8 = ((versionListener == null) ? (versionListener = new VersionClickListener()) : versionListener).setActivity(activity);
                    activityPrivacyPolicyAndroidDatabindingEvent9 = ((privacyPolicyListener == null) ? (privacyPolicyListener = new PrivacyPolicyClickListener()) : privacyPolicyListener).setActivity(activity);
                    activityCloseSettingAndroidDatabindingEv = ((closeSettingListener == null) ? (closeSettingListener = new CloseSettingClickListener()) : closeSettingListener).setActivity(activity);
                    activityAutoLoginAndroidDatabindingEven = ((autoLoginListener == null) ? (autoLoginListener = new AutoLoginClickListener()) : autoLoginListener).setActivity(activity);
                }
        }
        // Same mask as the block above, so the views get new listeners exactly when the holders
        // were refreshed, including null listeners when there is no activity.
        if ((dirtyFlags & 0x12L) != 0) {

                this.closeLayout.setOnClickListener(activityCloseSettingAndroidDatabindingEv);
                this.youthProtectionLayout.setOnClickListener(activityYouthProtectionPolicyAndroidDatabindingEvent4);
                this.openSourceLicenseLayout.setOnClickListener(activityOpenSourceLicenseAndroidDatabindingEvent3);
                this.signOutLayout.setOnClickListener(activitySignOutAndroidDatabindingEvent2);
                this.mobilePushLayout.setOnClickListener(activityMobilePushAndroidDatabindingEvent1);
                this.versionLayout.setOnClickListener(activityVersionAndroidDatabindingEvent8);
                this.termsOfUseLayout.setOnClickListener(activityTermsOfUseAndroidDatabindingEvent6);
                this.privacyPolicyLayout.setOnClickListener(activityPrivacyPolicyAndroidDatabindingEvent9);
                this.autoLoginLayout.setOnClickListener(activityAutoLoginAndroidDatabindingEven);
                this.moveStoreLayout.setOnClickListener(activityMoveStoreAndroidDatabindingEvent5);
                this.deleteAccountText.setOnClickListener(activityDeleteAccountAndroidDatabindingEvent7);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Only the auto-login bits reach this switch, so a mobile-push change (0x8) skips it.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoLoginSwitch, viewModelAutoLogin);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Only the mobile-push bits reach this switch, so an auto-login change (0x4) skips it.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mobilePushSwitch, viewModelMobilePush);
        }
    }
    /**
     * Holds the activity and forwards each click to moveStore. setActivity returns null for a null
     * activity, so its result can go straight to setOnClickListener and detach the handler.
     */
    public static class MoveStoreClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.moveStore(arg0); 
        }
        public MoveStoreClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern as MoveStoreClickListener, forwarding clicks to autoLogin.
     */
    public static class AutoLoginClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.autoLogin(arg0); 
        }
        public AutoLoginClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to openSourceLicense.
     */
    public static class OpenSourceLicenseClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openSourceLicense(arg0); 
        }
        public OpenSourceLicenseClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to closeSetting.
     */
    public static class CloseSettingClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.closeSetting(arg0); 
        }
        public CloseSettingClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to termsOfUse.
     */
    public static class TermsOfUseClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.termsOfUse(arg0); 
        }
        public TermsOfUseClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to deleteAccount.
     */
    public static class DeleteAccountClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.deleteAccount(arg0); 
        }
        public DeleteAccountClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to version.
     */
    public static class VersionClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.version(arg0); 
        }
        public VersionClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to youthProtectionPolicy.
     */
    public static class YouthProtectionPolicyClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.youthProtectionPolicy(arg0); 
        }
        public YouthProtectionPolicyClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to mobilePush.
     */
    public static class MobilePushClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.mobilePush(arg0); 
        }
        public MobilePushClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to signOut.
     */
    public static class SignOutClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.signOut(arg0); 
        }
        public SignOutClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
    /**
     * Same pattern, forwarding clicks to privacyPolicy.
     */
    public static class PrivacyPolicyClickListener implements android.view.View.OnClickListener{
        private SettingActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.privacyPolicy(arg0); 
        }
        public PrivacyPolicyClickListener setActivity(SettingActivity value) {
            this.value = value; 
                return value == null ? null : this;
        }
    }
}
