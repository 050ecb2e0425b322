/*
 * Stand-in for com.tencent.cos.xml.CosXmlServiceConfig of the object-storage SDK, which is not
 * available: the settings of a CosXmlService stand-in, built through its Builder. The stand-in
 * stores locally, so the debug flag and the network timeouts have nothing to act on.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String appid;
    final String region;

    private CosXmlServiceConfig(Builder builder) {
        appid = builder.appid;
        region = builder.region;
    }

    public static class Builder {
        private String appid;
        private String region;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            return this;
        }

        public CosXmlServiceConfig build() {
            return new CosXmlServiceConfig(this);
        }
    }
}
