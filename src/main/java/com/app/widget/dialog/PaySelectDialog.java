/*
 * Lets the user pick one of three products and pay for it through WeChat or Alipay. newInstance
 * puts the show type and the visited user id in the arguments. onCreateView reads them, wires each
 * clickable view to onClick and preselects a product through selectPayType. A pay click goes
 * through tryBeginRequest, which drops repeated clicks, and then sends a request with this
 * fragment as ApiCallback. onSuccess opens a web view, launches the WeChat SDK through the handler
 * or starts the Alipay SDK, with the loading dialog taken from the activity set by
 * show(FragmentManager, Context).
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.msp.NativeAliPay;
import com.app.R;
import com.app.ALWApplication;
import com.app.api.RequestManager;
import com.app.util.DialogUtil;
import com.app.model.PayUrlCfg;
import com.app.model.request.PayAlipayRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.PayAlipayResponse;
import com.app.model.response.PayWXResponse;
import com.app.ui.ALWBaseActivity;
import com.app.ui.activity.WebViewNewActivity;
import com.base.util.Logger;
import com.base.util.http.ApiCallback;
import com.base.util.text.StringUtils;

public class PaySelectDialog extends DialogFragment implements View.OnClickListener,ApiCallback {

	/**
	 * selectPayType maps the three type codes to the three product ids below; any other value,
	 * null included, selects the unlock product.
	 */
	private final String TYPE_FOREVER = "1";
	private final String TYPE_MONTHLY = "2";
	private final String TYPE_UNLOCK = "3";
	private final String foreverProductId = "453CBC19D9723EEB";
	private final String monthlyProductId = "C5FF345BF5927E4A";
	private final String unlockProductId = "7B8A521BAF16FB23";
	private PaySelectionListener selectionListener;
	private LinearLayout unlockBodyLayout;
	private LinearLayout foreverLayout;
	private LinearLayout monthlyLayout;
	private LinearLayout unlockLayout;
	private TextView alipayView;
	private TextView wxView;
	private String showType;
	/**
	 * Set by selectPayType, which onCreateView always calls, so a pay click sends one of the three
	 * ids.
	 */
	private String selectedProductId;
	/**
	 * Assigned only in show(FragmentManager, Context); the ApiCallback methods use it without a
	 * null check, so the dialog must be shown through that method.
	 */
	ALWBaseActivity activity;
	private int visitUserId = 0;

	public static PaySelectDialog newInstance(String showType, int visitUserId) {
		PaySelectDialog dialog = new PaySelectDialog();
		Bundle args = new Bundle();
		args.putString("showType", showType);
		args.putInt("visitUserId", visitUserId);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	public void setSelectionListener(PaySelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments come from newInstance; a dialog built with the bare constructor has none.
		showType = getArguments().getString("showType");
		visitUserId = getArguments().getInt("visitUserId");
		View view = inflater.inflate(R.layout.pay_select_dialog, container,
				false);
		unlockBodyLayout = (LinearLayout) view
				.findViewById(R.id.ll_pay_select_unlock_body);
		foreverLayout = (LinearLayout) view
				.findViewById(R.id.ll_pay_select_forever);
		monthlyLayout = (LinearLayout) view
				.findViewById(R.id.ll_pay_select_monthly);
		unlockLayout = (LinearLayout) view
				.findViewById(R.id.ll_pay_select_unlock);
		wxView = (TextView)view.findViewById(R.id.tv_pay_select_wx);
		alipayView = (TextView) view.findViewById(R.id.tv_pay_select_alipay);

		if (TYPE_UNLOCK.equals(showType)) {
			unlockBodyLayout.setVisibility(View.GONE);
		} else {
			unlockBodyLayout.setVisibility(View.GONE);
		}

		foreverLayout.setOnClickListener(this);
		monthlyLayout.setOnClickListener(this);
		unlockLayout.setOnClickListener(this);
		wxView.setOnClickListener(this);
		alipayView.setOnClickListener(this);
		
		
		/* 后台配置了显示微信支付时，显示微信支付按钮，否则不显示 */
		if(hasWxPay()){
			wxView.setVisibility(View.VISIBLE);
		}else{
			wxView.setVisibility(View.GONE);
		}

		// Preselects from showType: "1" is forever, "2" is monthly, and "3" or any unrecognised
		// value is unlock.
		selectPayType(showType);
		return view;
	}
	
	/**
	 * 根据后台配置判断是否显示微信支付
	 */
	private boolean hasWxPay(){
		// True only when the config info, its PayUrlCfg and an IsShowWxPay of exactly "1" are all
		// present; a null anywhere hides the WeChat button.
		boolean result = false;
		GetConfigInfoResponse response = ALWApplication.getInstance().getConfigInfo();
		if(response != null){
			PayUrlCfg cfg = response.getPayUrlCfg();
			if(cfg != null && "1".equals(cfg.getIsShowWxPay())){
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The three product rows only change the selection; nothing is sent until a pay button is
		// clicked.
		if (id == R.id.ll_pay_select_forever) {
			selectPayType(TYPE_FOREVER);
		} else if (id == R.id.ll_pay_select_monthly) {
			selectPayType(TYPE_MONTHLY);
		} else if (id == R.id.ll_pay_select_unlock) {
			selectPayType(TYPE_UNLOCK);
		} else if (id == R.id.tv_pay_select_wx) {
			// Here dismiss() runs before the request; in the Alipay branch it runs after.
			dismiss();
			// A click inside the guard window sends nothing and calls no listener, yet the dialog
			// is still dismissed in both pay branches.
			if (tryBeginRequest()) {
				PayAlipayRequest request = new PayAlipayRequest(
						selectedProductId, visitUserId);
				// The WeChat order reuses PayAlipayRequest with the same product and user id, sent
				// through sendWxPayRequest.
				RequestManager.getInstance().sendWxPayRequest(request, PayWXResponse.class, this);
				if (selectionListener != null) {
					selectionListener.onWeixinClick();
				}
			}
		} else if (id == R.id.tv_pay_select_alipay) {
			if (tryBeginRequest()) {
				PayAlipayRequest request = new PayAlipayRequest(
						selectedProductId, visitUserId);
				RequestManager.getInstance()
						.request(request, PayAlipayResponse.class, this);
				if (selectionListener != null) {
					selectionListener.onAlipayClick();
				}
			}
			dismiss();
		}
	}

	public void show(FragmentManager manager, Context context) {

		// The cast throws ClassCastException for a context that is not an ALWBaseActivity; a null
		// context casts to null and returns at the check below.
		activity = (ALWBaseActivity) context;
		if(activity==null||activity.isFinishing()||manager==null){
			return;
		}
		try {
			if (!isAdded()) {
				// Goes to the overridden show(FragmentManager, String) with the fixed tag
				// "dialog".
				show(manager, "dialog");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, "dialog");
				ft.commitAllowingStateLoss();
			}
		}

	}

	@Override
	public void dismiss() {
		// dismissAllowingStateLoss is tried first; super.dismiss() is used only if it throws.
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Fallback when show throws IllegalStateException. Errors from commitAllowingStateLoss
			// are only logged, and unlike show(FragmentManager, Context) isAdded is not checked.
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	private void launchWxSdk(String data) {
		// The task is posted, so it runs later on the handler's thread rather than inside
		// onSuccess.
		handler.post(new WxSdkLaunchTask(this, data));
	}

	/**
	 * Only the chosen row gets the selected background; for example, type "2" sets
	 * monthlyProductId and marks only the monthly row.
	 */
	private void selectPayType(String type) {
		if (TYPE_FOREVER.equals(type)) {
			selectedProductId = foreverProductId;
			foreverLayout.setBackgroundResource(R.drawable.pay_select_selected_bg);
			monthlyLayout.setBackgroundResource(R.drawable.pay_select_default_bg);
			unlockLayout.setBackgroundResource(R.drawable.pay_select_default_bg);
		} else if (TYPE_MONTHLY.equals(type)) {
			selectedProductId = monthlyProductId;
			foreverLayout.setBackgroundResource(R.drawable.pay_select_default_bg);
			monthlyLayout.setBackgroundResource(R.drawable.pay_select_selected_bg);
			unlockLayout.setBackgroundResource(R.drawable.pay_select_default_bg);
		} else {
			selectedProductId = unlockProductId;
			foreverLayout.setBackgroundResource(R.drawable.pay_select_default_bg);
			monthlyLayout.setBackgroundResource(R.drawable.pay_select_default_bg);
			unlockLayout.setBackgroundResource(R.drawable.pay_select_selected_bg);
		}
	}

	/**
	 * 防重复发送管理
	 */
	public Handler handler = new Handler();
	/**
	 * Guard flag read and set by tryBeginRequest; the handler above is bound to the thread that
	 * constructs the fragment, and tasks posted to it run there.
	 */
	boolean requesting = false;

	/**
	 * 试图开始一次防重复发送逻辑
	 * 
	 * @return true发送请求，false忽略请求
	 */
	protected boolean tryBeginRequest() {
		// Returns true only when requesting was false before the call, and sets it to true either
		// way; a second click while it is true returns false. A RequestResetTask is posted to run
		// 500 ms later.
		boolean wasRequesting = requesting;
		// 设置标志为号从这刻开始防重复发送
		requesting = true;
		handler.postDelayed(new RequestResetTask(this),

				500);
		return !wasRequesting;
	}

	@Override
	public void onResponeStart(String apiName) {
		// Both payment requests show the same loading message.
		if ("/pay/wxpayClient".equals(apiName)) {
			activity.showLoadingDialog("下单中...");
		} else if ("/pay/alipayClient".equals(apiName)) {
			activity.showLoadingDialog("下单中...");
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
		// 不处理
	}

	@Override
	public void onSuccess(String apiName, Object obj) {
		// The loading dialog is hidden for every apiName, before any check.
		activity.dismissLoadingDialog();
		Logger.debug("Test", "onSuccess--apiName:" + apiName);
		if ("/pay/wxpayClient".equals(apiName)) {
			if (obj instanceof PayWXResponse) {
				PayWXResponse wxResponse = (PayWXResponse) obj;
				if (wxResponse != null) {
					String code = wxResponse.getCode();
					String msg = wxResponse.getMsg();
					// A code of "0" only shows msg as a toast; no payment is started.
					if("0".equals(code)){
						DialogUtil.showToast(msg);
					}else{
						String data = wxResponse.getData();
						String wxChannelType = wxResponse.getWxChannelType();
						String payUrl = wxResponse.getPayUrl();
						// With empty data and a channel other than "1", only channels "2" and "3"
						// with a non-empty payUrl open a web view; for example, code "5", empty
						// data, channel "2" and a payUrl open that URL, and channel "4" does
						// nothing.
						if (StringUtils.isEmpty(data)
								&& !"1".equals(wxChannelType)) {
							Logger.debug("Test", "data== null");
							if ("2".equals(wxChannelType)
									|| "3".equals(wxChannelType)) {
								if (!StringUtils.isEmpty(payUrl)) {
									// 打开支付页面的地址不为空，在webView中打开
									Logger.debug("Test", "调起新webview");
									
									openWebView(payUrl);
								}
							}

						} else {
							Logger.debug("Test", "调起WXSDK:" + data);
							// Reached when data is non-empty or the channel is "1", so channel "1"
							// launches the SDK even with empty data.
							launchWxSdk(data);
						}
					}
					
				} else {
					Logger.debug("Test", "wxResponse== null");
				}
			}
		} else if ("/pay/alipayClient".equals(apiName)) {
			if (obj instanceof PayAlipayResponse) {
				PayAlipayResponse alipayResponse = (PayAlipayResponse) obj;
				if (alipayResponse != null) {
					String msg = alipayResponse.getMsg();
					// An empty msg counts as success, and ret and orderId go to the Alipay SDK; a
					// non-empty msg is shown as a toast.
					if (StringUtils.isEmpty(msg)) {
						String ret = alipayResponse.getRet();
						String orderId = alipayResponse.getOrderId();
						Logger.debug("Test", "调起支付宝SDK:" + ret);
						/** 支付宝标准sdk */
						NativeAliPay.getInstance(activity).pay(ret,
								orderId);
					} else {
						DialogUtil.showToast(msg);
					}
				} else {
					Logger.debug("Test", "alipayResponse== null");
				}
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errNo,
			String errMsg) {
		Logger.debug("Test", "onFailure--apiName:" + apiName);
		// On failure only the loading dialog is hidden; no message is shown.
		if ("/pay/wxpayClient".equals(apiName)) {
			activity.dismissLoadingDialog();
		} else if ("/pay/alipayClient".equals(apiName)) {
			activity.dismissLoadingDialog();
		}
	}

	public void openWebView(String url) {
		// Does nothing unless show(FragmentManager, Context) has set the activity.
		if (activity != null) {
			Intent in = new Intent(activity, WebViewNewActivity.class);
			in.putExtra("url", url);
			activity.startActivity(in);
		}
	}
}
