/*
 * Click handler for an avatar in chat that opens that member's profile screen. If the adapter has
 * no toMember, it uses the current user instead. It then ignores clicks on that user's own id and
 * on id "1". Locked members get a toast instead of the profile.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.app.ALWApplication;
import com.app.event.ChatVisibilityEvent;
import com.app.util.DialogUtil;
import com.app.util.EventHub;
import com.app.model.UserBase;
import com.app.ui.activity.SpaceNewActivity;

class UserIconClick
implements View.OnClickListener {
	final MessageChatAdapter adapter;
	private UserBase member;

	public UserIconClick(MessageChatAdapter adapter,
			UserBase member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		// Sets adapter.toMember as a side effect, so later avatar clicks compare against the
		// current user without fetching it again.
		if (this.adapter.toMember == null) {
			this.adapter.toMember = ALWApplication.getInstance()
					.getCurrentUser();
		}
		// The member and its id must be non-null, because the id's equals call would throw on
		// null.
		String id = this.member.getId();
		if ((this.adapter.toMember != null)
				&& (!id.equals(this.adapter.toMember.getId()))
				&& (!"1".equals(id))) {
			if (this.member.getIsLock() == 0) {
				EventHub.getInstance().post(new ChatVisibilityEvent(true));
				Intent intent = new Intent(this.adapter.context,
						SpaceNewActivity.class);
				intent.putExtra("whereType", 4);
				intent.putExtra("userBase", this.member);
				intent.putExtra("userInfoBtnType",
						this.adapter.context.getUserInfoBtnType());
				this.adapter.context.startActivity(intent);
			} else {
				DialogUtil.showToast("回复即可揭晓对方真实身份");
			}
		}
	}
}
