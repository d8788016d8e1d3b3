/*
 * Feeds a list of friend entries to a ListView, skipping the first entry of the list. getCount and
 * getItem both shift by one, so getView, which reads through getItem, fills each row with the
 * friend one slot further on. Each row shows a name, a gender icon, a sign, an unread-message
 * marker read from App.SP, the last meeting time and a logo loaded through the shared image
 * loader.
 */
package com.zenrilio.what.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.MyFriendsResponse;
import com.zenrilio.what.net.HttpLoader;

import java.util.List;

import org.seny.android.utils.DateUtils;

public class MyFriendsAdapter extends BaseAdapter{
    /**
     * Backing list; it may be null, in which case getCount reports no rows.
     */
    private List<MyFriendsResponse.DataEntity.FriendsEntity> mFriends;
    public MyFriendsAdapter(List<MyFriendsResponse.DataEntity.FriendsEntity> friends){
        mFriends = friends;
    }

    /**
     * Swaps the list without notifying observers, so the caller must call notifyDataSetChanged to
     * redraw.
     */
    public void setHomeRes(List<MyFriendsResponse.DataEntity.FriendsEntity> friends) {
        this.mFriends = friends;
    }


    @Override
    public int getCount() {
        // One less than the list size because index 0 is never shown: 5 entries give 4 rows, and a
        // list of 1 entry gives 0.
        return mFriends != null && mFriends.size() != 0 ? mFriends.size() -1 : 0;
    }

    @Override
    public MyFriendsResponse.DataEntity.FriendsEntity getItem(int position) {
        // Row position 0 maps to list index 1, matching the count above.
        return mFriends.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view ;

        ViewHolder holder;

        // Only a RelativeLayout is treated as a reused row carrying a ViewHolder tag; any other
        // view is replaced by a fresh inflation.
        if (convertView != null && convertView instanceof RelativeLayout){
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }else {
            view = View.inflate(App.getApplication(), R.layout.item_myfriends,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        MyFriendsResponse.DataEntity.FriendsEntity friend = getItem(position);

        holder.nsmName.setText(friend.getName());
        // Gender 1 picks the male icon; any other value, including 0, picks the female one.
        holder.nsmGender.setImageResource(1 == friend.getGender() ? R.drawable.male :R.drawable.female);
        holder.nsmSign.setText(friend.getSign());

        // A zero timestamp means no meeting, so it becomes null and the row's time text is cleared
        // below.
        String lastTime = friend.getLastMeetingTime() == 0 ? null : String.valueOf(friend.getLastMeetingTime());
        //消息
        if (App.SP.getBoolean(friend.getHxUserName().trim(),false)){
            // The flag is keyed by the trimmed hx user name and defaults to false. Both branches
            // set visibility because a reused row may still show the previous friend's marker.
            holder.mTvNewsMsg.setVisibility(View.VISIBLE);
        }else {
            holder.mTvNewsMsg.setVisibility(View.INVISIBLE);
        }

        if (lastTime == null || TextUtils.isEmpty(lastTime)) {
            holder.nsmLastMeet.setText("");
        } else {
            holder.nsmLastMeet.setText(DateUtils.formatDate(friend.getLastMeetingTime()));
        }
        // A null logo shows the default photo directly; otherwise the same default is shown while
        // the image loads and if loading fails.
        if (friend.getLogo() == null){
            holder.nsmIcon.setImageResource(R.drawable.home_photo_moren);
        }else {
            HttpLoader.getImageLoader().get(friend.getLogo(), ImageLoader.getImageListener(holder.nsmIcon, R.drawable.home_photo_moren, R.drawable.home_photo_moren));
        }
        return view;
    }
    static class ViewHolder {
        ImageView nsmIcon;
        TextView nsmName;
        ImageView nsmGender;
        TextView nsmSign;
        TextView nsmLastMeet;
        TextView mTvNewsMsg;

        public ViewHolder(View view){
            nsmIcon = (ImageView) view.findViewById(R.id.nsm_icon);
            nsmName = (TextView) view.findViewById(R.id.nsm_name);
            nsmGender = (ImageView) view.findViewById(R.id.nsm_gender);
            nsmSign = (TextView) view.findViewById(R.id.nsm_sign);
            nsmLastMeet = (TextView) view.findViewById(R.id.nsm_last_meeting);
            mTvNewsMsg = (TextView) view.findViewById(R.id.tv_news_msg);
        };
    }
}
