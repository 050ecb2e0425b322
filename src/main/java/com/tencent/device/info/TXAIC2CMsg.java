package com.tencent.device.info;

/**
 * A C2C or S2C message the native engine sends or delivers through TencentIMEngine.sendC2CMsg and
 * its callbacks. The app reads none of its members; TDC2CMsgManager only hands it on.
 */
public class TXAIC2CMsg {
}
