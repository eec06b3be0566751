package com.app.ui.adapter;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.app.ALWApplication;
import com.app.util.session.SessionManager;
import com.app.model.PayUrlCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.PhoneAuthActivity;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.widget.dialog.ReceiveLetterIntroduceDialog;
import com.base.util.Logger;
import com.base.util.text.StringUtils;
import com.stats.analytics.AnalyticsUtils;

class RedirectURLSpan extends URLSpan
{
    final MessageChatAdapter adapter;
    
    /**
     * Kept separately from the span's own URL because the fallback branch overwrites it, so later
     * clicks on the same span see the rewritten value rather than the original one.
     */
    private String mUrl;

    public RedirectURLSpan(MessageChatAdapter adapter,String url) {
    	
        super(url);
        this.adapter=adapter;
        this.mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        if (Logger.DEBUG) {
			Logger.debug("Test", "重定向url RedirectURLSpan " + mUrl);
		}
        // An empty URL makes the click do nothing.
        if (!StringUtils.isEmpty(mUrl)) {
			if (!mUrl.startsWith("http://")
					&& !mUrl.startsWith("https://")
					&& !mUrl.startsWith("www.")) {
				// The checks are plain substring tests, so order matters: a URL containing both
				// "photo" and "profile" takes this branch. The adapter's returnUploadType is set
				// before the crop dialog opens.
				if (mUrl.toLowerCase().indexOf("photo") > -1  || mUrl.toLowerCase().indexOf("upload-icon") > -1) {
					this.adapter.returnUploadType = 1;
					try {
						this.adapter.context.showInsertCropHeadImageDialog(new PickImageClickListener(this));
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (mUrl.toLowerCase().indexOf("profile") > -1 || mUrl.toLowerCase().indexOf("user-info") > -1) {
					AnalyticsUtils.onEvent(adapter.context,
							"perfectInfoClick");
					Intent intent = new Intent(adapter.context
							.getApplicationContext(),
							PerfectInformationToLetter.class);
					intent.putExtra("userBase", ALWApplication.getInstance()
							.getCurrentUser());
					adapter.context.startActivity(intent);
					return;
				} else if (mUrl.toLowerCase().indexOf("phone") > -1) {
					AnalyticsUtils.onEvent(adapter.context,
							"phoneClick");
					SessionManager sessionManager = SessionManager.getInstance();
					// Example: base URL B and uid 42 give
					// B/(42)/setting/categoryList.do?from=adminmsg.
					String url = ALWApplication.getInstance().getBaseUrl()
							+ "/(" + sessionManager.getUid()
							+ ")/setting/categoryList.do?from=adminmsg";
					adapter.context.showWebViewActivity(url, "");
					return;
				} else if (mUrl.toLowerCase().indexOf("validate-mobile") > -1) {
					AnalyticsUtils.onEvent(adapter.context,
							"phoneNumberIdentificationClick");
					Intent intent = new Intent(adapter.context
							.getApplicationContext(), PhoneAuthActivity.class);
					adapter.context.startActivity(intent);
					return;
				} else if (mUrl.toLowerCase().indexOf("receive-100") > -1) {
					AnalyticsUtils.onEvent(adapter.context,
							"chatGetClick");
					GetConfigInfoResponse configInfo = ALWApplication
							.getInstance().getConfigInfo();
					if (configInfo != null) {
						PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
						if (payUrlCfg != null) {
							adapter.context.showWebViewActivity(
									payUrlCfg.getBuyBeanUrl(), "购买豆币");
						}
					}
					// Returns even when the config is missing, so this URL never falls through to
					// the web view.
					return;
				} else if (mUrl.toLowerCase().indexOf("hn-tip") > -1) {
					Intent intent = new Intent(adapter.context
							.getApplicationContext(),
							SettingLoverWomanActivity.class);
					adapter.context.startActivity(intent);
					return;
				} else if (mUrl.toLowerCase().indexOf("sxb-tip") > -1) {
					ReceiveLetterIntroduceDialog
							.newInstance()
							.show(adapter.context.getSupportFragmentManager(),
									"dialog");
					return;
				} else if (mUrl.toLowerCase().indexOf("xzs-tip") > -1) {
					Intent intent = new Intent(adapter.context
							.getApplicationContext(),
							AvoidInterferenceActivity.class);
					adapter.context.startActivity(intent);
					return;
				} else if (mUrl.toLowerCase().indexOf("realname") > -1) {
					Intent intent = new Intent(adapter.context,
							IntegrityAuthActivity.class);
					adapter.context.startActivity(intent);
					return;
				} else if (mUrl.toLowerCase().indexOf("tel:") > -1) {
					adapter.context.onCall(mUrl);
					return;
				} else {
					SessionManager sessionManager = SessionManager.getInstance();
					// Example: path /foo with base URL B and uid 42 becomes B/(42)/foo, with no
					// separator added between ")" and the path.
					mUrl = ALWApplication.getInstance().getBaseUrl()+ "/(" + sessionManager.getUid()
							+ ")"+ mUrl;
				}
			}
			adapter.context.showWebViewActivity(mUrl, "");
		}
    }
}
