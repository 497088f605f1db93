/*
 * Wraps a list of SdkPart entries; the list's order is the car's measuring order.
 */
package com.renrenia.sdk.bean;

import java.util.ArrayList;

/**
 * 车类测量顺序对象
 */
public class CarMeasureOrderBean extends BaseBean {

    private ArrayList<SdkPart> sdkParts;

    public ArrayList<SdkPart> getSdkParts() {
        return sdkParts;
    }

    public void setSdkParts(ArrayList<SdkPart> sdkParts) {
        this.sdkParts = sdkParts;
    }
}
