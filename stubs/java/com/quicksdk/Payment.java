// Stand-in for the billing SDK's Payment: no billing service is reached, so every order answers
// unpaid through the PayNotifier, when the game set one; only a test's own setAnswerPaid(true)
// makes it answer paid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    private boolean answerPaid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(QuickSDK.TAG, "pay " + orderInfo + " role " + roleInfo);
        QuickSDK sdk = QuickSDK.getInstance();
        if (sdk.payNotifier == null) {
            return;
        }
        if (answerPaid) {
            sdk.payNotifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            sdk.payNotifier.onFailed(orderInfo.getCpOrderID(), "order not paid", "no billing service");
        }
    }
}
