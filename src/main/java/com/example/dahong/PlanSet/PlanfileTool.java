/*
 * Keeps plans as a JSON array in a private app file named "DevicePlan". loadPlans reads and parses
 * the whole file, and savePlans loads that array, appends one object and rewrites the file. Both
 * methods are used through the lazily created singleton.
 */
package com.example.dahong.PlanSet;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PlanfileTool {

    private static PlanfileTool instance;

    public static PlanfileTool getInstance() {
        if (instance==null){
            instance= new PlanfileTool();
        }
        return instance;
    }

    /**
     * Lines are joined without separators before parsing. A missing file yields an empty array, so
     * the first save starts from [].
     */
    public JSONArray loadPlans(Context context) throws IOException, JSONException  {


        Log.v("ZSC____保存"," 开会读取--- "+ "1");

        JSONArray array = new JSONArray();
        BufferedReader reader = null;
        try {
            // 打开并读取文件
            FileInputStream fis = context.openFileInput("DevicePlan");
            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder jsonString = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // 读取先到line 变量中，然后再加入到jsonString中，
                // 读不到代表读取完毕
                jsonString.append(line);
            }
            Log.v("ZSC____保存"," 开会读取--- "+ "jsonString2" +jsonString);

            // The cast expects the file's top-level value to be an array, which is what savePlans
            // writes.
            array = (JSONArray) new JSONTokener(jsonString.toString()).nextValue();

        } catch (FileNotFoundException e){
            // 什么都不用做
        } finally {
            // Closing the reader also closes the stream beneath it, whether reading succeeded or
            // failed.
            if (reader != null) {
                reader.close();
            }
        }


        Log.v("ZSC____保存"," 读取--- "+array.toString());

        return array;
    }

    /**
     * Read-modify-write: with [a, b] in the file, saving c writes [a, b, c]. The whole file is
     * rewritten on every save.
     */
    public void savePlans(JSONObject jsonObject, Context context) throws JSONException, IOException {

        // 加载已有的plan数据到一个JSONArray里
        JSONArray array = loadPlans(context);
        // 将plan添加到JSONArray中
        array.put(jsonObject);
        // 将JSONArray写入到文件中
        Writer writer = null;
        try {
            // MODE_PRIVATE opens the file for overwrite, replacing the old content rather than
            // appending to it.
            FileOutputStream fos = context.openFileOutput("DevicePlan", Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fos);
            // Written in the platform default charset, the same one loadPlans reads with.
            writer.write(array.toString());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

    }



}
