/*
 * Decodes a compact encoding of small integers and cuts delimited byte buffers into pieces.
 * BKQDecoder turns one to three encoded bytes into a short. BKQDecoderArray does the same and also
 * returns where it stopped, and parseBQFidDataFromByteArray uses that position to chain decodes as
 * it walks 0x1f-separated segments and rewrites each one as text. Srhbyte, SrhInbyteArray and
 * clonebyteArray find delimiters and copy sub-ranges, and GetStringFromByteBuffer turns bytes into
 * text, by default in DataBridge.encoding. The only instance data is a constant weight table, so
 * the one object from getInstance carries no state between calls.
 */
package com.taltelin.smn.util;

import com.taltelin.smn.conn.DataBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class SMNDecode {
    /**
     * These are the weights for the up to three values chained after the first in
     * parseBQFidDataFromByteArray: the first counts once, the second 10000 times and the third
     * 100000000 times.
     */
    private final int[] iMultiple = {
        1, 10000, 100000000};
    public static SMNDecode smn_decoder = null;

    /**
     * The instance is created lazily, and synchronization makes concurrent first calls build only
     * one object.
     */
    public static synchronized SMNDecode getInstance() {
        if (smn_decoder == null) {
            smn_decoder = new SMNDecode();
        }
        return smn_decoder;

    }

    /*
		Decodes a compressed value of one to three bytes.
		first byte:  0x20-0x7F => 0..95, 0xAA-0xAD => 96..99, 0xB1-0xF5 => -1..-69
		second byte: 0x20-0x7F and 0xAA-0xAD add 100 times their value
		third byte:  0xA1-0xA9 add 10000 times their value
	 */
    public short BKQDecoder(byte[] InByteArray,
                               int startPos, int nszBkQSize) throws
        Exception {

        // i tracks the absolute position in InByteArray while the bytes are read from a copy, and
        // iEndPos is the first position past the allowed bytes.
        int i = startPos;
        int iEndPos = startPos + nszBkQSize;
        int InValue;
        short nValue = 0;

        // Only sizes from one to three bytes are accepted; any other size throws.
        if ( (nszBkQSize > 0) && (nszBkQSize < 4)) {
            //Digit#1
            DataInputStream ds = new DataInputStream(new
                ByteArrayInputStream(clonebyteArray(InByteArray, i,
                nszBkQSize)));

            // Examples: 0x25 (37) gives 5, 0xAB (171) gives 97 and 0xB3 (179) gives -3. The byte
            // 0xB0 and every byte outside the listed ranges end in an exception.
            InValue = ds.readUnsignedByte();
            if ( (InValue >= 32) && (InValue <= 127)) { //*shifted positive value
                nValue = new Integer( (InValue - 32)).shortValue(); //unshift positive
                i++;
            } else if ( (InValue >= 170) && (InValue <= 173)) { //*shifted value 96-99
                nValue = new Integer( (InValue - 74)).shortValue(); //AA - AD => 96 -99
                i++;
            } else if ( (InValue > 176) && (InValue <= 245)) { //*shifted negative value
                nValue = new Integer( ( -(InValue - 176))).shortValue(); //B1 - F5 => -1 - -69
                i++;
            } else if ( (InValue > 160) && (InValue <= 169)) { //A1 - A9 => multiples of 10000
                nValue = new Integer( (InValue - 160)).shortValue();
                nValue = (short) (nValue * 10000);
                i++;
                throw new Exception(
                    "Compression Scheme: Unknown BCD range for ");
            } else { //any other byte is not valid here
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            // When the size allows only one byte, the first digit is the whole value.
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return nValue;
            }

            //Digit#2
            InValue = ds.readUnsignedByte();
            // The second byte adds 100 times its unshifted value, so 0x25 followed by 0x23 gives 5
            // + 3*100 = 305. Bytes in the negative range are not accepted here.
            if ( (InValue >= 32) && (InValue <= 127)) { //*shifted positive value
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 32))).shortValue() * 100));
                i++;
            } else if ( (InValue >= 170) && (InValue <= 173)) { //*shifted value 96-99
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 74))).shortValue() * 100));
                i++;
            } else if ( (InValue > 160) && (InValue <= 169)) { //A1 - A9 => multiples of 10000
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 160))).shortValue() *
                                   10000));
                i++;
                throw new Exception(
                    "Compression Scheme: Unknown BCD range ");
            } else {
                // A second byte outside the ranges is not an error: decoding stops and the first
                // digit alone is returned, even if the size allowed more bytes.
                return nValue;
            }

            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return nValue;
            }

            //Digit#3
            InValue = ds.readUnsignedByte();
            // A third byte in 0xA1..0xA9 adds 10000 times its value, so 305 followed by 0xA2 gives
            // 20305; any other third byte is ignored. The cast wraps totals above 32767: 305 plus
            // 0xA4 gives 40305, which becomes -25231.
            if ( (InValue > 160) && (InValue <= 169)) { //A1 - A9 => multiples of 10000
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 160))).shortValue() *
                                   10000));
            }
            return nValue;
        } else {
            throw new Exception("Compression Scheme: Unknown BCD range  ");
        }
    }

    // returns the decoded value and the end position as {value, endPos}
    public short[] BKQDecoderArray(byte[] InByteArray,
                               int startPos, int nszBkQSize) throws
        Exception {

        int i = startPos;
        int iEndPos = startPos + nszBkQSize;
        int InValue;
        short nValue = 0;

        // Unlike BKQDecoder, any positive size is accepted, but at most three bytes are read. The
        // returned position is absolute, so a caller can resume decoding from it.
        if ( (nszBkQSize > 0)) {
            //Digit#1
            DataInputStream ds = new DataInputStream(new
                ByteArrayInputStream(clonebyteArray(InByteArray, i,
                nszBkQSize)));

            InValue = ds.readUnsignedByte();
            if ( (InValue >= 32) && (InValue <= 127)) { //*shifted positive value
                nValue = new Integer( (InValue - 32)).shortValue(); //unshift positive
                i++;
            } else if ( (InValue >= 170) && (InValue <= 173)) { //*shifted value 96-99
                nValue = new Integer( (InValue - 74)).shortValue(); //AA - AD => 96 -99
                i++;
            } else if ( (InValue > 176) && (InValue <= 245)) { //*shifted negative value
                nValue = new Integer( ( -(InValue - 176))).shortValue(); //B1 - F5 => -1 - -69
                i++;
            } else if ( (InValue > 160) && (InValue <= 169)) { //A1 - A9 => multiples of 10000
                nValue = new Integer( (InValue - 160)).shortValue();
                nValue = (short) (nValue * 10000);
                i++;
                throw new Exception(
                    "Compression Scheme: Unknown BCD range for ");
            } else { //any other byte is not valid here
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return new short[]{nValue,(short)i};
            }

            //Digit#2
            InValue = ds.readUnsignedByte();
            if ( (InValue >= 32) && (InValue <= 127)) { //*shifted positive value
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 32))).shortValue() * 100));
                i++;
            } else if ( (InValue >= 170) && (InValue <= 173)) { //*shifted value 96-99
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 74))).shortValue() * 100));
                i++;
            } else if ( (InValue > 160) && (InValue <= 169)) { //A1 - A9 => multiples of 10000
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 160))).shortValue() *
                                   10000));
                i++;
                throw new Exception(
                    "Compression Scheme: Unknown BCD range ");
            } else {
                // Here i still points at the unconsumed second byte, so a caller that resumes from
                // the returned position decodes that byte next as a first digit.
                return new short[]{nValue,(short)i};
            }

            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return new short[]{nValue,(short)i};
            }

            //Digit#3
            InValue = ds.readUnsignedByte();
            if ( (InValue > 160) && (InValue <= 169)) { //A1 - A9 => multiples of 10000
                nValue = (short) (nValue +
                                  ( ( (Integer) new
                                     Integer( (InValue - 160))).shortValue() *
                                   10000));
                // Only a third byte in range moves the position forward; otherwise the returned
                // position points at that byte.
                i++;
            }

            // The position is cast to short, so it is only correct for indexes up to 32767.
            return new short[]{nValue,(short)i};
        } else {
            throw new Exception("Compression Scheme: Unknown BCD range  ");
        }
    }

    /**
     * If the range runs past the end of src, the missing tail of the copy stays zero. The decoders
     * then treat those zero bytes like any other unlisted byte. A null src or a negative len
     * returns null.
     */
    public byte[] clonebyteArray(byte[] src, int startpos, int len) {
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
                len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    /* return the bytes from startpos up to the next Srhchr (exclusive),
       or null when no Srhchr follows
       		 startpos: start position of source byte buffer
             Srhchr: tail char
     */
    public byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        int pos;
        int len;
        try {
            pos = Srhbyte(src, startpos, Srhchr,
                src.length);
            // A startpos at or beyond the end finds no delimiter and returns null. A delimiter
            // exactly at startpos gives an empty, non-null array, so loops over fields continue
            // past empty ones.
            if (pos == -1) {
                return null;
            } else {
                len = pos - startpos;
                ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
                    len);
                byte[] destArray = new byte[len];
                bi.read(destArray);
                return destArray;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // return next pos which has Srhchr as tail
    // return -1 when no next Srhchr char located
    public int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
                       int bufferlen) {

        // The scan runs linearly from startPos, and only indexes below bufferlen are checked.
        int i = startPos;
        while (i < bufferlen) {
            if (InbufferArray[i] == srhChar) {
                break;
            }
            i++;
        }
        if (i >= bufferlen) {
            return -1;
        } else {
            return i;
        }
    }

    public String GetStringFromByteBuffer(byte[] InbufferArray) throws
        Exception {
        // The whole array is decoded in DataBridge.encoding, and a null array throws here.
        return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length,
                                       DataBridge.encoding);
    }

    public String GetStringFromByteBuffer(byte[] InbufferArray, int startpos,
                                          int len,
                                          String encode) throws Exception {
        InputStreamReader inReader = new
            InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos,
            len), encode);
        // The char buffer is sized to the byte count and filled by a single read. Its count sets
        // the string length, and Math.max turns the -1 returned for empty input into an empty
        // string.
        char[] charArray = new char[len];
        len = inReader.read(charArray, 0, len);
        return new String(charArray, 0, Math.max(len, 0));
    }

    public String GetStringFromByteBuffer(byte[] InbufferArray, int startpos,
                                          int len) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, startpos, len,
                                       DataBridge.encoding);
    }

    public String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {
        int pos;
        int Seglen;
        int lastpos;

        if (InBQArray == null) {
            return null;
        }

        pos = 0;
        lastpos = pos;

        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        DataOutputStream bAOutStream = new DataOutputStream(bstream);

        //data must start with a 0x1f separator
        pos = Srhbyte(InBQArray, pos, (byte) 0x1f,
                                              InBQArray.length);
        // Only input with 0x1f at index 0 is parsed; any other input returns null.
        if (pos == 0) {
            pos++;
            lastpos = pos;
            boolean bfirst = true;
            boolean lastSegment = false;
            short[] decodeResult;
            try {
                do {
                    pos = Srhbyte(InBQArray, pos,
                        (byte) 0x1f, InBQArray.length);
                    if (pos == -1) {
                        //last segment
                        Seglen = InBQArray.length - lastpos;

                        // The final segment runs to the end of the array, minus one trailing 0x0a.
                        if (InBQArray[InBQArray.length -1] == 0x0a) {
                          Seglen = Seglen-1;
                        }
                        lastSegment = true;
                    } else {
                        Seglen = pos - lastpos;
                    }
                    // An empty segment, such as one between adjacent 0x1f bytes, writes nothing
                    // but still clears bfirst, so the next segment is preceded by 0x1e.
                    if (Seglen > 0) {
                        decodeResult = BKQDecoderArray(InBQArray, lastpos,
                            Seglen);
                        if (bfirst == false) {
                            bAOutStream.writeByte((byte) 0x1e);
                        }
                        // A non-negative first value is written as "0", 0x1f and the value. A
                        // negative one is written as "1", 0x1f, a sign chosen by bIsAsk, the
                        // magnitude and "S", so 0xB3 with bIsAsk gives "1", 0x1f, "+3S".
                        if (decodeResult[0] >= 0) {
                            bAOutStream.writeBytes("0");
                            bAOutStream.writeByte((byte) 0x1f);
                            if (decodeResult[0] > 0) {
                                bAOutStream.writeBytes(Short.toString(decodeResult[0]));
                                long osn = 0;
                                // While the last decode stopped inside the segment, up to three
                                // more values are decoded from that point and summed with the
                                // iMultiple weights. For the segment 0x25 0x21 0x22, the first
                                // decode stops at 0x22 with 105 and the next reads it as 2, so the
                                // output is "0", 0x1f, "105", 0x1d, "2".
                                for (int loopTime = 0;decodeResult[1] < lastpos+Seglen && loopTime < 3;loopTime++) {
                                    decodeResult = BKQDecoderArray(InBQArray, decodeResult[1], Seglen);
                                    osn += (long) decodeResult[0] * iMultiple[loopTime];
                                }

                                if (osn > 0) {
                                    bAOutStream.writeByte((byte) 0x1d);
                                    bAOutStream.writeBytes(Long.toString(osn));
                                }
                            } else {
                                // A zero value is written as a space followed by an extra 0x1e.
                                bAOutStream.writeBytes(" ");
                                bAOutStream.writeByte((byte) 0x1e);
                            }
                        } else {
                            bAOutStream.writeBytes("1");
                            bAOutStream.writeByte((byte) 0x1f);
                            bAOutStream.writeBytes( (bIsAsk) ? "+" : "-");
                            bAOutStream.writeBytes(Short.toString( (short) -decodeResult[0]));
                            bAOutStream.writeBytes("S");
                        }
                    }
                    bfirst = false;
                    if (lastSegment == false) {
                        // This steps past the delimiter, so the next search and the next segment
                        // both start after it.
                        pos += 1;
                        lastpos = pos;
                    }
                } while ( (pos != -1) && (lastSegment == false));

                bAOutStream.flush();
                // The text is built in DataBridge.encoding. The method returns null when no
                // segment wrote anything, and also after any exception, which is printed.
                if (bAOutStream.size() > 0) {
                    byte[] data = bstream.toByteArray();
                    return new String(data, 0, data.length,
                                      DataBridge.encoding);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
