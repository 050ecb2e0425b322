/*
 * Contract for reading and writing whether the user has finished the guide screens.
 */
package com.tencent.qspeakerclient.ui.navigation.state;

public interface NavigationState {

    /**
     * 判断用户是否已经完成引导页
     * @return true:已完成引导  false:未完成引导
     */
    boolean isLoginFlag();

    /**
     * 设置用户是否已经完成引导页的标志
     * @param loginFlag true:已完成引导  false:未完成引导
     */
    void setLoginFlag(boolean loginFlag);
}
