/*
 * Base screen for the app's activities. onCreate records the activity as mContext, which
 * setDuankaiCellBake then uses to reach the shared BLETool. A subclass's disconnect listener
 * replaces the one on BLETool and is swapped back out in onDestroy. The class also owns one
 * reusable AlertDialog for two loading styles, one with a progress view, which subclasses show and
 * later close with dismissLoadingDialog.
 */
package com.example.dahong.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.R;

public class BassActivity extends AppCompatActivity {
    public TextView jindu_text;
    public ProgressBarView jindutiao;
    /**
     * Built per instance from the runtime class, so in AddDeviceActivity it reads
     * "DH__AddDeviceActivity".
     */
    protected final String TAG = "DH__" + this.getClass().getSimpleName();

    public AlertDialog alertDialog;
    // 全局上下文
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call setContentView again after super.onCreate, and that call replaces this
        // layout.
        setContentView(R.layout.activity_bass);
        Log.v("ZSC_BassActivity",this.getClass().getSimpleName());
        // 初始化全局上下文
        mContext = this;
    }

    // The disconnect listener this screen set through setDuankaiCellBake, and the one it replaced.
    private BleDuankaiCellBake duankaiCellBake, previousDuankaiCellBake;

    /**
     * Sets this screen's disconnect listener on BLETool. When the screen is destroyed, the one it
     * replaced (the screen below's) is set again, unless a later screen has set its own since.
     */
    public void setDuankaiCellBake(BleDuankaiCellBake listener) {
        // Read before the replacement so onDestroy can put it back. If one screen calls this
        // twice, its own first listener is recorded as the previous one.
        previousDuankaiCellBake = BLETool.getInstance(mContext).bleDuankaiCellBake;
        BLETool.getInstance(mContext).setBleDuankaiCellBake(duankaiCellBake = listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check leaves BLETool alone when a later screen has installed its own
        // listener. For example, A sets LA and then B sets LB; if A is destroyed first, BLETool
        // still holds LB, so nothing is restored.
        if (duankaiCellBake != null && BLETool.getInstance(mContext).bleDuankaiCellBake == duankaiCellBake) {
            BLETool.getInstance(mContext).setBleDuankaiCellBake(previousDuankaiCellBake);
        }
    }

    /**
     * 设置加载中弹窗
     */
    public void showLoadingAndJinduDialog() {
        // One dialog per activity, reused by both show methods; each call inflates a fresh layout
        // into it.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            alertDialog = builder.create();
        }
        Window window = alertDialog.getWindow();
        // A default ColorDrawable is transparent, so only the inflated layout is drawn, with no
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable());
        // With cancel turned off, the back key cannot close the dialog; only dismissLoadingDialog
        // does.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // 构建自己的样式
        View alertView = LayoutInflater.from(this).inflate(R.layout.loading_jindu_alert, null);
        // These fields are reassigned on every call, so they refer to the most recently inflated
        // layout.
        jindu_text = alertView.findViewById(R.id.jindu_text);
        jindutiao = alertView.findViewById(R.id.jindutiao);
        jindu_text.setText("正在发送数据，请稍等...");
        // Set after show(), because AlertDialog installs its own content when it is first shown,
        // and that would overwrite a view set earlier.
        alertDialog.setContentView(alertView);
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 设置加载中弹窗
     */
    public void showLoadingDialog() {
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            alertDialog = builder.create();
        }
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.show();
        // 构建自己的样式
        View alertView = LayoutInflater.from(this).inflate(R.layout.loading_alert, null);
        // Only jindu_text is rebound here. jindutiao keeps whatever the last
        // showLoadingAndJinduDialog set, or stays null.
        jindu_text = alertView.findViewById(R.id.jindu_text);
        alertDialog.setContentView(alertView);
        alertDialog.setCanceledOnTouchOutside(false);
    }


    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already hidden; the dialog object
        // is kept for the next show call.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
