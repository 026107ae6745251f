/*
 * Shows a custom dialog built from a RelativeLayout subclass that holds a Dialog. showDialog
 * inflates dialog_my_subject and fills in its subject, title and content text. It wires the
 * positive button to one listener and both the negative and exit buttons to the other, then shows
 * the layout in a dialog with no title and a transparent window. The created Dialog is kept in a
 * field, so dismissDialog needs an earlier showDialog call.
 */
package me.mwave.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.mwave.app.R;

public class CommonDialog extends RelativeLayout {

    private Dialog dialog;
    private Context context;

    public CommonDialog(Context context) {
        super(context);
        this.context=context;
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog(String subject, String title, String content, OnClickListener positiveClickListener, OnClickListener negativeClickListener) {
        RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.dialog_my_subject, null);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvSubject = (TextView) layout.findViewById(R.id.tv_subject);
        RelativeLayout rlPositive= (RelativeLayout) layout.findViewById(R.id.rl_positive);
        RelativeLayout rlNagative=(RelativeLayout) layout.findViewById(R.id.rl_nagative);
        RelativeLayout rlExit=(RelativeLayout) layout.findViewById(R.id.rl_exit);
        rlPositive.setOnClickListener(positiveClickListener);
        rlNagative.setOnClickListener(negativeClickListener);
        // The exit button shares the negative listener, so closing the dialog and pressing the
        // negative button run the same code.
        rlExit.setOnClickListener(negativeClickListener);
        tvTitle.setText(title);
        tvSubject.setText(subject);
        tvContent.setText(content);
        // Each call creates a new Dialog and overwrites the field, so dismissDialog closes only
        // the most recent one.
        dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.show();
    }
}
