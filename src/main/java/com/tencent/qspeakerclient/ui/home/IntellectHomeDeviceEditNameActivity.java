/*
 * Lets the user rename a device and returns the new name to IntellectHomeDeviceInfoActivity. The
 * device entity arrives in the "intellect_home_device_data" extra and its remark name fills the
 * edit field. Saving checks the text locally, then asks IntellectHomeDeviceModel to rename. The
 * model answers through DeviceNameChangeListener, which this activity registers in onCreate and
 * removes in onDestroy. On success the activity finishes with result 99324 and the name in
 * "device_remark_name", but only when the name differs from the entity's current remark. Back and
 * the left title button finish with no result.
 */
package com.tencent.qspeakerclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.home.model.IntellectHomeDeviceModel;
import com.tencent.qspeakerclient.ui.home.model.IntellectHomeModel;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntellectHomeDeviceEditNameActivity extends IntellectBaseActivity
        implements View.OnClickListener, IntellectHomeModel.DeviceNameChangeListener {


    private TextView titleView;
    private View titleLeftLayout;
    private View titleRightLayout;
    //修改设备名称
    private EditText nameEditText;
    //维护修改后的设备名称
    private IntellectDeviceInfoEntity deviceEntity;

    private ImageView titleRightImage;

    private ImageView titleRightIcon;

    /**
     * Anchor view for the CommonToast validation messages.
     */
    View nameBarView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.intellect_home_edit_name_layout);

        nameBarView = findViewById(R.id.intellect_home_edit_name_bar);

        titleView = (TextView) findViewById(R.id.bar_view_title);
        titleView.setText("设备名称");

        titleLeftLayout = findViewById(R.id.bar_title_left_layout);
        titleRightLayout = findViewById(R.id.bar_title_right_layout);

        titleRightImage = (ImageView) findViewById(R.id.bar_title_right_iv);
        titleRightImage.setImageResource(R.drawable.accountsystem_btn_right);

        titleRightIcon = (ImageView) findViewById(R.id.title_bar_right_iv);

        nameEditText = (EditText) findViewById(R.id.intellect_home_edit_name);

        // Watches the edit field as the user types; the watcher is given this activity.
        nameEditText.addTextChangedListener(new DeviceNameWatcher(this));

        titleRightLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);

        // Registered before anything can trigger updateDeviceName, so the model's success or error
        // callback has a listener.
        IntellectHomeDeviceModel.getInstance().addOnDeviceNameChangeListener(this);

        loadIntentDevice();
    }


    @Override
    protected void onDestroy() {
        IntellectHomeDeviceModel.getInstance().removeOnDeviceNameChangeListener(this);

        super.onDestroy();
    }

    private void loadIntentDevice() {

        Intent intent = getIntent();

        // With no intent or no entity, deviceEntity stays null and the edit field stays blank.
        if(intent == null) {
            LogUtil.log("EquipmentEditNameActivity",
                    "initializeLoadIntentResource() intent == null.");
            return;
        }

        deviceEntity = intent.getParcelableExtra(
                "intellect_home_device_data");

        if(deviceEntity == null) {
            LogUtil.log("EquipmentEditNameActivity","initializeLoadIntentResource() "
                            + "mHomeDeviceEntity == null");
            return;
        }


        String remarkName = deviceEntity.getRemarkName();

        // Puts the current remark name into the edit field as the starting text.
        setNameText(remarkName);

        updateEntityRemark(remarkName);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bar_title_left_layout: {

                // Leaving without saving returns no name; finishWithResult then sets no result.
                finishWithResult("");

            }
            break;
            case R.id.bar_title_right_layout: {

                saveDeviceName();

            }
            break;

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is consumed here so it goes through finishWithResult; other keys, including the
            // volume keys, still reach IntellectBaseActivity.
            finishWithResult("");

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveDeviceName() {

        if(nameEditText == null) {
            LogUtil.log("EquipmentEditNameActivity","saveModifyInfo() mModifyDeviceName == null.");
            return;
        }

        // Checks run in order and the first failure wins. Blank or whitespace-only text is
        // rejected, then anything over 6 chars, then anything with a char outside the CJK range.
        // Only text that passes all three goes to the model.
        String deviceName = nameEditText.getText().toString();

        if(TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceName.trim())) {
            CommonToast.toast(nameBarView,"设备名称不能为空",-1);
        } else if(deviceName.length() > 6) {
            CommonToast.toast(nameBarView,"设备名称不得超过6个中文字",-1);
        } else if(isChineseOnly(deviceName)) {
            // The result arrives later through onDeviceNameChangeSuccess or
            // onDeviceNameChangeError, not as a return value.
            IntellectHomeDeviceModel.getInstance().updateDeviceName(deviceEntity,deviceName);
        } else {
            //昵称需要填纯中文
            CommonToast.toast(nameBarView,"昵称需要填纯中文",-1);
        }



    }

    /**
     * Reports whether a non-empty name breaks the length or CJK-only rule. Empty text counts as
     * not invalid and returns false. For example, a 3-char CJK name returns false, while a 7-char
     * one returns true.
     */
    final boolean isNameInvalid(String modifyName) {

        if(TextUtils.isEmpty(modifyName)) {
            LogUtil.log("EquipmentEditNameActivity","TextUtils.isEmpty(text).");
            return false;
        }

        return modifyName.length() > 6 || !isChineseOnly(modifyName);
    }

    @Override
    public void onDeviceNameChangeSuccess(String deviceName) {
        LogUtil.log("EquipmentEditNameActivity","onDeviceNameChangeSuccess().");
        // finishWithResult must run before updateEntityRemark: it compares the new name with the
        // entity's remark, so the entity must still hold the old name. Otherwise every success
        // would look unchanged and no result would be sent.
        setNameText(deviceName);
        finishWithResult(deviceName);
        updateEntityRemark(deviceName);
    }


    @Override
    public void onDeviceNameChangeError(int code, String msg) {
        LogUtil.log("EquipmentEditNameActivity","onDeviceNameChangeFail() "
                + "code => " + code + ",msg => " + msg);

        // The user stays on this screen after a failure and can retry; the toast shows the model's
        // message and error code.
        Toast.makeText(this,"修改昵称失败，错误消息:" + msg + ",错误码:" + code, Toast.LENGTH_LONG).show();
    }


    /*
     *
     * isChineseOnly() Method for judging whether the string contains only
     * CJK characters in the range U+4E00..U+9FBF.
     *
     * @param word a string.
     * @return If it is null or empty, return false; If the string contains only
     * Chinese, return true, or false.
     */
    public static boolean isChineseOnly(String word) {

        if(word == null) return false;

        // The + quantifier together with matches() requires the whole string to be one or more
        // chars from the range, so an empty string returns false.
        String pattern = "[\\u4E00-\\u9FBF]+";

        Pattern p = Pattern.compile(pattern);

        Matcher result = p.matcher(word);


        return result.matches();
    }

    private void finishWithResult(String name) {

        String remarkName;

        if(name == null) {
            name = "";
        }

        // An empty name or one equal to the current remark counts as no change. For example, a
        // remark of "客厅" with "客厅" passed in gives an empty remarkName.
        if(TextUtils.isEmpty(name) || TextUtils.equals(name, deviceEntity.getRemarkName())) {
            remarkName = "";
        } else {
            remarkName = name;
        }


        // Sets result 99324 only for a real change; otherwise the activity finishes with no result
        // and no data intent, which the info screen's null-data check absorbs.
        if(!TextUtils.isEmpty(remarkName)) {

            Intent intent = new Intent();

            intent.putExtra("device_remark_name", remarkName);

            this.setResult(99324, intent);

        }

        finish();

    }


    private void setNameText(String remarkName) {

        if(nameEditText == null) {
            LogUtil.log("EquipmentEditNameActivity",
                    "setDeviceRemarkName() mModifyDeviceName == null.");
            return;
        }

        // A null remark is shown as an empty field rather than being passed to setText.
        if(remarkName == null) {
            remarkName = "";
        }

        nameEditText.setText(remarkName);



    }

    private void updateEntityRemark(String remarkName) {
        if(deviceEntity == null) {
            LogUtil.log("EquipmentEditNameActivity",
                    "changeHomeDeviceRemark() mHomeDeviceEntity == null.");
            return;
        }

        deviceEntity.setRemarkName(remarkName);
    }

}
