/*
 * Shows a full-screen dialog that previews a list of users and sends one batch greeting request
 * for all of them. newInstance stores the list and puts the listener in a static field.
 * onViewCreated binds the first user's picture to the round and big image views, and up to three
 * more users to a grid through OnKeyHelloAdapter. A greeting runs greetAll, then collectUserIds,
 * then sayHello, which passes the request to RequestManager with this fragment as the ApiCallback.
 * The callbacks drive the host activity's loading dialog and, on a "/msg/batchSayHello" response,
 * dismiss the dialog and notify the listener.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ALWApplication;
import com.app.api.RequestManager;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.ui.ALWBaseActivity;
import com.app.ui.adapter.OnKeyHelloAdapter;
import com.app.util.DialogUtil;
import com.app.util.config.ConfigManager;
import com.app.widget.ReleaseThemeImageGridView;
import com.base.util.Logger;
import com.base.util.http.ApiCallback;
import com.base.util.image.ImageListenerFactory;
import com.base.util.text.StringUtils;

import com.net.request.ResponseCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 一键打招呼弹出框
 */
@SuppressLint("ValidFragment")
public class OnKeyHelloDialog extends DialogFragment implements ApiCallback {
	/**
	 * Refilled by collectUserIds on each call and sent alongside the id list in sayHello.
	 */
	public ArrayList<String> distances = new ArrayList<String>();
	private ImageView roundImageView;
	private ReleaseThemeImageGridView imageGridView;
	private OnKeyHelloAdapter adapter;
	private Bitmap defaultBitmap;
	private ImageView bigImageView;
	/**
	 * Set only by newInstance, not kept in the arguments Bundle; index 0 is the main user shown in
	 * the large images.
	 */
	ArrayList<UserBase> users = null;
	private ALWBaseActivity activity;
	private TextView sayHelloButton;
	private boolean keyListenerSet = false;
	/**
	 * Static, so each newInstance call replaces the listener for every instance of this dialog,
	 * including one that is already showing.
	 */
	private static OnKeyHelloListener listener;
	private View rootView;

	/**
	 * Users and listener are assigned directly rather than through setArguments; show returns
	 * without showing when users is null.
	 */
	public static OnKeyHelloDialog newInstance(ArrayList<UserBase> users, OnKeyHelloListener onKeyHelloListener) {
		OnKeyHelloDialog dialog = new OnKeyHelloDialog();
		dialog.users = users;
		listener = onKeyHelloListener;
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not an ALWBaseActivity; every callback
		// uses this field for the loading dialog.
		this.activity = (ALWBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no frame, the inflated layout draws the whole dialog.
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_onkey_hello_layout,
				container, false);
		return rootView;
	}

	/** 一键打招呼 */
	private void sayHello(ArrayList<String> userIdList) {
		// The literal 2 is passed through unchanged; userIdList and distances come from the same
		// collectUserIds call, so entry i of each belongs to the same user.
		BatchSayHelloRequest request = new BatchSayHelloRequest(
				2, userIdList, distances);
		RequestManager.getInstance().request(request, BatchSayHelloResponse.class, this);
	}

	@Override
	public void onSuccess(String apiName, Object obj) {
		// The loading dialog is hidden for any apiName, before the name is checked.
		activity.dismissLoadingDialog();
		if ("/msg/batchSayHello".equals(apiName)) {
			BatchSayHelloResponse response = (BatchSayHelloResponse) obj;
			// A null response neither runs dismiss() nor notifies the listener.
			if (response != null) {
				dismiss();
				if (listener != null) {
					listener.onSayHelloSuccess();
				}
			}
		}
	}

	/**
	 * A null or empty list returns before any request is built, so no loading dialog or callback
	 * follows.
	 */
	public void greetAll(ArrayList<UserBase> users) {
		if (users == null || users.size() == 0) {
			return;
		}
		ArrayList<String> userIdList = collectUserIds(users);
		sayHello(userIdList);
	}

	/**
	 * 收集用户ID，同时记录每个用户的距离.
	 */
	private ArrayList<String> collectUserIds(ArrayList<UserBase> users) {
		ArrayList<String> userIdList = new ArrayList<String>();
		// A new list replaces distances on each call, so values from an earlier call never mix
		// with this one.
		distances = new ArrayList<String>();
		if (users == null) {
			return userIdList;
		}
		// Null entries are skipped in both lists together: for users [A, null, B] the result is
		// ids [A, B] and distances [A's, B's].
		for (UserBase userBase : users) {
			if (null != userBase) {
				distances.add(userBase.getDistance());
				userIdList.add(userBase.getId());
			}
		}
		return userIdList;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sayHelloButton = (TextView) view.findViewById(R.id.tv_onkey_hello);
		sayHelloButton.setOnClickListener(new SayHelloClickListener(this));
		// Decoded on each view creation and passed as both the loading and the error bitmap for
		// the big image.
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.yuanfen_default);
		// set key listener
		if (!keyListenerSet) {
			// When shown as a dialog, DialogFragment builds its Dialog before inflating the view,
			// so getDialog() has one here.
			Dialog dialog = getDialog();
			dialog.setOnKeyListener(new SayHelloKeyListener(this));
		}

