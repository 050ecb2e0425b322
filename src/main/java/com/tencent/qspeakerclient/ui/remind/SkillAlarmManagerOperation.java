/*
 * Integer codes for an operation on an alarm clock entry: none, add, update, delete or change of
 * type.
 */
package com.tencent.qspeakerclient.ui.remind;

public class SkillAlarmManagerOperation {

    //无操作
    public static final int CLOCK_OPT_NONE = 0;
    //添加
    public static final int CLOCK_OPT_ADD = 1;
    //更新
    public static final int CLOCK_OPT_UPDATE = 2;
    //删除
    public static final int CLOCK_OPT_DEL = 3;
    //修改类型
    public static final int CLOCK_OPT_MODIFY_TYPE = 4;
}
