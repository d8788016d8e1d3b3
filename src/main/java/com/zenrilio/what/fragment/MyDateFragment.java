/*
 * Shows one of three invite lists in a ListView, chosen by the first argument string: "1"
 * forthcoming meetings, "2" invites the user published, "3" invites the user joined. onCreate
 * starts only the matching request. Lists 1 and 3 go through HttpLoader with request codes 4100
 * and 4300 and come back through onGetResponseSuccess. List 2 is a Volley POST on the fragment's
 * own queue, and its JSON is mapped by hand into a MyDataSendResponse. Every reply path writes to
 * lvMyData and tv_blank, which onCreateView sets. The fragment stays registered on the default
 * EventBus from construction until onDestroy, which also stops its queue.
 */
package com.zenrilio.what.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrilio.what.R;
import com.zenrilio.what.activity.FoodInfoActivity;
import com.zenrilio.what.adapter.MyDataSendAdapter;
import com.zenrilio.what.adapter.MyDataWillAdapter;
import com.zenrilio.what.application.App;
import com.zenrilio.what.bean.MyDataSendResponse;
import com.zenrilio.what.bean.MyDataWillAndAddResponse;
import com.zenrilio.what.bean.RBResponse;
import com.zenrilio.what.eventbusobj.Data2Data;
import com.zenrilio.what.net.HttpLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.seny.android.utils.ALog;
import org.seny.android.utils.MyToast;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyDateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyDateFragment extends Fragment implements HttpLoader.ResponseListener {


    /**
     * Bundle keys for the two factory arguments; only param1 decides which list loads, and param2
     * is stored but never read in this class.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private ListView lvMyData;
    /**
     * The published list has its own adapter, while the forthcoming and joined lists share
     * mWillAdapter; the first non-empty reply creates it, and later replies only replace its data.
     */
    private MyDataSendAdapter mSendAdapter;
    private MyDataWillAdapter mWillAdapter;
    /**
     * Empty-state label, made visible when a list comes back empty or the server reports a failure
     * code; nothing in this class sets it back to hidden.
     */
    private TextView tv_blank;
    /**
     * Queue owned by this fragment and used only for the hand-built POST; it is created in
     * onCreate and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Most recent parsed published-invites reply; its invite list is what mSendAdapter displays.
     */
    MyDataSendResponse sendResponse;


    /**
     * Registration happens as soon as the object exists, so onEvent can run even before onCreate;
     * onDestroy holds the matching unregister.
     */
    public MyDateFragment() {
        // Required empty public constructor
        EventBus.getDefault().register(this);
    }


    /**
     * Called by EventBus for each posted Data2Data; it does nothing until a non-empty published
     * list has created mSendAdapter.
     */
    public void onEvent(Data2Data event) {
        if (mSendAdapter != null) {
            mSendAdapter.showMainLayout();
        }
    }

    /**
     * Puts both strings into the arguments bundle rather than into constructor fields, so the
     * framework restores them if it recreates the fragment.
     */
    public static MyDateFragment newInstance(String param1, String param2) {
        MyDateFragment fragment = new MyDateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALog.setAppTAG("datefragment");
        mRequestQueue = Volley.newRequestQueue(getActivity());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Any value other than "1", "2" or "3" starts no request, so the list stays empty and the
        // blank label stays hidden.
        switch (mParam1) {
            case "1"://将要见面
                getWillFaceToFace();
                break;
            case "2":// 我发起的
                getMySendData();
                break;
            case "3":// 我参加的
                getMyAddData();
                break;
        }
    }

    /**
     * 获取我参加的
     */
    private void getMyAddData() {
        HashMap<String, String> params = new HashMap<>();
        // The stored login token is the only parameter; if no token is saved, the value sent is
        // null.
        params.put("token", App.SP.getString("token", null));
        // Request code 4300 routes this reply to the joined-invites branch of
        // onGetResponseSuccess.
        HttpLoader.get("https://api.service.example/apil/invite/myJoinedInvites", params, MyDataWillAndAddResponse.class, 4300, this, false).setTag(this);
    }

    /**
     * 获取我发起的数据
     */
    private void getMySendData() {

        // Unlike the other two lists, this one is a POST on the fragment's own queue. The token
        // travels as a form parameter from getParams, and the reply is mapped field by field
        // below.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.service.example/apil/invite/myPublishInvites", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ALog.d("nihao" + response);
                    // Each reply builds a fresh MyDataSendResponse, and the adapter is then
                    // pointed at its new invite list.
                    sendResponse = new MyDataSendResponse();
                    JSONObject jsonObject = new JSONObject(response);
                    // code, message, data, count, hasMore and invites are read with strict
                    // getters, so any missing one throws JSONException and ends the whole parse.
                    sendResponse.setCode(jsonObject.getInt("code"));
                    sendResponse.setMessage(jsonObject.getString("message"));
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    final MyDataSendResponse.DataBean data = new MyDataSendResponse.DataBean();
                    sendResponse.setData(data);
                    data.setCount(jsonObject_data.getInt("count"));
                    data.setHasMore(jsonObject_data.getBoolean("hasMore"));
                    // The list is attached to data before it is filled, so invites added in the
                    // loop are reachable through sendResponse.
                    final List<MyDataSendResponse.DataBean.InvitesBean> list = new ArrayList<>();
                    data.setInvites(list);
                    // 第一层invite
                    JSONArray jsonArray_invites = jsonObject_data.getJSONArray("invites");
                    for (int i = 0; i < jsonArray_invites.length(); i++) {
                        //第一层invite
                        MyDataSendResponse.DataBean.InvitesBean invites = new MyDataSendResponse.DataBean.InvitesBean();
                        JSONObject jsonObject_invite = (JSONObject) jsonArray_invites.get(i);
                        // Per-invite fields use opt getters, which fall back to defaults when a
                        // key is absent: an empty string, 0, 0L, or NaN for the doubles.
                        invites.setAudioFile(jsonObject_invite.optString("audioFile"));
                        invites.setSort(jsonObject_invite.optInt("sort"));
                        invites.setTitle(jsonObject_invite.optString("title"));
                        invites.setUserId(jsonObject_invite.optInt("userId"));
                        invites.setTarget(jsonObject_invite.optInt("target"));
                        // settlement keeps the raw JSON value returned by opt, which is null when
                        // the key is absent, and is not converted to a number.
                        invites.setSettlement(jsonObject_invite.opt("settlement"));
                        invites.setPayType(jsonObject_invite.optInt("payType"));
                        invites.setStoreLatitude(jsonObject_invite.optDouble("storeLatitude"));
                        invites.setStoreLongitude(jsonObject_invite.optDouble("storeLongitude"));
                        invites.setCreateTime(jsonObject_invite.optLong("createTime"));
                        //第一层service
                        MyDataSendResponse.DataBean.InvitesBean.ServiceBean serviceBean = new MyDataSendResponse.DataBean.InvitesBean.ServiceBean();
                        invites.setService(serviceBean);
                        // Starts from an empty object and switches to the invite's service only
                        // when that key holds an object, so every service field below falls back
                        // to its opt default instead of failing.
                        JSONObject jsonObject_service = new JSONObject();
                        if (jsonObject_invite.optJSONObject("service") != null) {
                            jsonObject_service = jsonObject_invite.optJSONObject("service");
                        }
                        serviceBean.setStoreLatitude(jsonObject_service.optDouble("storeLatitude"));
                        serviceBean.setStoreLongitude(jsonObject_service.optDouble("storeLongitude"));
                        serviceBean.setPrice(jsonObject_service.optDouble("price"));
                        serviceBean.setName(jsonObject_service.optString("name"));
                        serviceBean.setLogo(jsonObject_service.optString("logo"));
                        serviceBean.setId(jsonObject_service.optInt("id"));
                        serviceBean.setSort(jsonObject_service.optInt("sort"));
                        serviceBean.setTimeArray(jsonObject_service.optString("timeArray"));
                        serviceBean.setStoreId(jsonObject_service.optInt("storeId"));
                        serviceBean.setContent(jsonObject_service.optString("content"));
                        serviceBean.setStatus(jsonObject_service.optInt("status"));
                        invites.setId(jsonObject_invite.optInt("id"));
                        invites.setTime(jsonObject_invite.optLong("time"));
                        invites.setServiceId(jsonObject_invite.optInt("serviceId"));
                        invites.setAudioDuration(jsonObject_invite.optInt("audioDuration"));
                        invites.setReception(jsonObject_invite.optInt("reception"));
                        invites.setSigning(jsonObject_invite.optInt("signing"));
                        invites.setStatus(jsonObject_invite.optInt("status"));
                        // extObj and joinUsers get the same empty default, so an invite with no
                        // participants ends with joinCount 0 and an empty joinUsers list.
                        JSONObject jsonObject_ext = jsonObject_invite.optJSONObject("extObj");
                        if (jsonObject_ext == null) {
                            jsonObject_ext = new JSONObject();
                        }
                        //第一层extObj
                        MyDataSendResponse.DataBean.InvitesBean.ExtObjBean extObjBean = new MyDataSendResponse.DataBean.InvitesBean.ExtObjBean();
                        JSONArray jsonArray_join
                                = jsonObject_ext.optJSONArray("joinUsers");
                        if (jsonArray_join == null) {
                            jsonArray_join = new JSONArray();
                        }

                        extObjBean.setJoinCount(jsonObject_ext.optInt("joinCount"));
                        List<MyDataSendResponse.DataBean.InvitesBean.ExtObjBean.JoinUsersBean> list_join = new ArrayList<>();
                        for (int j = 0; j < jsonArray_join.length(); j++) {
                            MyDataSendResponse.DataBean.InvitesBean.ExtObjBean.JoinUsersBean join = new MyDataSendResponse.DataBean.InvitesBean.ExtObjBean.JoinUsersBean();
                            JSONObject jsonObject_join = jsonArray_join.optJSONObject(j);
                            join.setBirthday(jsonObject_join.optLong("birthday"));
                            join.setAudioFile(jsonObject_join.opt("audioFile"));
                            join.setGender(jsonObject_join.optInt("gender"));
                            join.setSign(jsonObject_join.optString("sign"));
                            join.setVideoThumb(jsonObject_join.optString("videoThumb"));
                            join.setThumbnailslogo(jsonObject_join.optString("thumbnailslogo"));
                            join.setVipLevel(jsonObject_join.optInt("vipLevel"));
                            join.setLogoState(jsonObject_join.optInt("logoState"));
                            join.setVideoDuration(jsonObject_join.optInt("videoDuration"));
                            join.setName(jsonObject_join.optString("name"));
                            join.setLogo(jsonObject_join.optString("logo"));
                            join.setId(jsonObject_join.optInt("id"));
                            join.setVideoFile(jsonObject_join.optString("videoFile"));
                            join.setAudioDuration(jsonObject_join.optInt("audioDuration"));
                            //提取extObj
                            JSONObject jsobject_ext1 = jsonObject_join.getJSONObject("extObj");
                            MyDataSendResponse.DataBean.InvitesBean.ExtObjBean.JoinUsersBean.ExtObjBean1 extObjBean1 = new MyDataSendResponse.DataBean.InvitesBean.ExtObjBean.JoinUsersBean.ExtObjBean1();
                            extObjBean1.setAcceptTime(jsobject_ext1.optLong("acceptTime"));
                            extObjBean1.setSigning(jsobject_ext1.optInt("signing"));
                            extObjBean1.setAcceptType(jsobject_ext1.optInt("acceptType"));
                            join.setExtObj(extObjBean1);
                            join.setAccount(jsonObject_join.optString("account"));
                            list_join.add(join);
                        }
                        extObjBean.setJoinUsers(list_join);
                        invites.setExtObj(extObjBean);
                        list.add(invites);
                    }
                    // An empty result shows the blank label and leaves whatever an earlier adapter
                    // was showing in place.
                    if (list.size() == 0) {
                        tv_blank.setVisibility(View.VISIBLE);
                    } else {
                        ALog.d("sendResponse.size" + sendResponse.getData().getInvites().size() + "");
                        // The first non-empty reply creates the adapter and attaches it to the
                        // ListView; later replies swap the data and notify it, so the ListView
                        // keeps the same adapter.
                        if (mSendAdapter == null) {
                            mSendAdapter = new MyDataSendAdapter(getActivity(), App.getApplication(), sendResponse.getData().getInvites());
                            lvMyData.setAdapter(mSendAdapter);
                        } else {
                            mSendAdapter.setHomeRes(getActivity(), sendResponse.getData().getInvites());
                            mSendAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // malformed response: leave the list as it is
                }

            }


        }, new Response.ErrorListener() {
            // Network errors are dropped, so the list and the blank label keep their current
            // state.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the token is read at
                // send time rather than when the request object is created.
                HashMap<String, String> params = new HashMap<>();
                params.put("token", App.SP.getString("token", null));
                return params;
            }
        };
        // Adding the request to the queue starts it; the listener runs later on the main thread.
        mRequestQueue.add(stringRequest);
    }

    /**
     * 获取即将要见面的
     */
    private void getWillFaceToFace() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.SP.getString("token", null));
        // Same token-only query as the joined list, but request code 4100 sends its reply to the
        // first branch of onGetResponseSuccess.
        HttpLoader.get("https://api.service.example/apil/invite/forthcoming", params, MyDataWillAndAddResponse.class, 4100, this, false).setTag(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_date, container, false);
        // These fields must be set before any reply handler runs, because the handlers write to
        // them directly.
        lvMyData = (ListView) view.findViewById(R.id.lv_my_data);
        tv_blank = (TextView) view.findViewById(R.id.tv_blank);
        lvMyData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The clicked row's tag is turned into text and passed to FoodInfoActivity under
                // the extra key data; a row whose tag is null sends the string "null".
                intent.putExtra("data", view.getTag() + "");
                ALog.d("data" + view.getTag());
                intent.setClass(getActivity(), FoodInfoActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void onGetResponseSuccess(int requestCode, RBResponse response) {
        // The two HttpLoader replies are told apart by request code and response type. A server
        // code of 1 means success; any other code shows the blank label and puts the server's
        // message in a toast.
        if (requestCode == 4100 && response instanceof MyDataWillAndAddResponse) {
            MyDataWillAndAddResponse willAndAddResponse = (MyDataWillAndAddResponse) response;
            if (1 == willAndAddResponse.getCode()) {
                // An empty forthcoming list returns early, so the adapter keeps whatever it showed
                // before.
                if (willAndAddResponse.getData().getInvites().size() == 0) {
                    tv_blank.setVisibility(View.VISIBLE);
                    return;
                }
                if (mWillAdapter == null) {
                    mWillAdapter = new MyDataWillAdapter(App.getApplication(), willAndAddResponse);
                    lvMyData.setAdapter(mWillAdapter);
                } else {
                    mWillAdapter.setHomeRes(willAndAddResponse);
                    mWillAdapter.notifyDataSetChanged();
                }
            } else {
                tv_blank.setVisibility(View.VISIBLE);
                MyToast.showConterToast(App.getApplication(), willAndAddResponse.getMessage());
            }
        }
        // The joined-invites branch fills the same mWillAdapter; since onCreate starts only one
        // request per fragment, the two branches do not compete for it.
        if (requestCode == 4300 && response instanceof MyDataWillAndAddResponse) {
            MyDataWillAndAddResponse myDataWillAndAddResponse = (MyDataWillAndAddResponse) response;
            if (1 == myDataWillAndAddResponse.getCode()) {
                ALog.d("mydata数据" + myDataWillAndAddResponse.getData().getCount() + "");
                if (myDataWillAndAddResponse.getData().getInvites().size() == 0) {
                    tv_blank.setVisibility(View.VISIBLE);
                } else if (mWillAdapter == null) {
                    mWillAdapter = new MyDataWillAdapter(App.getApplication(), myDataWillAndAddResponse);
                    lvMyData.setAdapter(mWillAdapter);
                } else {
                    mWillAdapter.setHomeRes(myDataWillAndAddResponse);
                    mWillAdapter.notifyDataSetChanged();
                }
            } else {
                tv_blank.setVisibility(View.VISIBLE);
                MyToast.showConterToast(App.getApplication(), myDataWillAndAddResponse.getMessage());
            }
        }
    }

    /**
     * HttpLoader failures are ignored: the list keeps its contents and the blank label is not
     * shown.
     */
    @Override
    public void onGetResponseError(int requestCode, VolleyError error) {

    }

    @Override
    public void onDestroy() {
        // Balances the registration in the constructor, so the bus stops delivering Data2Data to a
        // destroyed fragment; stopping the queue halts its dispatchers for the POST.
        EventBus.getDefault().unregister(this);
        mRequestQueue.stop();
        super.onDestroy();
    }
}
