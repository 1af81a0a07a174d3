/*
 * Runs the merchant's flow across screens against Server: a refused silent login, a failed and a
 * successful login, the store list with its devices, region filtering, adding a store and a pull
 * to refresh. It also opens one speaker's settings from its row and checks two side screens.
 * Screens are reached through Host.next, which returns the activity the previous screen started,
 * and rows are identified by their visible text as joined by text. Most tests draw for real under
 * the class's NATIVE graphics mode; the before and after hooks turn real draw traversals on and
 * off around exactly those tests.
 */
package com.example.dahong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dahong.AddMendian.AddMendianActivity;
import com.example.dahong.Bluetooth.BLEModelTool;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BluetoothModel;
import com.example.dahong.DeviceSet.DeviceSetActivity;
import com.example.dahong.QiDongYe.QiDongActivity;
import com.example.dahong.QuYu.QuyuActivity;
import com.example.dahong.R;
import com.example.dahong.Tool.UserManage;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.UserType.UserTypeActivity;
import com.example.dahong.XXLB.XXLBActivity;
import com.example.dahong.Xunfei.TtsDemo;
import com.example.dahong.denglu.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import standin.Host;
import standin.Server;
import standin.Speaker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall phone, every store and device row on one screen, drawn for real so that view animations end.
@Config(qualifiers = "h1000dp")
public class HomeActivityTest {

    /** The texts of a view and its visible children, joined by spaces. */
    private static String text(View v) {
        // Hidden and gone views contribute nothing, and their children are skipped with them, so a
        // row matches only what a user could see.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        // The loop condition also tests for ViewGroup, so a view that is neither text nor group
        // yields "". A space goes in only between two non-empty pieces, so children "广州天河店", ""
        // and "天河路100号" give "广州天河店 天河路100号", with no doubled or trailing space.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            b.append(b.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return b.toString();
    }

    /** One entry per list row on screen. */
    private static List<String> rows(Activity a, int list) {
        // Only direct children of the list are read, so each entry is one row; for a recycling
        // list, rows not laid out are absent.
        ViewGroup g = a.findViewById(list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            r.add(text(g.getChildAt(i)));
        }
        return r;
    }

