package me.mwave.app.activity;

import me.mwave.app.R;
import me.mwave.app.model.BaseResponse;

/**
 * Shows a dialog only when the response passes its check and the body's result equals the string
 * "200". The dialog's button logs out and closes the settings screen.
 */
class DeleteAccountCallback implements e.d_2<BaseResponse>
{
    final SettingActivity activity;



    DeleteAccountCallback(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(e.b_2<BaseResponse> call, e.u<BaseResponse> response) {
        if (response.b()) {

            try {
                // A null result field throws here. That is caught below and only logged, and no
                // dialog is shown.
                if (response.a() != null && (response.a()).getResult().equals("200")) {

                    android.support.v7.app.l.a_2 builder = new android.support.v7.app.l.a_2(activity.context4);
                    LogoutDialogListener sucListener = new LogoutDialogListener(this);

                    builder.b(activity.getString(R.string.MA_V_Alert_004), sucListener);
                    builder.a(activity.getString(R.string.setting_delete_account_alert).toString());
                    builder.c();

                }
            } catch (NullPointerException e) {
                com.gun0912.tedpermission.b.a_2.b("SettingActivity:::deleteAccount:::NullPointerException");

            } catch (IndexOutOfBoundsException e) {
                com.gun0912.tedpermission.b.a_2.b("SettingActivity:::deleteAccount:::IndexOutOfBoundsException");

            } catch (Exception e) {
                com.gun0912.tedpermission.b.a_2.b("SettingActivity:::deleteAccount:::Exception");

            }

        }

    }

    @Override
    public void a(e.b_2<BaseResponse> call, Throwable t) {
        com.gun0912.tedpermission.b.a_2.b("SettingActivity:::deleteAccount:::" + t.toString());
    }

}
