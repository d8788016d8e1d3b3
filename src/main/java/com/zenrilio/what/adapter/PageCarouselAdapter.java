/*
 * Pages through a list of photo entities, one center-cropped ImageView per page, each loaded
 * through the shared ImageLoader. setSendData swaps the list without notifying, so the caller must
 * then call notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the ViewPager
 * then discards every page and rebuilds it.
 */
package com.zenrilio.what.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.bean.FoodInfoPhotoResponse;
import com.zenrilio.what.net.HttpLoader;

import java.util.List;

/**
 * 轮播图 (套餐图片 / 商家图片)
 */
public class PageCarouselAdapter extends PagerAdapter {

    private List<FoodInfoPhotoResponse.DataEntity.PhotosEntity> photos;

    public PageCarouselAdapter(List<FoodInfoPhotoResponse.DataEntity.PhotosEntity> photos) {
        this.photos = photos;
    }

    /**
     * Unlike SendDataHotAdapter.setSendData, this does not call notifyDataSetChanged itself.
     */
    public void setSendData(List<FoodInfoPhotoResponse.DataEntity.PhotosEntity> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its ImageView, because instantiateItem returns the view it created.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HttpLoader.getImageLoader().get(photos.get(position).getPhoto(), ImageLoader.getImageListener(iv,
                R.drawable.other_pic_moren, R.drawable.other_pic_moren));
        // The view is added to the container before it is returned, since the view doubles as the
        // page key.
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // setSendData 之后 notifyDataSetChanged 重新生成每一页
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
