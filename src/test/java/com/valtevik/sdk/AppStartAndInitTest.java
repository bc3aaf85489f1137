/*
 * Checks the SDK's application start and its init. Proxy and game application classes named in
 * meta-data must get attach, create and configuration calls in order, and a broken proxy list must
 * give a toast. Init must report the channel's result, load addresses from the server, store a
 * device id and wait for the permission dialog. The application is the SDK's own class taken from
 * the manifest, and meta-data edits go into Robolectric's package info before the SDK reads them.
 */
package com.valtevik.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.IApplicationListener;
import com.valtevik.sdk.utils.STSSSPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppStartAndInitTest extends SdkTestBase {
    /**
     * Static and never cleared here, so the exact-list check in the first test holds only while no
     * other test adds to it.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Proxy implements IApplicationListener {
        public void onProxyCreate() {
            // getClass gives the runtime class, so Game, which adds nothing of its own, records
            // itself as "Game".
            calls.add(getClass().getSimpleName() + " create");
        }

        public void onProxyAttachBaseContext(Context context) {
            calls.add(getClass().getSimpleName() + " attach");
        }

        public void onProxyConfigurationChanged(Configuration configuration) {
            calls.add(getClass().getSimpleName() + " config");
        }
    }

    public static class Game extends Proxy {
    }

    private Bundle metaData(Application app) {
        // This is the live application meta-data bundle that Robolectric keeps, so values put into
        // it are seen by later reads through the package manager.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void appStartLoadsSettingsAndDrivesProxiesGameLast() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof STSSAggApplication);
        // Settings are already loaded at application start: the AppKey from the developer config
        // and SubId 1001, before any init.
        assertNotNull(STSSConstants.sdkParams.getAppKey());
        assertEquals(1001, STSSAggSdk.getInstance().getSubId());
        // The proxy name starts with a dot and ends with a comma, so the test expects a relative
        // name to be resolved and the empty trailing entry to be skipped.
        metaData(app).putString("stss_APPLICATION_PROXY_NAME", ".AppStartAndInitTest$Proxy,");
        metaData(app).putString("stss_Game_Application", Game.class.getName());
        // Called by hand after the meta-data edit, because the application was attached before the
        // test body ran.
        STSSAggSdk.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList("Proxy attach", "Game attach", "Proxy create", "Game create", "Proxy config",
                "Game config"), calls);
    }

    @Test
    public void badProxyConfigToastsInsteadOfCrashing() {
        Application app = RuntimeEnvironment.getApplication();
        metaData(app).putString("stss_APPLICATION_PROXY_NAME", ",,");
        STSSAggSdk.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        // ",," names no class at all, and the SDK must show this toast instead of throwing.
        assertEquals("Application Proxy配置错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initReportsChannelThenDomainConfigOnce() throws Exception {
        // Robolectric's ANDROID_ID is set so that the value stored under "oaid" can be compared
        // with it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        init();
        // Exactly two events are expected: the channel's own init result with code 1, then a
        // single init result.
        assertEquals(Arrays.asList("result 1 ChuDian Sdk init success", "init true"), events);
        assertEquals(STSSConstants.sdkParams.getString("qnAgg_url_domain").replace("domain", "auth"),
                STSSAggSdk.getInstance().getURL("qnAgg_url_auth"));
        assertEquals("a1b2c3", STSSSPUtils.getInstance().getString("oaid"));
    }

    @Test
    public void initWaitsForPermissionAnswerAndGoesOnAfterDenial() throws Exception {
        // setParam reloads the developer config with ReqPermission turned on.
        setParam("ReqPermission", "1");
        PackageManager pm = activity.getPackageManager();
        // Of INTERNET and CAMERA, only CAMERA is registered as dangerous, so only CAMERA should be
        // asked for.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.INTERNET, Manifest.permission.CAMERA};
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(pm).addPermissionInfo(camera);
        STSSAggSdk.getInstance().setSDKListener(listener);
        // Calls init directly, because the init helper would wait for an init event that can't
        // arrive before the dialog is answered.
        STSSAggSdk.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Passing the request code from the recorded request makes PermissionHelper accept the
        // answer, and a denial must still let init finish.
        ActivityCallBack.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("init true", await("init"));
    }

    @Test
    public void unreachableServerFailsInit() throws Exception {
        // The domain request now goes to port 1 instead of this test's server, so init must report
        // false while the channel still reports success first.
        setParam("qnAgg_url_domain", "http://127.0.0.1:1/domain");
        init();
        assertEquals(Arrays.asList("result 1 ChuDian Sdk init success", "init false"), events);
    }
}
