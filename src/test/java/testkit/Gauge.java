/*
 * Plays a gauge for the Bluetooth client: place registers it under its name and MAC, and respond
 * receives each packet written to it, returning the frames to send back or null for none. The
 * answer frames are public fields, so a test can replace them, or set answering false, before the
 * call under test. measure feeds a live frame straight to FrameParser.
 */
package testkit;

import com.inuker.bluetooth.library.BluetoothClient;

import java.util.ArrayList;
import java.util.List;

/**
 * A gauge placed in range of the stand-in Bluetooth client: it answers the group request with
 * its set and data frames, the info request with its info frame, the car data request with two
 * car frames and the order request with its order frame, and keeps every packet written to it.
 */
public class Gauge implements BluetoothClient.Responder {
    public static final String NAME = "LGB-C100";
    public static final String MAC = "C8:FD:19:4A:2B:01";

    /**
     * These defaults are the values SdkManagerTest asserts: name "grp01", and a data window at
     * slot 0 holding 50, 60 and 90.
     */
    public byte[] set = Frames.set(0, true, "grp01", 'F', 7, 2);
    public byte[] data = Frames.data(1000, 2000, 20f, 80f, 0, 3, 50f, 60f, 90f);
    public byte[] info = Frames.info("MD:LGB-C100", "SN:12345", "HV:1.2", "SV:3.4", "CP:1", "CS:2");
    public byte[][] carData = {Frames.carData(Frames.carPart("TOP", 10f, 20f)), Frames.carData(Frames.carPart("SRC", 30f))};
    public byte[] order = Frames.order((byte) 0x10, (byte) 0x06);
    /** Set false to let the gauge take requests without answering. */
    public boolean answering = true;
    public final List<byte[]> written = new ArrayList<>();

    /**
     * A reading taken on the gauge: its live frame reaches the SDK as the notify callback hands it
     * on (the stand-in client only notifies answers to writes).
     */
    public static void measure(byte[] live) {
        com.renrenia.sdk.ble.FrameParser.getInstance().onBytesReceived(live);
    }

    public static Gauge place() {
        Gauge gauge = new Gauge();
        BluetoothClient.placeDevice(NAME, MAC, -48, gauge);
        return gauge;
    }

    @Override
    public byte[][] respond(byte[] packet) {
        // Recorded before the answering check, so written also lists packets that get no answer.
        written.add(packet);
        // A packet shorter than the 8-byte header gets no answer.
        if (!answering || packet.length < 8) {
            return null;
        }
        // Requests are told apart by their first byte, and for the group and info requests also by
        // their third; any other packet, such as clean or part change, gets no answer.
        if (packet[0] == 0 && packet[2] == 0x51) {
            return new byte[][]{set, data};
        } else if (packet[0] == 0 && packet[2] == 0) {
            return new byte[][]{info};
        } else if (packet[0] == 0x5B) {
            return carData;
        } else if (packet[0] == 0x5E) {
            return new byte[][]{order};
        }
        return null;
    }
}
