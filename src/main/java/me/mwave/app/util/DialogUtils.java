package me.mwave.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.l;
import android.view.WindowManager;

public class DialogUtils {
    /**
     * All failures are caught, so the caller cannot tell whether the dialog appeared. A null
     * cancelable unboxes into a NullPointerException and lands in that branch.
     */
    public static void showAlert(Context context, Boolean cancelable, String message, int buttonResId, DialogInterface.OnClickListener onClickListener) {
        try {
            l.a_2 builder = new l.a_2(context);
            builder.a(message);
            builder.a(cancelable.booleanValue());
            builder.b(buttonResId, onClickListener);
            builder.a().show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
            com.gun0912.tedpermission.b.a_2.b("BadTokenException");
        } catch (NullPointerException e) {
            e.printStackTrace();
            com.gun0912.tedpermission.b.a_2.b("NullPointException");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same as showAlert with a second button. The same failures are swallowed.
     */
    public static void showTwoButtonAlert(Context context, Boolean cancelable, String message, int PositivebuttonResId, DialogInterface.OnClickListener positiveClickListener, int NegativebuttonResId, DialogInterface.OnClickListener negativeClickListener) {
        try {
            l.a_2 builder = new l.a_2(context);
            builder.a(message);
            builder.a(cancelable.booleanValue());
            builder.b(PositivebuttonResId, positiveClickListener);
            builder.a(NegativebuttonResId, negativeClickListener);
            builder.a().show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
            com.gun0912.tedpermission.b.a_2.b("BadTokenException");
        } catch (NullPointerException e) {
            e.printStackTrace();
            com.gun0912.tedpermission.b.a_2.b("NullPointException");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
