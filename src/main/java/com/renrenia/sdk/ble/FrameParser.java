/*
 * Reassembles and decodes notification packets from the device. onBytesReceived reads the first
 * four bytes, which hold two 16-bit ports. Live-data packets are decoded at once, a known reply
 * header starts a frame sized by the length field at offset 4, and every other packet is appended
 * to the frame in progress. When a frame is complete and its CRC16 matches, parseFrame builds a
 * bean chosen by the header and gives it to the listener BleSyncClient set, or posts it on
 * EventBus. The singleton holds the partial frame, the first half of a car-data reply and
 * commandType across calls, so packets must be fed in arrival order.
 */
package com.renrenia.sdk.ble;

import android.text.TextUtils;

import com.renrenia.sdk.api.SemaphoreListener;
import com.renrenia.sdk.bean.BaseBean;
import com.renrenia.sdk.bean.CarLiveDataBean;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;
import com.renrenia.sdk.util.CRCUtils;
import com.renrenia.sdk.util.ParserUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 解析蓝牙通知数据：按帧头分发，分包数据组帧并校验后解析为数据对象
 */
public class FrameParser {

    /**
     * Longest allowed gap, in milliseconds, between chunks of one frame. A chunk that arrives
     * later than this for an unfinished frame discards that frame.
     */
    private static final int ERROR_FRAME_TIME = 300;

    private long lastReceiveTime = 0;
    private int expectedLength = 0;
    private int expectedChecksum = 0;
    private byte[] frameBuffer;
    private int receivedLength = 0;
    /**
     * Holds the first frame of a two-frame car-data reply, widened to 0x408 bytes. Null means no
     * half is pending. It is public so BleSyncClient can clear it before a new request.
     */
    public byte[] assembledBuffer;

    private SemaphoreListener listener;
    /**
     * BleSyncClient sets this before a request, and each decoded reply resets it to -1. In
     * onBytesReceived, the values 12 and 22 gate the info and measure-order headers.
     */
    public int commandType = -1;

    public static FrameParser getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads length floats of 4 bytes each from the value area at offset 28, starting at index
     * start and wrapping to index 0 after the last one. For example, with 10 values, start 8 and
     * length 4, it reads indices 8, 9, 0, 1. The caller has already checked that start and length
     * lie within 0..dataCount.
     */
    private List<Float> extractFloats(byte[] bytes, int start, int length) {
        List<Float> result = new ArrayList<>();
        int dataCount = (bytes.length - 28) / 4;
        if (start + length > dataCount) {
            for (int i = start; i < dataCount; i++) {
                result.add(ByteUtils.byte2float(bytes, i * 4 + 28));
            }
            for (int j = 0; j < length - (dataCount - start); j++) {
                result.add(ByteUtils.byte2float(bytes, j * 4 + 28));
            }
        } else {
            for (int i = start; i < start + length; i++) {
                result.add(ByteUtils.byte2float(bytes, i * 4 + 28));
            }
        }
        return result;
    }

    /**
     * Fills the 8-byte header that every bean shares: source port, destination port, length and
     * CRC, at offsets 0, 2, 4 and 6.
     */
    private void parseHeader(byte[] bytes, BaseBean resp) {
        int sourcePort = ByteUtils.byte2int(bytes, 0);
        int destinationPort = ByteUtils.byte2int(bytes, 2);
        int length = ByteUtils.byte2int(bytes, 4);
        int crc = ByteUtils.byte2int(bytes, 6);
        resp.setSourcePort(sourcePort);
        resp.setDestinationPort(destinationPort);
        resp.setLength(length);
        resp.setChecksum(crc);
    }

