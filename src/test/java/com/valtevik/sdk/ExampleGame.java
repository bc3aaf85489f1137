/*
 * Plays one full session — login, role submission, an order that ends in a channel pay, and logout
 * — and prints each listener event and each channel call. It asserts nothing beyond its waits.
 */
package com.valtevik.sdk;

import com.valtevik.sdk.task.STSSAggOrderTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: does a game's part against the server replacement and prints what comes back. */
public class ExampleGame extends SdkTestBase {

    @Override
    protected void record(String event) {
        // Calling super keeps the event recorded, so the awaits still find it.
        super.record(event);
        System.out.println("[game] listener: " + event);
    }

    @Test
    public void play() throws Exception {
        System.out.println("[game] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        login();
        System.out.println("[game] submitExtraData: " + submitRole("1"));
        new STSSAggOrderTask(STSSAggSdk.getInstance().getURL("qnAgg_url_order"), "").execute(payParams());
        // Waits until the order has led to a channel pay call.
        await(() -> channelCall("pay"));
        ChuDianSdk.getInstance().logout();
        await("logout");
        for (ShadowLog.LogItem call : ShadowLog.getLogsForTag("ChudianSDK")) {
            System.out.println("[game] channel got: " + call.msg);
        }
    }
}
