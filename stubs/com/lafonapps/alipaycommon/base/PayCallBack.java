// Stand-in for the billing library's PayCallBack: the result callback of a payment.
package com.lafonapps.alipaycommon.base;

public interface PayCallBack {

    void paySuccess();

    void payFailure(String errorMeg);
}
