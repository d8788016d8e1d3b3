/*
 * Binds the services list of one send-data response to ListView rows, each showing a store name,
 * address, distance, price and logo image. getCount, getItem and getView all read the same
 * services list. Rows are reused through a ViewHolder kept in the view tag.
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
import com.zenrilio.what.bean.SendDataIndexResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.TimeUtils;

public class SendDataAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The whole data entity; only its services list is turned into rows.
     */
    private SendDataIndexResponse.DataEntity mSendData;

    public SendDataAdapter(Context context, SendDataIndexResponse.DataEntity sendData) {
        mContext = context;
        mSendData = sendData;
    }

    /**
     * Replaces the data without notifying observers, so the caller must call notifyDataSetChanged.
     */
    public void setHomeRes(SendDataIndexResponse.DataEntity sendData) {
        mSendData = sendData;
    }

    @Override
    public int getCount() {
        // Zero rows when the entity is null, when its own count field is 0, or when the services
        // list is empty. Otherwise the row count is the list size, not the count field.
        return mSendData != null && mSendData.getCount() != 0 && mSendData.getServices().size() != 0 ? mSendData.getServices().size() : 0;
    }

    @Override
    public SendDataIndexResponse.DataEntity.ServicesEntity getItem(int position) {
        // Position maps straight to the services index, with no offset.
        return mSendData.getServices().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        ViewHolder holder;
        // Only a RelativeLayout is reused with its cached ViewHolder; any other view is replaced
        // by a fresh inflation.
        if (convertView != null && convertView instanceof RelativeLayout) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mContext, R.layout.item_send_data_index, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        SendDataIndexResponse.DataEntity.ServicesEntity service = getItem(position);
        holder.tvDataName.setText(service.getStore().getName());
        holder.tvDataAddr.setText(service.getStore().getAddrDetail());
        // The numeric distance is turned into a string before TimeUtils formats it for display.
        holder.tvDataDistence.setText(TimeUtils.getDistence(String.valueOf(service.getDistance())));
        // Casting to int drops the fraction, so a price of 12.9 shows as "￥ 12".
        holder.tvDataPrice.setText("￥ "+ String.valueOf((int) service.getPrice()));
        // The default picture is shown while the logo loads and if loading fails.
        HttpLoader.getImageLoader().get(service.getLogo(), ImageLoader.getImageListener(holder.ivRestaurantDes, R.drawable.other_pic_moren, R.drawable.other_pic_moren));
        return view;
    }

    static class ViewHolder {
        ImageView ivRestaurantDes;
        TextView tvDataName;
        TextView tvDataAddr;
        TextView tvDataDistence;
        TextView tvDataPrice;

        public ViewHolder(View view) {
            ivRestaurantDes = (ImageView) view.findViewById(R.id.iv_restaurant_des);
            tvDataName = (TextView) view.findViewById(R.id.tv_data_name);
            tvDataAddr = (TextView) view.findViewById(R.id.tv_data_addr);
            tvDataDistence = (TextView) view.findViewById(R.id.tv_data_distence);
            tvDataPrice = (TextView) view.findViewById(R.id.tv_data_price);
        }

        ;
    }
}
