/*
 * Start launcher (host side, not a test of the app): runs the app in its host, Robolectric, the way
 * Android starts it. It brings up the stand-in server, puts the stand-in speaker in range and
 * lets the media player play (Playback), starts the LAUNCHER activity (Robolectric creates
 * myApplication first), taps "allow" on the permission dialog, runs the main looper, follows each
 * screen the app opens, then prints the screen it lands on with its visible texts and writes a PNG
 * of it to target/start.png.
 * Run: mvn -B test -Dtest=StartApp
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dahong.QiDongYe.QiDongActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Server.start();
        Speaker.inRange("C8:47:8C:00:00:01", "WL80A0001");
        Playback.install();
        Activity screen = Robolectric.buildActivity(QiDongActivity.class).setup().get();
        Host.allowPermissions(screen);
        for (Activity next = screen; next != null; next = Host.next(screen)) {
            screen = next;
            Host.idle(3000);
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Landed on " + screen.getClass().getName() + ":" + texts);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
