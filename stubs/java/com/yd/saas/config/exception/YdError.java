// Stand-in for the ad SDK's error: a code and a message.
package com.yd.saas.config.exception;

public class YdError {
    private final int code;
    private final String msg;

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static YdError create(int code, String msg) {
        return new YdError(code, msg);
    }

    /**
     * An error that carries the ad network's own code in its message.
     */
    public static YdError create(int code, int networkCode, String msg) {
        return new YdError(code, networkCode + ": " + msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
