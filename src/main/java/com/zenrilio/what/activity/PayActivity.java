/*
 * Shows an order's subject, price and trade number, and pays it when the button is pressed. The
 * order is a sticky TrideBean read from EventBus once in initData and kept in a field. The pay
 * listener is registered earlier, in initListener, but only runs on click, when the field is
 * already set. The subject is read separately from the config preferences under the key "subject".
 */
package com.zenrilio.what.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.bean.TrideBean;

import de.greenrobot.event.EventBus;

import org.seny.android.utils.MyToast;

import stub.billing.Billing;

/**
 * 支付: 显示订单(TrideBean)的金额和交易号
 */
public class PayActivity extends BaseActivity {

    private TextView mTvPaySubject;
    private TextView mTvPayPrice;
    private TextView mTvPayTradeNum;
    private Button mBtPay;
    /**
     * Assigned in initData, which BaseActivity calls after initListener. The click handler reads
     * this field only at click time, by which point it has been assigned.
     */
    private TrideBean trideBean;

    @Override
    protected int initContentView() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("支 付");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mTvPaySubject = (TextView) findViewById(R.id.tv_pay_subject);
        mTvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        mTvPayTradeNum = (TextView) findViewById(R.id.tv_pay_trade_num);
        mBtPay = (Button) findViewById(R.id.bt_pay);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Billing.pay takes the trade number and the price and returns whether the payment
                // went through. On success the screen shows a toast and closes. On failure it
                // stays open so the user can press the button again.
                if (Billing.pay(trideBean.tradeNum, trideBean.price)) {
                    MyToast.show(PayActivity.this, "支付成功");
                    finish();
                } else {
                    // The failure message uses a centered toast, unlike the plain toast used for
                    // success.
                    MyToast.showConterToast(PayActivity.this, "支付失败");
                }
            }
        });
    }

    @Override
    protected void initData() {
        trideBean = EventBus.getDefault().getStickyEvent(TrideBean.class);
        // The empty-string default leaves the subject line blank when no subject was saved.
        mTvPaySubject.setText(App.SP.getString("subject", ""));
        mTvPayPrice.setText("￥ " + trideBean.price);
        mTvPayTradeNum.setText("订单号: " + trideBean.tradeNum);
    }
}
