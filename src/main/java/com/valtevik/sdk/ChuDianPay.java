/*
 * Payment adapter whose constructor binds the shared ChuDianSdk instance as its channel SDK.
 */
package com.valtevik.sdk;

import android.app.Activity;

import com.valtevik.sdk.adapter.STSSAggPayAdapter;

public class ChuDianPay extends STSSAggPayAdapter {


    /**
     * 初始化
     */
    public ChuDianPay(Activity context) {
        super(context);
        mChannelSdk = ChuDianSdk.getInstance();
    }

}
