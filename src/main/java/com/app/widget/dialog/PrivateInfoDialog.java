/*
 * Shows the title and description given to newInstance in a frameless, translucent dialog that
 * closes from its close icon. onCreateView reads both strings back from the arguments and writes
 * the title into two text views. The dismiss and show overrides fall back to state-loss-tolerant
 * calls when the normal ones throw.
 */
package com.app.widget.dialog;

import com.app.R;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


public class PrivateInfoDialog extends DialogFragment implements View.OnClickListener {
	private TextView titleView;
	private TextView titleViceView;
	private TextView desView;
	private ImageView closeButton;

	/**
	 * Both strings go into the arguments Bundle, so they are read back when the fragment is
	 * recreated.
	 */
	public static PrivateInfoDialog newInstance(String title,String des) {
		PrivateInfoDialog dialog = new PrivateInfoDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("des", des);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String title = getArguments().getString("title");
		String des = getArguments().getString("des");
		View view = inflater.inflate(R.layout.private_info_dialog, container,
				false);

		titleView = (TextView) view
				.findViewById(R.id.tv_private_info_title);
		titleViceView = (TextView) view
				.findViewById(R.id.tv_private_info_title_vice);
		desView = (TextView) view
				.findViewById(R.id.tv_private_info_des);
		closeButton = (ImageView) view
				.findViewById(R.id.iv_private_info_close);
		closeButton.setOnClickListener(this);
		// The same title fills both the main and the secondary title view.
		titleView.setText(title);
		titleViceView.setText(title);
		desView.setText(des);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the close icon is registered with this listener, so this is the only id that
		// arrives here.
		if (id == R.id.iv_private_info_close) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent theme lets the activity show behind.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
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
			// If show throws IllegalStateException, the fragment is added through a transaction
			// instead. Errors from commitAllowingStateLoss are only logged.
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
}
