package com.tencent.qspeakerclient.ui.skill;

import com.tencent.qspeakerclient.ui.skill.entity.GetNetTypeEntity;
import com.tencent.qspeakerclient.ui.skill.entity.OpenViewEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetBottomBarEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetTitleBarEntity;
import com.tencent.qspeakerclient.ui.skill.jsbridge.WVJBWebViewClient;

/**
 * Method names shared with the web page's JS bridge. Changing a constant breaks the matching JS
 * call.
 */
public interface ISkillStoreClient {

    /**
     * 设置头部栏接口回调的处理方法名。
     */
    String METHOD_NAME_SET_TITLE_BAR = "setTitleBar";

    /**
     * 设置底部栏的接口回调。
     */
    String METHOD_NAME_SET_BOTTOM_BAR = "setBottomBar";

    /**
     * 获取网络状态的接口回调。
     */
    String METHOD_NAME_GET_NET_TYPE = "getNetType";

    /**
     * 打开二级界面。
     */
    String METHOD_NAME_OPEN_VIEW = "openView";

    /**
     * 关闭页面。
     */
    String METHOD_NAME_CLOSE_VIEW = "closeView";

    /**
     * JS通用行为监听器。
     */
    interface OnJsGeneralActionListener {

        /**
         * 关闭页面。
         */
        void onCloseView();

        /**
         * 打开二级界面。
         *
         * @param data 转化的打开二级界面数据结构体。
         */
        void onOpenView(OpenViewEntity data);

        /**
         * 获取网络状态。
         */
        void onGetNetType(GetNetTypeEntity data);

        /**
         * 设置底部栏。
         *
         * @param data 底部栏数据。
         */
        void onSetBottomBar(SetBottomBarEntity data);

        /**
         * 设置头部栏。
         *
         * @param data 头部栏数据。
         */
        void onSetTitleBar(SetTitleBarEntity data);
    }

    /**
     * JS业务行为监听器·
     */
    interface OnJsBusinessActionListener {

        /**
         * 通知JS行为回调的监听。
         *
         * @param method   回调的方法。
         * @param data     回调中需要传出来的数据。
         * @param callback JS的响应回调。
         */
        void onJsBusinessCallback(String method,
                                  String data,
                                  WVJBWebViewClient.WVJBResponseCallback callback);
    }

    /**
     * 供子类协商请求的业务方法名有哪些。
     *
     * @param method 传入的业务方法名。
     * @return true代表是业务方法名，否则的话不是。
     */
    boolean isBusinessHandle(String method);

    /**
     * 把Json转化为对应的实体，比如{@link OpenViewEntity}、{@link GetNetTypeEntity}。
     *
     * @param json  协商请求的本体。
     * @param clazz 转化的目标实体类。
     * @param <T>   转化的实体类泛型。
     * @return 返回转化后的实体，可能是null。
     */
    <T> T convertHandlesBusinessForEntity(String json, Class<T> clazz);

    /**
     * 释放这个Client做的相关事情。
     */
    void release();

    /**
     * 设置通用JS行为监听
     *
     * @param listener 监听的对象。
     */
    void addOnJsGeneralActionListener(OnJsGeneralActionListener listener);

    /**
     * 取消设置通用JS行为监听
     *
     * @param listener 取消监听的对象。
     */
    void removeOnJsGeneralActionListener(OnJsGeneralActionListener listener);

    /**
     * 设置JS业务行为监听
     *
     * @param listener 监听的对象。
     */
    void addOnJsBusinessActionListener(OnJsBusinessActionListener listener);

    /**
     * 取消设置JS业务行为监听
     *
     * @param listener 取消监听的对象。
     */
    void removeOnJsBusinessActionListener(OnJsBusinessActionListener listener);
}
