/*
 * Host side (not the app): what Android itself would do around the app under Robolectric, for the
 * start launcher and the tests: run the main looper while background work (HTTP, converter, BLE
 * timers) finishes, start the activity the current one asked for, answer permission dialogs, and link
 * the app to a speaker in range as its home screen does.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.Bluetooth.BleCellBake;
import com.example.dahong.Bluetooth.DataCommand;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Host {

    private Host() {
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds or time is up; returns it. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper for a while, as time passing on the phone. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Starts the app activity that {@code from} asked for, as Android would, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user taps "allow" on the permission dialog the activity opened, if any. */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Links the app to the speaker as its home screen does (BLETool.connect); true once linked. */
    public static boolean connect(Speaker speaker) {
        final boolean[] ok = {false};
        BLETool.getInstance(RuntimeEnvironment.getApplication()).connect(speaker.getMac(), new BleCellBake() {
            @Override
            public void notice(DataCommand command) {
            }

            @Override
            public void lianjieOk() {
                ok[0] = true;
            }

            @Override
            public void lianjieshibai() {
            }

            @Override
            public void progress(int progress) {
            }
        });
        return idleUntil(() -> ok[0], 10000);
    }
}
