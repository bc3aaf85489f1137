/*
 * Builds an order request from the logged-in user's token and the pay parameters, signs it, posts
 * it to the given URL and turns the JSON reply into an STSSOrder. Both task classes call getOrder
 * on a background thread. Every failure path returns null rather than throwing. This covers no
 * token, empty parameters, a network or parse exception, and a reply whose code is not 1.
 */
package com.valtevik.sdk.request;

import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSOrder;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.http.HttpParamsUtils;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * create order
 **/
public class STSSCreateOrder {

    /**
     * @param url       order url
     * @param data      order params
     * @param orderExt  order ext
     **/
    public static STSSOrder getOrder(String url, STSSPayParams data, String orderExt) {
        try {

            STSSUToken tokenInfo = STSSAggSdk.getInstance().getUToken();

            // Without a token there is no game_uid to sign, so the order is abandoned with null.
            if (tokenInfo == null || tokenInfo.getToken() == null) {
                STSSAggLog.eLog("STSSAggSdk", "The user now not login. the token is null");
                return null;
            }

            if (data == null || data.toMap() == null || data.toMap().isEmpty()) {
                return null;
            }

            // The signed set is built apart from the posted set. It has game_uid and os "1" in
            // addition to the pay data and order_ext. The posted set starts from
            // HttpParamsUtils.getCommonParams(), and only the resulting signature is added to it.
            Map<String, String> signParams = new HashMap<>();

            signParams.put("game_uid", tokenInfo.getGame_uid());
            signParams.put("os", "1");
            signParams.putAll(data.toMap());
            // A null orderExt leaves order_ext out of both the signed and the posted maps, which
            // keeps the two consistent.
            if (orderExt != null) {
                signParams.put("order_ext", orderExt);
            }
            String signStr = HttpParamsUtils.getRequestSign(signParams);

            Map<String, String> params = HttpParamsUtils.getCommonParams();
            params.putAll(data.toMap());
            if (orderExt != null) {
                params.put("order_ext", orderExt);
            }
            params.put("sign", signStr);
            STSSAggLog.dLog("STSSAggSdk", "Pay request params is " + params);
            // Any exception from the HTTP call or the steps above is caught below and turns into a
            // null order.
            String orderResult = STSSAggHttpUtils.httpPost(url, params);
            STSSAggLog.wLog("STSSAggSdk", "The order result is " + orderResult);
            return parseOrderResult(orderResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static STSSOrder parseOrderResult(String orderResult) {
        try {
            JSONObject jsonObj = new JSONObject(orderResult);
            // Only code 1 counts as success. Any other code shows the server's msg in a toast on
            // the main thread and yields null.
            if (jsonObj.getInt("code") != 1) {
                final String msg = jsonObj.getString("msg");
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(STSSAggSdk.getInstance().getContext(),
                                "获取订单号失败---->" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            JSONObject jsonData = jsonObj.getJSONObject("data");
            // Every field is read with getString, so a reply missing any of these keys throws
            // JSONException and ends in the null return below. The fourth constructor argument is
            // always 1.
            return new STSSOrder(
                    jsonData.getString("order_code"),
                    jsonData.getString("call_back"),
                    jsonData.getString("extension"), 1,
                    jsonData.getString("product_price"),
                    jsonData.getString("product_count")
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
