/*
 * Shows a list of scanned Wi-Fi networks. Each row has the SSID, a check mark when the wrapper is
 * marked chosen, a lock for secured networks and a three-step signal icon. Views are recycled
 * through a ViewHolder stored in each row's tag. The selected network is looked up by chosenIndex
 * through getChosenWrapper().
 */
package com.tencent.qspeakerclient.ui.link.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.wifi.ScanResultWrapper;
import com.tencent.qspeakerclient.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiScanAdapter  extends BaseAdapter {

    private Context context;
    private int chosenIndex;
    private List<ScanResultWrapper> wifiList;

    public WifiScanAdapter(Context context) {
        this.context = context;
        this.chosenIndex = -1;
        this.wifiList = new ArrayList<ScanResultWrapper>();
    }

    /**
     * Replaces the rows with a new scan; the chosen network stays chosen when its SSID is still
     * in the list.
     */
    public void setWifiList(List<ScanResultWrapper> list) {
        ScanResultWrapper chosen = getChosenWrapper();
        wifiList = list;
        chosenIndex = -1;
        for (int i = 0; chosen != null && i < wifiList.size(); i++) {
            if (chosen.getScanResult().SSID.equals(wifiList.get(i).getScanResult().SSID)) {
                chosenIndex = i;
            }
        }
        setChosenIndex(chosenIndex);
    }

    /**
     * Marks the row at position as the only chosen one.
     */
    public void setChosenIndex(int position) {
        chosenIndex = position;
        for (int i = 0; i < wifiList.size(); i++) {
            wifiList.get(i).setChosen(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getWrapper(position);
    }

    @Override
    public int getCount() {
        // Dereferences wifiList directly, so the list must be set before the adapter is attached
        // to a view.
        return wifiList.size();
    }

    /**
     * Returns null instead of throwing when the position is outside the list, for example any
     * position when the list is empty.
     */
    public ScanResultWrapper getWrapper(int position) {
        if (position >= wifiList.size() || position < 0) {
            return null;
        }
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is no recycled view, and the holder saved in its
        // tag saves repeating the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qs_link_item_wifi, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ScanResultWrapper wrapper = getWrapper(position);
        // A null wrapper or scan result leaves a recycled row showing its previous contents.
        if (wrapper != null && wrapper.getScanResult() != null) {
            ScanResult result = wrapper.getScanResult();
            vh.selectIv.setVisibility(wrapper.isChosen() ? View.VISIBLE : View.INVISIBLE);
            vh.ssidTv.setText(wrapper.getScanResult().SSID);
            // The lock is removed from the layout (GONE) for open networks, while the check mark
            // only goes INVISIBLE, so it keeps its space.
            vh.lockIv.setVisibility(NetworkUtils.isOpenNetwork(result) ? View.GONE : View.VISIBLE);
            // The check runs on the absolute RSSI in dBm. Above 80 uses level_0, above 60 uses
            // level_1, and anything else uses level_2. For example, -65 gives 65, which fails
            // ">70" and passes ">60", so the row shows level_1.
            if (Math.abs(result.level) > 100) {
                vh.levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.qs_link_wifi_level_0));
            } else if (Math.abs(result.level) > 80) {
                vh.levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.qs_link_wifi_level_0));
            } else if (Math.abs(result.level) > 70) {
                vh.levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.qs_link_wifi_level_1));
            } else if (Math.abs(result.level) > 60) {
                vh.levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.qs_link_wifi_level_1));
            } else if (Math.abs(result.level) > 50) {
                vh.levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.qs_link_wifi_level_2));
            } else {
                vh.levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.qs_link_wifi_level_2));
            }
        }
        return convertView;
    }

    /**
     * Returns null when chosenIndex is outside the list.
     */
    public ScanResultWrapper getChosenWrapper() {
        return getWrapper(chosenIndex);
    }

    private static class ViewHolder {
        ImageView selectIv;
        TextView ssidTv;
        ImageView lockIv;
        ImageView levelIv;

        public ViewHolder(View v) {
            selectIv = (ImageView) v.findViewById(R.id.item_wifi_select_iv);
            levelIv = (ImageView) v.findViewById(R.id.item_wifi_level_iv);
            lockIv = (ImageView) v.findViewById(R.id.item_wifi_lock_iv);
            ssidTv = (TextView) v.findViewById(R.id.item_wifi_ssid_tv);
        }
    }
}
