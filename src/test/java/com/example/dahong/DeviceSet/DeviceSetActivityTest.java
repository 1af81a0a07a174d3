/*
 * Walks the ring-plan screens under Robolectric with a Speaker connected through BLETool.
 * DeviceSetActivity lists plans, the ring screen and TimeSetActivity edit one, and results flow
 * back the way Android delivers them. open and back reproduce the lifecycle and result hand-off
 * between two ActivityControllers, settled waits for a screen's loading dialog to close, and row,
 * text and icon read RecyclerView rows. ringPlan chains these into one add or edit pass, then
 * checks the phone's stored plans against the speaker's cases. Other tests cover speaker refusals,
 * disconnects as screens close, CFTimeActivity's select-all and TimeSetActivity recreation.
 */
package com.example.dahong.DeviceSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.CF.CFTimeActivity;
import com.example.dahong.DeviceSet.PeiWang.PeiWangActivity;
import com.example.dahong.PlanSet.PlanModel;
import com.example.dahong.PlanSet.PlanModelTool;
import com.example.dahong.QiDongYe.QiDongActivity;
import com.example.dahong.R;
import com.example.dahong.TimeSet.TimeSetActivity;
import com.example.dahong.adddevice.AddDeviceActivity;
import com.example.dahong.base.BassActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Speaker;

