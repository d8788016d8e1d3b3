/*
 * Backs a ViewPager that appears endless by reporting Integer.MAX_VALUE pages and mapping each
 * page back into the mainpush list with a modulo. setSendData replaces the context and the data,
 * then notifies. getItemPosition returns POSITION_NONE so every existing page is rebuilt with the
 * new data.
 */
package com.zenrilio.what.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.bean.SendDataHotResponse;
import com.zenrilio.what.net.HttpLoader;

/**
 * 热门提议, 无限轮播: 第 position 页显示第 position % size 个套餐
 */
public class SendDataHotAdapter extends PagerAdapter {

    private Context mContext;
    private SendDataHotResponse.DataEntity mHotData;

    public SendDataHotAdapter(Context context, SendDataHotResponse.DataEntity hotData) {
        mContext = context;
        mHotData = hotData;
    }

    public void setSendData(Context context, SendDataHotResponse.DataEntity hotData) {
        mContext = context;
        mHotData = hotData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports 0 pages. This also keeps instantiateItem from ever computing
        // position % 0.
        return mHotData.getMainpush().size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, page 7 shows item 7 % 3 = 1. Page indices are never negative, so the
        // remainder always falls inside the list.
        SendDataHotResponse.DataEntity.MainpushEntity hot =
                mHotData.getMainpush().get(position % mHotData.getMainpush().size());
        // Uses the stored context, which setSendData can replace, rather than the container's
        // context.
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The item's name becomes the view's content description for accessibility services.
        iv.setContentDescription(hot.getName());
        HttpLoader.getImageLoader().get(hot.getLogo(), ImageLoader.getImageListener(iv,
                R.drawable.other_pic_moren, R.drawable.other_pic_moren));
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
