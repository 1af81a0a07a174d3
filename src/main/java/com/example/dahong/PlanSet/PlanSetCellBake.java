/*
 * BLE reply handler tied to one PlanSetActivity. Every reply first closes the loading dialog, and
 * a reply whose JSON status is 0 shows a success toast and finishes the activity. Connect and
 * failure events do nothing.
 */
package com.example.dahong.PlanSet;

import android.util.Log;

import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.Tool.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PlanSetCellBake implements BleCellBake {
    final PlanSetActivity activity;

    PlanSetCellBake(PlanSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void lianjieOk() {

    }

    @Override
    public void lianjieshibai() {

    }

    @Override
    public void notice(DataCommand dataCommand) {
        Log.e("ZSC___", "回调成功过了" + dataCommand.getContent());
        activity.dismissLoadingDialog();
        try {
            JSONObject obj = new JSONObject(dataCommand.getContent());
            Log.v("ZSC____接收到的obj数据", "==" + obj);
            if (obj.getInt("status") == 0) {//写入成功
                ToastUtils.show(activity.mContext, "设置成功");
                activity.finish();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or has no integer status, is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void progress(int process) {
        // Progress goes to the activity's jindutiao only while its alertDialog is set, and
        // reaching 100 closes the loading dialog.
        if(activity.alertDialog != null){
            activity.jindutiao.setProgress(process);
            if (process == 100) {
                activity.dismissLoadingDialog();
            }
        }

    }
}
