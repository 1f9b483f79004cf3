// Stand-in for the ad SDK's material report: which network served an ad, its SDK version and the
// ad's price.
package com.yd.saas.base.interfaces;

public interface AdMaterial {
    AdMaterialData getAdMaterialData();

    class AdMaterialData {
        public final int advertiser;
        public final String sdkVersion;
        public final String price;

        private AdMaterialData(int advertiser, String sdkVersion, String price) {
            this.advertiser = advertiser;
            this.sdkVersion = sdkVersion;
            this.price = price;
        }

        public static AdMaterialData create(int advertiser, String sdkVersion, String price) {
            return new AdMaterialData(advertiser, sdkVersion, price);
        }
    }
}
