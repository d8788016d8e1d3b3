/*
 * Lists the user's sent invites, with each row built as a SwLin swipe layout that has a main
 * screen and a menu screen holding a cancel or collapse button. mapView keeps every bound SwLin by
 * position so showMainLayout can close all open menus, while mTouch and showMenuTag record which
 * row's menu is open so a touch on another row closes them first. Tapping a row opens
 * FoodInfoActivity for that invite. Cancelling sends a GET with the stored token and the invite
 * id, and this adapter is its listener: the success callback shows a toast chosen by status, then
 * starts HomeActivity and finishes the host activity, which must be a MyDataActivity because both
 * setters cast to it.
 */
package com.zenrilio.what.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenrilio.what.R;
import com.zenrilio.what.activity.FoodInfoActivity;
import com.zenrilio.what.activity.HomeActivity;
import com.zenrilio.what.activity.MyDataActivity;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.MyDataSendCancelSuccessResponse;
import com.zenrilio.what.bean.MyDataSendResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.net.HttpLoader;
import com.zenrilio.what.nsminterface.ScreenListener;
import com.zenrilio.what.utils.NSMTypeUtils;
import com.zenrilio.what.utils.TimeUtils;
import com.zenrilio.what.view.SwLin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.seny.android.utils.ActivityUtils;
import org.seny.android.utils.MyToast;

