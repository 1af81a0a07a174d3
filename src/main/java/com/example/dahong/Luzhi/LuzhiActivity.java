/*
 * Records a ringtone from the microphone and sends it to the connected Bluetooth device. Holding
 * the record button starts AudioRecorder on "dhls" with a 20-second countdown. Releasing the
 * button, or the countdown ending, stops it and sets isluzhi, which unlocks preview and save. Save
 * checks the name against the tone list cached in SharedHelper, converts the WAV to MP3 with
 * AndroidAudioConverter and writes it through BLETool, closing the screen when the device answers
 * with status 0. A Bluetooth disconnect returns the user to NewHomeActivity, and onPause and
 * onDestroy stop the recorder, timer and player.
 */
package com.example.dahong.Luzhi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.AudioTool.AudioPlayer;
import com.example.dahong.Tool.AudioTool.AudioRecorder;
import com.example.dahong.Tool.AudioTool.FileUtil;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.Tool.Utils;
import com.example.dahong.base.BassActivity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuzhiActivity extends BassActivity {
    /**
     * verifyPermissions requests all three together, with GET_RECODE_AUDIO as the request code.
     */
    private static String[] PERMISSION_ALL = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final int GET_RECODE_AUDIO = 1;
    //录音
    AudioRecorder audioRecorder;

    //录制
    TextView luzhi;
    //试听
    TextView shiting;
    //保存
    TextView baocun;
    //录制提示
    TextView luzhi_tishi;
    /**
     * True only between a startRecord that succeeded on ACTION_DOWN and the next ACTION_UP or
     * countdown finish. ACTION_UP folds it into isluzhi.
     */
    Boolean isAudio = false;
    Boolean isPlayer = false;
    AudioPlayer audioPlayer = new AudioPlayer();


    /**
     * Only one countdown runs at a time: each ACTION_DOWN cancels the previous one before starting
     * its own, and ACTION_UP and onPause also cancel it.
     */
    private CountDownTimer luzhiTimer;     //录音的定时器

    EditText nametext;
    JSONArray ringDevTonesArray;
   String ringDevTonesStr="";
    //录制好了可以播放和上传了
    Boolean isluzhi=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luzhi);
        verifyPermissions(this);
        audioRecorder = AudioRecorder.getInstance();
        nametext = findViewById(R.id.lingsheng_name);
        luzhi = findViewById(R.id.text_he_cheng);
        shiting = findViewById(R.id.text_shiting);
        baocun = findViewById(R.id.text_baocun);
        luzhi_tishi=findViewById(R.id.luzhi_tishi);
        // The default name carries a four-digit random suffix from getSuijishu, for example
        // 手机录制铃声5499.
        nametext.setText("手机录制铃声"+getSuijishu() );
        // If the stored text is not valid JSON, the exception is only printed and
        // ringDevTonesArray stays null, so the duplicate-name check lets every name through.
        ringDevTonesStr= SharedHelper.read(mContext, "ringDevTonesstr");
        try {
            ringDevTonesArray=new JSONArray(ringDevTonesStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageButton fanhui = findViewById(R.id.fanhui_Luzhi);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击了返回");
                finish();
            }
        });


        //断开链接的事件
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent =new Intent(LuzhiActivity.this, NewHomeActivity.class);
                Log.v("ZSC__", "连接设备已断开 2");

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing NewHomeActivity in the task to the
                // front and finishes the activities above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__", "连接设备已断开 3");

                startActivity(intent);
                Log.v("ZSC__", "连接设备已断开 4");
            }
        });


//试听的代码
        ImageButton img_shiting = findViewById(R.id.img_shiting);
        final TextView shiting = findViewById(R.id.text_shiting);
        img_shiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击试听");
                // isluzhi gates both preview and save. It becomes true when a press that started
                // the recorder ends or the countdown finishes.
                if (!isluzhi){
                    Toast.makeText(getApplicationContext(),"请先录制音频",Toast.LENGTH_SHORT).show();
                    return;
                }
                shiting.setText("播放中");
                // The label goes back to 试听 only through the completion listener below, which is
                // attached after playMusic starts the file named "dhls".
                audioPlayer.stopMusic();
                if (!audioPlayer.mediaPlayer.isPlaying()) {
                    String url = FileUtil.getWavFileAbsolutePath("dhls");

                    audioPlayer.initMediaPlayer(mContext, "dhls");
                    audioPlayer.playMusic();

                    audioPlayer.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.v("ZSC_", "试听结束");
                            shiting.setText("试听");
                        }
                    });
                }

            }

        });

