/*
 * Posted one second after an OK return from login while not logged in; it only ends the collection
 * list's refresh indicator.
 */
package com.tencent.qspeakerclient.ui.collection;

class RefreshRunnable implements Runnable {

    RefreshRunnable(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }

    final CollectionActivity activity;
}
