/*
 * Holds a shared error message and helpers for checking parameter objects: whole-string regex
 * validation, trimming a millisecond timestamp to seconds, and a check that fails and shows the
 * message as a main-thread toast whenever errorMsg is non-empty.
 */
package com.valtevik.sdk.bean;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class STSSAggBase {
    public String errorMsg = "";

    /**
     * Both inputs must be non-empty, or the result is false. matches() requires the whole content
     * to fit the pattern: "abc" against "a.c" is true, but "xabc" is false.
     */
    public boolean isValidate(String content, String regular) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(regular)) {
            Pattern p = Pattern.compile(regular);
            Matcher m = p.matcher(content);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * A 10-character value is taken to be seconds already and returned as is. Anything else is
     * parsed as milliseconds and divided by 1000, so "1700000000123" becomes "1700000000".
     * Non-numeric text throws NumberFormatException, and null throws NullPointerException.
     */
    public String formatTime(String time) {
        if (time.length() == 10) {
            return time;
        }
        return String.valueOf(Long.parseLong(time) / 1000);
    }

    /**
     * 检测必传参数字段
     **/
    public boolean check() {
        // An empty errorMsg means the check passes. Otherwise the log and toast are posted to the
        // main thread, and false is returned at once, without waiting for them.
        if (!errorMsg.isEmpty()) {
            STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    STSSAggLog.eLog("字段检查", errorMsg);
                    Toast.makeText(STSSAggSdk.getInstance().getContext(), errorMsg + "\n请按文档接入！", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        return true;
    }
}
