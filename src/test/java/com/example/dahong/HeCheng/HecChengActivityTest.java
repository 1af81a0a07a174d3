/*
 * Runs the speech-synthesis page end to end against a simulated speaker. Tapping synthesize with
 * no text gives a prompt toast. A text, a ring name and the third voice in the list are then
 * synthesized, previewed once through the page's AudioPlayer, and saved. Finally the MP3 the app
 * wrote locally must match, byte for byte, the file the speaker holds under the typed name plus
 * ".mp3". Playback.install runs before the activity is built, and each tap is spaced a simulated
 * second from the last to get past the button's repeat guard.
 */
package com.example.dahong.HeCheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dahong.R;
import com.example.dahong.Tool.AudioTool.AudioPlayer;
import com.example.dahong.Tool.AudioTool.FileUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;
import standin.Playback;
import standin.Speaker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone screen: the voice list gets room below the text fields
public class HecChengActivityTest {

    @Test
    public void synthesizesMaleVoiceRingAndSavesItToSpeaker() throws Exception {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:81", "WL80A0001");
        assertTrue(Host.connect(speaker));
        Playback.install();
        HecChengActivity page = Robolectric.buildActivity(HecChengActivity.class).setup().get();
        Host.idle(1000); // the buttons ignore a tap within a second of the last one

        page.findViewById(R.id.img_xf_he_cheng).performClick();
        assertEquals("请输入需要转换的内容", ShadowToast.getTextOfLatestToast());
        // Another full second is needed here, or the next tap on a button would be ignored.
        Host.idle(1000);

        String text = "欢迎光临本店";
        ((EditText) page.findViewById(R.id.edittext_hecheng_titel)).setText(text);
        ((EditText) page.findViewById(R.id.edittext_hecheng_name)).setText("迎宾");
        RecyclerView voices = page.findViewById(R.id.recycler_hecheng);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // tap relies on the phone-sized screen qualifier giving the list room.
        voices.findViewHolderForAdapterPosition(2).itemView.performClick(); // 男生版
        page.findViewById(R.id.img_xf_he_cheng).performClick();
        // The "播放完成" toast is the signal that synthesis has finished. The preview cannot be
        // started before it.
        assertTrue(Host.idleUntil(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The field is read by reflection under the name "audioPlayer", so renaming that field in
        // the activity breaks this test at run time, not at compile time.
        AudioPlayer player = ReflectionHelpers.getField(page, "audioPlayer"); // 试听 plays the synthesis once
        page.findViewById(R.id.img_xf_shiting).performClick();
        // Two waits: first that playback starts, then that the shadow MediaPlayer reaches
        // PLAYBACK_COMPLETED. Together they show the preview ran to its end before saving.
        assertTrue(Host.idleUntil(player.mediaPlayer::isPlaying, 1000));
        assertTrue(Host.idleUntil(() -> shadowOf(player.mediaPlayer).getState() == State.PLAYBACK_COMPLETED, 5000));
        Host.idle(1000);
        // Saving uploads the file, so the wait for the page to finish allows 60000.
        page.findViewById(R.id.img_xf_wancheng).performClick();
        assertTrue(Host.idleUntil(page::isFinishing, 60000));

        // The MP3 the app made of its synthesis is what the speaker holds.
        byte[] mp3 = Files.readAllBytes(Paths.get(FileUtil.getMp3FileAbsolutePath("dhls.mp3")));
        // The local file is read under "dhls.mp3" while the speaker's copy is named after the ring
        // name typed earlier.
        assertArrayEquals(mp3, speaker.getFile("迎宾.mp3"));
    }
}