//录制的代码
        ImageButton mBtnRecoder = findViewById(R.id.img_he_cheng);
        mBtnRecoder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.v("ZSC_", "按下了按钮");
                        luzhi_tishi.setText("正在录制...");
                        luzhi_tishi.setVisibility(View.VISIBLE);
                        luzhi.setText("松开保存");
                        try {
                            //开始录音
                            /**
                             * 使用AudioRecoder录音
                             */
                            if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY) {
                                audioRecorder.stopRecord();
                            }
                            String audioPath = "dhls";
                            Log.v("ZSC_", "录音地址" + audioPath);

                            audioRecorder.createDefaultAudio(audioPath);   //创建一个录音文件

                            Log.v("ZSC_", "录音开始");


                            audioRecorder.startRecord(null); //开始录音
                            isAudio = true;
                            luzhi.setText("松开保存");

                        } catch (IllegalStateException e) {

                                // A recorder error is shown as a toast. Nothing is recorded, so
                                // no countdown starts and there is nothing to preview or save.
                                Log.v("ZSC_", "录音报错了" + e.getMessage());
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            isluzhi=false;
                            break;
                        }

                        //释放定时器
                        if (luzhiTimer != null) {
                            luzhiTimer.cancel();
                            luzhiTimer = null;
                        }
                        //启动定时器
                        luzhiTimer = new CountDownTimer(20 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                luzhi_tishi.setText("录制剩余时间:" + (int) (millisUntilFinished / 1000) + "秒");
                            }

                            @Override
                            public void onFinish() {
                                luzhi_tishi.setVisibility(View.GONE);
                                luzhi.setText("长按录制");
                                Log.v("ZSC_", "录音结束");
                                audioRecorder.stopRecord(); //准备停止录音 保存录音
                                isAudio = false;
                                isluzhi=true;
                            }
                        };
                        luzhiTimer.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v("ZSC_", "手抬起来了");
                        // isluzhi stays true once any earlier clip exists, and becomes true now if
                        // this press started the recorder. A press whose startRecord threw leaves
                        // isAudio false and so adds nothing.
                        isluzhi=isluzhi||isAudio;
                        isAudio = false;
                        luzhi_tishi.setVisibility(View.GONE);
                        luzhi.setText("长按录制");
                        Log.v("ZSC_", "录音结束");
                        //释放定时器
                        if (luzhiTimer != null) {
                            luzhiTimer.cancel();
                            luzhiTimer = null;
                        }

                        // The recorder is stopped here only when it is past the not-ready and
                        // ready states, as it is after a successful startRecord.
                        if(audioRecorder.getStatus() != AudioRecorder.Status.STATUS_NO_READY
                                && audioRecorder.getStatus() != AudioRecorder.Status.STATUS_READY) {
                            audioRecorder.stopRecord(); //准备停止录音 保存录音
                        }

                }
                // Returning true consumes every touch event, which is what lets ACTION_UP reach
                // this listener after ACTION_DOWN.
                return true;
            }
        });


        //完成按钮的操作
        ImageButton wancheng = findViewById(R.id.img_wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_", "点击保存");

                // Taps that Utils.isFastDoubleClick reports as repeats are dropped, so a rapid
                // second tap does not start a second conversion and write.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (!isluzhi){
                    Toast.makeText(getApplicationContext(),"请先录制音频",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Absolute path of the recorded WAV. If no file exists there, the check below
                // shows a toast and stops.
                String wavFileAbsolutePath = FileUtil.getWavFileAbsolutePath("dhls.wav");

                if (nametext.getText().length() == 0) {
                    nametext.setText("手机录制铃声"+getSuijishu());
                }
                String name = nametext.getText().toString();
                //修改名称的最大长度和发送给设备的最大长度
                //修改限制最大长度
                if (name.length()>9){
                    name=name.substring(0,10);
                    nametext.setText(name);
                }



                // The check runs on the possibly shortened name, so the name compared is the one
                // that gets sent.
                if(ishaveChongfuName(name)){
                    ToastUtils.showLong(mContext,"铃声名称已存在，请修改后尝试");
                    return;
                }
                    Log.v("ZSC_name", "点击保存" + wavFileAbsolutePath);

                    File files = new File(wavFileAbsolutePath);

                    if (! files.exists()) {
                        Toast.makeText(mContext, nametext.getText().toString() + "文件不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String mp3File =FileUtil.getMp3FileAbsolutePath("dhls.mp3");

                    // The dialog stays up until the device's reply, a conversion failure or an
                    // exception dismisses it. The progress callback below advances its progress
                    // bar.
                    showLoadingAndJinduDialog();

                    // Converted to MP3 beside the WAV, then sent on the audio channel as HecChengActivity does.
                    AndroidAudioConverter.with(mContext).setFile(files).setFormat(AudioFormat.MP3).setCallback(new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            try {
                                // The bytes are read from the precomputed mp3File path.
                                // convertedFile is not used.
                                byte[] bytes = BLETool.getInstance(mContext).InputStream2ByteArray(mp3File);
                                String str = nametext.getText().toString();
                                // When isHaveCN reports Chinese characters, cn is "0" and ringName
                                // is URL-encoded as UTF-8. Otherwise cn is "1" and the name goes
                                // as typed. The name is read again from the field, which already
                                // holds the shortened name.
                                boolean isHanyu = BLETool.getInstance(mContext).isHaveCN(str);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("ringId", OkGoUtils.getTime());
                                jsonObject.put("cn", isHanyu ? "0" : "1");
                                jsonObject.put("ringName", isHanyu ? java.net.URLEncoder.encode(str, "utf-8") : str);
                                // The callback is set on the BLETool instance before the write
                                // starts, so the progress and the reply for this transfer reach
                                // this screen.
                                BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
                                    @Override
                                    public void notice(DataCommand dataCommand) {
                                        dismissLoadingDialog();
                                        try {
                                            // Only a reply whose JSON has status 0 closes the
                                            // screen. Any other status, or a reply that is not
                                            // JSON, just dismisses the dialog and leaves the user
                                            // here to retry.
                                            if (new JSONObject(dataCommand.getContent()).getInt("status") == 0) {
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void lianjieOk() {
                                    }

                                    @Override
                                    public void lianjieshibai() {
                                    }

                                    @Override
                                    public void progress(int geshu) {
                                        // alertDialog and jindutiao come from BassActivity's
                                        // loading dialog. The null check skips the update when no
                                        // dialog exists.
                                        if (alertDialog != null) {
                                            jindutiao.setProgress(geshu);
                                        }
                                    }
                                });
                                // The JSON header travels with the MP3 bytes and their length.
                                // Progress and the final reply come back through the callback set
                                // above.
                                BLETool.getInstance(mContext).WriteFileData(jsonObject.toString(), bytes, bytes.length, BLETool.getInstance(mContext).getAudioWriteGattCharacteristic(), BLETool.getInstance(mContext).getAudioGattService(), (byte) 0x20);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                dismissLoadingDialog();
                                Toast.makeText(mContext, "请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            dismissLoadingDialog();
                            Toast.makeText(mContext, "请重试", Toast.LENGTH_SHORT).show();
                        }
                    }).convert();
            }
        });


    }

    //判断重复的命名
    boolean ishaveChongfuName(String name){
        // A null array, as when the stored tone list did not parse, means no name counts as taken.
        // Otherwise a name matches when it exactly equals an entry's "id" field. Entries that
        // cannot be read are skipped after the error is printed.
        if (ringDevTonesArray == null) {
            return false;
        }
        for (int i = 0; i < ringDevTonesArray.length(); i++) {
                try {
                    JSONObject jsonObject=ringDevTonesArray.getJSONObject(i);
                    String namef=jsonObject.getString("id");
                    if (namef.equals(name)){
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        return false;
    }




    public static void verifyPermissions(Activity activity){
        // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). The bitwise OR is
        // therefore 0 only when all three are granted, and -1 if any one is missing.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                | ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                | ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if(permission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, PERMISSION_ALL, GET_RECODE_AUDIO);
        }

        // A separate request for write storage follows when that permission alone is still not
        // granted. requestPermissions returns at once, so both requests can be issued in the same
        // call.
        int permission2 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission2 != PackageManager.PERMISSION_GRANTED) {
            //ask for authorization
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    GET_RECODE_AUDIO);
        }
    }


    /**
     * 生成一个随机数
     */
    public int getSuijishu() {
        // Math.random is in [0, 1), so after truncation the result runs from 1000 to 9998. For
        // example, 0.5 gives 4499.5 + 1000, which becomes 5499.
        return (int) (Math.random() * 8999 + 1000);
    }


    /**
     * 上传文件到服务器
     */
    public void upfile(String filepath, String fileName) {

        // The headers carry clientid, catid "syn", the device serial under "imei" and the user
        // token. A reply with code 0 shows 上传成功, any other code shows the server's msg, and a
        // transport error shows a retry message.
        TreeMap<String, String> httpHeadMap = new TreeMap<>();

        httpHeadMap.put("clientid", "YOUR_CLIENT_ID");
        httpHeadMap.put("catid", "syn");

        httpHeadMap.put("imei", OkGoUtils.getDeviceSN(LuzhiActivity.this));
        Log.v("ZSC----fileName", fileName);
        httpHeadMap.put("token", UserTool.getToken());

        OkGoUtils.upFielToerver(mContext, fileName, filepath, httpHeadMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC----成功", response.body());
                try {
                    // A body that is not JSON, or that lacks code or msg, only prints the
                    // exception and shows no toast.
                    JSONObject jsonObject = new JSONObject(response.body());
                    Log.v("ZSC----11", "成功++" + jsonObject.getInt("code"));

                    if (jsonObject.getInt("code") == 0) {

                        ToastUtils.show(mContext, "上传成功");
                    } else {
                        String msg = jsonObject.getString("msg");
                        Log.v("ZSC_MSG", msg);
                        ToastUtils.show(mContext, msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                Log.v("ZSC----11", "失败++" + response.getException());

                ToastUtils.show(mContext, "上传失败请稍后再试");
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // A recording in progress is paused rather than stopped. The countdown is cancelled so
        // that its onFinish cannot stop the recorder or set isluzhi while the screen is away.
        if(audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) { //设置当前录音状态
            audioRecorder.pauseRecord(); //暂停录音
        }
        //释放定时器
        if (luzhiTimer != null) {
            luzhiTimer.cancel();
            luzhiTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the recorder, and later the player's MediaPlayer, frees the microphone and the
        // audio resources when the screen goes away.
        audioRecorder.release();
        super.onDestroy();
        if (audioPlayer!=null){
            audioPlayer.stopMusic();
            audioPlayer.getMediaPlayer().release();
        }

    }
}
