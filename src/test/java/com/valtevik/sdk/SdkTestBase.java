/*
 * Base for every test here. Before each test it starts an AggServer on the configured domain
 * address with the configured AppKey and builds a fresh activity. After each test it stops the
 * server, clears the SDK singleton and clears the forced channel login failure. Listener events
 * are kept as short strings such as "auth true g1" in arrival order. The await methods poll the
 * main looper until an expected value appears, and init and login drive the SDK as a game would,
 * blocking until the matching event.
 */
package com.valtevik.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import aggserver.AggServer;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.ISdkListener;
import com.valtevik.sdk.verify.STSSUToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Supplier;

/** Starts the server replacement and a game activity; records what the game's listener and the channel get. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The channel's text for the role that submitRole builds; its fields match the ones set there.
     */
    protected static final String ROLE = "RoleInfoBean{roleId=r7, roleName=法师, roleLevel=30, serverId=s2, serverName=二区, rolePower=9000}";
    protected AggServer server;
    protected Activity activity;
    /**
     * Events in arrival order; tests compare whole lists, sublists or the last entry.
     */
    protected final List<String> events = new ArrayList<>();
    protected final ISdkListener listener = new ISdkListener() {
        public void onResult(int code, String msg) {
            record("result " + code + " " + msg);
        }

        public void onInitResult(InitResult result) {
            record("init " + result.isSuc());
        }

        public void onLogout() {
            record("logout");
        }

        public void onAuthResult(STSSUToken token) {
            record("auth " + token.isSuc() + " " + token.getGame_uid());
        }

        public void onPayResult(PayResult result) {
            record("pay");
        }

        public void onExitResult() {
            record("exit");
        }
    };

    /**
     * Overridable so a subclass can also print events. An override must call super, or await no
     * longer sees anything.
     */
    protected void record(String event) {
        events.add(event);
    }

    @Before
    public void startServer() throws Exception {
        // Using the SDK config's domain and AppKey means the SDK's signed requests pass the
        // server's check.
        server = new AggServer(STSSConstants.sdkParams.getString("qnAgg_url_domain"), STSSConstants.sdkParams.getAppKey());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void reset() throws Exception {
        // Frees the port so the next test's server can bind the same address.
        server.stop();
        Field instance = STSSAggSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static singleton so the next test starts with no listener, token or
        // addresses.
        instance.set(null, null);
        ChudianSDK.nextLoginFailure = null;
    }

    /** Runs the main looper until found gives a value; fails after 10 s. */
    protected <T> T await(Supplier<T> found) throws InterruptedException {
        // Idling the main looper runs whatever background work posted there. Polls are 10 ms
        // apart, so the 10 s limit allows roughly a thousand polls.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
        }
        // The failure message lists the events and channel calls received so far.
        throw new AssertionError("timed out; events: " + events + ", channel: " + ShadowLog.getLogsForTag("ChudianSDK"));
    }

    protected String await(String prefix) throws InterruptedException {
        // Returns the first event that starts with the prefix; for example, "auth" matches "auth
        // true g1".
        return await(() -> events.stream().filter(e -> e.startsWith(prefix)).findFirst().orElse(null));
    }

    /** The first call that reached the channel stand-in and starts with prefix, or null. */
    protected String channelCall(String prefix) {
        return ShadowLog.getLogsForTag("ChudianSDK").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .findFirst().orElse(null);
    }

    protected STSSPayParams payParams() {
        STSSPayParams params = new STSSPayParams();
        params.setProductId("gem60");
        params.setProductName("60钻石");
        // The channel receives this "6.5" as 650.
        params.setPrice("6.5");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setRoleLevel("10");
        params.setServerId("s1");
        params.setServerName("一区");
        return params;
    }

    protected boolean submitRole(String dataType) {
        STSSUserExtraData data = new STSSUserExtraData();
        data.setDataType(dataType);
        data.setRoleID("r7");
        data.setRoleName("法师");
        data.setRoleLevel("30");
        data.setServerID("s2");
        data.setServerName("二区");
        data.setPower("9000");
        // Returns the value that submitExtraData returns.
        return ChuDianSdk.getInstance().submitExtraData(data);
    }

    protected void setParam(String key, String value) throws Exception {
        Properties params = new Properties();
        // Reloads from the assets file each time, so a change made by an earlier setParam call is
        // lost.
        params.load(RuntimeEnvironment.getApplication().getAssets().open("stss_developer_config.properties"));
        params.setProperty(key, value);
        // Replaces the global params, while the running server keeps the domain and AppKey it
        // started with.
        STSSConstants.sdkParams = new SDKParams(params);
    }

    protected void init() throws InterruptedException {
        STSSAggSdk.getInstance().setSDKListener(listener);
        STSSAggSdk.getInstance().init(activity);
        // Returns on any init event, whether true or false.
        await("init");
    }

    protected void login() throws InterruptedException {
        init();
        ChuDianSdk.getInstance().login();
        // Waits for the auth event, whatever its result.
        await("auth");
    }
}
