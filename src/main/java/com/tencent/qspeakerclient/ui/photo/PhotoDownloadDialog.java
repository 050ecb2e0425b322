/*
 * Bottom-anchored dialog that shows a download title and a progress value. Each constructor
 * inflates the layout, anchors the window to the bottom at full width and content height with
 * animations from a style, and then sets the content view. show and dismiss check isShowing, so
 * repeated calls do not stack or fail. updateTitleAndValue writes both texts only when both are
 * non-empty.
 */
package com.tencent.qspeakerclient.ui.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;

public class PhotoDownloadDialog extends Dialog {

    private static final String TAG = "PhotoDownloadDialog";

    private View mPhotoDownloadView = null;
    private TextView mPhotoDownloadValueView = null;//下载进度
    private TextView mPhotoDownloadTitleView = null;//显示下载内容的控件


    public PhotoDownloadDialog(@NonNull Context context) {
        // Without an explicit theme, the download theme is used.
        super(context, R.style.photo_album_download_theme);
        initializationView(context);
    }

    public PhotoDownloadDialog(@NonNull Context context, @StyleRes int themeResId){
        super(context,themeResId);
        initializationView(context);
    }

    protected PhotoDownloadDialog(@NonNull Context context,
                                  boolean cancelable,
                                  @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initializationView(context);
    }

    private void initializationView(Context context){
        //加载对话框布局
        mPhotoDownloadView = LayoutInflater.from(context).
                inflate(R.layout.photo_download_dialog_layout, null, false);
        // These text views stay null if the layout lacks the ids, and updateTitleAndValue checks
        // for that.
        mPhotoDownloadTitleView = (TextView) mPhotoDownloadView
                .findViewById(R.id.photo_bar_download_title);
        mPhotoDownloadValueView = (TextView) mPhotoDownloadView
                .findViewById(R.id.photo_bar_download_value);

        //设置Dialog位置、动画及尺寸
        Window window =  this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Window changes are made before setContentView. Zero decor padding lets the MATCH_PARENT
        // width reach the window edges.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        window.setAttributes(lp);

        setContentView(mPhotoDownloadView);
    }

    /**
     * 显示前若已在显示则先关闭
     */
    @Override
    public void show(){
        // Dismissing first means show on a visible dialog closes it and opens it again instead of
        // leaving it as it is.
        if(isShowing()){
            dismiss();
        }
        super.show();
    }

    /**
     * 仅在显示时关闭
     */
    @Override
    public void dismiss(){
        // The isShowing check makes dismiss on a hidden dialog a no-op.
        if(isShowing()){
           super.dismiss();
        }
    }

    /**
     * 更新内容和进度
     * @param title
     * @param value
     */
    public void updateTitleAndValue(String title,String value){
        //检查待更新数据
        if(TextUtils.isEmpty(title)){
            // Either empty argument aborts the whole update. For example, title "album" with an
            // empty value leaves both texts unchanged.
            LogUtil.log(TAG,"updateTitleAndValue() TextUtils.isEmpty(title).");
            return;
        }

        if(TextUtils.isEmpty(value)){
            LogUtil.log(TAG,"updateTitleAndValue() TextUtils.isEmpty(value).");
            return;
        }

        //更新数据到ui上去
        if( mPhotoDownloadTitleView != null){
            mPhotoDownloadTitleView.setText(title);
        }

        if( mPhotoDownloadValueView !=null ){
            mPhotoDownloadValueView.setText(value);
        }
    }
}
