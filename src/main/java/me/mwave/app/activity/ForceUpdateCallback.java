/*
 * Retrofit callback for the intro screen's version check. It turns the server reply into
 * activity.startStep and stores cmsInfo, the server date, the local time and an update flag. After
 * each handled reply or exception it calls handleVersionCheck, so the intro flow moves on. A code
 * of 200 with an item compares that item's update version to the app. The other listed codes, a
 * non-2xx HTTP status and any exception clear cmsInfo and select step 2.
 */
package me.mwave.app.activity;

import me.mwave.app.model.VersionCheckResponse;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.AppUtils;
import me.mwave.app.util.DebugLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ForceUpdateCallback implements Callback<VersionCheckResponse> {
    final IntroActivity activity;

    ForceUpdateCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> response) {
        try {
            if (response.isSuccessful()) {
                // If body() is null, the NullPointerException handler below falls back to step 2.
                String strCode = response.body().getResult();
                String strResult = response.body().getResultMessage();

                if ("200".equals(strCode)) {
                    // 정상
                    DebugLog.logError("IntroActivity:::callForceUpdateCheck:::result:::" + strResult);

                    activity.cmsInfo = response.body();

                    String strSysDate = activity.cmsInfo.getSysDt();
                    // The server's date string and the device's current millis are saved from the
                    // same reply as a pair.
                    AppPreferences.getInstance(activity.context).setAppSysDate(strSysDate);
                    AppPreferences.getInstance(activity.context).setAppLocDate(System.currentTimeMillis());

                    if (activity.cmsInfo.getItems().size()>0) {
                        if (activity.cmsInfo.getItems().get(0).getUpdVer()!=null) {
                            String strUpdVer = activity.cmsInfo.getItems().get(0).getUpdVer();

                            // The trimmed update version goes to compareVersion, whose result
                            // picks the step. A result of 0 stores flag N, 1 stores Y and 2 stores
                            // N. Any other value leaves startStep unchanged.
                            int rtnVer = activity.compareVersion(AppUtils.trimText(strUpdVer));
                            switch (rtnVer) {
                                case 0:
                                    activity.startStep = 0;
                                    AppPreferences.getInstance(activity.context).setUpdYN("N");
                                    break;
                                case 1:
                                    activity.startStep = 1;
                                    AppPreferences.getInstance(activity.context).setUpdYN("Y");
                                    break;
                                case 2:
                                    activity.startStep = 2;
                                    AppPreferences.getInstance(activity.context).setUpdYN("N");
                                    break;
                            }
                        } else {
                            // A first item without an update version, or an empty item list, both
                            // lead to step 0; the size check keeps get(0) from running on an empty
                            // list.
                            activity.startStep = 0;
                        }
                    } else {
                        activity.startStep = 0;
                    }
                } else if ("301".equals(strCode)) {
                    // Codes 301, 400, 404, 405 and 500 share one outcome: no cms info and step 2.
                    // A code outside the list, for example 201, leaves cmsInfo and startStep
                    // untouched but still reaches handleVersionCheck.
                    DebugLog.logError("IntroActivity:::callForceUpdateCheck:::result:::" + strResult);

                    activity.cmsInfo = null;
                    activity.startStep = 2;
                } else if ("400".equals(strCode)) {
                    DebugLog.logError("IntroActivity:::callForceUpdateCheck:::result:::" + strResult);

                    activity.cmsInfo = null;
                    activity.startStep = 2;
                } else if ("404".equals(strCode)) {
                    DebugLog.logError("IntroActivity:::callForceUpdateCheck:::result:::" + strResult);

                    activity.cmsInfo = null;
                    activity.startStep = 2;
                } else if ("405".equals(strCode)) {
                    DebugLog.logError("IntroActivity:::callForceUpdateCheck:::result:::" + strResult);

                    activity.cmsInfo = null;
                    activity.startStep = 2;
                } else if ("500".equals(strCode)) {
                    DebugLog.logError("IntroActivity:::callForceUpdateCheck:::result:::" + strResult);

                    activity.cmsInfo = null;
                    activity.startStep = 2;
                }
            } else {
                // An HTTP status outside 200–299 is handled like the listed error codes.
                activity.cmsInfo = null;
                activity.startStep = 2;
            }
            activity.handleVersionCheck();
        } catch (NullPointerException e) {
            // Each exception handler repeats the step-2 fallback and still calls
            // handleVersionCheck, as the normal path does.
            DebugLog.logError("IntroActivity:::callForceUpdateCheck:::onResponse:::NullPointerException");
            activity.cmsInfo = null;
            activity.startStep = 2;

            activity.handleVersionCheck();

            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            DebugLog.logError("IntroActivity:::callForceUpdateCheck:::onResponse:::IndexOutOfBoundsException");
            activity.cmsInfo = null;
            activity.startStep = 2;

            activity.handleVersionCheck();
        } catch (Exception e) {
            DebugLog.logError("IntroActivity:::callForceUpdateCheck:::onResponse:::Exception");
            activity.cmsInfo = null;
            activity.startStep = 2;

            activity.handleVersionCheck();
        }
    }

    @Override
    public void onFailure(Call<VersionCheckResponse> call, Throwable t) {
        // A network failure keeps whatever cmsInfo and startStep held before and goes straight to
        // handleVersionCheck.
        DebugLog.logError("IntroActivity:::callForceUpdateCheck:::onFailure:::" + t.toString());

        activity.handleVersionCheck();
    }
}
