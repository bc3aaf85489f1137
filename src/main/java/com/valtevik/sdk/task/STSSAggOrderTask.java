/*
 * Fetches an order number in the background while a blocking progress dialog is shown. It then
 * copies the returned order into the caller's STSSPayParams and hands them to STSSAggPay. The
 * parameters are passed to execute(), stored in a field by doInBackground, and read back in
 * onPostExecute. The dialog field ties onPreExecute to onPostExecute, so one task instance shows
 * at most one dialog.
 */
package com.valtevik.sdk.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSOrder;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.request.STSSCreateOrder;
import com.valtevik.sdk.utils.STSSAggLog;

import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggOrderTask extends AsyncTask<STSSPayParams, Void, STSSOrder> {
    private STSSPayParams mSTSSPayParams;
    private String url;
    private String orderExt;
    private ProgressDialog loadingDialog = null;

    public STSSAggOrderTask(String url, String orderExt) {
        this.url = url;
        this.orderExt = orderExt;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown through STSSAggSdk's Activity context, not any context owned by this
        // task.
        STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(STSSAggSdk.getInstance().getContext(), "正在获取订单号...");
            }
        });
    }

    @Override
    protected STSSOrder doInBackground(STSSPayParams... params) {
        // Only the first argument is used. It is kept in the field because onPostExecute receives
        // just the order.
        mSTSSPayParams = params[0];
        return STSSCreateOrder.getOrder(url,mSTSSPayParams, orderExt);
    }

    @Override
    protected void onPostExecute(final STSSOrder order) {
        // The dialog is dismissed before pay() runs. On failure pay() does nothing further, and
        // the failure toast has already come from STSSCreateOrder.
        hideProgressDialog(STSSAggSdk.getInstance().getContext());
        STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pay(mSTSSPayParams, order);
            }
        });
    }

    private void showProgressDialog(Activity context, String message) {
        // The guard stops a second dialog being created if this is reached twice before
        // hideProgressDialog clears the field.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    private void hideProgressDialog(Activity context) {
        if (loadingDialog == null) {
            return;
        }
        // Errors thrown by dismiss() are only printed, and the field is still cleared so a later
        // show can create a new dialog.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    private void pay(STSSPayParams params, STSSOrder order) {
        if (order == null) {
            return;
        }
        STSSAggLog.wLog("STSSAggSdk", "订单号:" + order.getOrder());
        STSSAggLog.wLog("STSSAggSdk", "扩展数据:" + order.getExtension());
        String ext = order.getExtension();
        // These setters overwrite the caller's STSSPayParams object in place with the server's
        // order number, price, count, pay way, extension and callback.
        params.setOrderID(order.getOrder());
        params.setPrice(order.getProduct_price());
        params.setBuyNum(order.getProduct_count());
        params.setPayWay("" + order.getPayWay());
        params.setExtension(ext);
        params.setCallBack(order.getCallBack());

        // The extension is read as JSON only to pick up an optional notifyUrl. If it is not valid
        // JSON, the exception is printed, notifyUrl stays unset, and payment still goes ahead.
        try {
            JSONObject jsonRes = new JSONObject(ext);
            if (jsonRes.has("notifyUrl")) {
                params.setPayNotifyUrl(jsonRes.getString("notifyUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        STSSAggPay.getInstance().pay(params);
    }
}
