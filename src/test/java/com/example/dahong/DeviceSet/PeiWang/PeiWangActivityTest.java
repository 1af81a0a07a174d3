/*
 * Drives the Wi-Fi setup page and its network list under Robolectric against a simulated speaker
 * linked through Host. The main test checks several steps on the page. The SSID field starts from
 * the phone's current network, and a network picked from the scan list replaces it. A short
 * password is refused before anything reaches the speaker, and a valid pair is stored by the
 * speaker and closes the page. The other tests cover two-byte UTF-8 text arriving whole, a speaker
 * model without the setup service closing the page at once, and the list warning when Wi-Fi is
 * off.
 */
package com.example.dahong.DeviceSet.PeiWang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.GridView;

import com.example.dahong.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Host;
import standin.Speaker;

@RunWith(RobolectricTestRunner.class)
public class PeiWangActivityTest {

    @Test
    public void picksScannedNetworkAndSendsItToSpeaker() {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:61", "WL80A0001");
        assertTrue(Host.connect(speaker));
        // Connection info and scan results go on the shadow WifiManager before the activity is
        // built, because the SSID check runs straight after setup and expects the page to have
        // read them by then.
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo current = ShadowWifiInfo.newInstance();
        shadowOf(current).setSSID("Home-2G");
        shadowOf(wifi).setConnectionInfo(current);
        List<ScanResult> scan = new ArrayList<>();
        // Two results: the first matches the current network, and the second (position 1) is the
        // one picked from the grid below.
        for (String ssid : new String[] {"Home-2G", "办公室5G"}) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            scan.add(r);
        }
        shadowOf(wifi).setScanResults(scan);

        ActivityController<PeiWangActivity> controller = Robolectric.buildActivity(PeiWangActivity.class).setup();
        PeiWangActivity page = controller.get();
        EditText ssid = page.findViewById(R.id.edittext_wifiname);
        EditText pwd = page.findViewById(R.id.edittext_wifipwd);
        assertEquals("Home-2G", ssid.getText().toString());

        // The click opens the list screen. Pausing the controller puts the page in the background
        // as a real start would, so that the later resume is where the choice is applied.
        page.findViewById(R.id.wifi_liebiao).performClick();
        controller.pause();
        WifilistActivity list = (WifilistActivity) Host.next(page);
        GridView grid = list.findViewById(R.id.wifi_list);
        // getView(1, ...) builds the row for position 1, "办公室5G", and the click uses position 1
        // and id 1 to select it. The list has to finish afterwards to hand control back.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(list.isFinishing());
        // The SSID field only shows the picked network after this resume, so the assertion must
        // follow it.
        controller.resume();
        assertEquals("办公室5G", ssid.getText().toString());

        // This seven-character password is refused with a toast, while the eight-character one
        // below is accepted.
        pwd.setText("1234567");
        page.findViewById(R.id.lianjie_wifi).performClick();
        // Idling gives a send time to happen, so the null SSID on the speaker proves that nothing
        // was sent, not that it was merely still pending.
        Host.idle(500);
        assertEquals("请输入正确的WIFI密码", ShadowToast.getTextOfLatestToast());
        assertNull(speaker.getWifiSsid());

        pwd.setText("abcd1234");
        page.findViewById(R.id.lianjie_wifi).performClick();
        // The page finishing is the success signal. The toast and the credentials the speaker
        // stored are only checked after it.
        assertTrue(Host.idleUntil(page::isFinishing, 10000));
        assertEquals("配网信息发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("办公室5G", speaker.getWifiSsid());
        assertEquals("abcd1234", speaker.getWifiPass());
    }

    /** A password and an SSID with letters of two bytes in UTF-8 reach the speaker whole. */
    @Test
    public void accentedPasswordAndSsidReachSpeaker() {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:62", "WL80A0002");
        assertTrue(Host.connect(speaker));
        // "Café" is 4 characters but 5 UTF-8 bytes, and "mötley123" is 9 characters but 10 bytes,
        // so any step that mixes up character and byte counts would cut or garble them.
        PeiWangActivity page = Robolectric.buildActivity(PeiWangActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edittext_wifiname)).setText("Café");
        ((EditText) page.findViewById(R.id.edittext_wifipwd)).setText("mötley123");
        page.findViewById(R.id.lianjie_wifi).performClick();
        assertTrue(Host.idleUntil(page::isFinishing, 10000));
        assertEquals("Café", speaker.getWifiSsid());
        assertEquals("mötley123", speaker.getWifiPass());
    }

    /** A speaker model without the Wi-Fi setup service: the page closes. */
    @Test
    public void speakerWithoutWifiSetupClosesThePage() {
        // No click is made: the page must be finishing right after setup when the speaker lacks
        // the service.
        assertTrue(Host.connect(Speaker.inRange("C8:47:8C:00:00:63", "WL80A0003").withoutWifiSetup()));
        assertTrue(Robolectric.buildActivity(PeiWangActivity.class).setup().get().isFinishing());
    }

    /** With Wi-Fi switched off there are no scan results yet: the list warns. */
    @Test
    public void wifiSwitchedOffWarns() {
        // Wi-Fi is disabled and the scan list emptied before the list activity is built, because
        // the warning toast is expected during setup.
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        Robolectric.buildActivity(WifilistActivity.class).setup();
        assertEquals("wifi未打开！", ShadowToast.getTextOfLatestToast());
    }
}
