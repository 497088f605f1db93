/*
 * Describes a measurable part by byte id, code, command bytes and display name, and predefines
 * nineteen shared parts with ids 0x00 through 0x12 in sequence. The constants are ordinary mutable
 * objects, so calling a setter on one of them changes it for every user of that constant. SdkPart
 * does not override equals, so two instances with the same id are different unless they are the
 * same object.
 */
package com.renrenia.sdk.bean;

public class SdkPart {

    /**
     * Every predefined part starts with a zero-length cmd array, and ids run one per constant,
     * e.g. PART_TOP is 0x10, which is 16.
     */
    public static final SdkPart PART_CEF = new SdkPart((byte) 0x00, "", new byte[]{}, "");
    public static final SdkPart PART_PRF = new SdkPart((byte) 0x01, "", new byte[]{}, "");
    public static final SdkPart PART_SRA = new SdkPart((byte) 0x02, "", new byte[]{}, "");
    public static final SdkPart PART_DRF = new SdkPart((byte) 0x03, "", new byte[]{}, "");
    public static final SdkPart PART_SRB = new SdkPart((byte) 0x04, "", new byte[]{}, "");
    public static final SdkPart PART_DRB = new SdkPart((byte) 0x05, "", new byte[]{}, "");
    public static final SdkPart PART_SRC = new SdkPart((byte) 0x06, "SRC", new byte[]{}, "");
    public static final SdkPart PART_PRB = new SdkPart((byte) 0x07, "", new byte[]{}, "");
    public static final SdkPart PART_TKB = new SdkPart((byte) 0x08, "", new byte[]{}, "");
    public static final SdkPart PART_PLB = new SdkPart((byte) 0x09, "", new byte[]{}, "");
    public static final SdkPart PART_SLC = new SdkPart((byte) 0x0A, "", new byte[]{}, "");
    public static final SdkPart PART_DLB = new SdkPart((byte) 0x0B, "", new byte[]{}, "");
    public static final SdkPart PART_SLB = new SdkPart((byte) 0x0C, "", new byte[]{}, "");
    public static final SdkPart PART_DLF = new SdkPart((byte) 0x0D, "", new byte[]{}, "");
    public static final SdkPart PART_SLA = new SdkPart((byte) 0x0E, "", new byte[]{}, "");
    public static final SdkPart PART_PLF = new SdkPart((byte) 0x0F, "", new byte[]{}, "");
    public static final SdkPart PART_TOP = new SdkPart((byte) 0x10, "TOP", new byte[]{}, "");
    public static final SdkPart PART_SLD = new SdkPart((byte) 0x11, "", new byte[]{}, "");
    public static final SdkPart PART_SRD = new SdkPart((byte) 0x12, "", new byte[]{}, "");


    private byte id;
    private String code;
    private byte[] cmd;
    private String name;

    /**
     * The cmd array is stored by reference, and getCmd returns that same array, so writes to it by
     * a caller alter this part.
     */
    public SdkPart(byte id, String code, byte[] cmd, String name) {
        this.id = id;
        this.code = code;
        this.cmd = cmd;
        this.name = name;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public String getCode() {
        return code;
    }

    public byte getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
