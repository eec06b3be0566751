/*
 * Grid adapter of user avatars. Each cell is an ImageView created in code, 96 pixels high, as wide
 * as its column, and showing the user's thumbnail cropped to fill. setData appends and clearData
 * empties, and neither notifies the grid, so the caller must call notifyDataSetChanged after
 * either one. Item ids are positions. A user without an image passes a null URL to the loader,
 * with the default user icon given for both listener drawables.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.ALWApplication;
import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.ALWBaseActivity;
import com.base.util.image.ImageListenerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键打招呼的头像格子
 */
public class OnKeyHelloAdapter extends BaseAdapter {
    private final ALWBaseActivity activity;
    private final List<UserBase> users = new ArrayList<UserBase>();

    public OnKeyHelloAdapter(ALWBaseActivity activity) {
        this.activity = activity;
    }

    public void clearData() {
        users.clear();
    }

    public void setData(List<UserBase> list) {
        users.addAll(list);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserBase getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates ImageViews as cells.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(activity);
        // The height is a raw pixel count, so the cell's physical size varies with screen density.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Image image = getItem(position).getImage();
        String url = image == null ? null : image.getThumbnailUrl();
        // The tag is set to this cell's current URL, or null, each time the cell is bound.
        view.setTag(url);
        ALWApplication.getInstance().getImageLoader().displayImage(url,
                ImageListenerFactory.getImageListener(view, R.drawable.user_icon_default, R.drawable.user_icon_default), 0, 0, false);
        return view;
    }
}
