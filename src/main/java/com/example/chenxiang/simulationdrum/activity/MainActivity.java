/*
 * Shows the activity_main layout and does nothing else; it holds no state, listeners or data.
 */
package com.example.chenxiang.simulationdrum.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.chenxiang.simulationdrum.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
