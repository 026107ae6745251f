/*
 * Finds a device identifier on a background thread, hashes it with md5 and saves it in
 * AppPreferences, then tells the intro screen to continue. doInBackground prefers the advertising
 * ID and falls back to the Android ID on an empty ID or any caught failure. The context both reads
 * IDs and must be the IntroActivity notified at the end.
 */
package me.mwave.app.device;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.mwave.app.activity.IntroActivity;
import me.mwave.app.pref.AppPreferences;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    String advertisingId;
    Context context;

    public AdvertisingIdTask(Context context) {
        this.context = context;
        // Starting here means creating the object runs it; an AsyncTask can run only once, so each
        // lookup needs a new instance.
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // A null ID throws in equals and lands in the NullPointerException branch, which also
            // uses the Android ID.
            if (adInfo.getId().equals("")) {
                advertisingId = getAndroidId();
            } else {
                advertisingId = adInfo.getId();
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            advertisingId = getAndroidId();
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            advertisingId = getAndroidId();
            e.printStackTrace();
        } catch (IOException e) {
            advertisingId = getAndroidId();
            e.printStackTrace();
        } catch (NullPointerException e) {
            advertisingId = getAndroidId();
            e.printStackTrace();
        }

        return advertisingId;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // An empty result stops here, so nothing is saved and proceedIfReady is not called.
            if("".equals(result)) {
                return;
            }
            // The hash is saved before the cast, so it is kept even when context is not an
            // IntroActivity and the cast throws into the catch.
            AppPreferences.getInstance(context).setAndroidId(md5(result));
            ((IntroActivity) context).proceedIfReady();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String md5(String string) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());

            byte[] byteData = md.digest();

            // Two base-32 digits per byte; the last digest byte is not included
            StringBuffer sb = new StringBuffer();
            // Each byte gives one character: adding 0x100 yields 256 to 511, two base-32 digits
            // from "80" to "fv", and substring(1) keeps the low five bits, so 0xff gives 511,
            // "fv", then "v"; 16 digest bytes give 15 characters.
            for(int i = 0; i < byteData.length -1; i++) {
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 32).substring(1));
            }
            md5 = sb.toString();
        } catch(NoSuchAlgorithmException e) {
            // Here md5 stays null, while other failures, such as a null input, return "".
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
            md5 = "";
        }
        return md5;
    }
}
