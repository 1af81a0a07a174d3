/*
 * Screen with a back button and four copy buttons: each copy button puts a fixed string on the
 * system clipboard through copyText, then calls ToastUtils.show with a confirmation. In onCreate
 * it also registers a disconnect listener on the shared BLETool through the inherited
 * setDuankaiCellBake. That listener returns to NewHomeActivity, and BassActivity puts the earlier
 * listener back when this screen is destroyed. All wiring happens once, in onCreate.
 */
package com.example.dahong.ZhengrenPeiyin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.base.BassActivity;

public class ZhenRenPeiyinActivity extends BassActivity {
    private Button fuzhi_ww;
    private Button fuzhi_qq;
    private Button fuzhi_wx;
    private Button fuzhi_tl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the layout that BassActivity.onCreate set, so the findViewById lookups below
        // search this screen's layout.
        setContentView(R.layout.activity_zhen_ren_peiyin);
        //返回键
        ImageButton fanhui = findViewById(R.id.fanhui_peiyin);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                // Finishing leads to BassActivity.onDestroy, which restores the disconnect
                // listener that was active before this screen set its own.
                finish();
            }
        });

        // The click listeners below are attached to these local buttons.
        Button fuzhi_ww = findViewById(R.id.fuzhi_ww);
        Button fuzhi_qq = findViewById(R.id.fuzhi_qq);
        Button fuzhi_wx = findViewById(R.id.fuzhi_wx);
        Button fuzhi_tl = findViewById(R.id.fuzhi_tl);



        // Must come after super.onCreate, because setDuankaiCellBake passes mContext to
        // BLETool.getInstance, and BassActivity only assigns mContext there.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent = new Intent(ZhenRenPeiyinActivity.this, NewHomeActivity.class);
                Log.v("ZSC__" , "连接设备已断开 2");
                // 设置 FLAG_ACTIVITY_CLEAR_TOP，回到首页时清除其上的 Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__" , "连接设备已断开 3");
                // If no NewHomeActivity is in the task yet, a new one is simply started on top.
                startActivity(intent);
                Log.v("ZSC__" , "连接设备已断开 4");
            }
        });


        fuzhi_ww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies as plain text with the label "Label"; the new clip replaces whatever the
                // clipboard held before.
                copyText(ZhenRenPeiyinActivity.this ,"13000000000");
                // The toast is shown unconditionally, since copyText returns nothing that could
                // signal a failure.
                ToastUtils.show(ZhenRenPeiyinActivity.this,"复制成功");
            }
        });


        fuzhi_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button copies a different fixed string from the other three.
                copyText(ZhenRenPeiyinActivity.this ,"123456789");
                ToastUtils.show(ZhenRenPeiyinActivity.this,"复制成功");
            }
        });


        fuzhi_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(ZhenRenPeiyinActivity.this ,"13000000000");
                ToastUtils.show(ZhenRenPeiyinActivity.this,"复制成功");

            }
        });


        fuzhi_tl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(ZhenRenPeiyinActivity.this ,"13000000000");
                ToastUtils.show(ZhenRenPeiyinActivity.this,"复制成功");
            }
        });




    }



    /**
     * 复制文字到剪贴板
     *
     * @param context 上下文环境
     * @param text    需要复制的文字
     */
    public void copyText(Context context, CharSequence text) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData

        //label参数：设置数据的标签
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }
}
