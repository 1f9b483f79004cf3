// Stand-in for the payment module's common library: a result code and message, with the codes the
// library itself reports (none of them a success code).
package com.m3839.sdk.common.bean;

public class CommonRespCodeBean extends BaseBean {

    public CommonRespCodeBean(int code, String msg) {
        setCode(code);
        setMsg(msg);
    }

    public static CommonRespCodeBean errorPayDialogClose() {
        return new CommonRespCodeBean(3001, "pay dialog closed");
    }

    public static CommonRespCodeBean errorPayRetryDialogClose() {
        return new CommonRespCodeBean(3002, "pay retry dialog closed");
    }

    public static CommonRespCodeBean errorMaintenance() {
        return new CommonRespCodeBean(3003, "payment is under maintenance");
    }
}
