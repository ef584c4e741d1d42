/*
 * Parses one R14 packet into a HashMap that maps Short field codes to String values. decodeR14
 * requires the bytes from index 1 up to the first ',' to parse as a short. It then hands
 * everything after the next '=' to decodeR14MsgBody, which splits it on 0x1b. The first part is
 * stored under key 411, and each later part goes to decodeR14FidDataFromByteArray to be read as a
 * code and a value.
 */
package com.taltelin.smn.util;

import com.taltelin.smn.conn.DataBridge;

import java.util.HashMap;

/**
 * Parser for streamed R14 data.
 */
public class StreamDataParser {

    private static SMNDecode decoder = SMNDecode.getInstance();

    /**
     * Example: for the bytes '#7,ab=xyz' with sPacketLen 9, the type is "7" and the body is "xyz".
     * The method returns null for an empty or non-numeric type, or when no '=' comes before
     * sPacketLen, because the body length then turns negative and throws.
     */
    public static HashMap decodeR14(byte[] contentbuffer, int sPacketLen) {
        HashMap data = new HashMap();

        try {
            int pos = 0;
            pos = 1;
            while ( (pos < sPacketLen) && (contentbuffer[pos] != 0x2c)) {
                pos++;
            }
            String sMsgType = new String(contentbuffer, 1, pos - 1,
                                         "ISO-8859-1");
            // fails on a non-numeric message type
            Short.parseShort(sMsgType, 10);

            while (! (pos >= sPacketLen || contentbuffer[pos] == 0x3d)) {
                pos++;
            }
            String sRIC = new String(contentbuffer, pos - 1, 1,
                                     "ISO-8859-1");
            String sService = new String(contentbuffer, pos + 1,
                                         sPacketLen - pos - 1,
                                         "ISO-8859-1");

            byte[] msgBody = new byte[sPacketLen - pos - 1];
            for (int i = pos + 1; i < sPacketLen; i++) {
                msgBody[i - (pos + 1)] = contentbuffer[i];
            }

            // Body errors are caught inside, so they leave a partial map rather than null.
            decodeR14MsgBody(msgBody, data);

        } catch (Exception e) {
            data = null;
            if (DataBridge.isDebugMode()) {
                System.out.println("[StreamDataParser] parsing R14 data error.");
            }
        }
        return data;
    }

    public static void decodeR14MsgBody(byte[] msgBody, HashMap data) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        String pageNo = "";
        try {
            while ( (SegmentArray = decoder.SrhInbyteArray(msgBody, startpos,
                (byte) 0x1b)) != null) {
                startpos += SegmentArray.length + 1;

                switch (iParseRicState) {
                    case 0:
                        // The first 0x1b-terminated part is decoded in DataBridge.encoding.
                        pageNo = decoder.GetStringFromByteBuffer(SegmentArray);
                        data.put(new Short( (short) 411), pageNo);
                        iParseRicState++;
                        break;
                    default:
                        decodeR14FidDataFromByteArray(SegmentArray, pageNo,
                            data);
                }
            }
            // The part after the last 0x1b is handled only if at least one 0x1b was found, so a
            // body without 0x1b leaves the map empty.
            if (iParseRicState > 0) {
                SegmentArray = decoder.
                    clonebyteArray(msgBody, startpos,
                                   msgBody.length - startpos);
                decodeR14FidDataFromByteArray(SegmentArray, pageNo, data);
            }
        } catch (Exception e) {
            System.out.println("[StreamDataParser] Parse R14 data error");
            e.printStackTrace();
        }
    }

    private static void decodeR14FidDataFromByteArray(byte[] InFidArray,
        String pageno, HashMap data) {

        int startpos = 0;
        byte[] SegmentArray;
        try {
            while ( (SegmentArray = decoder.SrhInbyteArray(InFidArray, startpos,
                (byte) 0x1c)) != null) {
                // If a value contains 0x1c, the next pass decodes the bytes before it as another
                // code, and that entry takes the remaining tail.
                startpos += SegmentArray.length + 1;
                // BKQDecoder needs a code of one to three bytes, so an empty or longer code throws
                // and ends this part; entries already stored are kept.
                short sfid = decoder.BKQDecoder(SegmentArray, 0,
                                                SegmentArray.length);
                String fidValue;
                // The value is everything after this 0x1c. Code 423 uses DataBridge.encoding on a
                // single connection and GB2312 otherwise, while all other codes use
                // DataBridge.encoding. Only codes 423 and 402 are trimmed, and a repeated code
                // replaces the earlier value.
                if (sfid == 423) {
                    if (DataBridge.isSingleConnection) {
                        fidValue = decoder.GetStringFromByteBuffer(InFidArray,
                            startpos, InFidArray.length - startpos,
                            DataBridge.encoding);
                    } else {
                        fidValue = decoder.GetStringFromByteBuffer(InFidArray,
                            startpos, InFidArray.length - startpos,
                            "GB2312");
                    }
                    fidValue = fidValue.trim();
                } else if (sfid == 402) {

                    fidValue = decoder.GetStringFromByteBuffer(InFidArray,
                        startpos, InFidArray.length - startpos,
                        DataBridge.encoding);
                    fidValue = fidValue.trim();
                } else {
                    fidValue = decoder.GetStringFromByteBuffer(InFidArray,
                        startpos, InFidArray.length - startpos);
                }
                data.put(new Short(sfid), fidValue);
            }
        } catch (Exception e) {
            System.out.println("[StreamDataParser] Parse R14 data error");
        }
    }
}
