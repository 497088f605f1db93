/*
 * Declares the device SDK surface: connectDevice and sync take a MAC address and a BleListener,
 * while the car-oriented calls are keyed by a car number. The get methods return bean objects
 * directly, whereas the syncCar methods and syncInfo return nothing, so any result they produce
 * has to arrive some other way. setConnectTimes and setSyncTimeOut set the retry count and the
 * time limit, and cancelTimer stops the timeout timing.
 */
package com.renrenia.sdk.api;

import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataSetBean;

import java.util.ArrayList;

public interface SdkApi {

    /**
     * 取消超时计时
     */
    void cancelTimer();

    /**
     * 数据清空
     */
    void clean();

    /**
     * 连接设备
     *
     * @param mac          设备地址
     * @param bleListener
     */
    void connectDevice(String mac, BleListener bleListener);

    /**
     * 获取车辆订单
     */
    CarMeasureOrderBean getCarSpotOrder(String carNumber);

    /**
     * 获取车辆所有测量数据
     */
    CarSyncDataBean getWholeCarData(String carNumber);

    /**
     * 获取当前配置组数据信息
     */
    SyncDataSetBean getWholeGroupData(String mac);

    /**
     * 判断设备是否连接
     *
     * @return true 已连接 false 未连接
     */
    boolean isConnect(String mac);

    /**
     * 设置连接超时最大次数
     */
    void setConnectTimes(int connectTimes);

    /**
     * 设置最大超时时间
     */
    void setSyncTimeOut(int syncTimeOut);

    /**
     * 同步设备
     *
     * @param mac 设备地址
     */
    void sync(String mac, BleListener bleListener);

    /**
     * 车类更改部位
     */
    void syncCarChangePart(String carNumber, SdkPart part);

    /**
     * 清空车类深度组配置数据
     */
    void syncCarClean(String carNumber);

    /**
     * 获取车类深度组配置数据串
     */
    void syncCarData(String carNumber);

    /**
     * 获取车类深度组配置
     */
    void syncCarGetMeasureOrder(String carNumber);

    /**
     * 设置车类深度组配置
     */
    void syncCarSetMeasureOrder(String carNumber, ArrayList<SdkPart> carOrderShowList);

    /**
     * 查询设备信息
     */
    void syncInfo(String mac);

}
