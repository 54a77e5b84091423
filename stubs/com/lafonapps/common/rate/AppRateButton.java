// Stand-in for the rating library's AppRateButton: a button that rates the app through AppRater.
package com.lafonapps.common.rate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class AppRateButton extends Button {

    private Activity attachedActivity;

    public AppRateButton(Context context) {
        this(context, null);
    }

    public AppRateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = attachedActivity;
                if (activity == null && getContext() instanceof Activity) {
                    activity = (Activity) getContext();
                }
                if (activity != null) {
                    new AppRater().goRating(activity);
                }
            }
        });
    }

    public void setAttachedActivity(Activity activity) {
        this.attachedActivity = activity;
    }
}