    /**
     * Waits until expectedLength bytes are in, then checks the CRC. A frame that is incomplete or
     * fails the check stays in place; a full buffer has no room, so the next appended chunk resets
     * it. The string prefix match compares the four header bytes exactly, because Arrays.toString
     * writes a zero byte as "0" and no other byte value starts with that digit.
     */
    private void parseFrame() {
        if (receivedLength < expectedLength) {
            return;
        }
        if (calcFrameChecksum(frameBuffer) != expectedChecksum) {
            return;
        }
        String s = Arrays.toString(frameBuffer);
        if (s.startsWith("[0, 0, 81, 0")) {
            // A reply from port 0 to port 81 is decoded as a SyncSetBean. Fields are read up to
            // offset 122, hence the 123-byte minimum.
            if (frameBuffer.length < 123) {
                resetFrame();
                return;
            }
            SyncSetBean syncSetBean = new SyncSetBean();
            parseHeader(frameBuffer, syncSetBean);

            syncSetBean.setUnit(frameBuffer[9]);
            syncSetBean.setAlarm(frameBuffer[31] == 0x01);
            // 获取名称
            String name = "";
            // The name takes up to 10 bytes at offsets 33..42, skipping zero bytes, and its first
            // letter is upper-cased. For example, "abc" followed by zeros gives "Abc".
            for (int i = 0; i < 10; i++) {
                if (frameBuffer[33 + i] != 0) {
                    name += ((char) frameBuffer[33 + i]);
                }
            }
            String capitalizedName = name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
            syncSetBean.setName(capitalizedName);
            // 设备类型
            syncSetBean.setType(frameBuffer[119]);
            // 车号
            syncSetBean.setCarNumber(String.valueOf(ByteUtils.byte2int(frameBuffer, 120)));
            // 当前顺序索引
            syncSetBean.setCurOrderIndex(frameBuffer[122]);

            if (listener != null) {
                listener.onSync(syncSetBean);
            } else {
                EventBus.getDefault().post(new Event(syncSetBean));
            }
        } else if (s.startsWith("[1, 0, 81, 0")) {
            // A reply from port 1 to port 81 has a 28-byte header followed by 4-byte floats. The
            // start and count at bytes 24 and 25 are signed, so this check rejects negative values
            // and values past the float count before extractFloats runs.
            if (frameBuffer.length < 28) {
                resetFrame();
                return;
            }
            int dataCount = (frameBuffer.length - 28) / 4;
            int dataStart = frameBuffer[24];
            int dataLength = frameBuffer[25];
            if (dataStart < 0 || dataStart > dataCount || dataLength < 0 || dataLength > dataCount) {
                resetFrame();
                return;
            }
            SdkManager.getInstance().cancelTimer();
            // Resetting commandType means later packets starting 0,0,0,0 or 94,0,94,0 count as
            // continuations again.
            commandType = -1;
            SyncDataBean syncDataBean = new SyncDataBean();

            parseHeader(frameBuffer, syncDataBean);

            syncDataBean.setcTime(ByteUtils.byte2long(frameBuffer, 8));
            syncDataBean.setmTime(ByteUtils.byte2long(frameBuffer, 12));
            syncDataBean.setLoLimit(ByteUtils.byte2float(frameBuffer, 16));
            syncDataBean.setHiLimit(ByteUtils.byte2float(frameBuffer, 20));
            syncDataBean.setDataStart(frameBuffer[24]);
            syncDataBean.setDataCnt(frameBuffer[25]);
            syncDataBean.setCrc16(ByteUtils.byte2int(frameBuffer, 26));

            List<Float> values = extractFloats(frameBuffer, frameBuffer[24], frameBuffer[25]);
            syncDataBean.setDataList(values);
            ParserUtils.getAllValue(values, syncDataBean);

            if (listener != null) {
                listener.onSync(syncDataBean);
            } else {
                EventBus.getDefault().post(new Event(syncDataBean));
            }
        } else if (s.startsWith("[0, 0, 0, 0")) {
            // An info reply has all-zero ports. Its payload from byte 8 is text split at '\n'.
            // Each line of at least 3 chars that starts with a known two-letter key keeps its text
            // from index 3 on, so "SN:X1" gives "X1". Text after the last newline is dropped. This
            // bean always goes to EventBus, never to the listener.
            SdkManager.getInstance().cancelTimer();
            commandType = -1;
            InfoDataBean infoDataBean = new InfoDataBean();
            parseHeader(frameBuffer, infoDataBean);
            String str="";
            for (int i = 8; i <frameBuffer.length ; i++) {
                if(frameBuffer[i]==10){//换行符
                    if(!TextUtils.isEmpty(str)) {
                        if (str.length() < 3) {
                            // 内容不完整，忽略该行
                        } else if (str.startsWith("MD")) {
                            infoDataBean.setMD(str.substring(3));
                        } else if (str.startsWith("SN")) {
                            infoDataBean.setSN(str.substring(3));
                        } else if (str.startsWith("HV")) {
                            infoDataBean.setHV(str.substring(3));
                        } else if (str.startsWith("SV")) {
                            infoDataBean.setSV(str.substring(3));
                        } else if (str.startsWith("CP")) {
                            infoDataBean.setCP(str.substring(3));
                        } else if (str.startsWith("CS")) {
                            infoDataBean.setCS(str.substring(3));
                        }
                        str="";
                    }
                }else {
                    str+=((char) frameBuffer[i]);
                }
            }
            EventBus.getDefault().post(new Event(infoDataBean));
        } else if (s.startsWith("[94, 0, 94, 0")) {
            // In a measure-order reply (ports 94/94), each byte after the header is a part id,
            // mapped in order through ParserUtils.getPartById.
            SdkManager.getInstance().cancelTimer();
            commandType = -1;
            CarMeasureOrderBean carMeasureOrderBean = new CarMeasureOrderBean();
            parseHeader(frameBuffer, carMeasureOrderBean);
            ArrayList<SdkPart> sdkParts = new ArrayList<>();
            for (int i = 8; i < frameBuffer.length; i++) {
                SdkPart sdkPart = ParserUtils.getPartById(frameBuffer[i]);
                sdkParts.add(sdkPart);
            }
            carMeasureOrderBean.setSdkParts(sdkParts);
            if (listener != null) {
                listener.onSync(carMeasureOrderBean);
            } else {
                EventBus.getDefault().post(new Event(carMeasureOrderBean));
            }
        } else if (s.startsWith("[0, 0, 91, 0")) {
            // A car-data reply comes as two frames with the same header. The first frame is copied
            // whole into a 0x408-byte buffer and parsing stops there without a frame reset; the
            // next 0,0,91,0 header triggers that reset. The second frame's payload, without its
            // header, goes in at offset 0x20C. The combined buffer is then decoded using the first
            // frame's header.
            if (assembledBuffer == null) {
                if (frameBuffer.length > 0x408) {
                    resetFrame();
                    return;
                }
                assembledBuffer = new byte[0x408];
                System.arraycopy(frameBuffer, 0, assembledBuffer, 0, frameBuffer.length);
                return;
            } else {
                // The second payload must fit in the 0x408 − 0x20C = 508 bytes after offset 0x20C.
                // If it does not, both halves are dropped.
                if (expectedLength - 8 > assembledBuffer.length - 0x20C) {
                    assembledBuffer = null;
                    resetFrame();
                    return;
                }
                System.arraycopy(frameBuffer, 8, assembledBuffer, 0x20C, expectedLength - 8);
            }
            SdkManager.getInstance().cancelTimer();
            commandType = -1;
            CarSyncDataBean carSyncDataBean = new CarSyncDataBean();
            parseHeader(assembledBuffer, carSyncDataBean);
            ArrayList<CarSyncDataBean.DataBean> dataBeans = new ArrayList<>();
            // 解析
            for (int i = 8; i < assembledBuffer.length; ) {
                if (i + 4 > assembledBuffer.length) {
                    break;
                }
                // Zero padding (after the first frame and after the second payload) holds no part.
                if (assembledBuffer[i] == 0) {
                    i += 4;
                    continue;
                }
                byte partDataCount = assembledBuffer[i + 3];
                if (partDataCount < 0 || i + 4 + partDataCount * 4 > assembledBuffer.length) {
                    break;
                }
                CarSyncDataBean.DataBean dataBean = new CarSyncDataBean.DataBean();
                ArrayList<Float> valueList = new ArrayList<>();
                String code = String.valueOf((char) assembledBuffer[i]);
                String code1 = String.valueOf((char) assembledBuffer[i + 1]);
                String code2 = String.valueOf((char) assembledBuffer[i + 2]);
                SdkPart sdkPart = ParserUtils.getPartByCode(code + code1 + code2);
                dataBean.setSdkPart(sdkPart);
                byte dataCount = assembledBuffer[i + 3];
                i += 4;
                for (int j = 0; j < dataCount; j++) {
                    float value = ByteUtils.byte2float(assembledBuffer, i + j * 4);
                    valueList.add(value);
                }
                dataBean.setValueList(valueList);
                dataBeans.add(dataBean);
                i += dataCount * 4;
            }
            carSyncDataBean.setDataBeanList(dataBeans);
            assembledBuffer = null;
            if (listener != null) {
                listener.onSync(carSyncDataBean);
            } else {
                EventBus.getDefault().post(new Event(carSyncDataBean));
            }
        }
        resetFrame();
    }

