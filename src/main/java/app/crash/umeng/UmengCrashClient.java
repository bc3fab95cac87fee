/*
 * Implements the crash SDK's ICrashClient callbacks, mostly by logging. It supplies extra
 * crash-report data by reflecting on static fields of a class whose name comes from StringDecoder.
 * It reports each generated log type to AnalyticsReporter and hands log files back unchanged
 * before upload. onGetCallbackInfo branches on category: one builds JSON from a static string
 * list, one invokes a static Context method, and one calls a stored UMCrashCallback; other
 * categories return null.
 */
package app.crash.umeng;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.stats.umeng.report.AnalyticsReporter;

public class UmengCrashClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String processName, int key, int count) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 99) + processName + StringDecoder2.decode(new byte[]{}, 202) + key + StringDecoder.decode(new byte[]{}, 85) + count);
    }

    @Override
    public void onCrashRestarting(boolean restarting) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 70) + restarting);
    }

    /**
     * All three static fields are read before the category is checked, so any reflection failure
     * (missing class or field, bad cast) reaches the catch below and returns null whatever the
     * category.
     */
    @Override
    public String onGetCallbackInfo(String category, boolean isJavaCrash) {
        ArrayList arrayList;
        try {
            // static state of the crash manager is read by reflection
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 208));
            Field fieldCallbackInfoList = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 233));
            fieldCallbackInfoList.setAccessible(true);
            // Passing null as the receiver only works for static fields. The list may still be
            // null here; that is checked only on the JSON path.
            arrayList = (ArrayList) fieldCallbackInfoList.get(null);
            Field fieldCallback = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 109));
            fieldCallback.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) fieldCallback.get(null);
            Field fieldContext = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 132));
            fieldContext.setAccessible(true);
            Context context = (Context) fieldContext.get(null);
            Logger.log(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 49) + arrayList.size() + StringDecoder.decode(new byte[]{}, 45) + callback + StringDecoder.decode(new byte[]{}, 254) + context);
            // A match on this first category leaves the try block and falls through to the JSON
            // building below, which is the only path that uses arrayList.
            if (!StringDecoder.decode(new byte[]{}, 192).equals(category)) {
                if (StringDecoder.decode(new byte[]{}, 111).equals(category)) {
                    Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 167), Context.class);
                    method.setAccessible(true);
                    // The null receiver requires the looked-up method to be static; its String
                    // result is returned as is, including null.
                    String result = (String) method.invoke(null, context);
                    Logger.log(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 232) + result);
                    return result;
                }
                if (StringDecoder.decode(new byte[]{}, 184).equals(category)) {
                    if (null != callback) {
                        String ret = callback.onCallback();
                        if (null == ret) {
                            return null;
                        }
                        // The length is measured on the trimmed string's bytes in the platform
                        // default charset, but the untrimmed string is passed on. For example, a
                        // 300-byte callback result goes to splitByByte with limit 256, while a
                        // 200-byte one is returned directly.
                        if (ret.trim().getBytes().length > 256) {
                            return UMCrashUtils.splitByByte(ret, 256);
                        }
                        return ret;
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logError(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 87) + throwable);
            return null;
        }
        String json;
        try {
            // An absent or empty list yields null rather than a JSON object with an empty array.
            if (arrayList == null || arrayList.size() <= 0) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            // The object gets three keys: a numeric 0, a fixed string, and an array of one-key
            // objects wrapping each list entry.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 111), 0);

            jsonObject.put(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 180));

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < arrayList.size(); i++) {
                // A non-String element throws ClassCastException, which the catch below turns into
                // a null result.
                String value = (String) arrayList.get(i);
                // Null entries are skipped, so a list of "a", null, "b" gives an array of two
                // objects.
                if (null != value) {
                    JSONObject soInfo = new JSONObject();
                    soInfo.put(StringDecoder2.decode(new byte[]{}, 179), value);
                    jsonArray.put(soInfo);
                }
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, 102), jsonArray);
            json = jsonObject.toString();
        } catch (Throwable e) {
            return null;
        }
        // The logging is wrapped so that a failure in it still returns the built json.
        try {
            Log.i(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 121) + json);
            return json;
        } catch (Throwable t) {
            return json;
        }
    }

    @Override
    public void onLogGenerated(File file, String logType) {
        // Calling toString on the file means a null file throws here, before the report below is
        // sent.
        Logger.log(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 183) + logType + StringDecoder.decode(new byte[]{}, 251) + file.toString());
        AnalyticsReporter.reportEventName(logType);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returning the same File lets the SDK upload the original log unchanged.
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String processName, File file, String logType) {
    }
}
