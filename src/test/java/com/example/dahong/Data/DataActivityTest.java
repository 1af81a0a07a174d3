/*
 * Checks DataActivity's pie chart, share list and line chart against the counts served by Server.
 * The first test reaches the screen from HomeActivity's store row, switches to the week range and
 * picks the second device from the context menu. The second test builds the intent by hand with a
 * device that has no counts placed first. shares and series flatten the charts into a string and a
 * list of floats, so one assertEquals compares the whole state.
 */
package com.example.dahong.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dahong.R;
import com.example.dahong.home.HomeActivityTest;
import com.example.dahong.home.StoreDeviceModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.Host;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    @Test
    public void sharesByRangeAndSeriesOfPickedDevice() {
        Server.start();
        Activity home = HomeActivityTest.logIn(HomeActivityTest.loginScreen());
        // The statistics button of the first store's row.
        String store = "广州天河店 天河路100号";
        // The row appears only after the home list loads, so it is looked up again after the wait
        // rather than kept.
        assertTrue(Host.idleUntil(() -> HomeActivityTest.row(home, R.id.recycler_home, store) != null, 10000));
        HomeActivityTest.row(home, R.id.recycler_home, store).findViewById(R.id.img_align).performClick();
        Activity opened = Host.next(home);
        // The message carries whatever activity opened if it is not DataActivity.
        assertTrue(String.valueOf(opened), opened instanceof DataActivity);
        DataActivity data = (DataActivity) opened;

        // Each share is a count over the total: 229 / (229 + 35) = 229 / 264 = 86.74 %, and 35 /
        // 264 = 13.26 %.
        String today = "正门迎宾器 229 86.74%|侧门迎宾器 35 13.26%|";
        // The wait is not asserted, so a timeout shows in the assertEquals below with the actual
        // string.
        Host.idleUntil(() -> shares(data).equals(today), 10000);
        assertEquals(today, shares(data));

        data.findViewById(R.id.data_zhou).performClick();
        // 635 + 1120 = 1755, so 635 / 1755 = 36.18 % and 1120 / 1755 = 63.82 %.
        String week = "正门迎宾器 635 36.18%|侧门迎宾器 1120 63.82%|";
        // Waiting also for eight line points makes sure the week series, not today's, has loaded
        // before the menu is used.
        Host.idleUntil(() -> shares(data).equals(week) && series(data).size() == 8, 10000);
        assertEquals(week, shares(data));

        // Menu item id 1 picks the second listed device, 侧门迎宾器, as the label assertion shows.
        data.onContextItemSelected(new RoboMenuItem(1));
        List<Float> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) days.add(155f);
        // Seven days at 155 then one at 35: 7 × 155 + 35 = 1120, the side door's week total in the
        // pie.
        days.add(35f);
        Host.idleUntil(() -> series(data).equals(days), 10000);
        assertEquals("侧门迎宾器", ((TextView) data.findViewById(R.id.data_dav_TextView)).getText().toString());
        assertEquals(days, series(data));
    }

    @Test
    public void menuPicksTheListedDeviceWhenAnEarlierOneHasNoCounts() {
        Server.start();
        HomeActivityTest.logIn(HomeActivityTest.loginScreen());
        // The store's devices with 收银台 first: it has no counts today, so the list and menu hold 正门 and 侧门.
        ArrayList<StoreDeviceModel> devices = new ArrayList<>();
        for (String[] d : new String[][] {{"WL80A0003", "收银台迎宾器"}, {"WL80A0001", "正门迎宾器"}, {"WL80A0002", "侧门迎宾器"}}) {
            devices.add(new StoreDeviceModel(false, "M1001", "S2001", "", d[0], "DR01", d[1], "", "", "", ""));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataActivity.class).putExtra("data", devices)
                .putExtra("storename", "广州天河店").putExtra("merid", "M1001").putExtra("shopid", "S2001");
        DataActivity data = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        // These are the same shares as in the first test. The device without counts gets no slice,
        // so positions 0 and 1 hold 正门 and 侧门.
        String today = "正门迎宾器 229 86.74%|侧门迎宾器 35 13.26%|";
        Host.idleUntil(() -> shares(data).equals(today), 10000);
        assertEquals(today, shares(data));

        // Item 1 must mean the second listed device, 侧门, not the second device in the intent, 正门.
        data.onContextItemSelected(new RoboMenuItem(1));
        // The total is compared because the point count is not fixed here; 35 matches 侧门's count
        // for today in the pie.
        Host.idleUntil(() -> total(series(data)) == 35, 10000);
        assertEquals("侧门迎宾器", ((TextView) data.findViewById(R.id.data_dav_TextView)).getText().toString());
        assertEquals(35, total(series(data)), 0);
    }

    private static float total(List<Float> series) {
        float t = 0;
        for (float v : series) t += v;
        return t;
    }

    /** Pie slices (label, value), each with the share its list row shows. */
    private static String shares(DataActivity data) {
        // A row's share is appended only when the RecyclerView has a child at that index. Before
        // layout the string holds only labels and counts, so it cannot equal the expected text.
        PieChart pie = data.findViewById(R.id.mPieChart);
        RecyclerView list = data.findViewById(R.id.recycler_data);
        StringBuilder b = new StringBuilder();
        for (int i = 0; pie.getData() != null && i < pie.getData().getDataSet().getEntryCount(); i++) {
            PieEntry e = pie.getData().getDataSet().getEntryForIndex(i);
            // The value is cast to int, so 229.0 prints as 229.
            b.append(e.getLabel()).append(' ').append((int) e.getValue());
            if (i < list.getChildCount()) {
                b.append(' ').append(((TextView) list.getChildAt(i).findViewById(R.id.data_item_zanbi)).getText());
            }
            b.append('|');
        }
        return b.toString();
    }

    /**
     * Only the first data set is read. An empty list stands for no chart data yet, and no wait in
     * these tests accepts it.
     */
    private static List<Float> series(DataActivity data) {
        List<Float> r = new ArrayList<>();
        LineChart line = data.findViewById(R.id.lineChart);
        if (line.getData() == null) return r;
        DataSet<?> set = (DataSet<?>) line.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) r.add(set.getEntryForIndex(i).getY());
        return r;
    }
}
