/*
 * Starts the launcher the way Android does, taps allow, and follows it to the screen it opens. On
 * the first launch with no session, the silent login is refused, the mode picker opens, and ten
 * default settings are written. On the second launch, with the volume changed to "60" and
 * loginType "1", it routes to the hub and keeps the edited volume instead of resetting it.
 */
package com.example.dahong.QiDongYe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.Tool.SharedHelper;
import com.example.dahong.UserType.UserTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class QiDongActivityTest {

    /** Starts the launcher as Android does, taps allow and follows it to the screen it opens. */
    private static Activity launch() {
        Activity qidong = Robolectric.buildActivity(QiDongActivity.class).setup().get();
        Host.allowPermissions(qidong);
        // The wait's result is not asserted. A launcher that never finishes shows up as a failure
        // in the routing check that follows.
        Host.idleUntil(qidong::isFinishing, 10000);
        return Host.next(qidong);
    }

    @Test
    public void launchSavesDefaultsOnceAndRoutesByMode() {
        // The server is started so the silent login reaches it and is refused.
        Server.start();
        Activity first = launch();
        // No session stored: the server refuses the silent login, so the user picks a mode.
        assertTrue(String.valueOf(first), first instanceof UserTypeActivity);
        // Each pair is a key and its expected default, and the key doubles as the failure message.
        String[][] defaults = {{"volume", "100"}, {"caseDay", "[\"sun\",\"mon\",\"tue\",\"wed\",\"thur\",\"fri\",\"sat\"]"},
                {"caseDayStr", "周日 一 二 三 四 五 六"}, {"activeTimeOne", "3"}, {"endTime", "23:59"}, {"isSelected", "1"},
                {"caseType", "1"}, {"startTime", "00:00"}, {"activeType", "1"}, {"activeTimeTwo", "0"}};
        for (String[] d : defaults) {
            assertEquals(d[0], d[1], SharedHelper.read(first, d[0]));
        }

        SharedHelper.save(first, "volume", "60");
        SharedHelper.save(first, "loginType", "1");
        // A saved loginType of "1" sends the second launch to the hub instead of the mode picker.
        Activity second = launch();
        assertTrue(String.valueOf(second), second instanceof NewHomeActivity);
        // The volume stays "60" rather than the default "100", while an untouched key such as
        // endTime keeps its default.
        assertEquals("60", SharedHelper.read(second, "volume"));
        assertEquals("23:59", SharedHelper.read(second, "endTime"));
    }
}
