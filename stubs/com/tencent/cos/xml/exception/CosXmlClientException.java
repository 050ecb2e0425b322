/*
 * Stand-in for com.tencent.cos.xml.exception.CosXmlClientException of the object-storage SDK,
 * which is not available: a request the client side could not carry out.
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