    /** The list row on screen that shows {@code label}, or null. */
    public static View row(Activity a, int list, String label) {
        // The whole joined row text must equal the label exactly, so a label needs every visible
        // piece of the row; the first match wins.
        ViewGroup g = a.findViewById(list);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (text(g.getChildAt(i)).equals(label)) {
                return g.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapRow(Activity a, int list, String label) {
        View r = row(a, list, label);
        // A missing row fails with the rows actually on screen at that moment, which shows what
        // the list held instead.
        if (r == null) {
            throw new AssertionError(label + " not in " + rows(a, list));
        }
        r.performClick();
    }

    /** The login screen, as the app opens it when no session works, on a phone with no session in memory. */
    public static Activity loginScreen() {
        // getUserInfo copies whatever session is stored into UserTool's memory before the login
        // screen is built.
        UserManage.getInstance().getUserInfo(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The seed merchant logs in on the login screen; returns the store list it opens, once built. */
    public static Activity logIn(Activity login) {
        // The RSA key must already be in memory before credentials are typed; the wait polls
        // UserTool.getRsakey until it is non-empty.
        assertTrue(Host.idleUntil(() -> !UserTool.getRsakey().isEmpty(), 10000));
        type(login, R.id.edittext_denglu_name, "merchant01");
        type(login, R.id.edittext_denglu_mima, "abc12345");
        login.findViewById(R.id.denglu_OK).performClick();
        assertTrue(Host.idleUntil(login::isFinishing, 10000));
        Activity home = Host.next(login);
        // Passing String.valueOf(home) as the message names whatever activity was opened if it is
        // not HomeActivity.
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        TextView title = home.findViewById(R.id.text_home_titel);
        // The title filling in is taken as the sign that the home screen has received its data.
        assertTrue(Host.idleUntil(() -> title.length() > 0, 10000));
        return home;
    }

    /** Picks a province and a city in the QuyuActivity that {@code from} opened, and hands its result back. */
    private static void pickRegion(Activity from, String sheng, String shi) {
        Activity quyu = Host.next(from);
        tapRow(quyu, R.id.recycler_quyu_zuo, sheng);
        // The short idle lets the right-hand city list fill for the chosen province before a city
        // is tapped.
        Host.idle(200);
        tapRow(quyu, R.id.recycler_quyu_you, shi);
        assertTrue(quyu.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself, so the result code
        // and intent QuyuActivity set are handed to the opener here.
        shadowOf(from).receiveResult(quyu.getIntent(), shadowOf(quyu).getResultCode(), shadowOf(quyu).getResultIntent());
    }

    /** The user pulls the list down (the spinner's animation ends, as the screen is drawn, and asks for the refresh). */
    private static void pullToRefresh(Activity a) {
        SwipeRefreshLayout v = a.findViewById(R.id.home_swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 20 and then moves in 40-pixel steps from 40 to 880, each event
        // timed y milliseconds after the start. It lifts at y 900 after 1000 ms, long enough that
        // the release starts the refresh, which isRefreshing confirms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 900; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(v.isRefreshing());
    }

    /** Real drawing, in the tests with real graphics. */
    private static boolean realGraphics() {
        // Reads the mode in effect for the running test, so a method-level LEGACY annotation
        // overrides the class-level NATIVE one.
        return ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
    }

    @Before
    public void drawScreens() {
        if (realGraphics()) ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void stopDrawing() {
        // Real draw traversals are a static switch, so turning it off again keeps it from carrying
        // into tests that draw plainly.
        if (realGraphics()) ShadowView.setUseRealDrawTraversals(false);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void merchantLogsInSeesStoresFiltersByRegionAndAddsAStore() {
        Server server = Server.start();
        UserManage.getInstance().getUserInfo(RuntimeEnvironment.getApplication()); // a fresh process: nothing in memory
        // 企业 on the mode screen with no session: the silent login is refused and the login screen opens.
        Activity mode = Robolectric.buildActivity(UserTypeActivity.class).setup().get();
        mode.findViewById(R.id.type_qiye).performClick();
        Activity refused = Host.next(mode);
        // The first screen opened is HomeActivity, which finishes itself with the toast "请登录" and
        // then opens MainActivity.
        assertTrue(String.valueOf(refused), refused instanceof HomeActivity);
        assertTrue(Host.idleUntil(refused::isFinishing, 10000));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        Activity login = Host.next(refused);
        assertTrue(String.valueOf(login), login instanceof MainActivity);
        Host.idleUntil(() -> !UserTool.getRsakey().isEmpty(), 10000);
        type(login, R.id.edittext_denglu_name, "merchant01");
        type(login, R.id.edittext_denglu_mima, "wrong");
        login.findViewById(R.id.denglu_OK).performClick();
        // The latest toast changing away from "请登录" marks the login reply as handled; a wrong
        // password must keep the screen open and start nothing.
        Host.idleUntil(() -> !"请登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("登录失败用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        Activity home = logIn(login);
        // The app started again with this session logs in silently too.
        Activity qidong = Robolectric.buildActivity(QiDongActivity.class).setup().get();
        Host.allowPermissions(qidong);
        assertTrue(Host.idleUntil(qidong::isFinishing, 10000));
        // The silent logins' replies carry the login key; the system log does not.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log message is checked against the login key now held in UserTool, and the
            // offending message is reported if the key appears.
            assertFalse(item.msg, item.msg.contains(UserTool.getLoginkey()));
        }
        // Six rows come from three stores plus the three devices of the first store, listed under
        // it; a store row joins its name and address with a space.
        Host.idleUntil(() -> rows(home, R.id.recycler_home).size() == 6, 10000);
        assertEquals(Arrays.asList("广州天河店 天河路100号", "正门迎宾器", "侧门迎宾器", "收银台迎宾器",
                "深圳南山店 科技园路8号", "杭州西湖店 文三路20号"), rows(home, R.id.recycler_home));
        assertEquals("王店长", ((TextView) home.findViewById(R.id.text_home_titel)).getText().toString());

        home.findViewById(R.id.text_quyu).performClick();
        // After the pick, the label shows province and city joined, and the list keeps only the
        // store in 杭州.
        pickRegion(home, "浙江", "杭州");
        assertEquals("浙江杭州", ((TextView) home.findViewById(R.id.text_quyu)).getText().toString());
        Host.idleUntil(() -> rows(home, R.id.recycler_home).size() == 1, 10000);
        assertEquals(Arrays.asList("杭州西湖店 文三路20号"), rows(home, R.id.recycler_home));

        home.findViewById(R.id.text_add_store).performClick();
        Activity add = Host.next(home);
        assertTrue(String.valueOf(add), add instanceof AddMendianActivity);
        type(add, R.id.add_md_name, "杭州滨江店");
        add.findViewById(R.id.add_md_dizhi).performClick();
        // The add screen uses the same QuyuActivity round trip to fill its address region.
        pickRegion(add, "浙江", "杭州");
        type(add, R.id.add_md_xxdizhi, "江南大道1号");
        type(add, R.id.add_md_sjh, "13800000009");
        add.findViewById(R.id.add_md_ok).performClick();
        Host.idleUntil(add::isFinishing, 10000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The seed merchant M1001 starts with three stores, so the new one is at index 3; its
        // stored fields are joined so that all of them are checked in one assertion.
        Map<String, String> shop = server.shops("M1001").get(3);
        assertEquals("杭州滨江店 浙江 杭州 江南大道1号 13800000009", shop.get("shopname") + " " + shop.get("province")
                + " " + shop.get("city") + " " + shop.get("address") + " " + shop.get("phone"));

        // The home list still filters by 浙江杭州, so the refresh shows the existing 杭州 store and then
        // the new one.
        pullToRefresh(home);
        Host.idleUntil(() -> rows(home, R.id.recycler_home).size() == 2, 10000);
        assertEquals(Arrays.asList("杭州西湖店 文三路20号", "杭州滨江店 江南大道1号"), rows(home, R.id.recycler_home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // ObjectBox's native library loads in one sandbox only: the other tests', which draw plainly
    public void deviceRowOpensSettingsOfItsOwnSpeaker() {
        Server.start();
        // Both speakers are registered in BLEModelTool with their MAC and serial number, but only
        // the front one is connected before login.
        Speaker front = Speaker.inRange("C8:47:8C:00:00:11", "WL80A0001");
        Speaker side = Speaker.inRange("C8:47:8C:00:00:12", "WL80A0002");
        for (Speaker s : Arrays.asList(front, side)) {
            BluetoothModel m = new BluetoothModel();
            m.blueToothAddress = s.getMac();
            // Picks the serial by identity with front, matching each speaker's own serial given
            // above.
            m.serialNumber = s == front ? "WL80A0001" : "WL80A0002";
            BLEModelTool.getInstance().addBluetoothModel(m);
        }
        assertTrue(Host.connect(front));
        Activity home = logIn(loginScreen());
        Host.idleUntil(() -> row(home, R.id.recycler_home, "侧门迎宾器") != null, 10000);
        // 正门 is linked; the 侧门 row links 侧门 before its settings open.
        tapRow(home, R.id.recycler_home, "侧门迎宾器");
        // Tapping the row must connect the side speaker first, and the settings screen's BLETool
        // device must be that speaker, matched by MAC.
        assertTrue(Host.idleUntil(side::isConnected, 10000));
        Activity set = Host.next(home);
        assertTrue(String.valueOf(set), set instanceof DeviceSetActivity);
        assertEquals(side.getMac(), BLETool.getInstance(set).getBleDevice().getMac());
    }

    @Test
    public void ttsSpeaksTypedTextAndMessageListShowsMessages() {
        // HomeActivity opens both with a plain intent.
        Activity tts = Robolectric.buildActivity(TtsDemo.class).setup().get();
        type(tts, R.id.tts_text, "你好");
        tts.findViewById(R.id.tts_play).performClick();
        // The toasts are awaited in turn, progress first and then "播放完成", because each later toast
        // replaces the earlier one as the latest.
        assertTrue(Host.idleUntil(() -> "缓冲进度为100%，播放进度为50%".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Host.idleUntil(() -> "播放完成".equals(ShadowToast.getTextOfLatestToast()), 5000));

        Activity xxlb = Robolectric.buildActivity(XXLBActivity.class).setup().get();
        // The message list fills after a short idle, and two identical message rows are expected.
        Host.idle(200);
        assertEquals(Arrays.asList("7-ELEVEN金桥店 有人进去", "7-ELEVEN金桥店 有人进去"), rows(xxlb, R.id.recycler_ldxx));
    }
}
