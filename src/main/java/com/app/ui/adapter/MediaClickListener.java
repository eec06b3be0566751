/*
 * Opens a chat message's media when its view is tapped, starting activities on the adapter's
 * context. A non-empty video URL opens the video player and is logged as an analytics event;
 * otherwise a non-empty image URL opens the image preview; with both empty the tap does nothing.
 * For an image, the preview gets its open and close animations, a fixed item size and, when a
 * member is known, a one-image list plus the member's id and say-hello flag.
 */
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

class MediaClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final String videoUrl;
    final String imageUrl;
    final UserBase member;

    MediaClickListener(MessageChatAdapter adapter, String videoUrl, String imageUrl, UserBase userBase) {
        this.adapter = adapter;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.member = userBase;
    }

    @Override
    public void onClick(View v) {
        // The video URL is checked first, so a message carrying both URLs opens only the player.
        if (!StringUtils.isEmpty(this.videoUrl)) {
            AnalyticsUtils.onEvent(this.adapter.context, "clickVideoMsgPlay");
            Intent intent = new Intent(this.adapter.context, VideoActivity.class);
            intent.putExtra("videoUrl", this.videoUrl);
            this.adapter.context.startActivity(intent);
        } else if (!StringUtils.isEmpty(this.imageUrl)) {
            Intent intent = new Intent(this.adapter.context, ImagePreviewActivity.class);
            intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
            intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
            // The list handed over below holds a single image, so index 0 is its only valid
            // position.
            intent.putExtra("imagePosition", 0);
            // Width and height both read the same dimension, so the preview item is square.
            intent.putExtra("imageWidth", (int) this.adapter.context.getResources().getDimension(R.dimen.member_space_list_image_item_width));
            intent.putExtra("imageHeight", (int) this.adapter.context.getResources().getDimension(R.dimen.member_space_list_image_item_width));
            intent.putExtra("userTweetDetailsActivity", true);
            // The image URL reaches the preview only inside listImage, so with a null member the
            // preview is started without this message's image or any member extras.
            if (this.member != null) {
                ArrayList<Image> arrayList = new ArrayList<Image>();
                Image image = new Image();
                image.setImageUrl(this.imageUrl);
                // One URL serves as both full image and thumbnail, since the listener is given
                // only one image URL.
                image.setThumbnailUrl(this.imageUrl);
                arrayList.add(image);
                intent.putExtra("listImage", arrayList);
                intent.putExtra("memberId", this.member.getId());
                intent.putExtra("isSayHello", this.member.isSayHello());
            }
            this.adapter.context.startActivity(intent);
        }
    }
}
