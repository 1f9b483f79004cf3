// Stand-in for the payment module's common library: a model's request result.
package com.m3839.sdk.common.interfaces;

public interface OnRequestListener {

    void loadSuccess(Object o);

    void loadFailure(int code, String msg);
}
