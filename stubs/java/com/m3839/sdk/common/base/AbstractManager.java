// Stand-in for the payment module's common library: the base of its managers, holding the host
// activity.
package com.m3839.sdk.common.base;

import android.app.Activity;

public abstract class AbstractManager {

    protected final String TAG = getClass().getSimpleName();
    public Activity activity;
}
