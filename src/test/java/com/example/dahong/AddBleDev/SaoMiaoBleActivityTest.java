/*
 * Drives SaoMiaoBleActivity under Robolectric with a Speaker in range and a Server started. A scan
 * lists the speaker, its connect button is tapped, and the tests check what was stored on the
 * phone and bound on the server. scanAndConnect is shared by all three tests, and toStore builds
 * the intent for the store path. setUp starts the Server and empties the token before each test.
 */
package com.example.dahong.AddBleDev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.dahong.Bluetooth.BLEModelTool;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.Tool.UserTool;
import com.example.dahong.home.HomeActivityTest;
import com.example.dahong.home.StoreModel;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Server;
import standin.Speaker;

/** Scan for the speaker, connect it from its row and bind it on the server. */
@RunWith(RobolectricTestRunner.class)
public class SaoMiaoBleActivityTest {

    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        // UserTool is static, so clearing the token keeps an earlier test's login from carrying
        // over; only the store test logs in again.
        UserTool.setToken("");
        // Gives the BLETool instance the test application as its context before any screen uses
        // it.
        BLETool.getInstance(RuntimeEnvironment.getApplication()).setContext(RuntimeEnvironment.getApplication());
    }

    /** Scans, waits for the speaker's row and taps its connect button. */
    private static SaoMiaoBleActivity scanAndConnect(Intent intent) {
        // setup runs create, start and resume, so the screen is already running when
        // Host.allowPermissions is called.
        SaoMiaoBleActivity scan = Robolectric.buildActivity(SaoMiaoBleActivity.class, intent).setup().get();
        Host.allowPermissions(scan);
        ListView list = scan.findViewById(R.id.list_device);
        // Exactly one row is expected because each test puts one speaker in range. The row is
        // built from the adapter directly, so the click reaches the listener that getView
        // attached.
        assertTrue("speaker listed", Host.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_connect).performClick();
        return scan;
    }

    /** As HomeActivity adds a device to its store S2001. */
    private static Intent toStore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaoMiaoBleActivity.class);
        // key_type 2 with a StoreModel takes the bind-to-store path; the first test passes neither
        // extra and takes the personal path.
        intent.putExtra("key_type", 2);
        intent.putExtra("store", new StoreModel(false, "M1001", "S2001", "广州天河店", "", "广东", "广州", "", ""));
        return intent;
    }

    @Test
    public void personalConnectSavesSpeakerAndBindsItToNewMerchant() {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:01:21", "WL80B0121");
        SaoMiaoBleActivity scan = scanAndConnect(new Intent(RuntimeEnvironment.getApplication(), SaoMiaoBleActivity.class));
        // The screen finishing marks the end of connect and bind; the 30 s limit leaves time for
        // the BLE link.
        assertTrue("screen closes", Host.idleUntil(scan::isFinishing, 30000));

        assertEquals("WL80B0121", SharedHelper.read(scan, "sn"));
        assertEquals(speaker.getMac(), SharedHelper.read(scan, "belmac"));
        assertEquals(speaker.getMac(), BLEModelTool.getInstance().queryBlueToothAddress("WL80B0121"));
        // A merchant was created for the serial, it has exactly one shop, and the speaker is bound
        // to that shop.
        String merid = server.merchantOf("WL80B0121");
        assertFalse(merid.isEmpty());
        List<Map<String, String>> shops = server.shops(merid);
        assertEquals(1, shops.size());
        assertEquals(shops.get(0).get("shopid"), server.shopOfDevice("WL80B0121"));
    }

    @Test
    public void storeKeyTypeBindsSpeakerSerialToThatStore() {
        Speaker.inRange("C8:47:8C:00:01:22", "WL80B0122");
        HomeActivityTest.logIn(HomeActivityTest.loginScreen());

        SaoMiaoBleActivity scan = scanAndConnect(toStore());
        assertTrue("screen closes", Host.idleUntil(scan::isFinishing, 30000));
        assertEquals("S2001", server.shopOfDevice("WL80B0122"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStoreBindShowsTheFailureOnly() {
        Speaker.inRange("C8:47:8C:00:01:23", "WL80B0123");
        SaoMiaoBleActivity scan = scanAndConnect(toStore()); // no merchant logged in on this phone
        // The failure text must match whole; the wait ends as soon as it is the latest toast.
        assertTrue(Host.idleUntil(() -> "_绑定设备失败请先登录".equals(ShadowToast.getTextOfLatestToast()), 30000));
        assertFalse(ShadowToast.showedToast("绑定成功"));
        // After the refusal the screen stays open and the server has no shop for the serial.
        assertFalse(scan.isFinishing());
        assertNull(server.shopOfDevice("WL80B0123"));
    }
}
