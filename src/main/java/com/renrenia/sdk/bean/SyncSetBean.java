/*
 * Holds a data group's settings: name, unit, type, alarm flag, display order index and car number.
 * Most setters return this for chaining; setName returns void, so it must be called as a separate
 * statement.
 */
package com.renrenia.sdk.bean;

import android.text.TextUtils;

public class SyncSetBean  extends BaseBean{

    private String carNumber;
    private int curOrderIndex; //当前显示排序值
    private boolean isAlarm; //是否报警
    private String name; //组名称
    private int type; //数据格式
    private int unit;//同步单位

    public String getCarNumber() {
        return carNumber;
    }

    public int getCurOrderIndex() {
        return curOrderIndex;
    }

    public String getName() {
        // Removes every space, then trims other leading and trailing whitespace, and returns empty
        // text for null, e.g. "\tGroup 1" becomes "\tGroup1" and then "Group1".
        return TextUtils.isEmpty(name)? "" : name.replaceAll(" ","").trim();
    }

    public int getType() {
        return type;
    }

    public int getUnit() {
        return unit;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public SyncSetBean setAlarm(boolean alarm) {
        isAlarm = alarm;
        return this;
    }

    public SyncSetBean setCarNumber(String carNumber) {
        this.carNumber = carNumber;
        return this;
    }

    public SyncSetBean setCurOrderIndex(int curOrderIndex) {
        this.curOrderIndex = curOrderIndex;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SyncSetBean setType(int type) {
        this.type = type;
        return this;
    }

    public SyncSetBean setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    @Override
    public String toString() {
        // Prints the raw stored name, not the cleaned getName value.
        return "SyncSetBean{" +
                "name='" + name + '\'' +
                ", unit=" + unit +
                ", isAlarm=" + isAlarm +
                '}'+" "+super.toString();
    }
}
