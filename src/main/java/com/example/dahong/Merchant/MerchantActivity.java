/*
 * Shows a settings screen with the name and version passed in the launching intent, the size of
 * the folder at FileUtil's root path, and actions to clear that folder, dial the number shown in
 * lxkf, change the password or log out. onCreate wires up the views. showNeicunDaxiao runs once at
 * start and again after a successful delete; it uses getFileSize to sum bytes recursively and
 * FormetFileSize to turn the total into text. A Bluetooth disconnect callback registered with the
 * base class sends the user back to NewHomeActivity.
 */
package com.example.dahong.Merchant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.AudioTool.FileUtil;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.base.BassActivity;

import java.io.File;
import java.text.DecimalFormat;

public class MerchantActivity extends BassActivity {

    /**
     * sbnc is kept as a field so showNeicunDaxiao can rewrite it from the delete dialog's
     * callback. The defaults of name and ver are always replaced in onCreate.
     */
    private  TextView sbnc; private String name = "";private String ver = "1.0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so the field defaults do not
        // survive a launch without extras.
        name = intent.getStringExtra("name");
        ver = intent.getStringExtra("ver");
        Log.v("ZSC___","name + ver: "+name+" "+ver);
        TextView name_shxx = findViewById(R.id.name_shxx);
        name_shxx.setText(name);
        TextView ver_shxx = findViewById(R.id.ver_shxx);
        ver_shxx.setText(ver);

        // sbnc must be assigned before showNeicunDaxiao runs, because that method writes the size
        // text into it.
        sbnc = findViewById(R.id.dev_qknc);
        showNeicunDaxiao();

        sbnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了内存清理");
                // The confirm action sits in the negative-button slot. The cancel button's empty
                // handler only closes the dialog, and setCancelable(false) makes one of the two
                // buttons the only way out.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setMessage("清空缓存后所有音频数据将会消失（不包含用户数据）,确定删除？")
                        .setCancelable(false) // 设置是否可以通过点击对话框外区域或者返回按键关闭对话框
                        .setNegativeButton("确定",(dialog,which)->{
                            // The size text is refreshed only when deleteDirectory returns true,
                            // so a failed delete leaves the old figure on screen.
                            if (FileUtil.deleteDirectory(FileUtil.getStringRootPath())){
                                showNeicunDaxiao();
                            }
                        }).setPositiveButton("取消",(dialog,which)->{
                        });
                builder.show();
            }
        });

        TextView lxkf = findViewById(R.id.lxkf);
        lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了联系客服");
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setMessage("是否要拨打客服电话？")
                        .setCancelable(false) // 设置是否可以通过点击对话框外区域或者返回按键关闭对话框
                        .setNegativeButton("确定",(dialog,which)->{
                            // Dials whatever text lxkf shows. ACTION_DIAL opens the dialer with the
                            // number filled in and needs no runtime permission.
                            callPhone(lxkf.getText().toString());
                        }).setPositiveButton("取消",(dialog,which)->{
                        });
                builder.show();
            }
        });
        // With FLAG_ACTIVITY_CLEAR_TOP, if NewHomeActivity is already in the task, the activities
        // above it (this one included) are removed, so a disconnect returns the user to that
        // existing home screen.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent=new Intent(MerchantActivity.this, NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                MerchantActivity.this.startActivity(intent);
                Log.v("ZSC__","连接设备已断开 4");
            }
        });


        ImageButton fanhui = findViewById(R.id.fanhui_mer);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                finish();
            }
        });

        TextView xuigaiMima = findViewById(R.id.xuigaiMima);////loginType 为 1 则 隐藏修改密码
        // The password-change entry is hidden only when the stored loginType is exactly "1" and is
        // shown for any other value.
        if(SharedHelper.read(mContext,"loginType").equals("1")){
            xuigaiMima.setVisibility(View.GONE);
        }else {
            xuigaiMima.setVisibility(View.VISIBLE);
        }
        xuigaiMima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了修改密码");
                Intent intent = new Intent(MerchantActivity.this, XiugaiMimaActivity.class);
                MerchantActivity.this.startActivity(intent);
            }
        });


        Button tuichuenglu  = findViewById(R.id.img_tuichudenglu);////有用户信息 则显示按钮


        // The logout button appears only when UserManage reports stored user info.
        if (UserManage.getInstance().hasUserInfo(MerchantActivity.this)) {
            Log.v("ZSC_____ZSC","显示退出");
            tuichuenglu.setVisibility(View.VISIBLE);
        } else {
            Log.v("ZSC_____ZSC","不显示退出");
            tuichuenglu.setVisibility(View.GONE);
        }
        tuichuenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC___","退出登录");

                // Logout overwrites all thirteen stored user fields with empty strings, then
                // disconnects every Bluetooth device before closing this screen.
                UserManage.getInstance().saveUserInfo(
                        mContext,
                        "","","","","","","","","","","","","");
                BLETool.getInstance(mContext).disconnectAllDevice(); //断开所有蓝牙
                MerchantActivity.this.finish();
            }
        });

    }

    private void showNeicunDaxiao() {
        Log.v("ZSC__","showNeicunDaxiao++");
        String totalDaxiao = "";
        try {
            // getFileSize catches its own errors. A missing or unreadable folder therefore yields
            // 0, which is shown as "0B" instead of reaching the catch below.
            long total = getFileSize(FileUtil.getFileRootPath());
            totalDaxiao = FormetFileSize(total);
            Log.v("ZSC__","内存大小++"+totalDaxiao);
            sbnc.setText(totalDaxiao);
        }catch (Exception e){
            Log.v("ZSC__","showNeicunDaxiao++---");
            e.printStackTrace();
        }
    }

    public void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 递归
     * 取得文件夹大小
     */
    public static long getFileSize(File f) throws Exception
    {
        Log.v("ZSC__","file===="+f);
        long size = 0;
        try {
            // listFiles returns null when f is not a readable directory. The null then fails at
            // flist.length, is caught below, and that folder counts as 0 bytes.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++)
            {
                // Subdirectories recurse with no depth limit, and plain files add their byte
                // length. Each nested call catches its own failures, so one bad subfolder adds 0
                // without losing its siblings' totals.
                size = size + (flist[i].isDirectory()?getFileSize(flist[i]):flist[i].length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.v("ZSC__","内存大小++11"+size);
        return size;
    }

    public static String FormetFileSize(long fileS) {
        // "#.00" always prints two decimals. For example, 1536 goes to the KB branch, 1536 / 1024
        // = 1.5 gives "1.50KB", and 512 bytes gives "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled separately because "#.00" would format 0 as ".00".
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }



}