    private void parseLiveData(byte[] bytes) {
        // A live-data packet (port 80) is a single unframed packet. It holds a create time at 8,
        // start at 12, count at 13, a float at 14 and a type char at 18, so it needs at least 19
        // bytes. It is posted straight to EventBus.
        if (bytes.length < 19) {
            return;
        }
        LiveDataBean liveDataBean = new LiveDataBean();
        parseHeader(bytes, liveDataBean);
        liveDataBean.setGrpCTime(ByteUtils.byte2long(bytes, 8));
        liveDataBean.setDataStart(bytes[12]);
        liveDataBean.setDataCnt(bytes[13]);
        liveDataBean.setValue(ByteUtils.byte2float(bytes, 14));
        liveDataBean.setType((char) bytes[18]);

        EventBus.getDefault().post(new Event(liveDataBean));
    }

    /**
     * Clears only the frame in progress. assembledBuffer and commandType survive, and the
     * two-frame car-data reply depends on that.
     */
    private void resetFrame() {
        lastReceiveTime = 0;
        expectedLength = 0;
        expectedChecksum = 0;
        frameBuffer = null;
        receivedLength = 0;
    }

    private void parseCarLiveData(byte[] bytes) {
        // A car live packet (port 90) holds a 16-bit car id at 8, a 3-char part code at 10..12, a
        // count at 13, a current index at 14 and a float at 15..18.
        if (bytes.length < 19) {
            return;
        }
        CarLiveDataBean carLiveDataBean = new CarLiveDataBean();
        parseHeader(bytes, carLiveDataBean);
        carLiveDataBean.setCarId(ByteUtils.byte2int(bytes, 8));
        String code = String.valueOf((char) bytes[10]) + String.valueOf((char) bytes[11]) + String.valueOf((char) bytes[12]);
        carLiveDataBean.setPartCode(code);
        carLiveDataBean.setPartCount(bytes[13]);
        carLiveDataBean.setPartCurrent(bytes[14]);
        carLiveDataBean.setValue(ByteUtils.byte2float(bytes, 15));
        EventBus.getDefault().post(new Event(carLiveDataBean));
    }

