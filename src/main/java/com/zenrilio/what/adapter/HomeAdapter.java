/*
 * Backs the home list of nearby invites, reading every row straight from the HomeResponse given to
 * the constructor. Each row shows the inviter's avatar (through the Volley image loader, with a
 * default picture), name, title, store, price, relative time and distance. When the invite has a
 * voice clip, the row also shows an icon that plays it. Only one MediaPlayer is held at a time,
 * and getMp exposes it to the owner. The constructor also puts a touch listener on the list: while
 * the centre checkbox is checked, a touch closes the expanded buttons and is consumed.
 */
package com.zenrilio.what.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrilio.what.R;
import com.zenrilio.what.bean.HomeResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.utils.TimeUtils;

import java.io.IOException;

import org.seny.android.utils.MyToast;

/**
 * 首页附近的邀请函列表
 */
public class HomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount and getItem both read homeResponse.getData().getInvites() on each call, so they
     * always reflect this object's current list.
     */
    private HomeResponse homeResponse;
    // 播放邀请函语音
    private MediaPlayer mp;

    public HomeAdapter(Context context, HomeResponse homeResponse, PullToRefreshListView listView,
                       final LinearLayout overlay, final CheckBox centre, final AnimatorSet close) {
        mContext = context;
        this.homeResponse = homeResponse;
        // 三个小按钮展开时触摸列表, 像点击遮罩一样收起
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the menu is closed, returning false lets the list scroll and handle row
                // clicks as usual.
                if (!centre.isChecked()) {
                    return false;
                }
                // The touch is consumed, so the row under the finger does not react while the
                // close animation runs. Its duration is reset to 200 ms on every use.
                close.setDuration(200).start();
                overlay.setClickable(false);
                centre.setChecked(false);
                return true;
            }
        });
    }

    /**
     * This may return null when nothing has been played or the last data source failed.
     */
    public MediaPlayer getMp() {
        return mp;
    }

    @Override
    public int getCount() {
        return homeResponse.getData().getInvites().size();
    }

    @Override
    public HomeResponse.DataEntity.InvitesEntity getItem(int position) {
        return homeResponse.getData().getInvites().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow an invite when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only a recycled RelativeLayout is reused, and its ViewHolder is taken from its tag. A
        // null or other view inflates a new row and attaches a new holder.
        if (convertView != null && convertView instanceof RelativeLayout) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mContext, R.layout.item_home, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final HomeResponse.DataEntity.InvitesEntity invite = getItem(position);

        // Because rows are recycled, both branches set the image. Otherwise a reused row would
        // keep the previous inviter's avatar. The default picture also serves as the loader's
        // placeholder and error image.
        if (invite.getUser().getLogo() == null) {
            holder.ivLogo.setImageResource(R.drawable.home_photo_moren);
        } else {
            HttpLoader.getImageLoader().get(invite.getUser().getLogo(), ImageLoader.getImageListener(holder.ivLogo,
                    R.drawable.home_photo_moren, R.drawable.home_photo_moren));
        }
        holder.tvName.setText(invite.getUser().getName());
        holder.tvTitle.setText(invite.getTitle());
        holder.tvRestaurant.setText(invite.getService().getStore().getName());
        // A price of 156.0 becomes "￥ 156.0".
        holder.tvPrice.setText("￥ " + invite.getService().getPrice());
        holder.tvTime.setText(TimeUtils.overTime(invite.getTime()));
        // The numeric distance is turned into a string before it is formatted.
        holder.tvDistance.setText(TimeUtils.getDistence(String.valueOf(invite.getDistance())));

        // INVISIBLE, not GONE, so the row layout keeps the icon's space.
        if (invite.getAudioFile() == null) {
            holder.ivAudio.setVisibility(View.INVISIBLE);
        } else {
            holder.ivAudio.setVisibility(View.VISIBLE);
            // A new listener is bound on each getView, capturing this row's invite. A recycled row
            // therefore plays the clip of the invite it now shows.
            holder.ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(invite.getAudioFile());
                }
            });
        }
        return view;
    }

    // 播放语音, 上一段未播完的停掉
    private void playAudio(String url) {
        // The previous player is released whether it was still playing or not, so a new tap cuts
        // off the earlier clip.
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        try {
            mp.setDataSource(url);
            // Playback starts only once asynchronous preparation has finished.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    MyToast.show(mContext, "语音播放失败");
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
            mp.prepareAsync(); // 网络语音在后台准备, 不卡住列表
        } catch (IOException e) {
            // When setDataSource fails, the player is released and cleared, so getMp returns null
            // and the next play does not release it a second time.
            mp.release();
            mp = null;
            MyToast.show(mContext, "语音播放失败");
        }
    }

    /**
     * Holds the row's child views, found once per inflated row and reused through the row's tag.
     */
    static class ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        TextView tvTitle;
        TextView tvRestaurant;
        TextView tvPrice;
        TextView tvTime;
        TextView tvDistance;
        ImageView ivAudio;

        public ViewHolder(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.iv_home_logo);
            tvName = (TextView) view.findViewById(R.id.tv_home_name);
            tvTitle = (TextView) view.findViewById(R.id.tv_home_title);
            tvRestaurant = (TextView) view.findViewById(R.id.tv_home_restaurant);
            tvPrice = (TextView) view.findViewById(R.id.tv_home_price);
            tvTime = (TextView) view.findViewById(R.id.tv_home_time);
            tvDistance = (TextView) view.findViewById(R.id.tv_home_distance);
            ivAudio = (ImageView) view.findViewById(R.id.iv_home_audio);
        }
    }
}
