// Stand-in for the payment module's common library: a button shown in a popup.
package com.m3839.sdk.common.bean;

public class PopButtonInfo {

    public final String name;
    public final String action;

    public PopButtonInfo(String name, String action) {
        this.name = name;
        this.action = action;
    }
}
