package com.app.ui.adapter;

import android.view.View;

import com.app.ALWApplication;
import com.app.model.PayUrlCfg;
import com.app.model.response.GetConfigInfoResponse;

class MessageChatAdapter$10 implements View.OnClickListener {
    final /* synthetic */ MessageChatAdapter this$0;

    MessageChatAdapter$10(MessageChatAdapter this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Opens the simple-info pay page only when both the config and its pay URL config are
        // present; otherwise the click does nothing.
        GetConfigInfoResponse configInfo = ALWApplication.getInstance().getConfigInfo();
        if (configInfo != null) {
            PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
            if (payUrlCfg != null) {
                this$0.context.showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
            }
        }
    }
}
