package com.tencent.qspeakerclient.datapoint;

/**
 * Description : 
 * DataPoint处理任务
 */
public interface HandleTask {

    /**
     * 值处理任务是否接收该消息id
     *
     * @param messageId 消息id
     * @return true-表示任务接受该消息id，否则不接受
     */
    boolean accepts(int messageId);


    /**
     * 处理value的值
     *
     * @param value 消息内容
     */
    void handleValue(String value);
}
