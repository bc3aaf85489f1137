/*
 * Opens a URL in an external app. A package check comes first, and then the URL is sent by shape:
 * direct weixin: links, rewritten work.weixin.qq.com links, or any other URI resolved through
 * PackageManager. Problems are reported with "应用未安装" toasts and not with exceptions.
 */
package com.valtevik.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.URLEncoder;

public class IntentUtils {

    public static void handleUrl(Context context, String url) {
        // 先检测是否已经安装了应用
        if (!SDKTools.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        // The package check above applies to every branch, including plain URLs that would not
        // need that app.
        if (url.startsWith("weixin:")) {
            openWechat(context, url);
        } else if (url.contains("work.weixin.qq.com")) {
            String scheme = getWechatScheme(url);
            // A work.weixin.qq.com URL that contains neither /ca/ nor /kfid/ yields null here. In
            // that case nothing is opened and no toast is shown.
            if (!TextUtils.isEmpty(scheme)) {
                openWechat(context, scheme);
            }
        } else {
            // The marker "outLinkBro=1" is stripped before the URI is parsed.
            startApp(context, url.replace("outLinkBro=1", ""));
        }
    }

    private static String getWechatScheme(String url) {
        String scheme = null;
        if (url.contains("work.weixin.qq.com/ca/")) {
            // The original URL with "?caschema=1" appended is URL-encoded as one path segment.
            scheme = "weixin://biz/ww/profile/" + URLEncoder.encode(url + "?caschema=1");
        } else if (url.contains("work.weixin.qq.com/kfid/")) {
            scheme = String.format("weixin://biz/ww/kefu/%s?schema=1&refkey=", url);
        }
        return scheme;
    }

    public static boolean startApp(Context context, String uri) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        PackageManager pm = context.getPackageManager();
        // Resolving first means a URI that no installed activity handles returns false with a
        // toast instead of throwing. No FLAG_ACTIVITY_NEW_TASK is added, so the context is
        // expected to be an Activity.
        ComponentName cn = it.resolveActivity(pm);
        if (cn == null) {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            return false;
        }
        context.startActivity(it);
        return true;
    }

    private static void openWechat(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Nothing resolves the
        // intent first, so an unhandled URI throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