public class MyDataSendAdapter extends BaseAdapter implements
        HttpLoader.ResponseListener {

    /**
     * Cast from the caller's List, so the list passed in must be an ArrayList or the cast throws.
     */
    private ArrayList<MyDataSendResponse.DataBean.InvitesBean> mDataWills;
    private Context mContext;
    MyDataActivity activity = null;

    //触摸事件是否控制menu的显示
    private boolean mTouch = false;
    /**
     * Overwritten on every getView, so it always refers to the row bound most recently.
     */
    private ViewHolder holder;
    /**
     * Keys are positions. A recycled SwLin can sit under its old key and its new one at once, so
     * showMainLayout may reset it twice.
     */
    private Map<Integer, SwLin> mapView;
    /**
     * Holds the tag, as a string, of the row whose menu was last opened, compared against in
     * startTouch.
     */
    private String showMenuTag;

    /**
     * This replaces the data and clears the registered menus. mContext is left unchanged.
     */
    public void setHomeRes(Activity activity, List<MyDataSendResponse.DataBean.InvitesBean> data) {
        this.activity = (MyDataActivity) activity;
        mDataWills = (ArrayList<MyDataSendResponse.DataBean.InvitesBean>) data;
        mapView = new HashMap<Integer, SwLin>();
    }

    public MyDataSendAdapter(Activity activity, Context c, List<MyDataSendResponse.DataBean.InvitesBean> data) {
        this.activity = (MyDataActivity) activity;
        mContext = c;
        mDataWills = (ArrayList<MyDataSendResponse.DataBean.InvitesBean>) data;
        mapView = new HashMap<Integer, SwLin>();
    }

    @Override
    public int getCount() {
        // Both a null list and an empty list give 0.
        return mDataWills == null || mDataWills.size() == 0 ? 0 : mDataWills
                .size();
    }

    @Override
    public MyDataSendResponse.DataBean.InvitesBean getItem(int position) {
        return mDataWills.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // A convertView that is not a LinearLayout is not reused. The holder goes under the
        // R.id.tv_title key because the plain tag is overwritten with the invite id at the end of
        // getView.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            view = View.inflate(mContext, R.layout.item_mydate_send, null);
            holder = new ViewHolder(view);
            view.setTag(R.id.tv_title, holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag(R.id.tv_title);
        }
        final MyDataSendResponse.DataBean.InvitesBean itemInfo = getItem(position);

        // The position stored as the tag is what SwLin passes back as the tag string that
        // startTouch compares with showMenuTag.
        holder.sw.setTag(position);
        mapView.put(position, holder.sw);
        holder.sw.setScreenListener(new ScreenListener() {

            // If a menu is open on the same row, the flag is cleared and false is returned. On
            // another row, every menu is closed and true is returned. With no menu open, false is
            // returned.
            @Override
            public boolean startTouch(String tag) {
                if (mTouch) {
                    if (showMenuTag.equals(tag)) {
                        mTouch = false;
                    } else {
                        Integer.parseInt(showMenuTag);
                        showMainLayout();
                    }

                }
                return mTouch;
            }

            @Override
            public void changeScreen(int which, String tag) {
                if (which == 1) {
                    mTouch = true;
                    showMenuTag = tag;
                }
            }

            @Override
            public void canTouch(boolean bTouch) {
                System.out.println("canTouch:" + bTouch);
                mTouch = false;
            }

        });

        holder.name.setTag(position);
        holder.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on a row whose menu is open only slides it shut. Otherwise the details
                // screen opens with the invite id as its data, and all menus are closed.
                SwLin s = mapView.get(position);
                // screen 1 is the slid-open menu, screen 0 the main content
                if (s != null && s.getCurrentScreen() == 1) {
                    s.showScreen(0);
                } else {
                    ActivityUtils.startActivityForData(activity, FoodInfoActivity.class, String.valueOf(itemInfo.getId()));
                    showMainLayout();
                }
            }
        });

        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A met invite (signing 1) cannot be cancelled, so the button keeps its collapse
                // label and only closes menus. Otherwise the cancel request goes out with request
                // code 4210, which onGetResponseSuccess matches. The token is null if none is
                // stored.
                if (1 == itemInfo.getSigning()) {
                    ((TextView) v).setText("收起");
                    showMainLayout();
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", App.SP.getString("token", null));
                    params.put("inviteId", String.valueOf(itemInfo.getId()));
                    HttpLoader.get("https://api.example/apil/invite/cancelMyInvite", params, MyDataSendCancelSuccessResponse.class, 4210, MyDataSendAdapter.this, false).setTag(this);
                    showMainLayout();
                }
            }
        });

        holder.mTvTitle.setText(itemInfo.getTitle());
        holder.mTvWhoPay.setText("￥ " + itemInfo.getService().getPrice());
        holder.mTvPrize.setText(NSMTypeUtils.getUserPayType(itemInfo.getPayType())
                + itemInfo.getService().getName());

        // This branch mirrors the click handler: signing 1 hides the time distance and labels the
        // button collapse, and any other value shows the remaining time and a cancel label.
        if (1 == itemInfo.getSigning()) {
            holder.mTvTimeDistance.setVisibility(View.INVISIBLE);
            holder.mTvTime.setText("已见面");
            holder.delete.setText("收起");
        } else {
            holder.mTvTimeDistance.setVisibility(View.VISIBLE);
            holder.mTvTime.setText(TimeUtils.overTime(itemInfo.getTime()));
            holder.delete.setText("取消");
        }

        // A null logo gets the placeholder directly, and no request is made.
        if (itemInfo.getService().getLogo() == null) {
            holder.mIvRestaurantIcon.setImageResource(R.drawable.other_pic_moren);
        } else {
            HttpLoader.getImageLoader().get(itemInfo
                    .getService().getLogo(), ImageLoader.getImageListener(holder.mIvRestaurantIcon, R.drawable.other_pic_moren, R.drawable.other_pic_moren));

        }
        view.setTag(itemInfo.getId());

        return view;
    }

    /**
     * Resets every registered SwLin to screen 0, the main content, whichever row opened its menu.
     */
    public void showMainLayout() {
        Iterator<Integer> it = mapView.keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            SwLin f = mapView.get(key);
            f.showScreen(0);
        }
    }

    static class ViewHolder {

        public ViewHolder(View view) {
            delete = (TextView) view.findViewById(R.id.delete_btn);
            sw = (SwLin) view.findViewById(R.id.layout);
            name = (RelativeLayout) view.findViewById(R.id.name);
            mTvTimeDistance = (TextView) view.findViewById(R.id.time_distance);
            mIvRestaurantIcon = (ImageView) view.findViewById(R.id.iv_restaurant_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvPrize = (TextView) view.findViewById(R.id.tv_prize);
            mTvWhoPay = (TextView) view.findViewById(R.id.tv_who_pay);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        TextView delete;
        SwLin sw;
        RelativeLayout name;

        TextView mTvTimeDistance;
        ImageView mIvRestaurantIcon;
        TextView mTvTitle;
        TextView mTvPrize;
        TextView mTvWhoPay;
        TextView mTvTime;


    }

    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // This acts on the holder last bound in getView, not necessarily the row whose button was
        // tapped.
        holder.delete.setClickable(false);
        // Only a cancel response with code 1 reaches the status switch; any other code shows the
        // generic failure toast.
        if (requestCode == 4210 && response instanceof MyDataSendCancelSuccessResponse) {
            MyDataSendCancelSuccessResponse cancelResponse = (MyDataSendCancelSuccessResponse) response;
            if (1 == cancelResponse.getCode()) {
                int status = cancelResponse.getData().getStatus();
                switch (status) {
                    case 0:
                        MyToast.showConterToast(mContext, "恭喜您取消成功");
                        break;
                    case 100:
                        MyToast.showConterToast(mContext, "恭喜您取消成功,正在给您退款");
                        break;
                    case 200:
                        MyToast.showConterToast(mContext, "该订单已经完成");
                        break;
                    case 700:
                        MyToast.showConterToast(mContext, "您已经主动取消该订单");
                        break;
                    case 710:
                        MyToast.showConterToast(mContext, "恭喜您取消成功,参与者主动取消了该订单");
                        break;
                    case 750:
                        MyToast.showConterToast(mContext, "该订单已经超时退款");
                        break;
                    // A status not listed shows no toast, but navigation below still happens.
                    default:
                        break;
                }
            } else {
                MyToast.showConterToast(App.getApplication(), "取消失败,已经完成或者已经取消成功的订单是不可以再次取消的哦");
            }
        }
        // Every success callback, matched or not, ends by leaving for HomeActivity, which finishes
        // the host activity.
        ActivityUtils.startActivityAndFinish(activity, HomeActivity.class);
    }

    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {

        // Errors only show a toast. The list and the host activity stay as they are.
        MyToast.showConterToast(App.getApplication(), "获取数据失败,请检查您的网络");
    }
}
