/*
 * Empty package-private class with no fields or methods.
 */
package com.tencent.qspeakerclient.ui.setting.account.model;

class AccountManagerClosure {
}
