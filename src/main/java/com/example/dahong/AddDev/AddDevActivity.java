/*
 * Shows the add-device screen with two actions: the back button closes this activity, and the
 * Wi-Fi button opens DeviceSetActivity on top of it.
 */
package com.example.dahong.AddDev;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dahong.DeviceSet.DeviceSetActivity;
import com.example.dahong.R;

public class AddDevActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dev);
        ImageButton fanhui_addVde = findViewById(R.id.fanhui_addVde);
        fanhui_addVde.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                // Finishing pops this screen and returns to whatever activity launched it.
                AddDevActivity.this.finish();
            }
        });
        Button goSet_wifi = findViewById(R.id.goSet_wifi);
        goSet_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了去设置Wi-Fi");
                // This activity stays open, so pressing back in DeviceSetActivity returns here.
                startActivity(new Intent().setClass(AddDevActivity.this,DeviceSetActivity.class));
            }
        });
    }
}
