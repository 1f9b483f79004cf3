// Stand-in for the ad SDK's request parameters: the ad slot key. The stand-in's express views
// size themselves, so express auto height changes nothing here.
package com.yd.saas.api;

public class AdParams {
    private final String key;

    private AdParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static class Builder {
        private final String key;

        public Builder(String key) {
            this.key = key;
        }

        public Builder setExpressAutoHeight() {
            return this;
        }

        public AdParams build() {
            return new AdParams(key);
        }
    }
}
