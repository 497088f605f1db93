/*
 * Holds one synced data group: its timestamps, limits, the list of readings and summary statistics
 * over them. Every value is set from outside; no setter computes or checks anything, so the
 * statistics, dataCnt and crc16 stay consistent with dataList only if the caller keeps them so.
 */
package com.renrenia.sdk.bean;

import java.util.List;

public class SyncDataBean extends BaseBean {

    private float allAverage; //平均值
    /**
     * Stored as given; this class does not derive it from the other statistics.
     */
    private float allCV;
    private float allMax; //最大值
    private float allMin; //最小值
    private float allStDev; //标准差
    private long cTime; //创建时间
    /**
     * Kept as an int; this class never compares it with the data.
     */
    private int crc16;
    private List<Float> dataList; //组数据列表
    /**
     * Independent of dataList.size(); e.g. dataCnt can be 5 while dataList holds 3 items or is
     * null.
     */
    private int dataCnt; //组数据个数
    private int dataStart; //起始数据
    /**
     * Neither limit is applied to dataList here; readings outside them are kept unchanged.
     */
    private float hiLimit; //上限
    private float loLimit; //下限
    private long mTime; //修改时间

    public float getAllAverage() {
        return allAverage;
    }

    public float getAllCV() {
        return allCV;
    }

    public float getAllMax() {
        return allMax;
    }

    public float getAllMin() {
        return allMin;
    }

    public float getAllStDev() {
        return allStDev;
    }

    public int getCrc16() {
        return crc16;
    }

    public int getDataCnt() {
        return dataCnt;
    }

    public List<Float> getDataList() {
        return dataList;
    }

    public int getDataStart() {
        return dataStart;
    }

    public float getHiLimit() {
        return hiLimit;
    }

    public float getLoLimit() {
        return loLimit;
    }

    /**
     * The lowercase c after get follows the field name cTime, as with getmTime.
     */
    public long getcTime() {
        return cTime;
    }

    public long getmTime() {
        return mTime;
    }

    public void setAllAverage(float allAverage) {
        this.allAverage = allAverage;
    }

    public void setAllCV(float allCV) {
        this.allCV = allCV;
    }

    public void setAllMax(float allMax) {
        this.allMax = allMax;
    }

    public void setAllMin(float allMin) {
        this.allMin = allMin;
    }

    public void setAllStDev(float allStDev) {
        this.allStDev = allStDev;
    }

    public void setCrc16(int crc16) {
        this.crc16 = crc16;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to it show through getDataList.
     */
    public void setDataList(List<Float> dataList) {
        this.dataList = dataList;
    }

    public void setDataStart(int dataStart) {
        this.dataStart = dataStart;
    }

    public void setHiLimit(float hiLimit) {
        this.hiLimit = hiLimit;
    }

    public void setLoLimit(float loLimit) {
        this.loLimit = loLimit;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    /**
     * Prints every field, dataList through List.toString, then the BaseBean text.
     */
    @Override
    public String toString() {
        return "SyncDataBean{" +
                "cTime=" + cTime +
                ", mTime=" + mTime +
                ", loLimit=" + loLimit +
                ", hiLimit=" + hiLimit +
                ", dataStart=" + dataStart +
                ", dataCnt=" + dataCnt +
                ", crc16=" + crc16 +
                ", allAverage=" + allAverage +
                ", allMin=" + allMin +
                ", allMax=" + allMax +
                ", allStDev=" + allStDev +
                ", allCV=" + allCV +
                ", dataList=" + dataList +
                '}' +
                " " + super.toString();
    }
}
