/*
 * Checks the hub page against a simulated speaker. Before the activity is built, BLETool gets the
 * application context, fine location is granted, and the speaker's MAC is saved under "belmac".
 * The hub then reconnects on its own and shows the serial in its label. The push switch stops and
 * restarts push on successive clicks. Disconnecting through the dialog drops the link, resets the
 * saved MAC, and opens the scan screen.
 */
package com.example.dahong.NewHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.example.dahong.AddBleDev.SaoMiaoBleActivity;
import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.R;
import com.example.dahong.Tool.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.Speaker;

/** The hub reconnects the saved speaker, switches push, and forgets the speaker on 断开. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    @Test
    public void reconnectsSavedSpeakerSwitchesPushAndForgetsSpeaker() {
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth singleton gets its context before the hub exists, because the hub starts
        // reconnecting during setup.
        BLETool.getInstance(app).setContext(app);
        // Robolectric treats permissions as denied unless granted, so location is granted up front
        // for the scan.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Speaker speaker = Speaker.inRange("C8:47:8C:00:02:31", "WL80B0231");
        SharedHelper.save(app, "belmac", speaker.getMac());

        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        TextView label = home.findViewById(R.id.lianjie_text);
        // The label ends with the last four characters of the serial: "WL80B0231" gives "0231".
        assertTrue("label shows the serial", Host.idleUntil(() -> "Wi-Fi 迎宾器-0231".equals(label.getText().toString()), 20000));
        assertTrue(speaker.isConnected());

        Switch push = home.findViewById(R.id.swh_status);
        // Each click flips push. The first stops it and the second resumes it, checked through
        // JPushInterface.isPushStopped.
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(app));

        home.findViewById(R.id.new_home_lanya).performClick();
        Button disconnect = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("断开", disconnect.getText().toString());
        disconnect.performClick();
        assertTrue("link dropped", Host.idleUntil(() -> !speaker.isConnected(), 5000));
        // After disconnecting, "belmac" holds "-1", so the next launch has no saved speaker to
        // reconnect.
        assertEquals("-1", SharedHelper.read(app, "belmac"));
        assertEquals("未链接", label.getText().toString());
        assertTrue(Host.next(home) instanceof SaoMiaoBleActivity);
    }
}
