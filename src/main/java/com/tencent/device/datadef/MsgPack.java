package com.tencent.device.datadef;

import java.io.Serializable;

/**
 * One message notice of the engine, put as the "msgpack" extra of the tds_sendMsgResult,
 * tds_receiveMsg and tds_receiveRawMsg broadcasts. Each init method fills the fields of its kind.
 */
public class MsgPack implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cookie;
    public long uin;
    public boolean isSuccess;
    public String msg;
    public byte[] rawMsg;

    public void initSendMsgResult(int cookie, long uin, boolean isSuccess) {
        this.cookie = cookie;
        this.uin = uin;
        this.isSuccess = isSuccess;
    }

    public void initReceivedMsg(int cookie, long uin, String msg) {
        this.cookie = cookie;
        this.uin = uin;
        this.msg = msg;
    }

    /**
     * Keeps the first msgLen bytes of msg.
     */
    public void initRawMsg(int cookie, long uin, byte[] msg, int msgLen) {
        this.cookie = cookie;
        this.uin = uin;
        if (msg != null) {
            int length = Math.max(0, Math.min(msgLen, msg.length));
            this.rawMsg = new byte[length];
            System.arraycopy(msg, 0, this.rawMsg, 0, length);
        }
    }
}
