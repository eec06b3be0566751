package com.app.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.ui.activity.RedNQuestionsActivity;

public class RedNServiceQuestionDialog extends DialogFragment implements
		View.OnClickListener {

	/**
	 * getInstance returns this same fragment until it is destroyed, so show checks isAdded before
	 * adding it again.
	 */
	private static RedNServiceQuestionDialog instance;

	public static RedNServiceQuestionDialog getInstance() {
		if (instance == null) {
			instance = new RedNServiceQuestionDialog();
		}
		return instance;
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public RedNServiceQuestionDialog() {
	}

	private Button cancelButton, okButton;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The destroyed fragment and its views, which hold the old activity, are let go.
		instance = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME,
				R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.redn_service_question_dialog,
				null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		cancelButton = (Button) view.findViewById(R.id.redn_dialog_cancle);
		okButton = (Button) view.findViewById(R.id.redn_dialog_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.redn_dialog_cancle == v.getId()) {
			dismiss();
		} else if (R.id.redn_dialog_ok == v.getId()) {
			goToQuestions();
		}
	}

	private void goToQuestions() {
		// This runs before dismiss() while the fragment is still attached; Fragment.startActivity
		// throws when it is not.
		startActivity(new Intent(getActivity(), RedNQuestionsActivity.class));
		dismiss();
	}

	/**
	 * context is not used here.
	 */
	public void show(FragmentManager manager, Context context) {
		try {

			if (!isAdded()) {
				show(manager, "dialog");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				// If show throws IllegalStateException, the fragment is added through a transaction,
				// only if it is not added yet.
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
}
