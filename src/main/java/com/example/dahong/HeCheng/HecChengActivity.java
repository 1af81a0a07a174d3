/*
 * Lets the user type up to 60 characters, synthesize them into a WAV file in a female or male
 * cloud voice, preview it, then convert it to MP3 and send it with a JSON header over Bluetooth to
 * the connected device. onCreate wires every step. Tapping a row in HeChengAdapter sets
 * voicerCloud. The synthesize button calls setParam and then startSpeaking, which writes the
 * "dhls" WAV that both the preview and save buttons read. The shared ishecheng flag gates preview,
 * saving and the exit confirmation. Stored device ring tones are checked to reject duplicate
 * names, and a Bluetooth disconnect returns the user to the home screen.
 */
package com.example.dahong.HeCheng;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.Bluetooth.DataCommand;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.AudioTool.AudioPlayer;
import com.example.dahong.Tool.AudioTool.FileUtil;
import com.example.dahong.Tool.OkGoUtils;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.ToastUtils;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.Tool.Utils;
import com.example.dahong.base.BassActivity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HecChengActivity extends BassActivity implements View.OnClickListener{
    // 语音合成对象
    private SpeechSynthesizer mTts;
    // 默认发音人 ,本地
    public static String voicerLocal = "xiaoyan";
    /**
     * Voice used only when mEngineType is neither "cloud" nor "local"; being static, a choice
     * survives recreation of the activity within the same process.
     */
    public static String voicerXtts = "xiaoyan";
    // 云端发音人名称列表
    private String[] cloudVoicersEntries;
    /**
     * Read by showPresonSelectDialog, where the entries array gives the labels and the value array
     * at the same index gives the voice name that is stored.
     */
    private String[] cloudVoicersValue ;

    // 本地发音人名称列表
    private String[] localVoicersEntries;
    private String[] localVoicersValue ;
    private String[] xttsVoicersEntries;
    private String[] xttsVoicersValue ;


    // 默认发音人 ，云
    public static String voicerCloud="xiaoyan";
    /**
     * Index of the checked item in the cloud voice dialog, kept static so the dialog reopens on
     * the last choice; the local and enhanced dialogs share selectedNumLocal.
     */
    private static int selectedNumCloud = 0;
    private static int selectedNumLocal = 0;

    private Toast mToast;
    private RadioGroup mRadioGroup;
    private SharedPreferences mSharedPreferences;

    /**
     * Latest synthesis (buffering) and playback percentages; each progress callback updates one of
     * them and shows both together.
     */
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;

    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * titel holds the text to synthesize; name holds the ring name, which is cut to five
     * characters before saving.
     */
    EditText titel,name;
    TextView text_xf_shiting;
    HeChengAdapter hcAdapter;
    /**
     * Always holds exactly two rows, female first, male second; it is rebuilt on each voice choice
     * so only one row is marked selected.
     */
    private List<HeChengModel> models = new ArrayList<>();
    Boolean isPlayer = false;
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Turned on when synthesis starts and off when it fails; preview and save refuse to run while
     * it is false, and leaving while it is true asks for confirmation.
     */
    Boolean ishecheng= false;
    /**
     * Parsed in onCreate from the stored string; it stays null if parsing throws, and
     * ishaveChongfuName then reports no duplicates.
     */
    JSONArray ringDevTonesArray;
    String ringDevTonesStr;
    TextView luzhi_tishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hec_cheng);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        ImageButton fanhui_hecheng =  findViewById(R.id.fanhui_hecheng);
        fanhui_hecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no synthesis under way the activity closes at once; otherwise the dialog's
                // negative "退出" button closes it and the positive "取消" button just dismisses.
                Log.v("ZSC_","点击了返回");
                if(!ishecheng){
                    finish();
                }else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("正在制作音频，是否退出？")
                            .setCancelable(false)
                            .setNegativeButton("退出", (dialog, which) -> {
                                finish();
                            })
                            .setPositiveButton("取消", (dialog, which) -> {
                            })
                            .show();
                }
            }
        });

        luzhi_tishi = findViewById(R.id.luzhi_tishi);

        // Ring tones already on the device, saved by another screen under "ringDevTonesstr"; the
        // save button checks new names against them.
        ringDevTonesStr = SharedHelper.read(mContext,"ringDevTonesstr");
        Log.v("ZSC_ringDevTonesStr","ringDevTonesStr"+ringDevTonesStr);
        try {
            /*json字符串转换为 jsonarray*/
            ringDevTonesArray = new JSONArray(ringDevTonesStr);
            Log.v("ZSC_ringDevTonesArray","ringDevTonesArray"+ringDevTonesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On disconnect, FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing home
        // instance, so this screen does not stay on the back stack.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                /*断开连接 跳转到主页面*/
                Intent intent = new Intent(HecChengActivity.this, NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                startActivity(intent);
                Log.v("ZSC__","连接设备已断开 4");
            }
        });
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(HecChengActivity.this, mTtsInitListener);


        name = findViewById(R.id.edittext_hecheng_name);
        titel = findViewById(R.id.edittext_hecheng_titel);

        text_xf_shiting = findViewById(R.id.text_xf_shiting);

        // Must run before the adapter is built so the first list already reflects the stored
        // voicerCloud.
        initVoices();
        RecyclerView recyclerView = findViewById(R.id.recycler_hecheng);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hcAdapter = new HeChengAdapter(this,models);
        recyclerView.setAdapter(hcAdapter);

        hcAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Only childPosition decides the voice: row 0 selects "xiaoyan" and row 1
                // "xiaoyu". The voice_name set here is replaced on the next synthesis, because
                // setParam sets voice_name from voicerCloud for the cloud engine.
                Log.v("ZSC__点击了","第"+groupPosition+"组"+"第"+childPosition+"行");
                if(childPosition == 0){
                    models.clear();
                    HeChengModel hcmodel = new HeChengModel("女声版", true);
                    HeChengModel hcmodel2 = new HeChengModel("男生版", false);
                    models.add(hcmodel);
                    models.add(hcmodel2);
                    hcAdapter.setData(models);

                    voicerCloud = "xiaoyan";
                    mTts.setParameter("voice_name", voicerXtts);
                }
                else if(childPosition == 1){
                    models.clear();
                    HeChengModel hcmodel = new HeChengModel("女声版", false);
                    HeChengModel hcmodel2 = new HeChengModel("男生版", true);
                    models.add(hcmodel);
                    models.add(hcmodel2);
                    hcAdapter.setData(models);
                    voicerCloud = "xiaoyu";
                    mTts.setParameter("voice_name", voicerXtts);
                }
            }
        });


        ImageButton img_xf_he_cheng = findViewById(R.id.img_xf_he_cheng);

        img_xf_he_cheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that arrives too soon, so one press cannot start two
                // synthesis sessions.
                if(Utils.isFastDoubleClick()){
                    return;
                }

                String nameStr = titel.getText().toString();
                // Empty text is rejected, and so is anything over 60 characters; for example, 61
                // characters shows the too-long toast and nothing is synthesized.
                if(nameStr.length() == 0){
                    Toast.makeText(mContext,"请输入需要转换的内容",Toast.LENGTH_SHORT).show();
                    return;
                }else if(nameStr.length()>60){
                    Toast.makeText(mContext,"您输入的内容太长了",Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty name is filled from the text's first five characters; for example,
                // "早上好起床了" (six characters) gives the name "早上好起床".
                if(name.getText().toString().length() == 0){
                    if(nameStr.length()<=5){
                        name.setText(nameStr);
                    }else {
                        String nameS = nameStr.substring(0,5);
                        name.setText(nameS);
                    }
                }
                ToastUtils.show(mContext,"正在合成...");
                // The flag is set before startSpeaking and is cleared when startSpeaking returns a
                // non-zero code or onCompleted reports an error. It gates preview, saving and the
                // exit confirmation.
                ishecheng= true;
                // setParam must come first: it clears earlier parameters and sets the voice and
                // the WAV output path that preview and save later read.
                setParam();
                // Returns a status code at once; progress and completion are reported later
                // through mTtsListener, and a non-zero code means the session never started.
                int code = mTts.startSpeaking(nameStr, mTtsListener);
                if (code != 0) {
                    showTip("语音合成失败,错误码: " + code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                    ishecheng= false;
                }
            }
        });

        ImageButton img_xf_shiting = findViewById(R.id.img_xf_shiting);
        img_xf_shiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview needs a synthesis to have started; the flag is set at the start of
                // synthesis, not when it finishes.
                if(!ishecheng){
                    Toast.makeText(getApplicationContext(),"请先合成音频",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any current playback is stopped before the check. When the player is not
                // playing, it is re-initialised on the "dhls" file and started, so each tap
                // restarts the preview from the beginning.
                audioPlayer.stopMusic();
                /*如果播放器正在播放就会返回true */
                if(audioPlayer.mediaPlayer.isPlaying()){
                }else {
                    audioPlayer.initMediaPlayer(mContext,"dhls");
                    audioPlayer.playMusic();
                }
            }
        });
        ImageButton img_xf_wancheng = findViewById(R.id.img_xf_wancheng);
        img_xf_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isFastDoubleClick()){
                    return;
                }
                if(!ishecheng){
                    Toast.makeText(getApplicationContext(),"请先合成音频",Toast.LENGTH_SHORT).show();
                    return;
                }


                // A ring name is required; it may have been filled automatically when synthesis
                // started.
                if(name.getText().toString().length()> 0){

                }else {
                    ToastUtils.show(mContext,"请输入要保存的文件名称");
                    return;
                }

                String nameStr = name.getText().toString();
                // The cut name is written back to the field, so the duplicate check, the MP3 path
                // and the JSON header all use the same five characters.
                if(nameStr .length() > 5){
                    nameStr = nameStr.substring(0,5);
                    name.setText(nameStr);
                }

                Log.v("ZSC_ringDevTonesStr","ringDevTonesStr"+ringDevTonesStr);
                Log.v("ZSC_ringDevTonesStr","nameStr"+nameStr);
                // Compared with each stored tone's "id"; an exact match stops the save and asks
                // the user for another name.
                if(ishaveChongfuName(nameStr)){
                    ToastUtils.showLong(mContext,"铃声名称已存在，请修改后尝试");
                    return;
                }


                String pathStr = FileUtil.getWavFileAbsolutePath("dhls");
                Log.v("ZSC_name","点击保存"+pathStr);
                Log.v("ZSC_name","点击保存"+pathStr);
                File copySource = new File(pathStr);
                String copyDest = FileUtil.getMp3FileAbsolutePath(name.getText().toString()+".mp3");
                // Guards against saving before the synthesizer has written any WAV, for example
                // after a failed session.
                if(!new File(pathStr).exists()){
                    Toast.makeText(mContext,"文件不存在，请先合成音频",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shows the loading dialog whose progress bar the Bluetooth progress callback
                // fills during the transfer.
                showLoadingAndJinduDialog();

                // Converts the synthesized WAV to MP3 in the background; the outcome reaches
                // onSuccess or onFailure below.
                AndroidAudioConverter.with(mContext)
// Your current audio file
                        .setFile(copySource)
                        .setFormat(AudioFormat.MP3)
                        .setCallback(new IConvertCallback() {
                            @Override
                            public void onSuccess(File convertedFile) {
                                Log.v("ZSC__","转换成功"+convertedFile);
                                try {
                                    // Reads the MP3 found at the "dhls.mp3" path, not the file
                                    // object passed to this callback, as a byte array to send.
                                    String filepath = FileUtil.getMp3FileAbsolutePath("dhls.mp3");
                                    byte[] bytes= BLETool.getInstance(mContext).InputStream2ByteArray(filepath);
                                    JSONObject jsonObject = new JSONObject();
                                    // Builds the transfer header: ringId comes from
                                    // OkGoUtils.getTime(), and "cn" is "0" when the name has
                                    // Chinese characters (the name is then URL-encoded as UTF-8,
                                    // for example "早安" becomes "%E6%97%A9%E5%AE%89") and "1"
                                    // otherwise, with the name sent as typed.
                                    jsonObject.put("ringId", OkGoUtils.getTime());
                                    String str = name.getText().toString();
                                    // Caps the header name at ten characters; names reaching this
                                    // point were already cut to five above.
                                    if(str.length() > 9){
                                        str = str.substring(0,10);
                                    }
                                    Boolean isHanyu =  BLETool.getInstance(mContext).isHaveCN(str);
                                    jsonObject.put("cn",isHanyu? "0":"1");
                                    jsonObject.put("ringName",isHanyu?java.net.URLEncoder.encode(str, "utf-8") :str);
                                    String jsonString = jsonObject.toString();
                                    Log.v("ZSC___", "json ==" + jsonString);

                                    // The callback is registered before WriteFileData so that
                                    // replies and progress from this transfer reach this screen.
                                    BLETool.getInstance(mContext).setBleCellBake(new BleCellBake() {
                                        @Override
                                        public void notice(DataCommand dataCommand) {
                                            Log.e("ZSC___", "回调成功过了" + dataCommand.getContent());
                                            dismissLoadingDialog();
                                            try {
                                                JSONObject json = new JSONObject(dataCommand.getContent());
                                                Log.v("ZSC____接收到的obj数据","=="+json);
                                                // A reply with status 0 means the device accepted
                                                // the tone and the screen closes. Any other status,
                                                // or a reply that is not JSON, only dismisses the
                                                // dialog and leaves the user here.
                                                if(json.getInt("status") == 0){
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void lianjieOk() {

                                        }

                                        @Override
                                        public void lianjieshibai() {

                                        }

                                        @Override
                                        public void progress(int geshu) {
                                            // Progress reports are applied only while the loading
                                            // dialog exists, so a late report after dismissal is
                                            // dropped.
                                            if (alertDialog != null) {
                                                jindutiao.setProgress(geshu);
                                            }
                                        }
                                    });
                                    // Sends the JSON header, the MP3 bytes and their length on the
                                    // audio service's write characteristic, tagged with command
                                    // byte 0x20.
                                    BLETool.getInstance(mContext).WriteFileData(jsonString,bytes,bytes.length,  BLETool.getInstance(mContext).getAudioWriteGattCharacteristic(), BLETool.getInstance(mContext).getAudioGattService(), (byte) 0x20);
                                } catch (IOException | JSONException e) {
                                    Log.v("ZSC___","报错了"+e);
                                    e.printStackTrace();
                                    dismissLoadingDialog();
                                    Toast.makeText(mContext,"请重试",Toast.LENGTH_SHORT).show();
                                }


                            }

                            @Override
                            public void onFailure(Exception error) {
                                // Conversion failed: the dialog closes, and a generic retry toast
                                // is shown followed by the converter's own message.
                                dismissLoadingDialog();
                                Toast.makeText(mContext,"请重试",Toast.LENGTH_SHORT).show();
                                Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                                Log.v("ZSC__","转换失败===="+error.getMessage());
                            }
                        })
                        .convert();
            }
        });
    }



    /**
     * Linear scan of the stored tones comparing each "id" with nameStr, exact and case-sensitive.
     * Entries without a string "id" are logged and skipped; a null array or no match returns
     * false.
     */
    boolean ishaveChongfuName(String nameStr){
        if(ringDevTonesArray == null){
            return false;
        }
        for(int i = 0;i<ringDevTonesArray.length();i++){
            String id = null;
            try {
                id = ringDevTonesArray.getJSONObject(i).getString("id");
                if (id.equals(nameStr)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uploads a file with form parameters kept in a TreeMap, so they are ordered by key, together
     * with the user token. A reply with code 0 shows success; any other code shows the server's
     * "msg", and a reply that is not JSON is only logged.
     */
    public void upfile(String filepath, String filename) {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("clientid", "202002001");
        paramsMap.put("catid", "syn");
        paramsMap.put("imei", OkGoUtils.getDeviceSN(this));
        paramsMap.put("name", filename);
        paramsMap.put("token",UserTool.getToken());
        OkGoUtils.upFielToerver(mContext,filename,filepath, paramsMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.v("ZSC----成功", response.body());
                try {
                    JSONObject jObject = new JSONObject(response.body());
                    Log.v("ZSC----11", "成功++" + jObject.getInt("code"));
                    if(jObject.getInt("code") == 0){
                        ToastUtils.show(mContext,"上传成功");
                    }else {
                        String msg = jObject.getString("msg");
                        ToastUtils.show(mContext,msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.v("ZSC----11", "失败++" + response.getException());
                ToastUtils.show(mContext,"上传失败，请稍后尝试");
            }
        });

    }







    /**
     * Returns early when the synthesizer could not be created; otherwise it dispatches on the view
     * id. Synthesis here uses a fixed test sentence, and the other cases stop, pause or resume
     * speaking or open the voice dialog.
     */
    @Override
    public void onClick(View view) {

        Log.v("ZSC_","触发了点击事件");

        if( null == mTts ){
            this.showTip( "创建对象失败，请确认 libmsc.so 放置正确，\n" +
                    " 且有调用 createUtility 进行初始化" );
            Log.v("ZSC_","讯飞合成对象创建失败");
            return;
        }


        switch (view.getId()) {
            case R.id.img_xf_he_cheng:// 开始合成
                Log.v("ZSC_","开始合成");
                setParam();
                Log.d("ZSC___", "准备点击： " + System.currentTimeMillis());
                int code = mTts.startSpeaking("测试测试语音合成测试", mTtsListener);
                if (code != 0) {
                    showTip("语音合成失败,错误码: " + code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                }
                break;
            // 停止合成
            case R.id.tts_cancel:
                mTts.stopSpeaking();
                break;
            // 暂停播放
            case R.id.tts_pause:
                mTts.pauseSpeaking();
                break;
            // 继续播放
            case R.id.tts_resume:
                mTts.resumeSpeaking();
                break;
            case R.id.tts_btn_person_select:
                showPresonSelectDialog();
                break;
        }

    }




    /**
     * Adds the two rows to the list without clearing it, so it relies on being called once, on the
     * empty list in onCreate. The female row starts selected when voicerCloud is "xiaoyan"; any
     * other value selects the male row.
     */
    private void initVoices() {
        if("xiaoyan".equals(voicerCloud)){
            HeChengModel hcmodel=new HeChengModel("女声版", true);
            HeChengModel hcmodel2=new HeChengModel("男生版", false);
            models.add(hcmodel);
            models.add(hcmodel2);
        }else{
            HeChengModel hcmodel=new HeChengModel("女声版", false);
            HeChengModel hcmodel2=new HeChengModel("男生版", true);
            models.add(hcmodel);
            models.add(hcmodel2);
        }

    }


    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.v("ZSC___","开始播放："+System.currentTimeMillis());
        }

        @Override
        public void onSpeakPaused() {
            showTip("暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            showTip("继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
            // Shows both percentages through the tts_toast_format string, buffering first; for
            // example, 40 and 10 after synthesis reaches 40% and playback 10%.
            showTip(String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            showTip(String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A session that ends without an error keeps ishecheng true so preview and save can
            // proceed; an error clears it and shows the error's description.
            if (error == null) {
                showTip("播放完成");
            } else if (error != null) {
                ishecheng= false;
                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 会话id事件
            if (20001 == eventType) {
                // For this event the bundle is read for "audio_url" and only logged.
                Log.v("ZSC___","session id ="+obj.getString("audio_url"));
            }
        }
    };
    /**
     * Reuses one Toast instance, so rapid progress updates replace its text instead of queueing
     * many toasts, and posting to the UI thread lets any thread call it.
     */
    private void showTip(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });
    }


    // 初始化监听。
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("ZSC__", "InitListener init() code = " + code);
            // Only a failed initialization is reported; success is just logged.
            if (code != 0) {
                showTip("初始化失败,错误码："+code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };


    /**弹出选择发音人对话框*/
    private void showPresonSelectDialog() {
        // Chooses the dialog from whichever engine radio button is checked. Each dialog stores the
        // picked voice by index, loads the English sample text for "catherine", "henry" or
        // "vimary" and the default sample for all others, remembers the index and closes.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.tts_radioCloud: // 在线合成选项
                new android.app.AlertDialog.Builder(this).setTitle("在线合成发音人选项")
                        .setSingleChoiceItems(cloudVoicersEntries, // 单选框有几项,各是什么名字
                                selectedNumCloud, // 默认的选项
                                new DialogInterface.OnClickListener() { // 点击單選框後的響應事件
                                    public void onClick(DialogInterface dialog,
                                                        int which) { // 点击了哪一项
                                        voicerCloud = cloudVoicersValue[which];
                                        if ("catherine".equals(voicerCloud) || "henry".equals(voicerCloud) || "vimary".equals(voicerCloud)) {
                                            ((EditText) findViewById(R.id.tts_text)).setText(R.string.text_tts_source_en);
                                        } else {
                                            ((EditText) findViewById(R.id.tts_text)).setText(R.string.text_tts_source);
                                        }
                                        selectedNumCloud = which;
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            case R.id.tts_radioLocal: // 离线合成选项
                new android.app.AlertDialog.Builder(this).setTitle("本地合成发音人选项")
                        .setSingleChoiceItems(localVoicersEntries, // 单选框有几项,各是什么名字
                                selectedNumLocal, // 默认的选项
                                new DialogInterface.OnClickListener() { // 点击單選框後的響應事件
                                    public void onClick(DialogInterface dialog,
                                                        int which) { // 点击了哪一项
                                        voicerLocal = localVoicersValue[which];
                                        if ("catherine".equals(voicerLocal) || "henry".equals(voicerLocal) || "vimary".equals(voicerLocal)) {
                                            ((EditText) findViewById(R.id.tts_text)).setText(R.string.text_tts_source_en);
                                        } else {
                                            ((EditText) findViewById(R.id.tts_text)).setText(R.string.text_tts_source);
                                        }
                                        selectedNumLocal = which;
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            // The enhanced dialog starts from, and writes back to, selectedNumLocal, the same
            // index the local dialog uses.
            case R.id.tts_radioXtts: // 增强版合成选项
                new android.app.AlertDialog.Builder(this).setTitle("增强版合成发音人选项")
                        .setSingleChoiceItems(xttsVoicersEntries, // 单选框有几项,各是什么名字
                                selectedNumLocal, // 默认的选项
                                new DialogInterface.OnClickListener() { // 点击單選框後的響應事件
                                    public void onClick(DialogInterface dialog,
                                                        int which) { // 点击了哪一项
                                        voicerXtts = xttsVoicersValue[which];
                                        System.out.println("sssssss:"+voicerXtts);
                                        if ("catherine".equals(voicerXtts) || "henry".equals(voicerXtts) || "vimary".equals(voicerXtts)) {
                                            ((EditText) findViewById(R.id.tts_text)).setText(R.string.text_tts_source_en);
                                        } else {
                                            ((EditText) findViewById(R.id.tts_text)).setText(R.string.text_tts_source);
                                        }
                                        selectedNumLocal = which;
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
        }
    }

    /**
     *
     *  参数设置
     */
    private void setParam() {
        Log.v("ZSC_","设置参数");
        mTts.setParameter("params", null);
        Log.v("ZSC_","设置参数cloud");
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", voicerCloud);
        } else if (mEngineType.equals("local")) {
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("tts_res_path", getResourcePath());
            mTts.setParameter("voice_name", voicerLocal);
        } else {
            mTts.setParameter("engine_type", "purextts");
            mTts.setParameter("tts_res_path", getResourcePath());
            mTts.setParameter("voice_name", voicerXtts);
        }

        // 设置合成语速
        mTts.setParameter("speed", "50");
        // 设置合成音调
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "50");
        // 设置播放器音频流类型
        mTts.setParameter("stream_type","3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");
        // 设置音频格式
        mTts.setParameter("audio_format","wav");

        // 设置音频保存路径
        String pathStr = FileUtil.getWavFileAbsolutePath("dhls");
        Log.v("ZSC_","设置参数"+pathStr);
        mTts.setParameter("tts_audio_path", pathStr);
        Log.v("ZSC_","设置参数结束");
    }
    //获取发音人资源路径
    private String getResourcePath(){
        // Joins two asset resource paths with ";": the engine's common.jet, then the voice's .jet
        // file. The folder is "xtts" for purextts and "tts" otherwise; for example, a local engine
        // with voice "xiaoyan" gives tts/common.jet;tts/xiaoyan.jet as generated asset paths.
        StringBuffer tempBuffer = new StringBuffer();

        //合成通用资源
        String filed = "tts";
        if(mEngineType.equals("purextts")){
            filed = "xtts";
        }
        tempBuffer.append(ResourceUtil.generateResourcePath(this, ResourceUtil.RESOURCE_TYPE.assets, filed+"/common.jet"));
        tempBuffer.append(";");
        //发音人资源
        if(mEngineType.equals("purextts")){
            tempBuffer.append(ResourceUtil.generateResourcePath(this, ResourceUtil.RESOURCE_TYPE.assets, filed+"/"+voicerXtts+".jet"));
        }else {
            tempBuffer.append(ResourceUtil.generateResourcePath(this, ResourceUtil.RESOURCE_TYPE.assets, filed+"/"+voicerLocal+".jet"));
        }

        return tempBuffer.toString();
    }

    /**
     * Stops speaking before destroying the synthesizer, and stops the preview player before
     * releasing its MediaPlayer, so neither is released while still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( null != mTts ){
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
        if(audioPlayer!= null){
            audioPlayer.stopMusic();
            audioPlayer.getMediaPlayer().release();
        }
    }

}
