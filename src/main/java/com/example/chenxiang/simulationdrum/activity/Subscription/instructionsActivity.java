/*
 * Shows the subscription instructions layout and wires its back view so that a tap finishes this
 * activity, returning to the screen that started it.
 */
package com.example.chenxiang.simulationdrum.activity.Subscription;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.chenxiang.simulationdrum.R;

/**
 * 订阅说明：会员内容和订阅时长，返回按钮关闭本页。
 */
public class instructionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        findViewById(R.id.instructions_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing only closes this page; nothing is passed back to the caller.
                finish();
            }
        });
    }
}
