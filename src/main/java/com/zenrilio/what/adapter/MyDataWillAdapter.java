/*
 * Renders a read-only list of invites taken from one MyDataWillAndAddResponse, showing each row's
 * title, price, pay type with service name, and either the remaining time or a met label, plus the
 * invite user's logo. getCount tolerates a missing response or invite list, but getItem and
 * getView assume both are present, so the list view calls them only when the count is positive.
 * setHomeRes swaps the whole response; the caller then needs notifyDataSetChanged for the list to
 * redraw. Rows keep their holder under a keyed tag because the plain tag holds the invite id.
 */
package com.zenrilio.what.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.bean.MyDataWillAndAddResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.NSMTypeUtils;
import com.zenrilio.what.utils.TimeUtils;

public class MyDataWillAdapter extends BaseAdapter {

    private MyDataWillAndAddResponse mDataWills;
    private Context mContext;

    public void setHomeRes(MyDataWillAndAddResponse data) {
        mDataWills = data;
    }

    public MyDataWillAdapter(Context c, MyDataWillAndAddResponse data) {
        mContext = c;
        mDataWills = data;
    }

    @Override
    public int getCount() {
        // The check covers a null response and a null invite list, but getData() itself is assumed
        // non-null.
        return mDataWills == null || mDataWills.getData().getInvites() == null ? 0
                : mDataWills.getData().getInvites().size();
    }

    @Override
    public MyDataWillAndAddResponse.DataBean.InvitesBean getItem(int position) {
        return mDataWills.getData().getInvites().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder holder;
        // A convertView that is not a RelativeLayout is inflated again instead of reused.
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            view = View.inflate(mContext, R.layout.item_mydate_fragment, null);
            holder = new ViewHolder(view);
            // The holder is keyed by R.id.tv_title so it survives the plain tag being replaced
            // with the invite id below.
            view.setTag(R.id.tv_title, holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag(R.id.tv_title);
        }

        MyDataWillAndAddResponse.DataBean.InvitesBean itemInfo = getItem(position);

        holder.mTvTitle.setText(itemInfo.getTitle());
        holder.mTvWhoPay.setText("￥ " + itemInfo.getService().getPrice());
        holder.mTvPrize.setText(NSMTypeUtils.getUserPayType(itemInfo.getPayType())
                + itemInfo.getService().getName());
        // For signing 1 the distance label is hidden and the fixed met text replaces the time;
        // other values show the remaining time from TimeUtils.overTime.
        if (itemInfo.getSigning() == 1) {
            holder.mTvTimeDistance.setVisibility(View.INVISIBLE);
            holder.mTvTime.setText("已见面");
        } else {
            holder.mTvTimeDistance.setVisibility(View.VISIBLE);
            holder.mTvTime.setText(TimeUtils.overTime(itemInfo.getTime()));
        }

        // This uses the invite user's logo, with no null check, and the placeholder shown while
        // loading and on error.
        HttpLoader.getImageLoader().get(itemInfo
                .getUser().getLogo(), ImageLoader.getImageListener(holder.mIvRestaurantIcon, R.drawable.other_pic_moren, R.drawable.other_pic_moren));
        // The plain tag carries the invite id for whoever handles row clicks.
        view.setTag(itemInfo.getId());

        return view;
    }

    static class ViewHolder {
        public ViewHolder(View view) {
            mIvRestaurantIcon = (ImageView) view.findViewById(R.id.iv_restaurant_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvPrize = (TextView) view.findViewById(R.id.tv_prize);
            mTvWhoPay = (TextView) view.findViewById(R.id.tv_who_pay);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvTimeDistance = (TextView) view.findViewById(R.id.time_distance);
        }

        ImageView mIvRestaurantIcon;
        TextView mTvTitle;
        TextView mTvPrize;
        TextView mTvWhoPay;
        TextView mTvTime, mTvTimeDistance;
    }
}
