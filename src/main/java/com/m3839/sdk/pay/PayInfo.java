/*
 * Carries the caller's order across Parcel boundaries; the Parcel constructor reads fields in
 * exactly the order that writeToParcel writes them.
 */
package com.m3839.sdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付信息: the caller's goods, money, server, order id and extra data.
 */
public final class PayInfo implements Parcelable {
    public String goodsName;
    /**
     * Held as an int and sent to the server as its decimal text; PayValidator rejects values of 0
     * or below.
     */
    public int money;
    public String server;
    public String orderId;
    public String ext;

    public PayInfo(String goodsName, int money, String server, String orderId, String ext) {
        this.goodsName = goodsName;
        this.money = money;
        this.server = server;
        this.orderId = orderId;
        this.ext = ext;
    }

    public PayInfo(Parcel in) {
        // The read order goodsName, money, server, orderId, ext must match writeToParcel; swapping
        // two strings would silently swap their values.
        this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
    }

    /**
     * The Parcelable contract looks up this static CREATOR to rebuild PayInfo objects and arrays.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeInt(money);
        dest.writeString(server);
        dest.writeString(orderId);
        dest.writeString(ext);
    }
}
