/*
 * Backs a horizontal photo strip on a user detail screen, with each cell loading a thumbnail into
 * a MyImageView through the shared Volley image loader. Tapping a thumbnail shows the passed-in
 * big ImageView, loads the full photo into it and hides the main ScrollView. Tapping the big
 * image, through the listener set in the constructor, shows the scroll view again and hides the
 * big image. Unlike the invite-photo strip, no button bar is toggled here.
 */
package com.zenrilio.what.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.TaDetailResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.view.MyImageView;

import java.util.List;

public class HorizontalUserPhotoListViewAdapter extends BaseAdapter {

    /**
     * The list is held by reference and read on every call, so the host must call
     * notifyDataSetChanged after changing it.
     */
    List<TaDetailResponse.DataEntity.PhotosEntity> photos;
    ScrollView sv_main;
    Button btn;
    ImageView mImage;

    ImageView iv_big;

    public HorizontalUserPhotoListViewAdapter(List<TaDetailResponse.DataEntity.PhotosEntity> photos, final ScrollView sv_main, final ImageView iv_big, Button mBtnSuggestAdd) {
        this.photos = photos;
        this.iv_big = iv_big;
        this.sv_main = sv_main;
        this.btn = mBtnSuggestAdd;


        // The big image is shared with the host, and one listener per adapter restores the main
        // view.
        iv_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_main.setVisibility(View.VISIBLE);
                iv_big.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public TaDetailResponse.DataEntity.PhotosEntity getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions and are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        HorizontalUserPhotoListViewAdapter.ViewHolder holder = null;
        // New rows are inflated only when there is nothing to recycle, and the holder rides on the
        // plain tag.
        if (convertView == null) {
            view = View.inflate(App.getApplication(), R.layout.item_foodinfo_horizontal, null);
            holder = new HorizontalUserPhotoListViewAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HorizontalUserPhotoListViewAdapter.ViewHolder) view.getTag();
        }
        // The listener is re-bound on every call so a recycled row opens the photo of its current
        // position, not its previous one.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_big.setVisibility(View.VISIBLE);
                HttpLoader.getImageLoader().get(photos.get(position).getPhoto(), ImageLoader.getImageListener(iv_big,R.drawable.other_pic_moren,R.drawable.other_pic_moren));
                // GONE, rather than INVISIBLE, lets the big image take the scroll view's space.
                sv_main.setVisibility(View.GONE);
            }
        });
        String bestThum = photos.get(position).getBestThum();
        holder.mImage.setTag(bestThum);

        if (holder.mImage.getTag().equals(bestThum)) {
            // The placeholder covers both the loading and the error state.
            HttpLoader.getImageLoader().get(photos.get(position).getBestThum(), ImageLoader.getImageListener(holder.mImage,R.drawable.other_pic_moren,R.drawable.other_pic_moren));

        }

        return view;
    }

    static class ViewHolder {

        public ViewHolder(View view) {
            mImage = (MyImageView) view.findViewById(R.id.iv_foodinfo_horizontal);
        }

        MyImageView mImage;


    }
}
