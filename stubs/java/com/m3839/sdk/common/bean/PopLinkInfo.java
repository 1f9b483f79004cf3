// Stand-in for the payment module's common library: a link shown in a popup.
package com.m3839.sdk.common.bean;

public class PopLinkInfo {

    public final String name;
    public final String url;
    public final String extra;

    public PopLinkInfo(String name, String url, String extra) {
        this.name = name;
        this.url = url;
        this.extra = extra;
    }
}
