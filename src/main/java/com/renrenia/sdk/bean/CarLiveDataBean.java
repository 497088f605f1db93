/*
 * Holds one live measurement for a car part: the part code, count, current index and value, plus
 * the car identity.
 */
package com.renrenia.sdk.bean;

public class CarLiveDataBean extends BaseBean {

    /**
     * Only written through setCarId, which keeps carName in step.
     */
    private int carId;
    private String carName; //车辆类型名
    private String partCode; //部位代码
    private int partCount; //部位数量
    private int partCurrent; //部位当前编号
    private float value; //部位当前值


    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getPartCode() {
        return partCode;
    }

    public int getPartCount() {
        return partCount;
    }

    public int getPartCurrent() {
        return partCurrent;
    }

    public float getValue() {
        return value;
    }

    public void setCarId(int carId) {
        // carName has no setter of its own; it is derived here as the decimal text of carId, e.g.
        // setCarId(12) gives carName "12".
        this.carName = carId + "";
        this.carId = carId;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public void setPartCurrent(int partCurrent) {
        this.partCurrent = partCurrent;
    }

    public void setValue(float value) {
        this.value = value;
    }


}
