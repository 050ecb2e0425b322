/*
 * Stand-in for com.tencent.qcloud.core.network.auth.LocalCredentialProvider of the cloud SDK,
 * which is not available: the key pair and key lifetime (seconds) an object-storage service
 * signs with. The local CosXmlService stand-in checks only that one is given.
 */
package com.tencent.qcloud.core.network.auth;

public class LocalCredentialProvider {
    public LocalCredentialProvider(String secretId, String secretKey, long keyDuration) {
    }
}
