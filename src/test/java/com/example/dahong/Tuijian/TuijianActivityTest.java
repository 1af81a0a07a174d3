/*
 * Exercises TuijianActivity against Server: category tabs list recommended audio, a row's play
 * icon streams it through MediaPlayer, and tapping a row sends the file to a connected Speaker.
 * Each tab's list lives in a TestFragment found by the tag a FragmentPagerAdapter gives it,
 * "android:switcher:" + pager id + ":" + position. The second test recreates the activity and
 * checks that the same tag finds a restored fragment that still loads its own category.
 */
package com.example.dahong.Tuijian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dahong.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import standin.Host;
import standin.Playback;
import standin.Server;
import standin.Speaker;

/** Recommended audio from the server, sent to the speaker. */
@RunWith(RobolectricTestRunner.class)
public class TuijianActivityTest {

    /**
     * Takes the list itself rather than the activity because the list sits inside a fragment's
     * view; only laid-out rows are read, in order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ring_tone_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void secondTabItemGoesToSpeaker() throws Exception {
        Server.start();
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:05", "WL80A0001");
        assertTrue("not connected", Host.connect(speaker));
        Playback.install();

        TuijianActivity a = Robolectric.buildActivity(TuijianActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.indicator);
        assertEquals("新春快乐", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting a tab only switches pages; the short idle lets the pager attach the second
        // fragment before it is looked up by tag.
        Host.idle(200);
        TestFragment tab = (TestFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        RecyclerView list = tab.getView().findViewById(R.id.recycler_htuijian);
        // The server is expected to return three items for this category, compared by their shown
        // names.
        assertTrue(Host.idleUntil(() -> names(list).size() == 3, 30000));
        assertEquals(Arrays.asList("新春快乐", "恭喜发财", "Drum Roll"), names(list));

        // The third row's play icon streams straight from the server URL, checked through the
        // shadow's recorded data source, and playback must start within one second.
        list.getChildAt(2).findViewById(R.id.ring_play_img).performClick();
        MediaPlayer player = tab.audioPlayer.mediaPlayer;
        assertEquals(DataSource.toDataSource(Server.BASE + "audio/020203.mp3"), shadowOf(player).getDataSource());
        assertTrue(Host.idleUntil(player::isPlaying, 1000));

        // Tapping the row itself, not its icon, downloads the file and writes it to the speaker
        // under the shown name plus ".mp3"; the screen finishes when done, so finishing is the
        // wait condition.
        list.getChildAt(2).performClick();
        assertTrue(Host.idleUntil(a::isFinishing, 60000));
        // The file is fetched again from the server so the bytes on the speaker can be compared in
        // full with what was served.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(Server.BASE + "audio/020203.mp3").build())
                .execute().body().bytes();
        assertEquals(Arrays.asList("Drum Roll.mp3"), speaker.getFileNames());
        assertArrayEquals(served, speaker.getFile("Drum Roll.mp3"));
    }

    /** Recreated (as on rotation), the tabs come back and the second still lists its own category. */
    @Test
    public void tabsComeBackWhenRecreated() {
        Server.start();
        ActivityController<TuijianActivity> c = Robolectric.buildActivity(TuijianActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.indicator)).getTabAt(1).select();
        Host.idle(200);
        // recreate rebuilds the activity from its saved state, so the fragment is looked up again
        // on the new instance.
        c.recreate();
        TestFragment tab = (TestFragment) c.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // The restored fragment's view may still be null at first, which the wait condition
        // tolerates before it counts rows.
        assertTrue(Host.idleUntil(() -> tab.getView() != null
                && names(tab.getView().findViewById(R.id.recycler_htuijian)).size() == 3, 30000));
        assertEquals(Arrays.asList("新春快乐", "恭喜发财", "Drum Roll"), names(tab.getView().findViewById(R.id.recycler_htuijian)));
    }
}
