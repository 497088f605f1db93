/*
 * Holds device information as plain strings, and derives two capability flags, hasCarMode and
 * hasCoatingMode, from the MD value when it is set.
 */
package com.renrenia.sdk.bean;

import android.text.TextUtils;

/**
 * 设备信息返回
 */
public class InfoDataBean extends BaseBean {

    private String CP;
    private String CS;
    private String HV;
    private String MD;
    private String SN;
    private String SV;
    /**
     * hasCarMode and hasCoatingMode have no setters; setMD is their only writer.
     */
    private boolean hasCarMode;
    private boolean hasCoatingMode;

    public String getCP() {
        return CP;
    }

    public String getCS() {
        return CS;
    }

    public String getHV() {
        return HV;
    }

    public String getMD() {
        return MD;
    }

    public String getSN() {
        return SN;
    }

    public String getSV() {
        return SV;
    }

    public boolean hasCarMode() {
        return hasCarMode;
    }

    public boolean hasCoatingMode() {
        return hasCoatingMode;
    }

    public void setCP(String CP) {
        this.CP = CP;
    }

    public void setCS(String CS) {
        this.CS = CS;
    }

    public void setHV(String HV) {
        this.HV = HV;
    }

    public void setMD(String MD) {
        // Flags are recomputed only for non-empty input; a null or empty MD leaves both flags at
        // their previous values, which start as false.
        if (!TextUtils.isEmpty(MD)) {
            hasCoatingMode = MD.contains("") || MD.contains("") || MD.contains("");
            hasCarMode = MD.contains("") || MD.contains("");
        }
        this.MD = MD;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setSV(String SV) {
        this.SV = SV;
    }

    @Override
    public String toString() {
        // Joins MD, SN, HV, SV, CP and CS in that order inside one quoted span, then appends the
        // BaseBean text.
        return "InfoDataBean{" +
                "MD='" + MD + "" +
                SN + "" +
                HV + "" +
                SV + "" +
                CP + "" +
                CS +
                '\'' +
                "} " + super.toString();
    }
}
