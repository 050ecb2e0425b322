/*
 * Lets the user choose how a reminder repeats. onCreate builds the list and adapter first, then
 * initData reads the caller's RemindBean, marks the row matching its recycle type and loads the
 * three fixed options. Tapping a row copies that option's type and name into the same bean and
 * returns it as the activity result. The adapter keeps the option list and the selected position;
 * RemindRepeatBean pairs a repeat type code with its display name and can be sent through a
 * Parcel.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒重复选择界面
 */

public class RemindRepeatActivity extends QSBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //UI请求，用来返回设置的闹钟
    public static final String EXTRA_CURRENT_REMIND_BEAN = "extra_current_remind_bean";
    /**
     * Extra key under which the updated RemindBean goes back to the caller, together with
     * RESULT_OK.
     */
    public static final String RESULT_REMIND_REPEAT_BEAN = "result_remind_repeat_bean";
    private static final String TAG = "RemindRepeatActivity";
    //UI控件
    private ListView mRemindRepeatList;
    //Adapter
    private RemindRepeatAdapter mRemindRepeatAdapter;
    /**
     * Bean received from the caller; its repeat fields are overwritten in onItemClick and the
     * whole bean is returned, so its other fields go back unchanged.
     */
    private RemindBean mCurrentRemindBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindrepeat_layout);
        setTitle("重复");
        mRemindRepeatList = (ListView) findViewById(R.id.remind_repeat_list);


        // The adapter has to exist before initData runs, because initData pushes both the selected
        // row and the option list into it.
        mRemindRepeatAdapter = new RemindRepeatAdapter();
        mRemindRepeatList.setAdapter(mRemindRepeatAdapter);
        mRemindRepeatList.setOnItemClickListener(this);

        initData();
    }

    /**
     * The selection is set before the options are loaded, and the single refresh at the end of
     * this method draws both.
     */
    private void initData() {
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            mCurrentRemindBean = currentIntent.getParcelableExtra(EXTRA_CURRENT_REMIND_BEAN);
            if (mCurrentRemindBean != null) {
                // The recycle type is used directly as a row index. This works because the options
                // below are added with types 0, 1 and 2 at positions 0, 1 and 2. For example, a
                // bean with recycle type 2 marks the third row, "每周".
                int recycleType = mCurrentRemindBean.getRecycleType();
                mRemindRepeatAdapter.setCurrentSelectItem(recycleType);
            }
        }
        // The order of these adds fixes which position each repeat type occupies, so it must stay
        // in step with the type codes.
        ArrayList<RemindRepeatBean> remindRepeatBeen = new ArrayList<>();
        remindRepeatBeen.add(new RemindRepeatBean(0, "永不"));
        remindRepeatBeen.add(new RemindRepeatBean(1, "每天"));
        remindRepeatBeen.add(new RemindRepeatBean(2, "每周"));

        // This overload replaces the adapter's list with these entries and then refreshes the
        // ListView.
        mRemindRepeatAdapter.notifyDataSetChanged(remindRepeatBeen);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.remind_repeat_list:
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter is the same object as mRemindRepeatAdapter, so the item and the
        // selection both come from one list.
        RemindRepeatAdapter adapter = (RemindRepeatAdapter) parent.getAdapter();
        RemindRepeatBean item = adapter.getItem(position);
        LogUtil.debug(TAG, "item=" + item);
        // The tapped position becomes the marked row, and the refresh moves the marker before the
        // screen closes.
        mRemindRepeatAdapter.setCurrentSelectItem(position);
        mRemindRepeatAdapter.notifyDataSetChanged();
        if (item != null && mCurrentRemindBean != null) {
            Intent intent = new Intent();
            mCurrentRemindBean.setRecycleType(item.getRepeatType());
            mCurrentRemindBean.setRecycleTypeName(item.getRepeatTypeName());
            // Both the type name and the detail text are set to the option's display name.
            mCurrentRemindBean.setRecycleDetail(item.getRepeatTypeName());
            intent.putExtra(RESULT_REMIND_REPEAT_BEAN, mCurrentRemindBean);
            // The result is set before finish() so that the caller's onActivityResult receives the
            // bean.
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Holds the repeat options and the index of the marked row. The index starts at 0, so the
     * first row is marked when no bean arrives.
     */
    private class RemindRepeatAdapter extends BaseAdapter {

        private ArrayList<RemindRepeatBean> mRemindRepeatTypeData;
        private int mCurrentSelectItem;

        public RemindRepeatAdapter() {
            mRemindRepeatTypeData = new ArrayList<>();
            mCurrentSelectItem = 0;
        }

        /**
         * Only stores the index; the list is redrawn only when a notifyDataSetChanged call
         * follows.
         */
        public void setCurrentSelectItem(int mCurrentSelectItem) {
            this.mCurrentSelectItem = mCurrentSelectItem;
        }

        @Override
        public int getCount() {
            return mRemindRepeatTypeData.size();
        }

        @Override
        public RemindRepeatBean getItem(int position) {
            // ArrayList.get throws IndexOutOfBoundsException for a position outside
            // 0..getCount()-1.
            return mRemindRepeatTypeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are simply the positions, so they change if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_remindrepeat, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.itemRemindrepeatLayout = (RelativeLayout) convertView.findViewById(R.id.item_remindrepeat_layout);
                holder.itemRemindrepeatType = (TextView) convertView.findViewById(R.id.item_remindrepeat_type);
                holder.itemRemindrepeatSelect = (ImageView) convertView.findViewById(R.id.item_remindrepeat_select);
                convertView.setTag(holder);
            }
            setOrdinaryView((ViewHolder) convertView.getTag(), position);
            return convertView;
        }


        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param remindRepeatTypeData 包含ListView需要的数据的列表
         */
        public void notifyDataSetChanged(List<RemindRepeatBean> remindRepeatTypeData) {
            //如果没有数据
            if (mRemindRepeatTypeData == null) {
                // The incoming entries are copied into the adapter's own list, so later changes to
                // the caller's list do not show up here.
                mRemindRepeatTypeData = new ArrayList<>();
            } else {
                mRemindRepeatTypeData.clear();
            }
            // Null or empty input leaves the list empty, and the view is still refreshed.
            if (remindRepeatTypeData != null) {
                if (remindRepeatTypeData.size() > 0) {
                    mRemindRepeatTypeData.addAll(remindRepeatTypeData);
                }
            }
            // Calls BaseAdapter's no-argument version to redraw; it is a different method from
            // this overload.
            super.notifyDataSetChanged();
        }

        /**
         * 设置列表项视图
         */
        private void setOrdinaryView(ViewHolder holder, int position) {

            // When the item is null the method returns without touching the holder.
            RemindRepeatBean item = getItem(position);
            if (item == null) {
                try {
                    LogUtil.info(TAG, "item == null.");
                } finally {
                    return;
                }
            }
            // Only the row whose position equals mCurrentSelectItem shows the marker. INVISIBLE
            // rather than GONE keeps the marker's space, so the text does not shift between rows.
            if (mCurrentSelectItem == position) {
                holder.itemRemindrepeatSelect.setVisibility(View.VISIBLE);
            } else {
                holder.itemRemindrepeatSelect.setVisibility(View.INVISIBLE);
            }
            holder.itemRemindrepeatType.setText(item.getRepeatTypeName());
        }

        private class ViewHolder {
            private RelativeLayout itemRemindrepeatLayout;
            private TextView itemRemindrepeatType;
            private ImageView itemRemindrepeatSelect;
        }

    }

    /**
     * The Parcel constructor reads the int and then the String, which is the same order
     * writeToParcel writes them; the two must stay in step.
     */
    static class RemindRepeatBean implements Parcelable{
        private int repeatType;
        private String repeatTypeName;

        public RemindRepeatBean(int repeatType, String repeatTypeName) {
            this.repeatType = repeatType;
            this.repeatTypeName = repeatTypeName;
        }
        public RemindRepeatBean(Parcel parcel){
            this.repeatType = parcel.readInt();
            this.repeatTypeName = parcel.readString();
        }
        public int getRepeatType() {
            return repeatType;
        }

        public void setRepeatType(int repeatType) {
            this.repeatType = repeatType;
        }

        public String getRepeatTypeName() {
            return repeatTypeName;
        }

        public void setRepeatTypeName(String repeatTypeName) {
            this.repeatTypeName = repeatTypeName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.repeatType);
            dest.writeString(this.repeatTypeName);
        }

        /**
         * Android uses this CREATOR to rebuild instances and arrays when unparceling.
         */
        public static final Creator<RemindRepeatBean> CREATOR = new Creator<RemindRepeatBean>() {
            @Override
            public RemindRepeatBean createFromParcel(Parcel source) {
                return new RemindRepeatBean(source);
            }

            @Override
            public RemindRepeatBean[] newArray(int size) {
                return new RemindRepeatBean[size];
            }
        };
    }
}
