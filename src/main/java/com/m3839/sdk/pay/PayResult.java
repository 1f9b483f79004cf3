/*
 * Parcelable carrier of one payment's outcome: result code, message, pay info, pay type and order
 * id, built by PayPlatformHandler.showResult.
 */
package com.m3839.sdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayResult implements Parcelable {
    public int code;    // 支付回调结果
    public PayInfo payInfo; // 支付信息
    public String message; // 提示文字
    public String tradeNo;  // 支付方式
    public String extra; // 订单号

    public PayResult() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side without the
     * other garbles the parcel.
     */
    public PayResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
        payInfo = in.readParcelable(PayInfo.class.getClassLoader());
        tradeNo = in.readString();
        extra = in.readString();
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    /**
     * True only for 9000; a 2160 result returns false here even though PayManager passes it to
     * onSuccessListener.
     */
    public boolean isSuccess() {
        return code == 9000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable(payInfo, flags);
        dest.writeString(tradeNo);
        dest.writeString(extra);
    }
}