    /**
     * 每次接收到新数据帧时，会调用此方法
     * 根据长度更改 数据
     */
    private void startFrame(byte[] first) {
        // A chunk under 8 bytes cannot hold the length and CRC fields.
        if (first.length < 8) {
            return;
        }
        int frameLength = ByteUtils.byte2int(first, 4);
        // A declared length shorter than this chunk would overflow frameBuffer, so the packet is
        // dropped and no frame is started.
        if (frameLength < first.length) {
            return;
        }
        expectedLength = frameLength;// 获取数据帧长度
        expectedChecksum = ByteUtils.byte2int(first, 6);// 获取校验和
        lastReceiveTime = System.currentTimeMillis();// 准备接收数据帧
        frameBuffer = new byte[expectedLength];
        System.arraycopy(first, 0, frameBuffer, 0, first.length);
        receivedLength = first.length;
        // A frame that fits in one packet is parsed right away.
        parseFrame();
    }

    private void appendFrame(byte[] next) {
        long currentTime = System.currentTimeMillis();
        // A gap of more than 300 ms while bytes are still missing discards the frame and this
        // chunk. A chunk with no frame in progress, or one that goes past the declared length, is
        // discarded the same way.
        if (currentTime - lastReceiveTime > ERROR_FRAME_TIME && expectedLength > receivedLength) {
            resetFrame();
        } else if (frameBuffer == null || next.length > frameBuffer.length - receivedLength) {
            resetFrame();
        } else {
            System.arraycopy(next, 0, frameBuffer, receivedLength, next.length);
            lastReceiveTime = currentTime;
            receivedLength += next.length;
            parseFrame();
        }
    }

    /**
     * The CRC16 covers the frame with its checksum bytes 6 and 7 set to zero, the same way
     * PacketBuilder computes it. Those bytes are zeroed for the calculation and then restored, so
     * the frame data is left as received.
     */
    private int calcFrameChecksum(byte[] frameData) {
        byte lowChecksum = frameData[6];
        byte highChecksum = frameData[7];
        frameData[6] = 0;
        frameData[7] = 0;
        int crc = CRCUtils.calcCrc16(frameData);
        frameData[6] = lowChecksum;
        frameData[7] = highChecksum;
        return crc;
    }

    public void setListener(SemaphoreListener listener) {
        this.listener = listener;
    }

    public void onBytesReceived(byte[] data) {
        if (data != null) {
            String s = Arrays.toString(data);
            // A header packet drops any partial frame before starting a new one. The 0,0,0,0 and
            // 94,0,94,0 headers count only while commandType is 12 or 22. At other times a
            // continuation chunk that happens to begin with those bytes is appended, not taken as
            // a new frame.
            if (s.startsWith("[0, 0, 80, 0")) {
                parseLiveData(data);
            } else if (s.startsWith("[0, 0, 90, 0")) {
                parseCarLiveData(data);
            } else if (s.startsWith("[0, 0, 81, 0")) {
                resetFrame();
                startFrame(data);
            } else if (s.startsWith("[1, 0, 81, 0")) {
                resetFrame();
                startFrame(data);
            } else if (s.startsWith("[0, 0, 0, 0") && commandType == 12) {
                resetFrame();
                startFrame(data);
            } else if (s.startsWith("[94, 0, 94, 0") && commandType == 22) {
                resetFrame();
                startFrame(data);
            } else if (s.startsWith("[0, 0, 91, 0")) {
                resetFrame();
                startFrame(data);
            } else {
                appendFrame(data);
            }
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final FrameParser INSTANCE = new FrameParser();
    }
}
