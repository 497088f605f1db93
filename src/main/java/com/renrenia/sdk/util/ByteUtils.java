/*
 * Reads fields from byte arrays. Every read goes through byte2int, so all wider values are built
 * from 16-bit pieces.
 */
package com.renrenia.sdk.util;

import com.inuker.bluetooth.library.search.SearchResult;
import com.renrenia.sdk.bean.DeviceBean;

/**
 * Reads the gauge's little-endian fields (low byte first).
 */
public class ByteUtils {

    /**
     * Two bytes from offset as an unsigned value.
     */
    public static int byte2int(byte[] bytes, int offset) {
        // & 0xFF undoes byte sign extension. For example, bytes 0x34, 0x12 give 0x1234 (4660); the
        // range is 0 to 65535. It needs offset + 1 inside the array.
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8;
    }

    /**
     * Four bytes from offset as an unsigned value.
     */
    public static long byte2long(byte[] bytes, int offset) {
        // The high half is widened to long before the shift, so bytes 01 00 00 80 give 0x80000001
        // rather than a negative number.
        return byte2int(bytes, offset) | (long) byte2int(bytes, offset + 2) << 16;
    }

    /**
     * Four bytes from offset as an IEEE 754 float.
     */
    public static float byte2float(byte[] bytes, int offset) {
        // The low 32 bits are reinterpreted as float bits. For example, bytes 00 00 80 3F give
        // 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat((int) byte2long(bytes, offset));
    }

    public static DeviceBean getDevice(SearchResult result) {
        return new DeviceBean(result.getName(), result.getAddress());
    }
}
