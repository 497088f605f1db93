/*
 * Holds one live reading with its type code, plus the group timestamp, start and count it belongs
 * to; no field is validated.
 */
package com.renrenia.sdk.bean;

public class LiveDataBean extends BaseBean {

    private int dataCnt; //当前漆膜数量
    private int dataStart; //起始漆膜数据
    /**
     * Kept as a long; no unit or epoch is applied in this class.
     */
    private long grpCTime; //创建时间
    /**
     * Stored as a char, so toString prints it as a character, not a number.
     */
    private char type; //当前类型
    private float value; //当前值

    public int getDataCnt() {
        return dataCnt;
    }

    public int getDataStart() {
        return dataStart;
    }

    public long getGrpCTime() {
        return grpCTime;
    }

    public char getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }

    public void setDataStart(int dataStart) {
        this.dataStart = dataStart;
    }

    public void setGrpCTime(long grpCTime) {
        this.grpCTime = grpCTime;
    }

    public void setType(char type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Lists each field by name and then appends the BaseBean text after a space.
     */
    @Override
    public String toString() {
        return "LiveDataBean{" +
                "grpCTime=" + grpCTime +
                ", dataStart=" + dataStart +
                ", dataCnt=" + dataCnt +
                ", value=" + value +
                ", type=" + type +
                '}' +
                " " +super.toString();
    }
}
