/*
 * Base activity that keeps a single, lazily created loading dialog and can open WebViewNewActivity
 * with a URL and a title. showLoadingDialog builds the dialog on first use and then reuses it,
 * replacing its message on each call. dismissLoadingDialog hides the dialog only when it exists
 * and is showing, so it can be called at any time. The "url" and "title" extras put here are the
 * keys WebViewNewActivity reads.
 */
package com.app.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.app.ui.activity.WebViewNewActivity;
import com.base.widget.LoadingDialog;

public class ALWBaseActivity extends FragmentActivity {
    private LoadingDialog loadingDialog;

    public void showLoadingDialog(String text) {
        // While the activity is finishing, the call returns before any dialog is created or shown
        // for the closing window.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void showWebViewActivity(String url, String title) {
        Intent intent = new Intent(this, WebViewNewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
