/*
 * Drives a filter bar whose nearby and time rows open drop-down popups anchored under the nearby
 * row. The nearby popup pairs two lists. The left one shows the fixed labels in denpendDistance,
 * and picking a label loads the right list with the options distanceDetails maps to it. Picking a
 * right option closes the popup and toasts the combined choice. The time popup shows four
 * non-cyclic wheels, for start and end hour and minute, fed from hours and mintues. Adapters are
 * built once in initData and reused, so selection state carries over between openings.
 */
package com.zenrilio.what.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenrilio.what.R;
import com.zenrilio.what.adapter.HourAdapter;
import com.zenrilio.what.adapter.TwoListiewAdapter;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.view.WheelView;

import java.util.HashMap;
import java.util.Map;

import org.seny.android.utils.ALog;

/**
 * 提供约会分类 时间 地址 筛选 Acitvity
 */
public class StartDateActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout rl_price;
    private RelativeLayout rl_nearby;
    private RelativeLayout rl_time;
    /**
     * Left list labels; their positions decide the click handling, and the empty entries map to an
     * empty option array.
     */
    private String[] denpendDistance = {"距离", "热门商区", "按距离排序", "", "", ""};
    private String[] distance = {"500米以内", "1000米以内", "3000米以内", "5000米以内"};
    private String[] hotBusiness = {"国贸", "望京", "王府井", "工体", "燕莎", "后海"};
    /**
     * A wheel index picks an element of these arrays; for example, index 2 on an hour wheel is
     * "19" and index 3 on a minute wheel is "45".
     */
    private String[] hours = {"17", "18", "19", "20", "21", "22", "23"};
    private String[] mintues = {"0", "15", "30", "45"};

    private ListView listViewNearBy1;
    private ListView listViewNearBy2;

    private TwoListiewAdapter adapterLeft, adapterRight;
    private HourAdapter hourAdapter, mintueAdapter;
    /**
     * Maps each left label to the options shown in the right list; filled in initData.
     */
    private Map<String, String[]> distanceDetails = new HashMap<String, String[]>();
    private PopupWindow popupWindowDistance;
    private PopupWindow popupWindowTime;
    //时间pop上的东西
    private WheelView begin_hour, begin_mintue, end_hour, end_mintue;
    private Button btn_ensure_time;
    private Button btn_unlimit_time;

    private int nearbyPosition = 0;
    /**
     * Left and right choices remembered for the toast and for restoring scroll position; -1 means
     * no right option has been picked yet.
     */
    private int listLeftPosition = 0;
    private int listRightPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initContentView()
    {
        return R.layout.activity_start_date;
    }

    @Override
    protected void initActionBarView()
    {
    }

    @Override
    protected void initView()
    {
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        rl_nearby = (RelativeLayout) findViewById(R.id.rl_nearby);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
    }

    @Override
    protected void initListener()
    {
        rl_nearby.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_time.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        ALog.setAppTAG("StartDateActivity");
        //初始化+赋值
        distanceDetails.put("距离", distance);
        distanceDetails.put("热门商区", hotBusiness);
        // The third label and the blank labels all map to empty arrays, so picking them leaves the
        // right list empty.
        distanceDetails.put("按距离排序", new String[0]);
        distanceDetails.put("", new String[0]);
        adapterLeft = new TwoListiewAdapter(StartDateActivity.this, denpendDistance);
        // The right adapter starts on the distance options, matching left position 0.
        adapterRight = new TwoListiewAdapter(StartDateActivity.this, distance);
        adapterLeft.setTag("left");
        adapterRight.setTag("right");
        hourAdapter = new HourAdapter(hours);

        mintueAdapter = new HourAdapter(mintues);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_nearby:
                showDistancePopWindow();
                break;
            case R.id.rl_time:
                showTimePopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a fresh time layout on each call, binds the shared hour and minute adapters to four
     * wheels reset to their first item, and shows the layout under the nearby row. The PopupWindow
     * is created once and gets the new view as its content on every call.
     */
    private void showTimePopWindow()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_time, null);
        //时间选择器
        begin_hour = (WheelView) view.findViewById(R.id.begintime_hour);
        begin_mintue = (WheelView) view.findViewById(R.id.begintime_minute);
        end_hour = (WheelView) view.findViewById(R.id.endtime_hour);
        end_mintue = (WheelView) view.findViewById(R.id.endtime_minute);
        //确定按钮
        btn_ensure_time = (Button) view.findViewById(R.id.btn_ensure_time);
        //不限按钮
        btn_unlimit_time = (Button) view.findViewById(R.id.btn_unlimited_time);
        btn_unlimit_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        btn_ensure_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only logs the start hour wheel's index, for example 0 when "17" is shown.
                ALog.d("" + begin_hour.getCurrentItem());
            }
        });
        begin_hour.setAdapter(hourAdapter);// 设置"小时"的显示数据
        begin_hour.setCyclic(false);// 不循环滚动
        begin_hour.setCurrentItem(0);// 初始化时显示的数据
        begin_hour.TEXT_SIZE = 30;

        end_hour.setAdapter(hourAdapter);// 设置"小时"的显示数据
        end_hour.setCyclic(false);// 不循环滚动
        end_hour.setCurrentItem(0);// 初始化时显示的数据
        end_hour.TEXT_SIZE = 30;

        begin_mintue.setAdapter(mintueAdapter);// 设置"分钟"的显示数据
        begin_mintue.setCyclic(false);// 不循环滚动
        begin_mintue.setCurrentItem(0);// 初始化时显示的数据
        begin_mintue.TEXT_SIZE = 30;
        end_mintue.setAdapter(mintueAdapter);// 设置"分钟"的显示数据
        end_mintue.setCyclic(false);// 不循环滚动
        end_mintue.setCurrentItem(0);// 初始化时显示的数据
        end_mintue.TEXT_SIZE = 30;
        if (popupWindowTime == null)
        {

            popupWindowTime = new PopupWindow(this);
            popupWindowTime.setFocusable(false);
            popupWindowTime.setOutsideTouchable(true);
            popupWindowTime.setTouchable(true);
            popupWindowTime.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        popupWindowTime.setContentView(view);
        popupWindowTime.showAsDropDown(rl_nearby);
        popupWindowTime.update();

    }

    /**
     * Builds the two-list popup from a fresh layout but with the shared adapters, so the right
     * list still shows the options and highlight left by the last choice.
     */
    public void showDistancePopWindow()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_nearby, null);
        listViewNearBy1 = (ListView) view.findViewById(R.id.listView1);
        listViewNearBy2 = (ListView) view.findViewById(R.id.listView2);
        listViewNearBy1.setAdapter(adapterLeft);
        listViewNearBy2.setAdapter(adapterRight);
        // Scroll positions are restored only once a right option has been picked.
        if (listRightPosition != -1)
        {
            listViewNearBy1.setSelection(listLeftPosition);
            listViewNearBy2.setSelection(listRightPosition);
        }
        listViewNearBy1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

                //点击设置右侧ListView里面的内容，左侧一直都是固定的，除了需要变色
                adapterRight.setSelectPosition(-1);
                // Clears the right highlight and swaps in the options for the clicked label; for
                // example, position 1 loads hotBusiness and position 2 loads an empty array.
                // Positions 2 and above close the popup (2 also toasts its label); only positions
                // 0 and 1 are stored in listLeftPosition.
                adapterRight.setmData(distanceDetails.get(denpendDistance[position]));
                //根据左边的点击的不同位置，需要进行不同的处理，
                if (position == 2)//按距离排序
                {
                    Toast.makeText(StartDateActivity.this, denpendDistance[2], Toast.LENGTH_LONG).show();
                    popupWindowDistance.dismiss();
                } else if (position > 2)//其余的不用处理
                {
                    popupWindowDistance.dismiss();
                }else{
                    listLeftPosition=position;
                }
            }
        });
        listViewNearBy2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                //刷新右侧ListView
                listRightPosition = position;
                // The toast below joins the remembered left label with the right option at the
                // clicked index; for example, left 0 and right 2 give the first label followed by
                // "3000米以内".
                adapterRight.setSelectPosition(position);
                adapterRight.notifyDataSetChanged();
                //dismiss
                popupWindowDistance.dismiss();
                //根据左侧children的选择做操作
                Toast.makeText(StartDateActivity.this, denpendDistance[listLeftPosition] + distanceDetails.get(denpendDistance[listLeftPosition])[listRightPosition], Toast.LENGTH_LONG).show();

            }
        });
        // Created once and reused; only the content view is replaced on each opening.
        if (popupWindowDistance == null)
        {

            popupWindowDistance = new PopupWindow(this);
            popupWindowDistance.setFocusable(false);
            popupWindowDistance.setOutsideTouchable(true);
            popupWindowDistance.setTouchable(true);
            popupWindowDistance.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowDistance.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        popupWindowDistance.setContentView(view);
        popupWindowDistance.showAsDropDown(rl_nearby);
        popupWindowDistance.update();
    }


}
