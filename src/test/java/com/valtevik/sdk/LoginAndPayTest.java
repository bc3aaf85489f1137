/*
 * Checks login and ordering end to end against the server that SdkTestBase runs. It covers server
 * verification of the channel login and the notice shown afterwards, and the failure paths when
 * offline, refused by the channel or signed with a wrong key. It also checks that the order flow
 * either ends in a channel pay call with the price in hundredths or stops before it. Tokens are
 * made up by setting mTokenData directly, to provoke the server's refusals.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.task.ReqOrderTask;
import com.valtevik.sdk.task.STSSAggOrderTask;
import com.valtevik.sdk.verify.STSSUToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class LoginAndPayTest extends SdkTestBase {

    /** Runs the order task to its end; no channel pay may follow. */
    private void orderWithoutPay(STSSPayParams params) throws Exception {
        STSSAggOrderTask task = new STSSAggOrderTask(STSSAggSdk.getInstance().getURL("qnAgg_url_order"), "ext");
        // get waits up to 10 s for the background result and fails on timeout; null means no order
        // came back.
        assertNull(task.execute(params).get(10, TimeUnit.SECONDS));
        // Runs whatever the task posted to the main thread, such as its toasts, before the channel
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(channelCall("pay"));
    }

    @Test
    public void loginIsVerifiedByServerAndNoticeShown() throws Exception {
        // Set before login so the notice request has content to show.
        server.noticeTitle = "公告";
        server.noticeContent = "今晚维护";
        login();
        // The uid is g1 because this is the first channel uid this fresh server has seen.
        assertEquals(Arrays.asList("result 1 ChuDian Sdk init success", "init true", "result 4 ChuDian Sdk login success",
                "auth true g1"), events);
        assertTrue(STSSAggSdk.getInstance().isLogin());
        // The dialog appears later, so await polls for it.
        assertEquals("今晚维护", shadowOf(await(ShadowAlertDialog::getLatestAlertDialog)).getMessage().toString());
    }

    @Test
    public void offlineLoginNeverReachesChannel() throws Exception {
        init();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChuDianSdk.getInstance().login();
        assertEquals("result 0 The network now is unavailable", events.get(events.size() - 1));
        assertNull(channelCall("login"));
    }

    @Test
    public void channelLoginFailureIsCode5WithItsMessage() throws Exception {
        init();
        // reset clears this again after the test.
        ChudianSDK.nextLoginFailure = "账号已冻结";
        ChuDianSdk.getInstance().login();
        assertEquals("result 5 账号已冻结", events.get(events.size() - 1));
    }

    @Test
    public void refusedSignGivesFailedAuthAndNoToken() throws Exception {
        init();
        // Init already ran with the right key, so only the login's requests are now signed with a
        // key the server refuses.
        setParam("AppKey", "not-the-server-key");
        ChuDianSdk.getInstance().login();
        assertEquals("auth false null", await("auth"));
        assertNull(STSSAggSdk.getInstance().getUToken());
    }

    @Test
    public void orderThenChannelPayInHundredths() throws Exception {
        login();
        STSSPayParams payParams = payParams();
        // Braces in the role name must pass through unchanged.
        payParams.setRoleName("勇者{二转}");
        new STSSAggOrderTask(STSSAggSdk.getInstance().getURL("qnAgg_url_order"), "ext").execute(payParams);
        // The price "6.5" reaches the channel as 650, ORD1 is this server's first order code, and
        // ext1 carries the order code as well.
        String pay = await(() -> channelCall("pay"));
        assertTrue(pay, pay.contains("PayInfoBean{price=650, orderId=ORD1, serverId=s1, serverName=一区, roleId=r1, "
                + "roleName=勇者{二转}, roleLevel=10, productId=gem60, productName=60钻石, ext1=ORD1}"));
        // The first "pay start" log line shows the order data. The server defaults product_count
        // to 1, echoes order_ext from the task, and gives its notify address for both callbacks.
        String params = ShadowLog.getLogsForTag("pay start").get(0).msg;
        String notify = STSSConstants.sdkParams.getString("qnAgg_url_domain").replace("domain", "notify");
        assertTrue(params, params.contains("buyNum=1,") && params.contains("\"order_ext\":\"ext\"") && params.endsWith("orderID=ORD1, payWay=1, callBack=" + notify
                + ", payNotifyUrl=" + notify + "}"));
    }

    @Test
    public void orderStopsBeforeChannelWhenNotLoggedInOrIncompleteOrRefused() throws Exception {
        init();
        // Not logged in, so there is no order and, as the next line checks, no toast.
        orderWithoutPay(payParams());
        assertEquals(0, ShadowToast.shownToastCount());
        // The server never handed out g404, so it refuses the order and its message is shown in
        // the toast.
        STSSAggSdk.getInstance().mTokenData = new STSSUToken(true, "g404", "t");
        orderWithoutPay(payParams());
        assertEquals("获取订单号失败---->unknown game_uid", ShadowToast.getTextOfLatestToast());
        STSSPayParams params = payParams();
        // A missing productId stops the order with this validation message.
        params.setProductId(null);
        orderWithoutPay(params);
        assertEquals("productId 不能为空\n\n请按文档接入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reqOrderTaskAnswersCallback() throws Exception {
        login();
        // The first run, with the real login, gets ORD1. The made-up token set at the end of that
        // run makes the second run fail with code 0.
        for (String answer : new String[]{"order 1 ORD1", "order 0 order failed"}) {
            // Cleared so that await finds this run's answer and not the previous one.
            events.clear();
            new ReqOrderTask(STSSAggSdk.getInstance().getURL("qnAgg_url_order"), payParams(),
                    (code, msg) -> events.add("order " + code + " " + msg)).execute();
            assertEquals(answer, await("order"));
            STSSAggSdk.getInstance().mTokenData = new STSSUToken(true, "g404", "t");
        }
    }
}
