/*
 * Builds byte frames in the layout FrameParser reads, for tests to feed it or for Gauge to answer
 * with. frame writes the 8-byte header: source at 0, destination at 2 and total size at 4, as
 * little-endian shorts, leaving bytes 6 and 7 for the CRC. seal computes a CRC16 over the frame
 * with that field zeroed and stores it low byte first. Each builder places its fields at fixed
 * offsets after the header; live and carLive are returned unsealed.
 */
package testkit;

import com.renrenia.sdk.util.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds the gauge's frames the way FrameParser reads them: little-endian fields, a header of
 * source, destination, length and a CRC over the frame with the CRC bytes zero.
 */
public final class Frames {
    private Frames() {
    }

    static ByteBuffer frame(int size, int source, int destination) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(0, (short) source).putShort(2, (short) destination).putShort(4, (short) size);
        return b;
    }

    public static byte[] seal(ByteBuffer b) {
        // The buffer's own backing array, so seal writes into it and returns that same array.
        byte[] bytes = b.array();
        // Zeroed first, so a frame that already carries a CRC can be sealed again, as the
        // truncation test does.
        bytes[6] = 0;
        bytes[7] = 0;
        int crc = CRCUtils.calcCrc16(bytes);
        bytes[6] = (byte) crc;
        bytes[7] = (byte) (crc >> 8);
        return bytes;
    }

    /** The set frame (0,0,81,0): unit, alarm, name, type, car number and order index. */
    public static byte[] set(int unit, boolean alarm, String name, int type, int carNumber, int orderIndex) {
        // 123 bytes, because the last field, the order index, sits at 122.
        ByteBuffer b = frame(123, 0, 81);
        b.put(9, (byte) unit).put(31, (byte) (alarm ? 1 : 0));
        for (int i = 0; i < name.length(); i++) {
            // The name area is bytes 33 to 118, so a name longer than 86 characters runs into the
            // type byte; unused bytes stay zero.
            b.put(33 + i, (byte) name.charAt(i));
        }
        b.put(119, (byte) type).putShort(120, (short) carNumber).put(122, (byte) orderIndex);
        return seal(b);
    }

    /** The data frame (1,0,81,0): times, limits, the window's start and count, and its slots. */
    public static byte[] data(long cTime, long mTime, float lo, float hi, int start, int count, float... slots) {
        // The size grows with the slots: ten slots make 28 + 40 = 68 bytes.
        ByteBuffer b = frame(28 + 4 * slots.length, 1, 81);
        b.putInt(8, (int) cTime).putInt(12, (int) mTime).putFloat(16, lo).putFloat(20, hi);
        // Start and count are not checked against the number of slots, which lets a test build a
        // window past the frame's end.
        b.put(24, (byte) start).put(25, (byte) count);
        for (int i = 0; i < slots.length; i++) {
            b.putFloat(28 + 4 * i, slots[i]);
        }
        return seal(b);
    }

    /** A live reading (0,0,80,0), one notification. */
    public static byte[] live(long cTime, int start, int count, float value, char type) {
        ByteBuffer b = frame(19, 0, 80);
        b.putInt(8, (int) cTime).put(12, (byte) start).put(13, (byte) count).putFloat(14, value).put(18, (byte) type);
        // Not sealed: the CRC bytes stay zero.
        return b.array();
    }

    /** A car live reading (0,0,90,0). */
    public static byte[] carLive(int carId, String partCode, int count, int current, float value) {
        ByteBuffer b = frame(19, 0, 90);
        b.putShort(8, (short) carId);
        for (int i = 0; i < 3; i++) {
            // Only the first three characters are used, and a shorter code throws.
            b.put(10 + i, (byte) partCode.charAt(i));
        }
        b.put(13, (byte) count).put(14, (byte) current).putFloat(15, value);
        return b.array();
    }

    /** The info frame (0,0,0,0): lines of "XX:value". */
    public static byte[] info(String... lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        // Encoded with the platform's default charset.
        byte[] payload = text.toString().getBytes();
        ByteBuffer b = frame(8 + payload.length, 0, 0);
        // Positioned after the header, so put writes the payload from byte 8.
        b.position(8);
        b.put(payload);
        return seal(b);
    }

    /** The measure order frame (94,0,94,0): one part id a byte. */
    public static byte[] order(byte... ids) {
        ByteBuffer b = frame(8 + ids.length, 94, 94);
        b.position(8);
        b.put(ids);
        return seal(b);
    }

    /** A car data frame (0,0,91,0) with the given payload after its header. */
    public static byte[] carData(byte[] payload) {
        ByteBuffer b = frame(8 + payload.length, 0, 91);
        b.position(8);
        b.put(payload);
        return seal(b);
    }

    /** One part's car data: its three-letter code, its value count and the values. */
    public static byte[] carPart(String code, float... values) {
        // Three code bytes and a count byte, then 4 bytes per value: carPart("TOP", 10f, 20f) is
        // 12 bytes.
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 3; i++) {
            b.put((byte) code.charAt(i));
        }
        b.put((byte) values.length);
        for (float v : values) {
            b.putFloat(v);
        }
        return b.array();
    }
}
