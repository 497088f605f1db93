/*
 * Checks the SDK's pure helpers without Robolectric: the fixed packets carry a CRC16 computed with
 * their own CRC field zeroed, units are named and values formatted per unit, and ParserUtils
 * writes window statistics into a SyncDataBean.
 */
package com.renrenia.sdk;

import static org.junit.Assert.assertEquals;

import com.renrenia.sdk.ble.PacketBuilder;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.util.CRCUtils;
import com.renrenia.sdk.util.ParserUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the SDK's jobs rest on: the CRC of its packets, value formatting and statistics.
 */
public class SdkRulesTest {

    private static int storedCrc(byte[] packet) {
        // The CRC is stored little-endian in bytes 6 and 7, low byte first.
        return (packet[6] & 0xFF) | (packet[7] & 0xFF) << 8;
    }

    private static int crcWithZeroedField(byte[] packet) {
        // Cloned so the shared static packet arrays are left untouched; the field is zeroed
        // because the CRC is computed over the packet with those bytes zero, as Frames.seal does.
        byte[] copy = packet.clone();
        copy[6] = 0;
        copy[7] = 0;
        return CRCUtils.calcCrc16(copy);
    }

    @Test
    public void crcMatchesTheFixedPackets() {
        for (byte[] packet : new byte[][]{PacketBuilder.cleanCommand, PacketBuilder.carDataCommand,
                PacketBuilder.measureOrderCommand, PacketBuilder.buildGroupDataRequest()}) {
            assertEquals(storedCrc(packet), crcWithZeroedField(packet));
        }
    }

    @Test
    public void unitsAndTheirPrecisionBounds() {
        assertEquals("μm", ParserUtils.buildUnit(0));
        assertEquals("mm", ParserUtils.buildUnit(1));
        assertEquals("mil", ParserUtils.buildUnit(2));
        assertEquals("inch", ParserUtils.buildUnit(3));
        // An unknown unit code falls back to μm.
        assertEquals("μm", ParserUtils.buildUnit(9));
        // μm: one decimal under 100, none from 100.
        assertEquals("99.5", ParserUtils.buildValue(99.5f, 0));
        assertEquals("100", ParserUtils.buildValue(100f, 0));
        // mm: four decimals under 0.1 mm, three from it.
        assertEquals("0.0500", ParserUtils.buildValue(50f, 1));
        assertEquals("0.100", ParserUtils.buildValue(100f, 1));
        // mil: two decimals under 10 mil, one from it.
        assertEquals("9.84", ParserUtils.buildValue(250f, 2));
        assertEquals("10.0", ParserUtils.buildValue(254f, 2));
        // inch: five decimals under 0.01 inch, four from it.
        assertEquals("0.00394", ParserUtils.buildValue(100f, 3));
        assertEquals("0.0100", ParserUtils.buildValue(254f, 3));
    }

    @Test
    public void statisticsOfTheWindow() {
        SyncDataBean bean = new SyncDataBean();
        // Population deviation: for 2 and 4 the mean is 3, the squared deviations sum to 2, 2 / 2
        // = 1, and the CV is 1 / 3 × 100.
        ParserUtils.getAllValue(Arrays.asList(2f, 4f), bean);
        assertEquals(3f, bean.getAllAverage(), 0);
        assertEquals(2f, bean.getAllMin(), 0);
        assertEquals(4f, bean.getAllMax(), 0);
        assertEquals(1f, bean.getAllStDev(), 0);
        assertEquals(33.333f, bean.getAllCV(), 1e-3);

        // The same bean is reused and its fields are overwritten; a mean of 0 gives a CV of 0
        // instead of a division by zero.
        ParserUtils.getAllValue(Arrays.asList(-1f, 1f), bean);
        assertEquals(0f, bean.getAllCV(), 0);
        assertEquals(1f, bean.getAllStDev(), 0);

        // An empty window leaves every statistic at 0.
        ParserUtils.getAllValue(Collections.<Float>emptyList(), bean);
        assertEquals(0f, bean.getAllAverage(), 0);
        assertEquals(0f, bean.getAllMax(), 0);
        assertEquals(0f, bean.getAllStDev(), 0);
    }
}
