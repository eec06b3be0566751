/*
 * Shows an introduction layout in a frameless dialog. bindButtons gives its OK button a click
 * listener and its root view a touch listener. The dismiss and show overrides fall back to
 * state-loss-tolerant calls when the normal ones throw.
 */
package com.app.widget.dialog;

import com.app.R;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


public class ReceiveLetterIntroduceDialog extends DialogFragment{
	public static ReceiveLetterIntroduceDialog newInstance(){
		return new ReceiveLetterIntroduceDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style is set before super.onCreate; it is read later, when the dialog itself is
		// created.
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters on the layout's root are not
		// resolved against any container.
		View view = inflater.inflate(R.layout.receiving_letter_introduce,
				null);
		if (view != null) {
			bindButtons(view);
		}
		return view;
	}
	
	private void bindButtons(View view) {
		view.findViewById(R.id.btn_ok).setOnClickListener(
				new OkClickListener(this));
		bindTouchDismiss(view);
	}

	 private void bindTouchDismiss(View view) {
		 // The root view gets the touch listener, so touches that no child consumes reach
		 // TouchDismissListener.
		 view.setOnTouchListener(new TouchDismissListener(this));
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
			// If show throws IllegalStateException, the fragment is added through a transaction;
			// errors from commitAllowingStateLoss are only logged.
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
}
