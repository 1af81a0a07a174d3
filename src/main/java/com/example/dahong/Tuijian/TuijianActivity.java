/*
 * Hosts the ring-tone categories as swipeable tabs, each a TestFragment for one catid from 0201 to
 * 0205. onCreate wires the back button, binds the ViewPager to the TabLayout and registers a
 * disconnect callback that returns to NewHomeActivity. Tab titles come from CONTENT by position,
 * so CONTENT and the fragment list must stay in the same order.
 */
package com.example.dahong.Tuijian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.dahong.Bluetooth.BleDuankaiCellBake;
import com.example.dahong.NewHome.NewHomeActivity;
import com.example.dahong.R;
import com.example.dahong.base.BassActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TuijianActivity extends BassActivity {





    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<Fragment> list = new ArrayList<>();

    /**
     * Each title pairs by index with the fragment added at the same position in
     * GoogleMusicAdapter's constructor, e.g. index 1 goes with catid 0202.
     */
    private static final String[] CONTENT = new String[] { "运营分类", "新春快乐", "圣诞快乐", "中秋团员", "元宵佳节" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);

        ImageButton fanhui_tuijian = findViewById(R.id.fanhui_tuijian);

        fanhui_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                finish();
            }
        });


        GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLayout indicator = findViewById(R.id.indicator);
        indicator.setupWithViewPager(pager);
        // Registered once in onCreate on the shared BLETool instance, through BassActivity.
        setDuankaiCellBake(new BleDuankaiCellBake() {
            @Override
            public void lianjieduankai() {
                Intent intent = new Intent(TuijianActivity.this, NewHomeActivity.class);
                Log.v("ZSC__","连接设备已断开 2");
                // With CLEAR_TOP, an existing NewHomeActivity in the task is brought back and the
                // activities above it, this one included, are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Log.v("ZSC__","连接设备已断开 3");
                startActivity(intent);

                Log.v("ZSC__","连接设备已断开 4");

            }
        });


    }

    /**
     * Fills list in its constructor, so the five fragments are made once, when onCreate builds
     * this adapter.
     */
    class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
            // The activity is passed as context because TestFragment casts it to BassActivity for
            // its dialogs and progress bar.
            list.add(new TestFragment(TuijianActivity.this,"0201"));
            list.add(new TestFragment(TuijianActivity.this,"0202"));
            list.add(new TestFragment(TuijianActivity.this,"0203"));
            list.add(new TestFragment(TuijianActivity.this,"0204"));
            list.add(new TestFragment(TuijianActivity.this,"0205"));



        }

        @Override
        public Fragment getItem(int position) {
            Log.v("ZSC___getItem-------","getItem=="+position);
            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.v("ZSC___getPageTitle--","position=="+position);
            // Since getCount returns CONTENT.length, the modulo never changes the position, and
            // toUpperCase leaves these Chinese titles as they are.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            Log.v("ZSC___getCount------","getCount=="+CONTENT.length);
            // The page count comes from CONTENT, not from list, so list needs at least as many
            // fragments as there are titles.
            return CONTENT.length;
        }
    }

}
