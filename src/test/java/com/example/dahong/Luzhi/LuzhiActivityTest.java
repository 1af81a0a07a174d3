package com.example.dahong.Luzhi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dahong.R;
import com.example.dahong.Tool.AudioTool.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.Host;
import standin.Microphone;
import standin.Playback;
import standin.Speaker;

@RunWith(RobolectricTestRunner.class)
public class LuzhiActivityTest {

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void recordsAndSavesRingToSpeaker() throws Exception {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:71", "WL80A0001");
        assertTrue(Host.connect(speaker));
        ShadowAudioRecord.setSourceProvider(record -> new Microphone());
        Playback.install();
        LuzhiActivity page = Robolectric.buildActivity(LuzhiActivity.class).setup().get();
        Host.allowPermissions(page);
        ((EditText) page.findViewById(R.id.lingsheng_name)).setText("门口录音");

        View button = page.findViewById(R.id.img_he_cheng);
        touch(button, MotionEvent.ACTION_DOWN);
        Host.idle(1500);
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(new File(FileUtil.getWavFileAbsolutePath("dhls")).length() > 32000);

        TextView label = page.findViewById(R.id.text_shiting); // 试听 plays the recording once
        page.findViewById(R.id.img_shiting).performClick();
        assertEquals("播放中", label.getText().toString());
        assertTrue(Host.idleUntil(page.audioPlayer.mediaPlayer::isPlaying, 1000));
        assertTrue(Host.idleUntil(() -> "试听".equals(label.getText().toString()), 5000));

        page.findViewById(R.id.img_wancheng).performClick();
        assertTrue(Host.idleUntil(page::isFinishing, 60000));
        byte[] mp3 = Files.readAllBytes(Paths.get(FileUtil.getMp3FileAbsolutePath("dhls.mp3")));
        assertArrayEquals(mp3, speaker.getFile("门口录音.mp3"));
    }
}
