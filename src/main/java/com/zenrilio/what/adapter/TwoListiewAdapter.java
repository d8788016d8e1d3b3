/*
 * Shows an array of strings in a list whose row backgrounds depend on a side tag. With "left",
 * every row gets the pressed colour. With "right", only the row at selectPosition does, and any
 * other tag leaves all rows white. setmData refreshes the list at once, while setSelectPosition
 * and setTag take effect only on the next redraw.
 */
package com.zenrilio.what.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrilio.what.R;

import org.seny.android.utils.ALog;

public class TwoListiewAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mData;
    /**
     * A value of -1 means no row is selected, so no right-side row is highlighted.
     */
    private int selectPosition = -1;
    private String Tag = "left";

    public TwoListiewAdapter(Context ctx, String[] data) {
        mContext = ctx;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int i) {
        return mData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setmData(String[] mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int i) {
        this.selectPosition = i;
    }

    public void setTag(String s) {
        this.Tag = s;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView tv_title;
        View view;
        // The row's TextView is stored as the view tag, so reused rows skip findViewById.
        if (convertView == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.item_two_listiew, null);
            tv_title = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(tv_title);

        } else {
            view = convertView;
            tv_title = (TextView) view.getTag();
        }
        tv_title.setText(mData[i]);
        ALog.setAppTAG("TwoListiewAdapter");
        ALog.d(i + "i");
        ALog.d(selectPosition + "selectposition");
        // Every row bound while the tag is "left" is highlighted, whatever selectPosition holds.
        if (Tag.equals("left")) {
            view.setBackgroundColor(view.getResources().getColor(R.color.pop_item_press_color));
        } else {
            if (selectPosition == i && Tag.equals("right")) {
                view.setBackgroundColor(view.getResources().getColor(R.color.pop_item_press_color));
            } else {
                view.setBackgroundColor(view.getResources().getColor(R.color.colorWhite));
            }
        }
        return view;
    }
}