		bigImageView = (ImageView) view.findViewById(R.id.iv_onkey_big_img);
		roundImageView = (ImageView) view.findViewById(R.id.iv_onkey_round_img);
		imageGridView = (ReleaseThemeImageGridView) view
				.findViewById(R.id.grid_onkey_image);
		// Views are bound only when there is at least one user; otherwise the layout keeps its
		// defaults.
		if (users != null && users.size() != 0) {
			bindUserInfo();
		}
	}

	/**
	 * bind user data to views
	 */
	private void bindUserInfo() {
		try {
			// Entry 0 fills the round and big images and entries 1 to 3, as far as there are any,
			// fill the grid.
			Image image = users.get(0).getImage();
			if (image != null) {
				// The thumbnail URL is preferred; an empty one falls back to the full image URL.
				String imgUrl = image.getThumbnailUrl();
				if(StringUtils.isEmpty(imgUrl)){
					imgUrl = image.getImageUrl();
				}
				roundImageView.setTag(imgUrl);
				// The requested size is the view's current width and height, which are 0 if the
				// view has not been laid out yet.
				ALWApplication
						.getInstance()
						.getImageLoader()
						.displayImage(imgUrl,
								ImageListenerFactory.getImageListener(roundImageView,
										R.drawable.user_icon_default,
										R.drawable.user_icon_default),
								roundImageView.getWidth(),
								roundImageView.getHeight(), true);

				// The big image uses the same URL with "&alw=0" appended, as both tag and load
				// key, requested at screen width by 200.
				bigImageView.setTag(imgUrl + "&alw=0");
				ALWApplication
						.getInstance()
						.getImageLoader()
						.loadImage(imgUrl + "&alw=0",
								createImageTransform(bigImageView, defaultBitmap,
										defaultBitmap), ConfigManager.getInstance().getScreenWidth(), 200);
			}
			// The adapter is created once and reused when the views are bound again.
			if (adapter == null) {
				adapter = new OnKeyHelloAdapter(activity);
			}
			imageGridView.setAdapter(adapter);
			imageGridView
					.setOnItemClickListener(new SayHelloItemClickListener(this));

			// set data
			ArrayList<UserBase> userBases = new ArrayList<UserBase>();
			// Takes indexes 1 to 3 at most: with 5 users the grid gets users 1, 2 and 3; with 2
			// users only user 1; with 1 user none.
			for (int i = 1; i < 4 && i < users.size(); i++) {
				userBases.add(users.get(i));
			}
			// Cleared first, so with a single user the grid ends up empty and notifyDataSetChanged
			// is not called.
			adapter.clearData();
			if (userBases != null && userBases.size() != 0) {
				adapter.setData(userBases);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Any exception while binding, such as a null first user, closes the dialog.
			dismiss();
		}
	}

	/**
	 * Wraps the fragment, target view and both bitmaps in an ImageTransformTarget; its constructor
	 * takes the error bitmap before the view.
	 */
	public ResponseCallback<Bitmap> createImageTransform(View parentView,
			Bitmap loadingBitmap,
			Bitmap errorBitmap) {
		return new ImageTransformTarget(this, errorBitmap, parentView, loadingBitmap);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
	}

	@Override
	public void show(FragmentManager manager, String tag) {

		// With no users the dialog is not shown; the call only logs.
		if (users == null) {
			Logger.debug("Test", "show == null");
		} else {
			try {
				// 未add过时才显示
				if (!isAdded()) {
					super.show(manager, tag);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if (!isAdded()) {
					// Fallback when show throws IllegalStateException: the fragment is added
					// through a transaction, again only if it is not added yet.
					FragmentTransaction ft = manager.beginTransaction();
					ft.add(this, tag);
					ft.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// 通过反射将mChildFragmentManager置空
		try {
			// Sets Fragment's private mChildFragmentManager field to null once the view is torn
			// down; if the field cannot be found or set, the exception is only printed.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponeStart(String apiName) {
		// Only the batch greeting request shows the loading dialog.
		if ("/msg/batchSayHello".equals(apiName)) {
			activity.showLoadingDialog("打招呼中...");
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
		// 不处理
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errNo,
			String errMsg) {
		// On failure of the greeting the dialog stays open, the loading dialog is hidden and a
		// toast is shown.
		if ("/msg/batchSayHello".equals(apiName)) {
			activity.dismissLoadingDialog();
			DialogUtil.showToast("一键打招呼失败");
		}
	}
}
