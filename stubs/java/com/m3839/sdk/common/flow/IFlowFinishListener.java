// Stand-in for the payment module's common library: the end of a flow, with its data (null when
// the flow failed), code and message.
package com.m3839.sdk.common.flow;

public interface IFlowFinishListener<T> {

    void onFlowFinish(T data, int code, String msg);
}
