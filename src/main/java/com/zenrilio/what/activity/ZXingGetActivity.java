/*
 * Draws a QR code from three ids saved in the config preferences and shows it on the
 * meeting-confirmation screen. initData joins the ids with commas, asks ZXing's QRCodeWriter for a
 * square bit matrix, and paints each cell black or white into an ARGB bitmap. If encoding fails,
 * the failure is only logged and the image view keeps whatever it showed before.
 */
package com.zenrilio.what.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenrilio.what.R;
import com.zenrilio.what.application.App;
import com.zenrilio.what.base.BaseActivity;
import com.zenrilio.what.utils.DensityUtil;

import org.seny.android.utils.ALog;

/**
 * 确认见面: 显示由邀请函id、邀请方id、加入方id生成的二维码
 */
public class ZXingGetActivity extends BaseActivity {

    private ImageView mIvQrCode;

    @Override
    protected int initContentView() {
        return R.layout.activity_zxing_get;
    }

    @Override
    protected void initActionBarView() {
        mIvActionbarLeft.setVisibility(View.VISIBLE);
        mIvActionbarLeft.setImageResource(R.drawable.back_last_act);
        mIvActionbarMiddle.setVisibility(View.INVISIBLE);
        mTvActionbarMiddle.setVisibility(View.VISIBLE);
        mTvActionbarMiddle.setText("确认见面");
        mIvActionbarRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void initListener() {
        mIvActionbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The payload is the three values in the order inviteId, targetId, joinerId, e.g.
        // "12,5,9". A scanner must split on the commas in that same order.
        String content = App.SP.getString("inviteId", null) + "," + App.SP.getString("targetId", null) + ","
                + App.SP.getString("joinerId", null);
        // The same value sets the width and height of both the matrix and the bitmap, so the loops
        // below use identical bounds for both.
        int size = DensityUtil.dip2px(this, 220);
        try {
            // Passing the requested width and height makes ZXing return a matrix of exactly size ×
            // size, so every bitmap pixel has a matching matrix bit.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // A set bit is a dark module and becomes black; every other pixel becomes
                    // white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            mIvQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            ALog.i("二维码生成失败");
        }
    }
}
