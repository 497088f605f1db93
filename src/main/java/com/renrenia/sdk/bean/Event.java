/*
 * Event is a one-payload message: each constructor fills exactly one field, and the getters return
 * null for every payload not supplied. Only the int constructor sets eventType; the bean
 * constructors leave it at 0, which matches none of the EVENT constants, so a zero eventType marks
 * an event built from a bean rather than a bare status event.
 */
package com.renrenia.sdk.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 蓝牙 事件
 */
public class Event {

    public static final int EVENT_SYNC_SET = 1002; //配置同步完成
    public static final int EVENT_SYNC_DATA = 1003; //数据同步完成
    public static final int EVENT_SYNC_DATA_LIVE = 1004; //数据同步实时
    public static final int EVENT_SYNC_TIME_OUT = 1011; //现在命令尝试次数大于设定次数，提示用户设备可能出现异常

    /**
     * Type is a source-retention IntDef, so the allowed-values check on the int constructor
     * happens only in lint and the IDE; any int still compiles and runs.
     */
    @IntDef({EVENT_SYNC_SET, EVENT_SYNC_DATA, EVENT_SYNC_DATA_LIVE, EVENT_SYNC_TIME_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}


    /**
     * No setters exist, so these values are fixed once the constructor returns.
     */
    private CarLiveDataBean carLiveDataBean; //实时测量对象(车类)
    private CarMeasureOrderBean carMeasureOrderBean; //车类当前测量顺序配置对象
    private CarSyncDataBean carSyncDataBean; //车类全部数据对象

    private int eventType; //事件类型
    private InfoDataBean infoDataBean; //信息对象
    private LiveDataBean liveDataBean; //数据对象
    private SyncDataBean syncDataBean; //数据对象
    private SyncSetBean syncSetBean; //配置对象

    /**
     * Used for status-only events such as completion or timeout; all bean fields stay null.
     */
    public Event(@Type int eventType) {
        this.eventType = eventType;
    }

    public Event(CarLiveDataBean carLiveDataBean) {
        this.carLiveDataBean = carLiveDataBean;
    }

    public Event(CarMeasureOrderBean carMeasureOrderBean) {
        this.carMeasureOrderBean = carMeasureOrderBean;
    }

    public Event(CarSyncDataBean carSyncDataBean) {
        this.carSyncDataBean = carSyncDataBean;
    }

    public Event(InfoDataBean infoDataBean) {
        this.infoDataBean = infoDataBean;
    }

    public Event(LiveDataBean liveDataBean) {
        this.liveDataBean = liveDataBean;
    }

    public Event(SyncDataBean syncDataBean) {
        this.syncDataBean = syncDataBean;
    }

    public Event(SyncSetBean syncSetBean) {
        this.syncSetBean = syncSetBean;
    }

    public CarLiveDataBean getCarLiveDataBean() {
        return carLiveDataBean;
    }

    public CarMeasureOrderBean getCarMeasureOrderBean() {
        return carMeasureOrderBean;
    }

    public CarSyncDataBean getCarSyncDataBean() {
        return carSyncDataBean;
    }

    public int getEventType() {
        return eventType;
    }

    public InfoDataBean getInfoDataBean() {
        return infoDataBean;
    }

    public LiveDataBean getLiveDataBean() {
        return liveDataBean;
    }

    public SyncDataBean getSyncDataBean() {
        return syncDataBean;
    }

    public SyncSetBean getSyncSetBean() {
        return syncSetBean;
    }
}
