/*
 * Screen where the user picks a Wi-Fi network. The confirm button in the title bar returns the
 * chosen ScanResult to the caller as an activity result. It acts as the WifiLinkView for
 * WifiChoosePresenter and detaches that presenter when destroyed.
 */
package com.tencent.qspeakerclient.ui.link.wifi.impl;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.wifi.ScanResultWrapper;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.link.wifi.WifiLinkView;
import com.tencent.qspeakerclient.ui.link.wifi.WifiScanAdapter;

import java.util.List;

public class WifiChooseActivity extends QSBaseActivity implements WifiLinkView, AdapterView.OnItemClickListener {


    private WifiChoosePresenter presenter;
    private WifiScanAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_choose);
        setTitle("选择网络");
        adapter = new WifiScanAdapter(this);
        ListView listView = (ListView) findViewById(R.id.wifi_choose_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        presenter = new WifiChoosePresenter(this);
    }

    @Override
    public void onScanResults(List<ScanResultWrapper> results) {
        adapter.setWifiList(results);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setChosenIndex(position);
    }

    @Override
    protected void initTitleBar(View contentView) {
        super.initTitleBar(contentView);
        // Set after the base title bar setup, which replaces the right button's image with the
        // confirm icon.
        mRightBtn.setImageResource(R.drawable.qs_link_wifi_confirm);
    }

    @Override
    protected void onTitleRightBtnClickListener(View v) {
        // With no adapter, or nothing at chosenIndex, the screen stays open and only shows a
        // toast.
        if (adapter == null || adapter.getChosenWrapper() == null) {
            Toast.makeText(this, "请选择网络", Toast.LENGTH_SHORT).show();
        } else {
            ScanResult result = adapter.getChosenWrapper().getScanResult();
            Intent intent = new Intent();
            // ScanResult is Parcelable, so the caller reads it back under the key "ScanResult"
            // together with RESULT_OK.
            intent.putExtra("ScanResult", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }



    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter unregister its receiver, and clearing the field drops the
        // reference.
        presenter.detach();
        presenter = null;
    }
}
