// Stand-in for the payment module's common library: the result of an HttpManager request,
// delivered on the main thread; both methods do nothing unless overridden.
package com.m3839.sdk.common.http.listener;

public class SimpleHttpRequestListener {

    public void onResult(String result) {
    }

    public void onError(int code, String msg) {
    }
}
