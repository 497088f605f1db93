/*
 * Builds request packets for the device. Each has an 8-byte header of source port, destination
 * port, total length and CRC16 (low byte first), then any payload. FrameParser checks replies by
 * the same CRC rule, computed with bytes 6 and 7 set to zero. The three fixed commands carry
 * ready-made checksums, and each builder either computes a checksum or takes bytes 6 onward from
 * the caller.
 */
package com.renrenia.sdk.ble;

import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.util.CRCUtils;

import java.util.ArrayList;

public class PacketBuilder {

    // 清除命令
    public static final byte[] cleanCommand = new byte[]{0x5D, 0, 0x5D, 0, 8, 0, (byte) 0x8B, (byte) 0x83};
    // 汽车数据
    public static final byte[] carDataCommand = new byte[]{0x5B, 0, 0x5B, 0, 8, 0, 11, (byte) 0xCF};
    // 获取车检顺序
    public static final byte[] measureOrderCommand = new byte[]{0x5E, 0, 0x5E, 0, 8, 0, (byte) 0xCB, (byte) 0xA5};

    /**
     * 构建同步整组数据请求包
     *
     * @return 返回同步整组数据请求包
     */
    public static byte[] buildGroupDataRequest() {
        // A 19-byte request to port 0x51 (81) with length 0x13 and a fixed checksum. FrameParser
        // expects its replies under port 81.
        byte[] result = new byte[0x13];
        result[2] = 0x51;
        result[4] = 0x13;
        result[6] = 0x1A;
        result[7] = (byte) 0xA8;
        return result;
    }

    /**
     * 创建更换部位的命令
     *
     * @return 返回创建的命令
     */
    public static byte[] buildPartRequest(SdkPart part) {
        byte[] result = new byte[0x0B];
        result[0] = 0x5C;
        result[1] = 0;
        result[2] = 0x5C;
        result[3] = 0;
        result[4] = (byte) 0x000B;
        result[5] = 0;
        // Bytes 6 and 7, the checksum field, also come from cmd; no CRC is computed here.
        byte[] cmd = part.getCmd();
        // cmd lands at offset 6, so it must fit in 11 - 6 = 5 bytes.
        System.arraycopy(cmd, 0, result, 6, cmd.length);
        return result;
    }

    public static byte[] buildMeasureOrderRequest(ArrayList<SdkPart> sdkParts) {

        byte[] result = new byte[27];

        result[0] = 0x5F;
        result[1] = 0;
        result[2] = 0x5F;
        result[3] = 0;
        result[4] = (byte) 27;
        result[5] =  0;

        // At most 19 ids fit after the header (27 − 8). Extra parts are left out, and unused slots
        // are filled with 0xFF. With more than 19 parts, the fill loop starts past the end and
        // does nothing.
        if (sdkParts.size() > 19) {
            for (int i = 0; i < 19; i++) {
                result[8+i] = sdkParts.get(i).getId();
            }
        } else {
            for (int i = 0; i < sdkParts.size(); i++) {
                result[8+i] = sdkParts.get(i).getId();
            }
        }
        for (int i = 8+sdkParts.size(); i < result.length; i++) {
            result[i] = (byte) 0xFF;
        }

        int crcValue = CRCUtils.calcCrc16(result);
        // The CRC goes out low byte first: 0x1234 puts 0x34 at byte 6 and 0x12 at byte 7.
        result[6] = (byte) (crcValue % 256);
        result[7] = (byte) (crcValue / 256);
        return result;
    }

    public static byte[] buildInfoRequest() {
        // Ports and payload are all zero; only the length 0x13 and the CRC are set. FrameParser
        // accepts the zero-port reply header only while commandType is 12.
        byte[] requestPacket = new byte[0x13];
        requestPacket[4] = 0x13;
        int crcValue = CRCUtils.calcCrc16(requestPacket);
        requestPacket[6] = (byte) (crcValue % 256);
        requestPacket[7] = (byte) (crcValue / 256);
        return requestPacket;
    }
}
