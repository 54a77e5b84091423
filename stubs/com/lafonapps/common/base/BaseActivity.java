// Stand-in for the ad/common library's BaseActivity: hands the context to Preferences and looks up the banner container; it shows no ad.
package com.lafonapps.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.lafonapps.common.ad.adapter.BannerViewAdapter;
import com.lafonapps.common.preferences.Preferences;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Preferences.init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subclasses cache their banner container when it is asked for, so it is asked for here,
        // before their own onResume code runs. No ad is put in it.
        getBannerViewContainer();
    }

    /**
     * The layout that would hold the banner, or null when the screen has none.
     */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    public void onAdLoaded(BannerViewAdapter adapter) {
    }

    public void onAdFailedToLoad(BannerViewAdapter adapter, int errorCode) {
    }
}
