/*
 * Checks what the SDK passes on to the channel class and to the game: role data, logout, exit,
 * activity lifecycle calls, the online check, link handling and address lookups. Channel calls are
 * read back from the log under the "ChudianSDK" tag, where each line is the method name followed
 * by its arguments in brackets. Most tests begin with init or login, which produce the events that
 * later asserts count from.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.request.STSSCheckOnline;
import com.valtevik.sdk.utils.IntentUtils;
import com.valtevik.sdk.verify.STSSUToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ChannelJobsTest extends SdkTestBase {
    @Test
    public void roleDataReachesChannelCreateOnlyForType1() throws Exception {
        init();
        assertTrue(submitRole("1"));
        assertTrue(submitRole("3"));
        // Keeps only the setRoleInfo log lines, one per call, in call order.
        List<String> calls = ShadowLog.getLogsForTag("ChudianSDK").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("setRoleInfo")).collect(Collectors.toList());
        // Type 1 passes true and type 3 passes false as the second argument, and both calls still
        // reach the channel.
        assertEquals(Arrays.asList("setRoleInfo [" + ROLE + ", true]", "setRoleInfo [" + ROLE + ", false]"), calls);
    }

    @Test
    public void offlineRoleDataStaysHere() throws Exception {
        init();
        // Clearing the active network makes the SDK see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // submitExtraData still returns true when offline, and the failure reaches the listener as
        // code 0.
        assertTrue(submitRole("1"));
        assertEquals("result 0 The network now is unavailable", events.get(events.size() - 1));
        assertNull(channelCall("setRoleInfo"));
    }

    @Test
    public void logoutClearsTokenAndTellsListener() throws Exception {
        login();
        ChuDianSdk.getInstance().logout();
        // login leaves four events (channel init, init true, channel login, auth), so the logout
        // pair sits at indexes 4 and 5.
        assertEquals(Arrays.asList("result 8 ChuDian Sdk logout success", "logout"), events.subList(4, 6));
        assertNull(STSSAggSdk.getInstance().getUToken());
    }

    @Test
    public void exitPassesLastRole() throws Exception {
        init();
        // Role data of type 2 is still kept as the last role.
        submitRole("2");
        ChuDianSdk.getInstance().exit();
        // exit gets the game activity together with the role from the last submission.
        assertEquals("exit [" + activity + ", " + ROLE + "]", channelCall("exit"));
    }

    @Test
    public void activityCallbacksReachChannelWithGameActivity() throws Exception {
        init();
        ActivityCallBack callBack = ActivityCallBack.getInstance();
        Intent intent = new Intent("open");
        callBack.onCreate();
        callBack.onStart();
        callBack.onResume();
        callBack.onPause();
        callBack.onStop();
        callBack.onRestart();
        callBack.onNewIntent(intent);
        callBack.onActivityResult(7, 1, intent);
        callBack.onBackPressed();
        callBack.onDestroy();
        // Lines look like "onActivityCreate [activity, ...]". Dropping the 10-character
        // "onActivity" prefix and cutting at the first space leaves "Create", and the bracket
        // check keeps only calls made with the game activity.
        List<String> calls = ShadowLog.getLogsForTag("ChudianSDK").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("onActivity") && m.contains("[" + activity))
                .map(m -> m.substring(10, m.indexOf(' '))).collect(Collectors.toList());
        assertEquals(Arrays.asList("Create", "Start", "Resume", "Pause", "Stop", "Restart", "NewIntent", "Result",
                "BackPressed", "Destroy"), calls);
        // Request code 7, result code 1 and the intent reach the channel unchanged.
        assertEquals("onActivityResult [" + activity + ", 7, 1, " + intent + "]", channelCall("onActivityResult"));
    }

    @Test
    public void onlineCheckKeepsIssuedTokenAndLogsOutOtherwise() throws Exception {
        login();
        // This first check uses the token the server issued, so it must not log out.
        STSSCheckOnline.checkOnline();
        // Gives the first check time to finish before the token is swapped for one the server
        // never issued.
        Thread.sleep(300);
        STSSAggSdk.getInstance().mTokenData = new STSSUToken(true, "g1", "forged");
        STSSCheckOnline.checkOnline();
        await("logout");
        // Only the second check adds events: the server's refusal text with code 8, followed by
        // logout.
        assertEquals(Arrays.asList("result 8 登录已失效，请重新登录", "logout"), events.subList(4, events.size()));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(STSSAggSdk.getInstance().getUToken());
    }

    @Test
    public void linksOpenWechatOrAnotherApp() {
        Application app = RuntimeEnvironment.getApplication();
        // No app for the weixin scheme is installed yet, so a toast is shown and no activity
        // starts.
        IntentUtils.handleUrl(app, "weixin://dl/chat");
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with this name is enough for the next weixin link to open.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        IntentUtils.handleUrl(app, "weixin://dl/chat");
        assertEquals("weixin://dl/chat", shadowOf(app).getNextStartedActivity().getDataString());
        IntentUtils.handleUrl(app, "https://work.weixin.qq.com/kfid/kf01");
        assertEquals("weixin://biz/ww/kefu/https://work.weixin.qq.com/kfid/kf01?schema=1&refkey=",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(IntentUtils.startApp(app, "nowhere://open"));
        // Two toasts in total: the first not-installed one and startApp's failure. The successful
        // opens show none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void queriesLookInAddressMapThenParamsThenMetaData() throws Exception {
        // No init has run yet and reset cleared the singleton, so auth is false.
        assertFalse(STSSAggSdk.getInstance().isAuth());
        init();
        // Although auth is given a new address here, the address from the domain answer is still
        // returned, so the address map is looked up first.
        setParam("qnAgg_url_auth", "http://127.0.0.1:9/auth");
        assertEquals(STSSConstants.sdkParams.getString("qnAgg_url_domain").replace("domain", "auth"),
                STSSAggSdk.getInstance().getURL("qnAgg_url_auth"));
        // SubId is in no address map, so it comes from meta-data, as a string.
        assertEquals("1001", STSSAggSdk.getInstance().getURL("SubId"));
        assertTrue(STSSAggSdk.getInstance().isAuth());
        assertFalse(STSSAggSdk.getInstance().isLogin());
        // isLogin fails before login and shows this toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("SubId");
        // SubId is read afresh on each call, and missing meta-data gives 0.
        assertEquals(0, STSSAggSdk.getInstance().getSubId());
    }
}
