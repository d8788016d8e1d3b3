/*
 * Turns a list of joiner photo URLs into avatar views for a horizontal list. Rows are reused
 * through a ViewHolder stored in each view's tag. Each row loads its URL through the shared Volley
 * ImageLoader, with one default avatar used for a null URL, while loading, and on error.
 */
package com.zenrilio.what.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.view.MyImageView;

import java.util.List;

/**
 * 已加入用户的头像 (点击由 FoodInfoActivity 的 OnItemClickListener 处理)
 */
public class HorizontalJoinListViewAdapter extends BaseAdapter {

    /**
     * The list is held by reference. Changes made to it elsewhere appear once the list is told to
     * refresh.
     */
    private List<String> joinerPhotos;

    public HorizontalJoinListViewAdapter(List<String> joinerPhotos) {
        this.joinerPhotos = joinerPhotos;
    }

    @Override
    public int getCount() {
        return joinerPhotos.size();
    }

    @Override
    public String getItem(int position) {
        return joinerPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the application context and a null parent, so no parent layout params
            // are applied when the view is inflated.
            view = View.inflate(App.getApplication(), R.layout.item_foodinfo_horizontal, null);
            holder = new ViewHolder(view);
            // The tag keeps the holder so recycled views skip the findViewById lookup.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String photo = getItem(position);
        // A null URL shows the default avatar directly. This also clears any previous avatar left
        // on a recycled view.
        if (photo == null) {
            holder.mImage.setImageResource(R.drawable.home_photo_moren);
        } else {
            // The same drawable is passed as both the default and the error image, so a pending
            // load and a failed load both show the placeholder.
            HttpLoader.getImageLoader().get(photo, ImageLoader.getImageListener(holder.mImage,
                    R.drawable.home_photo_moren, R.drawable.home_photo_moren));
        }
        return view;
    }

    static class ViewHolder {

        /**
         * The item layout must contain iv_foodinfo_horizontal as a MyImageView, or this cast
         * fails.
         */
        public ViewHolder(View view) {
            mImage = (MyImageView) view.findViewById(R.id.iv_foodinfo_horizontal);
        }

        MyImageView mImage;
    }
}
