/*
 * Records a ring through a simulated microphone fed to Robolectric's ShadowAudioRecord, previews
 * it, and saves it to a speaker. The recording page is reached from the ring list, which must
 * first show the one file the speaker already holds. Saving under that existing name is refused
 * with a toast and leaves the speaker's files untouched. A new name then sends the MP3 that the
 * app wrote locally.
 */
package com.example.dahong.Luzhi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dahong.R;
import com.example.dahong.RingTone.RingToneActivity;
import com.example.dahong.Tool.AudioTool.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Microphone;
import standin.Playback;
import standin.Speaker;

@RunWith(RobolectricTestRunner.class)
public class LuzhiActivityTest {

    /**
     * Builds a single MotionEvent at (10, 10) whose down time and event time are both the current
     * uptime, with no meta state. The record button is driven by separate down and up events, not
     * by a click.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void recordsAndSavesRingToSpeaker() throws Exception {
        // The array's identity matters: assertSame later fails if the speaker's copy was replaced
        // at all, even by identical bytes.
        byte[] held = new byte[4096];
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:71", "WL80A0001").withFile("门铃.mp3", held);
        assertTrue(Host.connect(speaker));
        // Every AudioRecord the app opens during the test reads from a new Microphone.
        ShadowAudioRecord.setSourceProvider(record -> new Microphone());
        Playback.install();
        // Opened from the ring list, as the app does, once it has listed the speaker's rings.
        RingToneActivity rings = Robolectric.buildActivity(RingToneActivity.class, new Intent().putExtra("type", 2)).setup().get();
        // Exactly one row is expected, matching the one file seeded on the speaker. Tapping on
        // before it appears would open the recorder against an unlisted ring set.
        assertTrue(Host.idleUntil(() -> ((RecyclerView) rings.findViewById(R.id.recycler_ring_tone)).getChildCount() == 1, 30000));
        rings.findViewById(R.id.bdhz).performClick();
        LuzhiActivity page = (LuzhiActivity) Host.next(rings);
        Host.allowPermissions(page);
        EditText name = page.findViewById(R.id.lingsheng_name);
        name.setText("门铃");

        View button = page.findViewById(R.id.img_he_cheng);
        touch(button, MotionEvent.ACTION_DOWN);
        // The button is held for 1500 ms between down and up. The recording check only asks for
        // more than 32000 bytes of WAV, so a much shorter hold can fail it.
        Host.idle(1500);
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(new File(FileUtil.getWavFileAbsolutePath("dhls")).length() > 32000);

        TextView label = page.findViewById(R.id.text_shiting); // 试听 plays the recording once
        page.findViewById(R.id.img_shiting).performClick();
        // The label changes to "播放中" as soon as the click is handled, and returns to "试听" once
        // playback ends.
        assertEquals("播放中", label.getText().toString());
        assertTrue(Host.idleUntil(page.audioPlayer.mediaPlayer::isPlaying, 1000));
        assertTrue(Host.idleUntil(() -> "试听".equals(label.getText().toString()), 5000));

        // A name the speaker already holds: nothing is sent.
        page.findViewById(R.id.img_wancheng).performClick();
        assertEquals("铃声名称已存在，请修改后尝试", ShadowToast.getTextOfLatestToast());
        Host.idle(1000); // the user retypes the name (the button takes no second tap within a second)
        // The speaker still holds only its original file, so the refused save sent nothing.
        assertEquals(Arrays.asList("门铃.mp3"), speaker.getFileNames());
        assertSame(held, speaker.getFile("门铃.mp3"));

        name.setText("门口录音");
        page.findViewById(R.id.img_wancheng).performClick();
        assertTrue(Host.idleUntil(page::isFinishing, 60000));
        byte[] mp3 = Files.readAllBytes(Paths.get(FileUtil.getMp3FileAbsolutePath("dhls.mp3")));
        // The speaker's new file is named after the second name, and its bytes must equal the
        // local "dhls.mp3".
        assertArrayEquals(mp3, speaker.getFile("门口录音.mp3"));
    }
}
