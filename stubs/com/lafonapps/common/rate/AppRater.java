// Stand-in for the rating library's AppRater: opens the app's store page.
package com.lafonapps.common.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AppRater {

    public AppRater() {
    }

    public void goRating(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有应用商店", Toast.LENGTH_SHORT).show();
        }
    }
}
