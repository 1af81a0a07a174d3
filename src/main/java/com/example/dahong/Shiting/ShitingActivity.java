/*
 * Shows the activity_shiting layout with one back image button; tapping it logs the tap and
 * finishes this activity, which returns the user to whatever screen lies beneath it on the back
 * stack.
 */
package com.example.dahong.Shiting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dahong.R;

public class ShitingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiting);
        ImageButton  fanhui= findViewById(R.id.fanhui_shiting);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ZSC_","点击了返回");
                ShitingActivity.this.finish();
            }
        });
    }
}
