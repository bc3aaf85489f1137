/*
 * Runs getOrder off the main thread without an order_ext and reports the outcome through a
 * RequestCallBack. On success it passes 1 with the order number, and on failure it passes 0 with
 * "order failed".
 */
package com.valtevik.sdk.task;

import android.os.AsyncTask;

import com.valtevik.sdk.bean.STSSOrder;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.defaultSdk.RequestCallBack;
import com.valtevik.sdk.request.STSSCreateOrder;

public class ReqOrderTask extends AsyncTask<String, RequestCallBack, STSSOrder> {
    STSSPayParams mSTSSPayParams;
    RequestCallBack mCallBack;
    String url;

    public ReqOrderTask(String url, STSSPayParams stssPayParams, RequestCallBack callBack) {
        this.url = url;
        this.mSTSSPayParams = stssPayParams;
        this.mCallBack = callBack;
    }

    @Override
    protected void onProgressUpdate(RequestCallBack... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected STSSOrder doInBackground(String... strings) {
        // The varargs passed to execute() are ignored. The URL and parameters come only from the
        // constructor.
        return STSSCreateOrder.getOrder(url,mSTSSPayParams, null);
    }

    @Override
    protected void onPostExecute(STSSOrder order) {
        // onPostExecute runs on the main thread, so the callback is always invoked there. A null
        // order covers every failure inside getOrder.
        if (order != null) {
            mCallBack.onResult(1, order.getOrder());
        } else {
            mCallBack.onResult(0, "order failed");
        }
    }
}
