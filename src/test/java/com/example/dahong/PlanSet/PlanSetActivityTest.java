/*
 * Checks the trigger and volume settings page against a simulated speaker seeded through
 * withSettings. The page loads its values from the speaker, sends saved edits back, and asks
 * before dropping unsaved ones. When opened with type 3 and a caseId, it writes edits into that
 * plan and leaves the global settings alone. The open helper connects only when needed and waits
 * for the loading dialog to close, so screens opened through it start filled with the speaker's
 * values.
 */
package com.example.dahong.PlanSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Speaker;

/** Trigger and volume settings sent to the speaker and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class PlanSetActivityTest {

    /** Connects as the home screen does (once), then opens the settings screen as its settings tile does. */
    static PlanSetActivity open(Speaker speaker) {
        // Skipping the connect for a linked speaker lets a test reopen the page repeatedly on the
        // same link.
        if (!speaker.isConnected()) {
            assertTrue(Host.connect(speaker));
        }
        PlanSetActivity screen = Robolectric.buildActivity(PlanSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlanSetActivity.class).putExtra("type", 1)).setup().get();
        // The alertDialog field is read directly, and its closing marks the end of loading from
        // the speaker.
        assertTrue(Host.idleUntil(() -> !screen.alertDialog.isShowing(), 20000));
        return screen;
    }

    @Test
    public void timedTriggerIntervalAndVolumeReachTheSpeakerAndComeBack() {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:05", "WL80A0005").withSettings(60, 1, 3, 2);
        PlanSetActivity first = open(speaker);
        // The starting volume of 60 comes from the speaker's seeded settings.
        assertEquals(60, ((SeekBar) first.findViewById(R.id.plan_yinliang_seek)).getProgress());

        // Switching to the timed trigger alone is a change: back asks, and 保存 sends it.
        first.findViewById(R.id.dingshi).performClick();
        // Switching to the timed trigger counts as an unsaved change, so back opens a dialog
        // rather than leaving.
        first.findViewById(R.id.fanhui_plan).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("放弃", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(first::isFinishing, 20000));
        // Saving from the back dialog sent the timed trigger, which the speaker reports as active
        // type 2.
        assertEquals(2, speaker.getActiveType());

        PlanSetActivity screen = open(speaker);
        screen.findViewById(R.id.dingshi).performClick();
        ((SeekBar) screen.findViewById(R.id.time_seek)).setProgress(8);
        ((SeekBar) screen.findViewById(R.id.plan_yinliang_seek)).setProgress(45);
        screen.findViewById(R.id.wancheng_set).performClick();
        assertTrue(Host.idleUntil(screen::isFinishing, 20000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, speaker.getActiveType());
        assertEquals(8, speaker.getActiveTimeTwo());
        assertEquals(45, speaker.getVolume());

        // A fresh install on the phone: nothing saved, so what the screen shows comes from the speaker.
        RuntimeEnvironment.getApplication().getSharedPreferences("dahong_settings", Context.MODE_PRIVATE).edit().clear().commit();
        PlanSetActivity again = open(speaker);
        // The timed row shows the selected drawable xz, and its text is "间隔" plus the interval
        // plus "s", here "间隔8s".
        assertEquals(R.drawable.xz, shadowOf(((ImageButton) again.findViewById(R.id.dingshi_img)).getDrawable()).getCreatedFromResId());
        assertEquals("间隔8s", ((TextView) again.findViewById(R.id.dingshi_neirong)).getText().toString());
        assertEquals(8, ((SeekBar) again.findViewById(R.id.time_seek)).getProgress());
        assertEquals(45, ((SeekBar) again.findViewById(R.id.plan_yinliang_seek)).getProgress());
    }

    /** A fractional stored volume loads; the sensor row after a volume edit keeps the edit, so back asks. */
    @Test
    public void fractionalVolumeLoadsAndSensorRowKeepsAnEdit() {
        // A non-integer stored volume such as "0.5" must not stop the page from loading.
        SharedHelper.save(RuntimeEnvironment.getApplication(), "volume", "0.5");
        PlanSetActivity screen = open(Speaker.inRange("C8:47:8C:00:00:06", "WL80A0006").withSettings(60, 2, 3, 2));
        ((SeekBar) screen.findViewById(R.id.plan_yinliang_seek)).setProgress(45);
        screen.findViewById(R.id.ganying).performClick();
        screen.findViewById(R.id.fanhui_plan).performClick();
        // The page stays open because the volume edit survived the row tap and back raised the
        // discard dialog.
        assertFalse(screen.isFinishing());
    }

    /** Type 3 with a caseId and no childPosition edits that plan; the global settings stay as they were. */
    @Test
    public void planFoundByCaseIdTakesItsOwnEdits() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(Host.connect(Speaker.inRange("C8:47:8C:00:00:07", "WL80A0007").withSettings(60, 1, 3, 2)));
        // The global volume is set to "100" so the end of the test can show it stayed untouched.
        SharedHelper.save(app, "volume", "100");
        PlanModel plan = new PlanModel();
        plan.caseId = "p1";
        // The leading spaces are kept: the page title must show the string exactly as stored.
        plan.caseDayStr = " 一 三";
        plan.activeType = "2";
        plan.activeTimeOne = "5";
        plan.activeTimeTwo = "7";
        plan.volume = "70";
        PlanModelTool.getInstance().addPlanModel(plan);
        // The page is built directly, not through open, so the title can be checked before loading
        // finishes.
        PlanSetActivity screen = Robolectric.buildActivity(PlanSetActivity.class,
                new Intent(app, PlanSetActivity.class).putExtra("type", 3).putExtra("caseId", "p1")).setup().get();
        assertEquals(" 一 三", ((TextView) screen.findViewById(R.id.ring_time_set_title)).getText().toString());
        assertTrue(Host.idleUntil(() -> !screen.alertDialog.isShowing(), 20000));
        ((SeekBar) screen.findViewById(R.id.plan_yinliang_seek)).setProgress(45);
        // Moving the seek bar writes "45" into the plan straight away, with no save tap, while the
        // global volume stays "100".
        assertEquals("45", PlanModelTool.getInstance().queryPlanMode("p1").volume);
        assertEquals("100", SharedHelper.read(app, "volume"));
    }
}
