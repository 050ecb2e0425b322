/*
 * Lets the user edit a device group's name and returns the new name to the calling screen.
 * onCreate binds the title bar and edit field, and registers with DeviceGroupManager for
 * name-change callbacks. loadIntentResource then fills the field from the IntellectGroupInfoEntity
 * parcelled under "intellect_home_group_name". Every exit path goes through finishWithResult: the
 * right title button after validation, the back key, or a name-change callback. finishWithResult
 * sets result 37324 with "group_remark_name" only when the text is non-empty and differs from the
 * entity's current name. The listener registered in onCreate is removed in onDestroy.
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

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupInfoEntity;
import com.tencent.qspeakerclient.ui.home.model.listener.DeviceNameListener;
import com.tencent.qspeakerclient.util.Logger;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.util.regex.Pattern;

public class IntellectHomeGroupEditNameActivity extends IntellectBaseActivity implements View.OnClickListener, DeviceNameListener {
	
	/**
	 * Set only after a group entity was successfully read from the intent.
	 */
	private boolean entityLoaded = false;
	private IntellectGroupInfoEntity groupEntity;
	
	private TextView titleView;
	private ImageView rightIcon;
	private ImageView titleRightIcon;
	private View leftLayout;
	private View rightLayout;
	private EditText nameEdit;
	
	View titleBar;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intellect_home_edit_name_layout);

		titleBar = findViewById(R.id.intellect_home_edit_name_bar);
		titleView = (TextView) findViewById(R.id.bar_view_title);
		titleView.setText("群组名称");
		leftLayout = findViewById(R.id.bar_title_left_layout);
		rightLayout = findViewById(R.id.bar_title_right_layout);
		rightIcon = (ImageView) findViewById(R.id.bar_title_right_iv);
		rightIcon.setImageResource(R.drawable.accountsystem_btn_right);
		titleRightIcon = (ImageView) findViewById(R.id.title_bar_right_iv);
		
		nameEdit = (EditText) findViewById(R.id.intellect_home_edit_name);
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		
		rightLayout.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		
		// Must stay paired with the removal in onDestroy.
		DeviceGroupManager.getInstance().addOnDeviceNameChangeListener(this);
		
		loadIntentResource();
	}

	@Override
	protected void onDestroy() {
		DeviceGroupManager.getInstance().removeOnDeviceNameChangeListener(this);
		super.onDestroy();
	}
	
	private void loadIntentResource() {
		Intent intent = getIntent();
		if (intent == null) {
			Logger.log("IntellectHomeGroupEditNameActivity", "initializeLoadIntentResource() intent == null.");
			return;
		}
		
		groupEntity = intent.getParcelableExtra("intellect_home_group_name");
		if (groupEntity == null) {
			Logger.log("IntellectHomeGroupEditNameActivity", "initializeLoadIntentResource() mHomeGroupEntity == null");
			return;
		}
		
		entityLoaded = true;
		String groupName = groupEntity.getName();
		setNameText(groupName);
		updateGroupName(groupName);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.bar_title_left_layout:
			finish();
			break;
		case R.id.bar_title_right_layout:
			saveModifyInfo();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving without saving returns no name; finishWithResult then sets no result.
			finishWithResult("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void saveModifyInfo() {
		if (nameEdit == null) {
			Logger.log("IntellectHomeGroupEditNameActivity", "saveModifyInfo() mModifyDeviceName == null.");
			return;
		}
		
		String text = nameEdit.getText().toString();
		// Whitespace-only input such as "  " is treated as empty.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
			CommonToast.toast(titleBar, "设备名称不能为空", -1);
			return;
		}
		
		// Length counts UTF-16 chars, so a six-ideograph name passes while a seven-letter Latin
		// name such as "kitchen" is rejected.
		if (text.length() > 6) {
			CommonToast.toast(titleBar, "设备名称不得超过6个中文字", -1);
			return;
		}
		
		finishWithResult(text);
	}
	
	/**
	 * Returns true for names over six chars or containing anything outside the ideograph range; an
	 * empty or null name returns false.
	 */
	final boolean isNameInvalid(String name) {
		if (TextUtils.isEmpty(name)) {
			Logger.log("IntellectHomeGroupEditNameActivity", "TextUtils.isEmpty(text).");
			return false;
		}
		
		if (name.length() > 6) {
			return true;
		}
		
		return !isChineseName(name);
	}

	@Override
	public void onDeviceNameChanged(String str) {
		Logger.log("IntellectHomeGroupEditNameActivity", "onDeviceNameChangeSuccess().");
		setNameText(str);
		
		// Finishing happens before updateGroupName, so the new name is compared with the entity's
		// old one and is returned whenever they differ.
		finishWithResult(str);
		
		updateGroupName(str);
	}

	@Override
	public void onDeviceNameChangeFailed(int code, String failInfo) {
		
	}

    public static boolean isChineseName(String name) {
        if (name == null) {
            return false;
        }
        // Matches only when every char lies in U+4E00..U+9FBF: "abc" fails, a name ending in a
        // digit fails, and an empty string fails because + needs at least one char.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(name).matches();
    }
    
    private void finishWithResult(String text) {
    	if (text == null) {
    		text = "";
    	}
    	
		// Text that is empty or equal to the entity's name finishes without setResult, so the
		// caller receives Android's default canceled result.
		if (!TextUtils.isEmpty(text)) {
			if (!TextUtils.equals(text, groupEntity == null ? null : groupEntity.getName())) {
				Intent intent = new Intent();
				intent.putExtra("group_remark_name", text);
				setResult(37324, intent);
			}
		}
		
		finish();
	}

	private void setNameText(String text) {
		if (nameEdit == null) {
			Logger.log("IntellectHomeGroupEditNameActivity", "setDeviceRemarkName() mModifyDeviceName == null.");
			return;
		}
		
		// A null name becomes an empty field.
		nameEdit.setText(text == null ? "" : text);
	}
	
	private void updateGroupName(String name) {
		if (groupEntity == null) {
			Logger.log("IntellectHomeGroupEditNameActivity", "changeHomeDeviceRemark() mHomeGroupEntity == null.");
			return;
		}
		
		groupEntity.setName(name);
	}
}
