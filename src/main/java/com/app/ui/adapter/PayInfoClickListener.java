/*
 * Click handler that reads the application's config info and opens its pay-URL simple-info page in
 * the adapter's web view activity, with a fixed title.
 */
package com.app.ui.adapter;

import android.view.View;

import com.app.ALWApplication;
import com.app.model.PayUrlCfg;
import com.app.model.response.GetConfigInfoResponse;

class PayInfoClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;

    PayInfoClickListener(MessageChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        GetConfigInfoResponse configInfo = ALWApplication.getInstance().getConfigInfo();
        // The click does nothing, with no user feedback, when either the config info or its
        // pay-URL settings are missing.
        if (configInfo != null) {
            PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
            if (payUrlCfg != null) {
                adapter.context.showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
            }
        }
    }
}
