/*
 * Receives the result of the account-deletion request for SettingActivity. Only an HTTP success
 * whose body result is the string "200" shows an alert. That alert's single button hands control
 * to LogoutDialogListener, which reaches the activity through this callback. Any other response
 * does nothing visible, while request failures and runtime errors are only logged.
 */
package me.mwave.app.activity;

import me.mwave.app.R;
import me.mwave.app.model.BaseResponse;

class DeleteAccountCallback implements retrofit2.Callback<BaseResponse>
{
    /**
     * Package-visible so that LogoutDialogListener can reach the activity as owner.activity.
     */
    final SettingActivity activity;



    DeleteAccountCallback(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
        if (response.isSuccessful()) {

            try {
                // The body is null-checked first; a body whose getResult() returns null throws
                // here and is caught as NullPointerException below.
                if (response.body() != null && response.body().getResult().equals("200")) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity.context);
                    LogoutDialogListener sucListener = new LogoutDialogListener(this);

                    builder.setPositiveButton(activity.getString(R.string.MA_V_Alert_004), sucListener);
                    builder.setMessage(activity.getString(R.string.setting_delete_account_alert));
                    builder.show();

                }
            } catch (NullPointerException e) {
                me.mwave.app.util.DebugLog.logError("SettingActivity:::deleteAccount:::NullPointerException");

            } catch (IndexOutOfBoundsException e) {
                me.mwave.app.util.DebugLog.logError("SettingActivity:::deleteAccount:::IndexOutOfBoundsException");

            } catch (Exception e) {
                me.mwave.app.util.DebugLog.logError("SettingActivity:::deleteAccount:::Exception");

            }

        }

    }

    @Override
    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
        me.mwave.app.util.DebugLog.logError("SettingActivity:::deleteAccount:::" + t.toString());
    }

}
