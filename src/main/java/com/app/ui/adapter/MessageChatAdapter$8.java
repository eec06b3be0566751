package com.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.VideoActivity;
import com.base.util.text.StringUtils;
import com.stats.analytics.AnalyticsUtils;

import java.util.ArrayList;

class MessageChatAdapter$8 implements View.OnClickListener {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ String val$videoUrl;
    final /* synthetic */ String val$imageUrl;
    final /* synthetic */ UserBase val$member;

    MessageChatAdapter$8(MessageChatAdapter this$0, String string, String string2, UserBase userBase) {
        this.this$0 = this$0;
        this.val$videoUrl = string;
        this.val$imageUrl = string2;
        this.val$member = userBase;
    }

    @Override
    public void onClick(View v) {
        // A video URL takes priority: the image preview opens only when no video URL is set.
        if (!StringUtils.isEmpty(this.val$videoUrl)) {
            AnalyticsUtils.onEvent(this.this$0.context, "clickVideoMsgPlay");
            Intent intent = new Intent(this.this$0.context, VideoActivity.class);
            intent.putExtra("videoUrl", this.val$videoUrl);
            this.this$0.context.startActivity(intent);
        } else if (!StringUtils.isEmpty(this.val$imageUrl)) {
            Intent intent = new Intent(this.this$0.context, ImagePreviewActivity.class);
            intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
            intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
            intent.putExtra("imagePosition", 0);
            // Width and height both use the item width dimension, so the preview gets a square
            // size.
            intent.putExtra("imageWidth", (int) this.this$0.context.getResources().getDimension(R.dimen.member_space_list_image_item_width));
            intent.putExtra("imageHeight", (int) this.this$0.context.getResources().getDimension(R.dimen.member_space_list_image_item_width));
            intent.putExtra("userTweetDetailsActivity", true);
            // Without a member, the preview opens with no image list and no member extras.
            if (this.val$member != null) {
                ArrayList<Image> arrayList = new ArrayList<Image>();
                Image image = new Image();
                // The same URL serves as both the full image and the thumbnail.
                image.setImageUrl(this.val$imageUrl);
                image.setThumbnailUrl(this.val$imageUrl);
                arrayList.add(image);
                intent.putExtra("listImage", arrayList);
                intent.putExtra("memberId", this.val$member.getId());
                intent.putExtra("isSayHello", this.val$member.isSayHello());
            }
            this.this$0.context.startActivity(intent);
        }
    }
}
