/*
 * Exposes the auto-login switch and a switch kept under the initMarketing key as data-binding
 * properties backed by AppPreferences. The constructor loads each from its Y/N string; each setter
 * stores "Y" or "N" and notifies bound views.
 */
package me.mwave.app.settings;

import android.content.Context;
import android.databinding.BaseObservable;

import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.DebugLog;

public class PushSettings extends BaseObservable {
    private Boolean autoLogin;
    private Boolean mobilePushEnabled;
    private Context context;

    public PushSettings(final Context context) {
        this.context = context;
        // Only "Y" gives true; "N", any other value or an unset key read as "" gives false.
        autoLogin = AppPreferences.getInstance(context).getAutologinYN().equals("Y");
        mobilePushEnabled = AppPreferences.getInstance(context).getInitMarketing().equals("Y");
        DebugLog.logError("auto=" + autoLogin
                + ", pre=" + AppPreferences.getInstance(context).getAutologinYN().equals("Y")
                + ", result=" + AppPreferences.getInstance(context).getAutologinYN()
                + ", mobilePushYN=" + mobilePushEnabled);
    }

    public Boolean getAutoLogin() {
        return autoLogin;
    }

    public Boolean getMobilePush() {
        return mobilePushEnabled;
    }

    public void setAutoLogin(Boolean autoLogin) {
        this.autoLogin = autoLogin;
        // A null argument throws on unboxing here, after the field is set but before anything is
        // stored or notified.
        AppPreferences.getInstance(context).setAutologinYN(autoLogin ? "Y" : "N");
        notifyPropertyChanged(1);
    }

    public void setMobilePush(Boolean mobilePushEnabled) {
        this.mobilePushEnabled = mobilePushEnabled;
        AppPreferences.getInstance(context).setInitMarketing(mobilePushEnabled ? "Y" : "N");
        notifyPropertyChanged(3);
    }
}
