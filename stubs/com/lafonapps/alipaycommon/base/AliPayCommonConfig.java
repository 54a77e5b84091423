// Stand-in for the billing library's AliPayCommonConfig: no billing service, the user is never VIP and every payment fails.
package com.lafonapps.alipaycommon.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AliPayCommonConfig {

    /** Code of a failed or cancelled payment. */
    private static final String PAY_FAILED = "6001";

    public static final AliPayCommonConfig sharedCommonConfig = new AliPayCommonConfig();

    /** False: the app shows its subscription row and banner. */
    public boolean showStartNoPay = false;

    private AliPayCommonConfig() {
    }

    /** No subscription is ever valid. */
    public boolean getProductIsValid(Context context) {
        return false;
    }

    /** There is no subscription, so no end date. */
    public String getDeadTime(Context context) {
        return "";
    }

    /** Reports a failure on the main thread; nothing is bought. */
    public void pay(String product, Activity activity, final PayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.payFailure(PAY_FAILED);
                }
            }
        });
    }
}
