/*
 * Shows a fixed list of four bell types and lets the user pick one for a reminder. onCreate
 * attaches a ListView to an inner adapter, then initData reads the reminder from the launching
 * intent, marks its current bell type as selected and fills the list. A tap copies the chosen
 * bell's type and name onto that same reminder and returns it as the activity result. The
 * adapter's selection index is shared state: the intent data writes it first, then taps write it
 * before the list is redrawn.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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

public class RemindBellActivity extends QSBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Key under which the caller passes the reminder whose bell is being chosen; initData reads it
     * once.
     */
    public static final String EXTRA_CURRENT_BELL_BEAN = "extra_current_bell_bean";
    /**
     * Key of the result extra that holds the updated reminder after a pick.
     */
    public static final String RESULT_REMIND_BELL_BEAN = "result_remind_bell_bean";
    private ListView mRemindBellList;
    private RemindBellAdapter mRemindBellAdapter;
    /**
     * Reminder received from the intent. onItemClick edits it in place and sends it back, so the
     * object read is the same one returned.
     */
    private RemindBean mCurrentRemindBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindbell_layout);
        setTitle("到点播放");
        mRemindBellList = (ListView) findViewById(R.id.remind_bell_list);
        mRemindBellAdapter = new RemindBellAdapter();
        mRemindBellList.setAdapter(mRemindBellAdapter);
        mRemindBellList.setOnItemClickListener(this);

        // Runs after the adapter is attached, so its selection and data calls reach the adapter
        // the list already shows.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentRemindBean = intent.getParcelableExtra(EXTRA_CURRENT_BELL_BEAN);
            if (mCurrentRemindBean != null) {
                int bellType = mCurrentRemindBean.getBellType();
                // The bell type is used directly as a list position. This works because the list
                // built below puts type 0 at position 0 through type 3 at position 3; for example,
                // bell type 2 selects the third row.
                mRemindBellAdapter.setCurrentSelectItem(bellType);

            }
        }

        // The bell choices are fixed in code. Their order sets the position-to-type mapping that
        // the selection index relies on.
        List<RemindBellBean> list = new ArrayList<>();
        list.add(new RemindBellBean(0, "默认铃声"));
        list.add(new RemindBellBean(1, "复古闹钟"));
        list.add(new RemindBellBean(2, "电子音乐"));
        list.add(new RemindBellBean(3, "喜洋洋"));
        // Replaces the adapter contents and redraws. The selection set above is left alone, so it
        // is already in place for the first draw.
        mRemindBellAdapter.notifyDataSetChanged(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RemindBellAdapter adapter = (RemindBellAdapter) parent.getAdapter();
        RemindBellBean remindBean = adapter.getItem(position);
        LogUtil.debug("QSBaseActivity", "item=" + remindBean);
        // Selection is stored by position, which is on the same scale as bellType for this list.
        mRemindBellAdapter.setCurrentSelectItem(position);
        mRemindBellAdapter.notifyDataSetChanged();

        // A result is sent only when the tapped row has a bean. Only the type and name are written
        // into the incoming reminder, so its other fields go back unchanged.
        if (remindBean != null) {
            Intent intent = new Intent();
            if (mCurrentRemindBean != null) {
                mCurrentRemindBean.setBellType(remindBean.getBellType());
                mCurrentRemindBean.setBellTypeName(remindBean.getBellTypeName());
            }
            intent.putExtra(RESULT_REMIND_BELL_BEAN, mCurrentRemindBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class RemindBellAdapter extends BaseAdapter {
        private ArrayList<RemindBellBean> mRemindBellTypeData = new ArrayList<>();
        /**
         * Position of the row drawn as selected. It defaults to 0, so the first row is marked when
         * the intent carries no reminder.
         */
        private int mCurrentSelectItem = 0;

        public RemindBellAdapter() {}

        public void setCurrentSelectItem(int mCurrentSelectItem) {
            this.mCurrentSelectItem = mCurrentSelectItem;
        }

        @Override
        public int getCount() {
            return mRemindBellTypeData.size();
        }

        @Override
        public RemindBellBean getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside the current data, as
            // ArrayList.get does.
            return mRemindBellTypeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id because the bells have no separate keys.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remindbell, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.itemRemindbellLayout = (RelativeLayout) convertView.findViewById(R.id.item_remindbell_layout);
                holder.itemRemindbellType = (TextView) convertView.findViewById(R.id.item_remindbell_type);
                holder.itemRemindbellSelect = (ImageView) convertView.findViewById(R.id.item_remindbell_select);
                convertView.setTag(holder);
            }
            setOrdinaryView((ViewHolder) convertView.getTag(), position);
            return convertView;
        }

        /**
         * Clears and refills the backing list rather than replacing it, so the adapter keeps one
         * list instance. A null or empty argument leaves the list empty before the redraw.
         */
        public void notifyDataSetChanged(List<RemindBellBean> list) {
            if (mRemindBellTypeData == null) {
                mRemindBellTypeData = new ArrayList<>();
            } else {
                mRemindBellTypeData.clear();
            }
            if (list != null && list.size() > 0) {
                mRemindBellTypeData.addAll(list);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Shows the check mark on the row at mCurrentSelectItem and hides it on every other row.
         * INVISIBLE keeps the row's layout size. The label is set to the bell name, and a null
         * bean is only logged.
         */
        private void setOrdinaryView(ViewHolder holder, int position) {
            RemindBellBean remindBellBean = getItem(position);
            if (remindBellBean == null) {
                LogUtil.info("QSBaseActivity", "item == null.");
                return;
            }
            if (mCurrentSelectItem == position) {
                holder.itemRemindbellSelect.setVisibility(View.VISIBLE);
            } else {
                holder.itemRemindbellSelect.setVisibility(View.INVISIBLE);
            }

            holder.itemRemindbellType.setText(remindBellBean.getBellTypeName());

        }

        /**
         * Holds the child views of one row.
         */
        private class ViewHolder {
            private TextView itemRemindbellType;
            private ImageView itemRemindbellSelect;
            private RelativeLayout itemRemindbellLayout;
        }
    }

    /**
     * Bell type number and display name, made Parcelable so it can travel in intents.
     */
    static class RemindBellBean implements Parcelable {
        private int bellType;
        private String bellTypeName;

        public RemindBellBean(int bellType, String bellTypeName) {
            this.bellType = bellType;
            this.bellTypeName = bellTypeName;
        }

        /**
         * Reads the int and then the string, the same order writeToParcel writes them.
         */
        public RemindBellBean(Parcel in){
            this.bellType = in.readInt();
            this.bellTypeName = in.readString();
        }

        public int getBellType() {
            return bellType;
        }

        public void setBellType(int bellType) {
            this.bellType = bellType;
        }

        public String getBellTypeName() {
            return bellTypeName;
        }

        public void setBellTypeName(String bellTypeName) {
            this.bellTypeName = bellTypeName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // This order must match the Parcel constructor, or the fields would be read back
            // wrongly.
            out.writeInt(bellType);
            out.writeString(bellTypeName);
        }
        /**
         * Lets the platform rebuild beans and arrays of beans from a Parcel.
         */
        public static final Parcelable.Creator<RemindBellBean> CREATOR
                = new Parcelable.Creator<RemindBellBean>() {
            @Override
            public RemindBellBean createFromParcel(Parcel in) {
                return new RemindBellBean(in);
            }

            @Override
            public RemindBellBean[] newArray(int size) {
                return new RemindBellBean[size];
            }
        };

    }
}
