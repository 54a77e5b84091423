/*
 * Shows the subscription plans and the current subscription status, and starts a payment through
 * the shared AliPayCommonConfig when a plan is tapped. onCreate wires up the three plan views, the
 * instructions link and the close button, fills the status text once, then starts a one-second
 * loop in mTimeHandler that re-reads validity and deadline from the config and rewrites the text.
 * A successful payment closes the screen, and onDestroy removes the pending loop message so the
 * refresh stops.
 */
package com.example.chenxiang.simulationdrum.activity.Subscription;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chenxiang.simulationdrum.R;
import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.alipaycommon.base.PayCallBack;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView timeText;


    @SuppressLint("HandlerLeak")
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(SubscriptionActivity.this))
                    timeText.setText("您的订阅截至时间:" + AliPayCommonConfig.sharedCommonConfig.getDeadTime(SubscriptionActivity.this));
                else
                    timeText.setText("VIP限时降价:订阅提供以下时间段");

                // Re-arms the loop; without this the status would refresh only once after
                // onCreate.
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Compares the main looper's thread with the calling thread, so it is true only when called on
     * the UI thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    @Override
    public void onClick(View v) {
        // Maps each plan view id to the product key passed to pay; any other id does nothing.
        switch (v.getId()) {
            case R.id.oneMonth:
                AliPayCommonConfig.sharedCommonConfig.pay("oneMonth", SubscriptionActivity.this, payCallBack);
                break;
            case R.id.ThreeMonth:
                AliPayCommonConfig.sharedCommonConfig.pay("threeMonth", SubscriptionActivity.this, payCallBack);
                break;
            case R.id.oneYear:
                AliPayCommonConfig.sharedCommonConfig.pay("oneYear", this, payCallBack);
                break;
            default:
                break;
        }
    }

    private PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess() {
            Toast.makeText(SubscriptionActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void payFailure(String errorMeg) {
            // Only codes "6002" and "6001" show a toast, each with its own message, and any other
            // error string is ignored silently.
            if (errorMeg.equals("6002")) {
                Toast.makeText(SubscriptionActivity.this, "支付失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
            if (errorMeg.equals("6001")) {
                Toast.makeText(SubscriptionActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        findViewById(R.id.oneMonth).setOnClickListener(this);
        findViewById(R.id.ThreeMonth).setOnClickListener(this);
        findViewById(R.id.oneYear).setOnClickListener(this);
        findViewById(R.id.dingyueshuoming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubscriptionActivity.this, instructionsActivity.class);

                startActivity(intent);
            }
        });
        findViewById(R.id.sub_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (timeText == null) {
            timeText = findViewById(R.id.dingyueTime);
        }
        if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this))
            timeText.setText("您的订阅截至时间:" + AliPayCommonConfig.sharedCommonConfig.getDeadTime(this));
        else
            timeText.setText("VIP限时降价:订阅提供以下时间段");
        // The text was just set above, so the first refresh is delayed by one second rather than
        // sent at once.
        mTimeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued refresh messages so the loop cannot touch timeText after the activity is
        // gone.
        mTimeHandler.removeMessages(0);
    }


}
