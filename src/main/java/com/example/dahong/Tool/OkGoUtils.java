package com.example.dahong.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.example.dahong.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's calls to its back end. Each is an HTTP POST to the string resource server_url plus the
 * method's name (e.g. .../userSign) with the map's entries as a url-encoded form; the JSON reply
 * goes to StringCallback.onSuccess, a failure or a non-2xx reply to onError.
 */
public class OkGoUtils {
    private static long lastId;

    public static void userSign(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "userSign", map, callback);
    }

    public static void userSign2(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "userSign2", map, callback);
    }

    public static void addMerchant(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "addMerchant", map, callback);
    }

    public static void createShop(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "createShop", map, callback);
    }

    public static void bangDingDevice(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "bangDingDevice", map, callback);
    }

    public static void changemypwd(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "changemypwd", map, callback);
    }

    public static void chaxunDianPu(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "chaxunDianPu", map, callback);
    }

    public static void getDiqu(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "getDiqu", map, callback);
    }

    public static void getAudio(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "getAudio", map, callback);
    }

    public static void dataReport(Context context, TreeMap<String, String> map, StringCallback callback) {
        post(context, "dataReport", map, callback);
    }

    /** Session keys: an empty form. */
    public static void initReportInfo(Context context, StringCallback callback) {
        post(context, "initReportInfo", new TreeMap<String, String>(), callback);
    }

    /** multipart/form-data: the map's entries as fields and the file at filePath as part "file" named fileName. */
    public static void upFielToerver(Context context, String fileName, String filePath, TreeMap<String, String> map, StringCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : map.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart("file", fileName, RequestBody.create(MediaType.get("application/octet-stream"), new File(filePath)));
        send(context, "upFielToerver", body.build(), callback);
    }

    /** GET of the absolute url; the FileCallback's folder and file name say where it is saved (name is not used). */
    public static void downloadFile(Context context, String name, String url, FileCallback callback) {
        OkGo.getInstance().execute(new Request.Builder().url(url).build(), callback);
    }

    private static void post(Context context, String method, TreeMap<String, String> map, StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        send(context, method, body.build(), callback);
    }

    private static void send(Context context, String method, RequestBody body, StringCallback callback) {
        String url = context.getString(R.string.server_url) + method;
        OkGo.getInstance().execute(new Request.Builder().url(url).post(body).build(), callback);
    }

    /** The phone's id ("imei"): ANDROID_ID, or else an id made once and kept in preferences. */
    public static String getDeviceSN(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        if (!sp.contains("id")) {
            sp.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        return sp.getString("id", "");
    }

    /** A unique id: the current time in ms, made larger than the last one given. */
    public static synchronized String getTime() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return String.valueOf(lastId);
    }

    /** A unique id as a date and time, "yyyyMMddHHmmssSSS". */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(Long.parseLong(getTime())));
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
