/*
 * Feeds a horizontal strip of a user's photos, with each cell loading the photo's thumbnail into a
 * MyImageView through the shared Volley image loader. Tapping a thumbnail switches the host screen
 * into full-image mode: the passed-in big ImageView is shown and loaded with the full photo, while
 * the main ScrollView and the button bar are hidden. Tapping the big image, through the listener
 * the constructor installs, reverses those three visibility changes. The host owns all three views
 * and must keep them in its layout for as long as this adapter is in use.
 */
package com.zenrilio.what.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.FoodInfoResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.view.MyImageView;

import java.util.List;

public class HorizontalUserListViewAdapter extends BaseAdapter {

    /**
     * The caller's list reference is kept, not copied, and every count, item and click reads it
     * live, so the host must call notifyDataSetChanged after changing it.
     */
    List<FoodInfoResponse.DataEntity.DetailEntity.InviteEntity.UserEntity.PhotosEntity> photos;

    private ScrollView sv_main;
    ImageView iv_big;
    RelativeLayout mRlFoodinfoBtnBak;

    Button bt_main;

    ImageView mImage;

    public HorizontalUserListViewAdapter(List<FoodInfoResponse.DataEntity.DetailEntity.InviteEntity.UserEntity.PhotosEntity> photos
            , final ScrollView sv_main,  final ImageView iv_big, RelativeLayout mRlFoodinfoBtnBak) {
        this.photos = photos;
        this.sv_main = sv_main;
        this.iv_big = iv_big;
        this.mRlFoodinfoBtnBak = mRlFoodinfoBtnBak;
        // There is one listener per adapter; building a second adapter on the same big image
        // replaces this one.
        iv_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_main.setVisibility(View.VISIBLE);
                iv_big.setVisibility(View.GONE);
                mRlFoodinfoBtnBak.setVisibility(View.VISIBLE);
            }
        });

    }


    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public FoodInfoResponse.DataEntity.DetailEntity.InviteEntity.UserEntity.PhotosEntity getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        HorizontalUserListViewAdapter.ViewHolder holder = null;
        // Only a null convertView inflates a new row, using the application context, with its
        // holder stored as the plain tag; recycled rows reuse that holder.
        if (convertView == null) {
            view = View.inflate(App.getApplication(), R.layout.item_foodinfo_horizontal, null);
            holder = new HorizontalUserListViewAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HorizontalUserListViewAdapter.ViewHolder) view.getTag();
        }
        // The listener is re-set on every bind because a recycled row may have shown another
        // position; each closure captures its own position for the full-photo URL.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_big.setVisibility(View.VISIBLE);
                HttpLoader.getImageLoader().get(photos.get(position).getPhoto(), ImageLoader.getImageListener(iv_big,R.drawable.other_pic_moren,R.drawable.other_pic_moren));
                // INVISIBLE keeps the scroll view's layout space, while GONE on the big image in
                // the constructor's listener frees it.
                sv_main.setVisibility(View.INVISIBLE);
                mRlFoodinfoBtnBak.setVisibility(View.INVISIBLE);
            }
        });
        String bestThum = photos.get(position).getBestThum();
        holder.mImage.setTag(bestThum);

        if (holder.mImage.getTag().equals(bestThum)) {

            // The same placeholder drawable is shown while the thumbnail loads and if it fails.
            HttpLoader.getImageLoader().get(bestThum, ImageLoader.getImageListener(holder.mImage,R.drawable.other_pic_moren,R.drawable.other_pic_moren));

        }


        return view;
    }

    /**
     * Caches the row's image view so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {

        public ViewHolder(View view) {
            mImage = (MyImageView) view.findViewById(R.id.iv_foodinfo_horizontal);
        }

        MyImageView mImage;

    }
}
