package com.tencent.device.appsdk.presenter;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The words a bind result gives the user. */
@RunWith(RobolectricTestRunner.class)
public class BindPresenterTest {

    @Test
    public void aBindResultAndItsErrorCodeChooseTheMessage() {
        Bundle binder = new Bundle();
        binder.putLong("binderUin", 10002L);
        String network = "获取设备信息失败，请检查当前网络连接后重试";
        assertEquals("请确认设备处于联网状态，多次重试无效请尝试重启设备", BindPresenter.getBindErrorMsg(-7, 35, binder));
        assertEquals("安全二维码token错误，请联系厂商", BindPresenter.getBindErrorMsg(-7, 39, binder));
        assertEquals(network, BindPresenter.getBindErrorMsg(-7, 1, binder));
        assertEquals("你还没有使用该设备的权限，请联系设备主人10002授权", BindPresenter.getBindErrorMsg(-3, 0, binder));
        assertEquals("当前设备二维码错误，或该设备尚未经过认证并上线", BindPresenter.getBindErrorMsg(-4, 0, binder));
        assertEquals("当前设备可能没有联网，或没有加入QQ手机版当前连接的网络", BindPresenter.getBindErrorMsg(-5, 0, binder));
        assertEquals("设备已被绑定: 10002", BindPresenter.getBindErrorMsg(6, 0, binder));
        assertEquals(network, BindPresenter.getBindErrorMsg(-1, 0, binder));
    }
}
