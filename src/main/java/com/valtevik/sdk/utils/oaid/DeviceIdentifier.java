/*
 * Stores the device's ANDROID_ID under the "oaid" key the first time it runs; STSSSPUtils must
 * already be initialised.
 */
package com.valtevik.sdk.utils.oaid;

import android.app.Application;
import android.provider.Settings;

import com.valtevik.sdk.utils.STSSSPUtils;

/**
 * Reads the device id once and keeps it under "oaid". No vendor OAID service exists off a real
 * device, so ANDROID_ID stands in.
 */
public class DeviceIdentifier {

    public static void register(Application application) {
        // Any value already stored, even from an earlier launch, is kept, so the id is read only
        // once per install.
        if (STSSSPUtils.getInstance().getString("oaid") != null) {
            return;
        }
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        STSSSPUtils.getInstance().putString("oaid", id);
    }
}
