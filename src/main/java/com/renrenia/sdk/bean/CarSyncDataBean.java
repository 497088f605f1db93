/*
 * Carries all synced measurements for a car as a list of DataBean entries, each pairing one
 * SdkPart with its readings.
 */
package com.renrenia.sdk.bean;

import java.util.ArrayList;

public class CarSyncDataBean extends BaseBean {


    private ArrayList<DataBean> dataBeanList;

    public ArrayList<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(ArrayList<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }


    /**
     * No size rule is enforced: valueList may hold any number of readings, or be null if never
     * set.
     */
    public static class DataBean {

        private SdkPart sdkPart;

        private ArrayList<Float> valueList;

        public SdkPart getSdkPart() {
            return sdkPart;
        }

        public ArrayList<Float> getValueList() {
            return valueList;
        }

        public void setSdkPart(SdkPart sdkPart) {
            this.sdkPart = sdkPart;
        }

        public void setValueList(ArrayList<Float> valueList) {
            this.valueList = valueList;
        }
    }

}
