/*
 * Chrome client that answers a web page's file input by opening a system chooser limited to
 * images. The pending callback is stored on the main activity, and the chooser is started with
 * request code 2, so the picked file arrives in the activity's onActivityResult.
 */
package me.mwave.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import me.mwave.app.webview.MainWebChromeClient;

class FileChooserClient extends MainWebChromeClient {
    final MainActivity activity;

    FileChooserClient(MainActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier callback that is still pending is answered with null and dropped, so only the
        // newest request is held.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        activity.filePathCallback = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);

        // Returning true tells WebView that the app will answer filePathCallback itself.
        return true;
    }
}
