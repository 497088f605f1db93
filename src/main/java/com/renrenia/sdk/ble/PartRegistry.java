/*
 * Looks up SdkPart constants by id or by code in a fixed list of 19 parts. The first lookup builds
 * the list through initParts, and the singleton then shares it. Each lookup scans the list in
 * order and returns the first match, or null when nothing matches.
 */
package com.renrenia.sdk.ble;

import com.renrenia.sdk.bean.SdkPart;

import java.util.ArrayList;

public class PartRegistry {

    private ArrayList<SdkPart> parts;

    public static PartRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs on every lookup but fills the list only while it is empty, so repeated calls add
     * nothing.
     */
    private void initParts() {
        if (parts == null) {
            parts = new ArrayList<>();
        }

        if (parts.size() == 0) {
            parts.add(SdkPart.PART_CEF);
            parts.add(SdkPart.PART_PRF);
            parts.add(SdkPart.PART_SRA);
            parts.add(SdkPart.PART_DRF);
            parts.add(SdkPart.PART_SRB);
            parts.add(SdkPart.PART_DRB);
            parts.add(SdkPart.PART_SRC);
            parts.add(SdkPart.PART_PRB);
            parts.add(SdkPart.PART_TKB);
            parts.add(SdkPart.PART_PLB);
            parts.add(SdkPart.PART_SLC);
            parts.add(SdkPart.PART_DLB);
            parts.add(SdkPart.PART_SLB);
            parts.add(SdkPart.PART_DLF);
            parts.add(SdkPart.PART_SLA);
            parts.add(SdkPart.PART_PLF);
            parts.add(SdkPart.PART_TOP);
            parts.add(SdkPart.PART_SLD);
            parts.add(SdkPart.PART_SRD);
        }
    }

    public SdkPart findPartById(byte id) {
        initParts();
        for (SdkPart part : parts) {
            if (part.getId() == id) {
                return part;
            }
        }
        return null;
    }

    /**
     * Compares with part.getCode().equals(code). A code that matches no part, null included,
     * returns null.
     */
    public SdkPart findPartByCode(String code) {
        initParts();
        for (SdkPart part : parts) {
            if (part.getCode().equals(code)) {
                return part;
            }
        }

        return null;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final PartRegistry INSTANCE = new PartRegistry();
    }
}
