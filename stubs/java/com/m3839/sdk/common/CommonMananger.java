// Stand-in for the payment module's common library: CommonMananger (spelled so) holds the
// application context that the library's toasts and strings use.
package com.m3839.sdk.common;

import android.content.Context;

public class CommonMananger {

    private static final CommonMananger INSTANCE = new CommonMananger();

    private Context context;

    public static CommonMananger getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
