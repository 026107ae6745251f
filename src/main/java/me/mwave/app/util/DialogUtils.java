/*
 * Shows one- or two-button support-library AlertDialogs with a message and button labels taken
 * from string resources. Both methods catch every exception, including the BadTokenException
 * raised when the context's window is gone, so a failed show never reaches the caller. Only the
 * BadTokenException and NullPointerException cases are also logged through DebugLog.
 */
package me.mwave.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class DialogUtils {
    public static void showAlert(Context context, Boolean cancelable, String message, int buttonResId, DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            // The cancelable flag is unboxed here, so a null Boolean throws a
            // NullPointerException, which the catch below logs.
            builder.setCancelable(cancelable.booleanValue());
            // A null listener is allowed; the button then just closes the dialog.
            builder.setPositiveButton(buttonResId, onClickListener);
            builder.create().show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
            DebugLog.logError("BadTokenException");
        } catch (NullPointerException e) {
            e.printStackTrace();
            DebugLog.logError("NullPointException");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void showTwoButtonAlert(Context context, Boolean cancelable, String message, int positiveButtonResId, DialogInterface.OnClickListener positiveClickListener, int negativeButtonResId, DialogInterface.OnClickListener negativeClickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(cancelable.booleanValue());
            builder.setPositiveButton(positiveButtonResId, positiveClickListener);
            // The negative button also closes the dialog after its listener runs.
            builder.setNegativeButton(negativeButtonResId, negativeClickListener);
            builder.create().show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
            DebugLog.logError("BadTokenException");
        } catch (NullPointerException e) {
            e.printStackTrace();
            DebugLog.logError("NullPointException");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
