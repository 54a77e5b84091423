// Stand-in for the feedback library's questionnaire screen: opens the survey URL in a browser; no questionnaire service.
package com.lafonapps.common.feedback.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class WenJuanActivity {

    private static final String PREFS = "questionnaire";

    /**
     * Whether this version's questionnaire has been opened. False until present() has opened it.
     */
    public static boolean isCurrentVersionQuestionnaire(Context context) {
        return prefs(context).getBoolean(versionKey(context), false);
    }

    /**
     * Opens the questionnaire URL with whatever app views it, and marks this version's
     * questionnaire as done.
     */
    public static void present(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            prefs(activity).edit().putBoolean(versionKey(activity), true).apply();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开问卷的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static String versionKey(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "done_" + versionCode;
    }
}
