/*
 * Speaks the text in an EditText through an iFlytek SpeechSynthesizer that is created in onCreate
 * and destroyed in onDestroy. Each play tap first writes the engine, voice and audio parameters
 * with setParam, then starts speaking. The cancel, pause and resume buttons act on the same
 * synthesizer. A dialog stores the chosen voice in the static voicer and puts in sample text of
 * the matching language. Synthesizer callbacks report progress and errors through one reused toast
 * posted on the UI thread.
 */
package com.example.dahong.Xunfei;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.dahong.R;
import com.example.dahong.base.BassActivity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;

/**
 * Text-to-speech demo: speaks the typed text with the chosen engine and voice, with pause, resume
 * and cancel. Progress and state are shown as toasts.
 */
public class TtsDemo extends BassActivity implements View.OnClickListener {
    // 语音合成对象
    private SpeechSynthesizer mTts;
    // 发音人名称列表
    private static final String[] voicersEntries = {"小燕（女声）", "小宇（男声）", "凯瑟琳（英文女声）", "亨利（英文男声）"};
    /**
     * Same order as voicersEntries: the dialog's chosen index picks the label there and the
     * voice_name value here, so index 2 gives catherine.
     */
    private static final String[] voicersValue = {"xiaoyan", "xiaoyu", "catherine", "henry"};
    /**
     * Static, like voicer, so the checked voice survives leaving and reopening the screen while
     * the process lives.
     */
    private static int selectedNum = 0;
    // 默认发音人
    public static String voicer = "xiaoyan";

    private EditText mText;
    private RadioGroup mRadioGroup;
    /**
     * One toast is reused for every tip, so a new message replaces the text on screen instead of
     * queuing behind it.
     */
    private Toast mToast;
    /**
     * The last percentages from the two progress callbacks; both go into every progress toast.
     */
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_demo);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        mText = findViewById(R.id.tts_text);
        mRadioGroup = findViewById(R.id.tts_radioGroup);
        findViewById(R.id.tts_play).setOnClickListener(this);
        findViewById(R.id.tts_cancel).setOnClickListener(this);
        findViewById(R.id.tts_pause).setOnClickListener(this);
        findViewById(R.id.tts_resume).setOnClickListener(this);
        findViewById(R.id.tts_btn_person_select).setOnClickListener(this);

        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
    }

    @Override
    public void onClick(View view) {
        // mTts stays null if createSynthesizer gave no object, and every button then only shows
        // this tip.
        if (null == mTts) {
            showTip("创建对象失败");
            return;
        }
        switch (view.getId()) {
            case R.id.tts_play: // 开始合成
                // Parameters are rewritten before each start, so a radio or voice change made
                // since the last play takes effect now.
                setParam();
                int code = mTts.startSpeaking(mText.getText().toString(), mTtsListener);
                // startSpeaking returns 0 when it starts; any other value is shown as the error
                // code.
                if (code != 0) {
                    showTip("语音合成失败,错误码: " + code);
                }
                break;
            case R.id.tts_cancel: // 停止合成
                mTts.stopSpeaking();
                break;
            case R.id.tts_pause: // 暂停播放
                mTts.pauseSpeaking();
                break;
            case R.id.tts_resume: // 继续播放
                mTts.resumeSpeaking();
                break;
            case R.id.tts_btn_person_select:
                showPresonSelectDialog();
                break;
        }
    }

    /**弹出选择发音人对话框*/
    private void showPresonSelectDialog() {
        // selectedNum marks the last chosen voice as checked when the dialog opens.
        new AlertDialog.Builder(this).setTitle("发音人选项")
                .setSingleChoiceItems(voicersEntries, selectedNum, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        voicer = voicersValue[which];
                        // The English voices get English sample text.
                        if ("catherine".equals(voicer) || "henry".equals(voicer)) {
                            mText.setText(R.string.text_tts_source_en);
                        } else {
                            mText.setText(R.string.text_tts_source);
                        }
                        selectedNum = which;
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // Clears the previously set parameters so that only the values below apply.
        mTts.setParameter("params", null);
        // Any other checked id, including none checked, falls through to the cloud engine.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.tts_radioLocal: // 离线合成
                mTts.setParameter("engine_type", "local");
                break;
            case R.id.tts_radioXtts: // 增强版合成
                mTts.setParameter("engine_type", "purextts");
                break;
            default: // 在线合成
                mTts.setParameter("engine_type", "cloud");
        }
        mTts.setParameter("voice_name", voicer);
        mTts.setParameter("speed", "50");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "50");
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("audio_format", "wav");
        // Each synthesis is also saved as a WAV to this one cache file, replacing the previous
        // one.
        mTts.setParameter("tts_audio_path", new File(getCacheDir(), "tts_demo.wav").getAbsolutePath());
    }

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            // Reset so a new utterance's toasts do not start from the last one's playing
            // percentage; the buffering value is left as it was.
            mPercentForPlaying = 0;
            showTip("开始播放");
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
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度
            mPercentForBuffering = percent;
            // For example, buffering at 40 and playing at 10 passes (40, 10) into
            // tts_toast_format.
            showTip(String.format(getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            showTip(String.format(getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                showTip("播放完成");
            } else {
                showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 初始化监听。
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("ZSC__", "InitListener init() code = " + code);
            // Code 0 means the engine initialised. Any other code only shows a tip, and mTts stays
            // set, so later taps still reach it.
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    private void showTip(final String str) {
        // Synthesizer callbacks are not assumed to run on the UI thread; posting keeps the toast
        // update there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mTts) {
            // Stopping first ends any speech still playing before the synthesizer is destroyed.
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
    }
}
