/*
 * Lets the user choose a start and an end time and asks the current device to upload its logs for
 * that range. Two time pickers edit mStartDate and mEndDate and mirror them into their text views
 * in one shared date format. The device upload row packs both times as epoch milliseconds into a
 * data point sent through TDAppsdk. It then decodes the device's acknowledgement into a success or
 * failure toast.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogUploadActivity extends QSBaseActivity implements View.OnClickListener
{
    private RelativeLayout layoutAppUpload;
    private RelativeLayout layoutDeviceupload;
    private RelativeLayout layoutStartTime;
    private RelativeLayout layoutEndTime;
    TextView tvStartTime;
    TextView tvEndTime;

    /**
     * Both dates start as the moment the activity is created. Unless the user picks times, the
     * range covers almost no time.
     */
    Date mStartDate=new Date();
    Date mEndDate=new Date();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_upload);
        setTitle("上传日志");
        layoutAppUpload = (RelativeLayout) findViewById(R.id.app_log_upload_layout);
        layoutDeviceupload = (RelativeLayout) findViewById(R.id.device_log_upload_layout);

        layoutStartTime = (RelativeLayout) findViewById(R.id.device_start_time_layout);
        layoutEndTime = (RelativeLayout) findViewById(R.id.device_end_time_layout);

        layoutAppUpload.setOnClickListener(this);
        layoutDeviceupload.setOnClickListener(this);

        layoutStartTime.setOnClickListener(this);
        layoutEndTime.setOnClickListener(this);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);


        // This same pattern is used again in the picker callbacks, so the labels keep one format.
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mStartDate);
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mEndDate);
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.device_start_time_layout:
            {
                // The picker edits date and time, and its years run from 50 years before the
                // current year up to the current year.
                TimePickerView rudeTime =new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener()
                {
                    @Override
                    public void onTimeSelect(Date date, View v)
                    {
                        // Storing the picked date as well as showing it means the next opening of
                        // the picker starts from it and the upload uses it.
                        if (tvStartTime != null)
                        {
                            String realTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                            tvStartTime.setText(realTime);
                            mStartDate = date;
                        }
                    }
                }).setType(TimePickerView.Type.ALL).setRange(Calendar.getInstance().get(Calendar.YEAR) - 50,
                        Calendar.getInstance().get(Calendar.YEAR)).build();

                // The picker opens preset to the stored start time, not to the current time.
                Calendar c = Calendar.getInstance();
                c.setTime(mStartDate);
                rudeTime.setDate(c);

                rudeTime.show();

                break;
            }


            case R.id.device_end_time_layout:
            {
                // This works the same as the start picker, but writes to tvEndTime and mEndDate.
                TimePickerView rudeTime =new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener()
                {
                    @Override
                    public void onTimeSelect(Date date, View v)
                    {
                        if (tvEndTime != null)
                        {
                            String realTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                            tvEndTime.setText(realTime);
                            mEndDate = date;
                        }
                    }
                }).setType(TimePickerView.Type.ALL).setRange(Calendar.getInstance().get(Calendar.YEAR) - 50,
                        Calendar.getInstance().get(Calendar.YEAR)).build();

                Calendar c = Calendar.getInstance();
                c.setTime(mEndDate);
                rudeTime.setDate(c);

                rudeTime.show();
                break;
            }


            case R.id.device_log_upload_layout:
            {

                // The value is "start,end" in epoch milliseconds. For example, a start of 1000 ms
                // and an end of 5000 ms gives "1000,5000".
                DataPoint dp = new DataPoint();
                dp.id = 100005;
                dp.value=mStartDate.getTime()+","+mEndDate.getTime();
                // The data point goes to the device that DevicesInfoHandler currently holds as
                // current. The device's reply is handled in onAck.
                TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dp, true, 10, 1, new TDAppsdk.IDataPointSendCallback()
                {
                    @Override
                    public void onAck(long seq, long ackSeq, DataPoint[] dataPoints)
                    {
                        // If the acknowledgement has no data points, nothing is shown or logged.
                        if (dataPoints != null && dataPoints.length >= 1)
                        {
                            DataPoint dp = dataPoints[0];
                            boolean uploadRet = false;
                            int errorCode = -1;
                            if (dp != null && !TextUtils.isEmpty(dp.value))
                            {
                                // The reply is expected as "flag,code". "true,0" gives success.
                                // "false,3" gives failure with code 3. "false,x" gives failure
                                // with no code, because parseInt throws and errorCode stays -1.
                                // "true,x" still gives success, because the flag was parsed before
                                // the exception.
                                String[] valueArr = dp.value.split(",");
                                if (valueArr != null && valueArr.length == 2) {
                                    try {
                                        uploadRet = Boolean.parseBoolean(valueArr[0]);
                                        errorCode = Integer.parseInt(valueArr[1]);
                                    } catch (NumberFormatException e)
                                    {
                                        LogUtil.error("QSBaseActivity", Log.getStackTraceString(e));
                                    }
                                }
                                // A reply that does not split into exactly two parts keeps the
                                // defaults, so it shows a failure toast with no code.
                                Toast.makeText(LogUploadActivity.this,
                                        uploadRet ? "设备日志上传成功" :
                                                "设备日志上传失败" + (errorCode==-1? "" :",返回码" + errorCode), Toast.LENGTH_SHORT).show();

                            } else
                            {
                                // A null first data point or an empty value is only logged, and
                                // the user sees no toast.
                                LogUtil.error("QSBaseActivity", "sendDataPointMsg() onAck : dp or dp.value = null");
                            }
                        }
                    }

                    @Override
                    public void onComplete(long seq, int errCode)
                    {
                        // Completion is only logged. errCode is not shown to the user.
                        LogUtil.info("QSBaseActivity", "sendDataPointMsg() onComplete");
                    }
                });


                break;
            }



        }
    }


}
