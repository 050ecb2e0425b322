/*
 * Accepts five message ids and only logs the value of each matching message.
 */
package com.tencent.qspeakerclient.datapoint;

import com.tencent.qspeakerclient.util.LogUtil;

/**
 * Description : 
 * SKill状态
 */

public class SkillStatusHandleTask implements HandleTask {

    @Override
    public boolean accepts(int messageId) {
        // Only ids 110001 to 110005 are accepted; any other id, such as 110006, is rejected.
        return messageId == 110001 || messageId == 110002 || messageId == 110003 || messageId == 110004
                || messageId == 110005;
    }

    @Override
    public void handleValue(String value) {
        // 记录在日志文件
        LogUtil.log("SkillStatus", "handle value => " + value);
    }
}
