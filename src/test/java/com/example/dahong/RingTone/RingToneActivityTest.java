/*
 * Drives RingToneActivity against a connected Speaker and checks both the screen and what reaches
 * the speaker: its file list, the file it played and the cases stored on it. Each test connects
 * through open, reads rows through names and confirms actions through tapRow, because the delete
 * and set buttons each raise a confirmation dialog. Waits go through Host.idleUntil with a 30
 * second limit because the speaker answers asynchronously. The third test also builds a type 1
 * screen directly, relying on the link its own open call made.
 */
package com.example.dahong.RingTone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.ZhengrenPeiyin.ZhenRenPeiyinActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Speaker;

/** The rings on the speaker (RingToneActivity type 2) and the contact screen. */
@RunWith(RobolectricTestRunner.class)
public class RingToneActivityTest {

    /** Connects the speaker as the app does, then opens the ring screen as NewHome/Home do (type 2). */
    private static RingToneActivity open(Speaker speaker) {
        // Failing here keeps a missing link from surfacing later as an empty list or a timed-out
        // wait.
        assertTrue("not connected", Host.connect(speaker));
        return Robolectric.buildActivity(RingToneActivity.class, new Intent().putExtra("type", 2)).setup().get();
    }

    /**
     * Only rows the RecyclerView has laid out as children are read, in screen order, so an empty
     * result can also mean the list has not filled yet.
     */
    private static List<String> names(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_ring_tone);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ring_tone_name)).getText().toString());
        }
        return names;
    }

    /**
     * Presses the positive button of the most recent dialog, so it fails with a cast or null error
     * if the row button raised no AlertDialog.
     */
    private static void tapRow(Activity a, int row, int button) {
        RecyclerView list = a.findViewById(R.id.recycler_ring_tone);
        list.getChildAt(row).findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsPlaysDeletesAndSetsDoorbell() throws Exception {
        // Two files of 1 << 20 bytes (1 MiB) each: the capacity line is expected to read 13% with
        // both and 7% after one is deleted. Each row shows its name without the last extension,
        // whatever its case, so "Club.Mix.MP3" lists as "Club.Mix".
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:03", "WL80A0003")
                .withFile("Club.Mix.MP3", new byte[1 << 20]).withFile("欢迎光临.mp3", new byte[1 << 20]);
        // A fresh install: the repeat days the launch screen writes, and no doorbell time ever chosen.
        SharedHelper.save(RuntimeEnvironment.getApplication(), "caseDay",
                "[\"sun\",\"mon\",\"tue\",\"wed\",\"thur\",\"fri\",\"sat\"]");
        RingToneActivity a = open(speaker);
        TextView disk = a.findViewById(R.id.jindutiaotext);
        assertTrue(Host.idleUntil(() -> disk.getText().toString().equals("已使用容量13%"), 30000));
        assertEquals(Arrays.asList("Club.Mix", "欢迎光临"), names(a));

        ((RecyclerView) a.findViewById(R.id.recycler_ring_tone)).getChildAt(0).findViewById(R.id.ring_play_img).performClick();
        // Play sends the full file name, with the extension in its original case, which the
        // speaker records as the file it played.
        assertTrue(Host.idleUntil(() -> "Club.Mix.MP3".equals(speaker.getPlayed()), 30000));

        // Deleting row 0 removes the file on the speaker itself, and both the capacity line and
        // the list must update to match.
        tapRow(a, 0, R.id.ring_shanchu_img);
        assertTrue(Host.idleUntil(() -> disk.getText().toString().equals("已使用容量7%"), 30000));
        assertEquals(Arrays.asList("欢迎光临.mp3"), speaker.getFileNames());
        assertEquals(Arrays.asList("欢迎光临"), names(a));

        // 设为门铃 on the remaining row stores one case and closes the screen; with no doorbell time
        // ever saved, the case spans the whole day, 00:00 to 23:59, and names the ring without its
        // extension.
        tapRow(a, 0, R.id.ring_set_img);
        assertTrue(Host.idleUntil(a::isFinishing, 30000));
        assertEquals(1, speaker.getCases().size());
        JSONObject c = speaker.getCases().values().iterator().next();
        assertEquals("欢迎光临", c.getString("ringName"));
        assertEquals("00:00", c.getString("startTime"));
        assertEquals("23:59", c.getString("endTime"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The zrpy button opens ZhenRenPeiyinActivity, whose fuzhi_qq button puts "123456789" as the
     * first item of the primary clip and confirms with a toast.
     */
    @Test
    public void contactButtonCopiesText() {
        RingToneActivity ring = open(Speaker.inRange("C8:47:8C:00:00:04", "WL80A0004"));
        ring.findViewById(R.id.zrpy).performClick();
        Activity a = Host.next(ring);
        assertTrue(a instanceof ZhenRenPeiyinActivity);
        a.findViewById(R.id.fuzhi_qq).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** No repeat days ever saved ("-1", not array text): 设为门铃 and 创建 say so and send nothing. */
    @Test
    public void dayListThatIsNotArrayTextIsRefused() {
        // Nothing is saved under "caseDay" here, so the days read back as the default "-1", which
        // both paths must refuse before sending anything.
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:09", "WL80A0009").withFile("欢迎光临.mp3", new byte[2048]);
        RingToneActivity a = open(speaker);
        assertTrue(Host.idleUntil(() -> names(a).size() == 1, 30000));
        tapRow(a, 0, R.id.ring_set_img);
        Host.idle(1000);
        assertEquals("操作失败。请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The plan list opens the screen with type 1 to make a plan: a ring, then 创建.
        RingToneActivity b = Robolectric.buildActivity(RingToneActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // The wait also requires b.alertDialog to be closed, so the row tap below only happens
        // after that dialog is gone.
        assertTrue(Host.idleUntil(() -> names(b).size() == 1 && !b.alertDialog.isShowing(), 30000));
        ((RecyclerView) b.findViewById(R.id.recycler_ring_tone)).getChildAt(0).performClick();
        // Counting shown dialogs before 创建 lets the later check prove the refusal opened no new
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        b.findViewById(R.id.baocun_lingsheng).performClick();
        Host.idle(1000);
        assertEquals("操作失败。请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Neither refusal may leave a case stored on the speaker.
        assertTrue(speaker.getCases().isEmpty());
    }
}
