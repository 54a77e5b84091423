/*
 * Settings screen that draws under the status bar and offers rating, a questionnaire, sharing and
 * a subscription page. onCreate sets up the window, the rate button and the subscription row,
 * which the payment configuration can hide. onResume rechecks, each time the screen comes back,
 * whether to hide the questionnaire's red dot and whether to show the banner. The banner container
 * stays null until getBannerViewContainer looks it up, so onResume changes the banner only after
 * that lookup.
 */
package com.example.chenxiang.simulationdrum.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.chenxiang.simulationdrum.R;
import com.example.chenxiang.simulationdrum.activity.Subscription.SubscriptionActivity;
import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.common.ad.adapter.BannerViewAdapter;
import com.lafonapps.common.base.BaseActivity;
import com.lafonapps.common.feedback.activity.WenJuanActivity;
import com.lafonapps.common.rate.AppRateButton;
import com.lafonapps.common.rate.AppRater;

public class SettingActivity extends BaseActivity {

    /**
     * Cached by getBannerViewContainer; null before its first call.
     */
    private LinearLayout banner;//banner的容器
    private ImageView hong_dian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lollipop and later get a transparent status bar with the layout drawn behind it; KitKat
        // gets the translucent-status flag instead; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//状态栏的背景要记得修改
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //隐藏导航栏（沉浸模式）
        getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        setContentView(R.layout.activity_setting1);
        hong_dian = findViewById(R.id.hong_dian);
        AppRateButton rateButton = findViewById(R.id.rate_iv);
        // The rate button needs this activity attached to run its flow.
        rateButton.setAttachedActivity(this);

        RelativeLayout subVIp = findViewById(R.id.subVIP);
        // When showStartNoPay is set, the row and its divider are hidden. The click listener is
        // still attached, but a gone row cannot be tapped.
        if (AliPayCommonConfig.sharedCommonConfig.showStartNoPay) {
            subVIp.setVisibility(View.GONE);
            findViewById(R.id.fengexian).setVisibility(View.GONE);
        }
        subVIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, SubscriptionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected ViewGroup getBannerViewContainer() {

        // Looked up once and reused on later calls.
        if(banner == null){
            banner = findViewById(R.id.maker_banner);//banner container
        }
        return banner;
    }

    /**
     * 广告加载失败的回调
     *
     * @param adapter 广告适配器
     * @param error   错误状态码
     */
    @Override
    public void onAdFailedToLoad(BannerViewAdapter adapter, int error) {
        // Only delegates; this screen adds nothing to the failure handling.
        super.onAdFailedToLoad(adapter, error);
    }

    /**
     * 广告加载成功的回调
     */
    @Override
    public void onAdLoaded(BannerViewAdapter adapter) {
        super.onAdLoaded(adapter);
    }


    //back
    public void onClickSetBackButton(View view) {
        finish();
    }

    //反馈
    public void onClickSetYiJianButton(View view) {
        openQuestionnaire();
    }

    //分享
    public void onClickFeiXiangButton(View view) {
        fenXiang();
    }

    //评分
    public void onClickYiJianFanKui(View view) {
        AppRater rater = new AppRater();
        rater.goRating(this);
    }

    private void openQuestionnaire() {

        // Opens the questionnaire only if this version's one is not yet marked done; otherwise the
        // tap does nothing.
        if (!WenJuanActivity.isCurrentVersionQuestionnaire(this)) {
            WenJuanActivity.present(this, "https://www.wenjuan.in/s/SURVEY_ID/");
        }
    }

    private void shareAppShop(String packageName) {
        try {
            // If no app handles market links, startActivity throws ActivityNotFoundException,
            // which is caught here and shown as a toast.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

            Toast.makeText(this, "没有应用商店", Toast.LENGTH_SHORT).show();
        }
    }

    public void fenXiang() {

        Uri uri = null;
        try {
            // Shares this app's store link for its own package as plain text through the system
            // chooser.
            uri = Uri.parse("market://details?id=" + getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent1 = new Intent();
        intent1.setAction(Intent.ACTION_SEND);
        intent1.putExtra(Intent.EXTRA_TEXT, uri.toString());
        intent1.setType("text/plain");
        startActivity(Intent.createChooser(intent1, "Share to"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once this version's questionnaire counts as done, the red dot is hidden; nothing here
        // shows it again.
        if (WenJuanActivity.isCurrentVersionQuestionnaire(this)) {
            hong_dian.setVisibility(View.GONE);
        }
        // Runs only when showStartNoPay is off and the banner has been found. A valid product
        // hides the banner and anything else shows it; otherwise its visibility stays as it was.
        if (!AliPayCommonConfig.sharedCommonConfig.showStartNoPay && banner != null) {
            if (AliPayCommonConfig.sharedCommonConfig.getProductIsValid(this)) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
            }
        }
    }
}
