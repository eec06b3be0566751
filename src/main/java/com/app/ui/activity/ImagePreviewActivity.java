/*
 * Shows the first image of the serialized "listImage" extra in a plain ImageView built in code.
 * When the extra is missing or empty, the view stays blank. Otherwise the URL of that first image
 * is stored as the view's tag and loaded through the application image loader, with the default
 * user icon passed for both listener drawables. Any other images in the list are ignored.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.app.ALWApplication;
import com.app.R;
import com.app.model.Image;
import com.app.ui.ALWBaseActivity;
import com.base.util.image.ImageListenerFactory;

import java.util.List;

/**
 * 显示 extra "listImage" 中的第一张图片
 */
public class ImagePreviewActivity extends ALWBaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        // The cast is unchecked; MediaClickListener puts an ArrayList of Image here, which is
        // Serializable.
        List<Image> images = (List<Image>) getIntent().getSerializableExtra("listImage");
        if (images != null && !images.isEmpty()) {
            String url = images.get(0).getImageUrl();
            imageView.setTag(url);
            ALWApplication.getInstance().getImageLoader().displayImage(url,
                    ImageListenerFactory.getImageListener(imageView, R.drawable.user_icon_default, R.drawable.user_icon_default), 0, 0, false);
        }
    }
}
