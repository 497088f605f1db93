/*
 * Pairs the set and the data as two separate beans. Each is set independently and stays null until
 * its setter is called.
 */
package com.renrenia.sdk.bean;

/**
 * The whole group: its set (name, unit, alarm) and its data.
 */
public class SyncDataSetBean {

    private SyncSetBean syncSetBean;
    private SyncDataBean syncDataBean;

    public SyncSetBean getSyncSetBean() {
        return syncSetBean;
    }

    public SyncDataBean getSyncDataBean() {
        return syncDataBean;
    }

    public void setSyncSetBean(SyncSetBean syncSetBean) {
        this.syncSetBean = syncSetBean;
    }

    public void setSyncDataBean(SyncDataBean syncDataBean) {
        this.syncDataBean = syncDataBean;
    }
}
