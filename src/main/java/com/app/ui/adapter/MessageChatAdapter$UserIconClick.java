package com.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.app.ALWApplication;
import com.app.event.ChatVisibilityEvent;
import com.app.util.DialogUtil;
import com.app.util.EventHub;
import com.app.model.UserBase;
import com.app.ui.activity.SpaceNewActivity;

class MessageChatAdapter$UserIconClick
implements View.OnClickListener {
	final /* synthetic */ MessageChatAdapter this$0;
	private UserBase member;

	public MessageChatAdapter$UserIconClick(MessageChatAdapter this$0,
			UserBase member) {
		this.this$0 = this$0;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		// Falls back to the logged-in user when toMember is unset.
		if (this.this$0.toMember == null) {
			this.this$0.toMember = ALWApplication.getInstance()
					.getCurrentUser();
		}
		// member and its id must be non-null, or this throws.
		String id = this.member.getId();
		// No profile opens for a member whose id matches toMember or equals 1.
		if ((this.this$0.toMember != null)
				&& (!id.equals(this.this$0.toMember.getId()))
				&& (!"1".equals(id))) {
			// Only members with isLock 0 open the space screen; locked ones show a tip instead.
			if (this.member.getIsLock() == 0) {
				EventHub.getInstance().post(new ChatVisibilityEvent(true));
				Intent intent = new Intent(this.this$0.context,
						SpaceNewActivity.class);
				intent.putExtra("whereType", 4);
				intent.putExtra("userBase", this.member);
				intent.putExtra("userInfoBtnType",
						this.this$0.context.getUserInfoBtnType());
				this.this$0.context.startActivity(intent);
			} else {
				DialogUtil.showToast("回复即可揭晓对方真实身份");
			}
		}
	}
}