/** Ring plans added, listed, switched, edited and deleted through the app's screens, kept on the speaker. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetActivityTest {

    /** Opens the screen {@code from} asked for, as Android would: from pauses, the next one runs, from stops. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(ActivityController<? extends Activity> from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each open pairs
        // with one startActivity.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Pausing before the next screen's setup and stopping after it follows Android's order, so
        // from's onPause runs before the new screen's onCreate.
        from.pause();
        ActivityController<Activity> to;
        try {
            // The class comes from the intent's component, so callers need not know which screen
            // was started; the unchecked cast is why warnings are suppressed.
            to = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        from.stop();
        return to;
    }

    /** {@code to} has finished: its result goes to {@code from}, which comes back to the front. */
    private static void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        assertTrue(to.get().isFinishing());
        to.pause();
        // receiveResult matches to's intent against from's startActivityForResult calls to find
        // the request code, then calls from's onActivityResult.
        shadowOf(from.get()).receiveResult(to.get().getIntent(), shadowOf(to.get()).getResultCode(), shadowOf(to.get()).getResultIntent());
        // The result arrives before from restarts and resumes, as Android delivers it before
        // onResume.
        from.restart().resume();
        to.stop().destroy();
    }

    /** Waits until the screen's loading dialog has closed (its BLE request answered). */
    private static void settled(BassActivity screen) {
        // A null alertDialog counts as settled, for a screen that never showed one.
        assertTrue(Host.idleUntil(() -> screen.alertDialog == null || !screen.alertDialog.isShowing(), 20000));
    }

    private static View row(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        // A RecyclerView has no children until measured and laid out, so it is given a fixed
        // 1080×1920 area first; a position outside that area has no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The resource id tells xz from wxz, which mark a plan switched on and off.
        return shadowOf(((ImageView) row.findViewById(R.id.device_set_img)).getDrawable()).getCreatedFromResId();
    }

    /** TimeSet's row for a time opens the picker; the user turns it to {@code hour}:00 and confirms. */
    private static void pickTime(ActivityController<Activity> timeSet, int rowId, int hour) {
        timeSet.get().findViewById(rowId).performClick();
        ActivityController<Activity> picker = open(timeSet);
        ((TimePicker) picker.get().findViewById(R.id.time_picker)).setHour(hour);
        ((TimePicker) picker.get().findViewById(R.id.time_picker)).setMinute(0);
        // Confirming finishes the picker with the chosen hour and minute, and back hands them to
        // TimeSet.
        picker.get().findViewById(R.id.timePicker_quding).performClick();
        back(timeSet, picker);
    }

    /** The ring screen's time row, as {@code chain} does it, then 创建; back on the list when the speaker took it. */
    private static void ringPlan(Speaker speaker, ActivityController<DeviceSetActivity> list, boolean choose, java.util.function.Consumer<ActivityController<Activity>> chain) throws Exception {
        // Precondition: list has already started the ring screen through the add button or a row
        // click.
        ActivityController<Activity> ring = open(list);
        // The ring screen loads over BLE first; its list is touched only after that.
        settled((BassActivity) ring.get());
        if (choose) {
            // Adding needs a ring tone, so choose picks the first one; an edit keeps the plan's
            // ring.
            row(ring.get(), R.id.recycler_ring_tone, 0).performClick();
        }
        ring.get().findViewById(R.id.time_select).performClick();
        ActivityController<Activity> timeSet = open(ring);
        chain.accept(timeSet);
        // img_timeSet confirms the times and finishes TimeSet so back can return them.
        timeSet.get().findViewById(R.id.img_timeSet).performClick();
        back(ring, timeSet);
        settled((BassActivity) ring.get());
        ring.get().findViewById(R.id.baocun_lingsheng).performClick();
        // The 20 s wait covers the send and the speaker's answer.
        assertTrue(Host.idleUntil(ring.get()::isFinishing, 20000));
        for (JSONObject c : speaker.getCases().values()) { // the phone's copy holds what was sent
            PlanModel kept = PlanModelTool.getInstance().queryPlanMode(c.getString("caseId"));
            // Each speaker case must have the same time span in PlanModelTool.
            assertEquals(c.getString("startTime") + "-" + c.getString("endTime"), kept.startTime + "-" + kept.endTime);
        }
        back(list, ring);
        // The list reloads its plans on resume; settled waits for that request.
        settled(list.get());
    }

    @Test
    public void planIsAddedListedSwitchedEditedAndDeleted() throws Exception {
        // The first withSettings value, 35, is what the volume SeekBar must show. c0 starts
        // switched off with activeCase 0.
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:04", "WL80A0004").withFile("欢迎光临.mp3", new byte[2048]).withSettings(35, 1, 3, 2)
                .withCase(new JSONObject("{caseId:'c0',ringName:'门铃',caseDay:['sat'],startTime:'09:00',endTime:'10:00',activeCase:0}"));
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(QiDongActivity.class).setup(); // the launch screen writes the first-run defaults
        assertTrue(Host.connect(speaker));
        ActivityController<DeviceSetActivity> list = Robolectric.buildActivity(DeviceSetActivity.class,
                new Intent(app, DeviceSetActivity.class).putExtra(DeviceSetActivity.KEY_DATA, BLETool.getInstance(app).getBleDevice())).setup();
        settled(list.get());
        assertTrue(Host.idleUntil(() -> ((SeekBar) list.get().findViewById(R.id.xt_yinliang_seek)).getProgress() == 35, 5000));

        // Add: a ring, 08:00-18:00, Monday and Wednesday.
        list.get().findViewById(R.id.img_add_fangan).performClick();
        // choose is true because a new plan needs a ring tone.
        ringPlan(speaker, list, true, timeSet -> {
            pickTime(timeSet, R.id.kaishi, 8);
            pickTime(timeSet, R.id.jieshu_time, 18);
            timeSet.get().findViewById(R.id.chongfu_time).performClick();
            ActivityController<Activity> days = open(timeSet);
            days.get().findViewById(R.id.quanxuan).performClick(); // all seven were ticked: clears them
            // Rows 1 and 3 tick Monday and Wednesday, as the mon, wed assertion below shows.
            days.get().findViewById(R.id.chongfu_row1).performClick();
            days.get().findViewById(R.id.chongfu_row3).performClick();
            days.get().findViewById(R.id.chongfu_queding).performClick();
            back(timeSet, days);
        });
        assertEquals(2, speaker.getCases().size());
        // The new plan is taken as the second key, after c0.
        String caseId = new ArrayList<>(speaker.getCases().keySet()).get(1);
        JSONObject plan = speaker.getCases().get(caseId);
        assertEquals("欢迎光临", plan.getString("ringName"));
        assertEquals("08:00", plan.getString("startTime"));
        assertEquals("18:00", plan.getString("endTime"));
        assertEquals("[\"mon\",\"wed\"]", plan.getJSONArray("caseDay").toString());
        // Row 0 is not a plan: once only c0 is left, the adapter still counts two items and c0
        // sits at row 1, so the new plan is at row 2.
        View added = row(list.get(), R.id.recycler_device_set, 2);
        assertEquals("欢迎光临", text(added, R.id.device_set_name));
        assertEquals("08:00-18:00", text(added, R.id.device_set_time));
        // Each day label is followed by a space.
        assertEquals("一 三 ", text(added, R.id.device_set_titel));
        // A new plan starts switched on, shown as xz.
        assertEquals(R.drawable.xz, icon(added));

        // Switch it off.
        added.findViewById(R.id.device_set_img).performClick();
        settled(list.get());
        // activeCase 0 on the speaker means off, matching the wxz icon.
        assertEquals(0, speaker.getCases().get(caseId).getInt("activeCase"));
        assertEquals(R.drawable.wxz, icon(row(list.get(), R.id.recycler_device_set, 2)));

        // Edit its end time.
        row(list.get(), R.id.recycler_device_set, 2).performClick();
        // Only the end time changes; the start must stay 08:00 under the same caseId, so the case
        // was updated in place.
        ringPlan(speaker, list, false, timeSet -> pickTime(timeSet, R.id.jieshu_time, 20));
        assertEquals("20:00", speaker.getCases().get(caseId).getString("endTime"));
        assertEquals("08:00", speaker.getCases().get(caseId).getString("startTime"));
        assertEquals("08:00-20:00", text(row(list.get(), R.id.recycler_device_set, 2), R.id.device_set_time));

        // Delete it; the other plan stays, still switched off.
        row(list.get(), R.id.recycler_device_set, 2).findViewById(R.id.device_set_delet_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settled(list.get());
        assertEquals("[c0]", speaker.getCases().keySet().toString());
        assertEquals(2, ((RecyclerView) list.get().findViewById(R.id.recycler_device_set)).getAdapter().getItemCount());
        // c0 started with activeCase 0, so it still shows wxz.
        assertEquals(R.drawable.wxz, icon(row(list.get(), R.id.recycler_device_set, 1)));
    }

    /** The speaker refuses a switch, then the list on the next resume: the row keeps its state, then no row is left without its plan. */
    @Test
    public void refusedSwitchAndRefusedReload() throws Exception {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:05", "WL80A0005")
                .withCase(new JSONObject("{caseId:'c0',ringName:'门铃',caseDay:['sat'],startTime:'09:00',endTime:'10:00',activeCase:1}"));
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(QiDongActivity.class).setup();
        assertTrue(Host.connect(speaker));
        ActivityController<DeviceSetActivity> list = Robolectric.buildActivity(DeviceSetActivity.class,
                new Intent(app, DeviceSetActivity.class).putExtra(DeviceSetActivity.KEY_DATA, BLETool.getInstance(app).getBleDevice())).setup();
        settled(list.get());

        // With closeCase refused the switch-off fails, and the row must keep xz because c0 starts
        // with activeCase 1.
        speaker.refusing("closeCase");
        row(list.get(), R.id.recycler_device_set, 1).findViewById(R.id.device_set_img).performClick();
        settled(list.get());
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.xz, icon(row(list.get(), R.id.recycler_device_set, 1)));

        speaker.refusing("getCase");
        list.pause().resume();
        settled(list.get());
        // The single item left is row 0; c0's row is dropped because the refused reload gave no
        // plans.
        assertEquals(1, ((RecyclerView) list.get().findViewById(R.id.recycler_device_set)).getAdapter().getItemCount());
    }

    /** A device screen left with back leaves the speaker's disconnect to the screen below it. */
    @Test
    public void closedScreensLeaveTheDisconnectToTheScreenBelow() {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:06", "WL80A0006");
        Robolectric.buildActivity(QiDongActivity.class).setup();
        assertTrue(Host.connect(speaker));
        // An array cell lets the lambda record the call.
        boolean[] below = {false};
        // This listener, set before any screen opens, must still be the one called after all three
        // screens are destroyed.
        BLETool.getInstance(RuntimeEnvironment.getApplication()).setBleDuankaiCellBake(() -> below[0] = true);
        List<Activity> closed = new ArrayList<>();
        for (Class<? extends BassActivity> type : Arrays.asList(AddDeviceActivity.class, DeviceSetActivity.class, PeiWangActivity.class)) {
            ActivityController<? extends BassActivity> screen = Robolectric.buildActivity(type).setup();
            settled(screen.get());
            screen.get().finish();
            // The full teardown runs each screen's onPause, onStop and onDestroy while the speaker
            // is still connected.
            screen.pause().stop().destroy();
            closed.add(screen.get());
        }
        // The disconnect happens only after every screen is gone.
        BLETool.getInstance(RuntimeEnvironment.getApplication()).disconnectAllDevice();
        assertTrue(Host.idleUntil(() -> below[0], 5000));
        for (Activity screen : closed) {
            // All intents each closed screen started are drained; none may name an activity, so no
            // closed screen opened one.
            for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                assertNull(started.getComponent()); // a permission request at most, no screen
            }
        }
    }

    /** CFTimeActivity: after one day is unticked, 全选 ticks all seven again. */
    @Test
    public void selectAllAfterAnUntickTicksEveryDay() {
        // Starting with all seven day labels ticks every day.
        CFTimeActivity days = Robolectric.buildActivity(CFTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CFTimeActivity.class)
                .putExtra("type", 3).putExtra("chongfuStr", "周日 一 二 三 四 五 六")).setup().get();
        // Unticking row2 leaves six ticked, so 全选 must tick all seven rather than clear them, as
        // it does in the add test when all seven are ticked.
        days.findViewById(R.id.chongfu_row2).performClick();
        days.findViewById(R.id.quanxuan).performClick();
        days.findViewById(R.id.chongfu_queding).performClick();
        // infoList holds one entry per ticked day.
        assertEquals(7, shadowOf(days).getResultIntent().getStringArrayListExtra("infoList").size());
    }

    /** TimeSet editing a plan is recreated while the picker is open; the time picked then still goes into the plan. */
    @Test
    public void timePickedAfterRecreationGoesIntoThePlan() {
        assertTrue(Host.connect(Speaker.inRange("C8:47:8C:00:00:08", "WL80A0008")));
        PlanModel plan = new PlanModel();
        plan.caseId = "t1";
        plan.caseDayStr = "周日";
        plan.startTime = "09:00";
        plan.endTime = "10:00";
        // Stored through PlanModelTool so TimeSetActivity can find it by the caseId extra.
        PlanModelTool.getInstance().addPlanModel(plan);
        ActivityController<TimeSetActivity> timeSet = Robolectric.buildActivity(TimeSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeSetActivity.class).putExtra("type", 3).putExtra("caseId", "t1"))
                .create(new Bundle()).start();
        // KSSJ is the request code for the start time, and the hour and fen values are passed as
        // strings.
        shadowOf(timeSet.get()).callOnActivityResult(TimeSetActivity.KSSJ, Activity.RESULT_OK, new Intent().putExtra("hour", "08").putExtra("fen", "00"));
        timeSet.resume();
        // Both the stored plan and the on-screen start label must show 08:00.
        assertEquals("08:00", PlanModelTool.getInstance().queryPlanMode("t1").startTime);
        assertEquals("08:00", ((TextView) timeSet.get().findViewById(R.id.kaishi_title)).getText().toString());
    }
}
