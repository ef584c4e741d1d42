package com.taltelin.smn.util;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Converts Big5 bytes to a String by swapping each double-byte character for the two bytes at its
 * slot in the Big52GBMap.dat resource beside this class, then decoding as GB2312.
 */
public class CodeConvert {
    final static int BIG5_RANGE_HI_START = 0xA1;
    final static int BIG5_RANGE_HI_END = 0xF9;

    private static byte[] mapBuf = null;
    private static boolean inited = false;

    static {
        //build internal .dat cross table
        try {
            // A failed load here is only printed; inited stays false, so each convertString call
            // retries the load and throws to its caller.
            initBuffer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initBuffer() throws IOException,
        FileNotFoundException {
        try {
            Class clazz = Class.forName("com.taltelin.smn.util.CodeConvert");
            DataInputStream dis = new DataInputStream(clazz.getResourceAsStream("Big52GBMap.dat"));
            // The buffer is sized from available(), and exactly that many bytes are read.
            int len = dis.available();
            mapBuf = new byte[len];
            int i = 0;
            for (i = 0; i < len; i++) {
                mapBuf[i] = dis.readByte();
            }
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        // Reached only when reading did not throw.
        inited = true;
    }

    /**
     * Null or empty input gives "". Bytes up to 0x7F are copied as is. Any byte above 0x7F starts
     * a pair, and only pairs with a lead byte of 0xA1-0xF9 go through the table. The output is
     * always the same length as the input.
     */
    public static String convertString(byte[] szInBytesArray) throws Exception {

        if (!inited) {
            initBuffer();
        }

        if (szInBytesArray == null) {
            return "";
        }
        int len = szInBytesArray.length;
        int i = 0;
        int iNextByte = 0;
        byte bNextByte = 0;
        byte bNextByte2 = 0;
        int iNextByte2 = 0;
        int nOffset = 0;
        int nMapPos = 0;

        if (len > 0) {
            byte[] outArray = new byte[len];
            while (i < len) {
                bNextByte = szInBytesArray[i];
                iNextByte = bNextByte & 0xFF;

                //if this is a DBCS char, convert it to GB
                if (iNextByte > 0x7F) {
                    //read second byte of the DBCS char
                    i++;
                    // A lead byte in the last position has no partner, so this read throws
                    // ArrayIndexOutOfBoundsException.
                    bNextByte2 = szInBytesArray[i];
                    iNextByte2 = bNextByte2 & 0xFF;

                    if ( (iNextByte >= BIG5_RANGE_HI_START) &&
                        (iNextByte <= BIG5_RANGE_HI_END)) {
                        //Now convert this DBCS char to GB from the table
                        nOffset = ( (iNextByte - BIG5_RANGE_HI_START) << 8) +
                            iNextByte2;
                        // Each lead byte owns 256 two-byte entries. For example, lead 0xA4 and
                        // trail 0x40 give offset 3*256+64 = 832, which reads table bytes 1664 and
                        // 1665. The full range needs 89*512 = 45568 bytes.
                        nMapPos = nOffset *
                            2;

                        bNextByte = mapBuf[nMapPos];
                        bNextByte2 = mapBuf[nMapPos + 1];
                    }

                    //append the two bytes into the output buffer
                    outArray[i - 1] = bNextByte;
                    outArray[i] = bNextByte2;
                    i++;
                } else { //not a DBCS char, just put the byte into the output buffer
                    outArray[i] = bNextByte;
                    i++;
                }
            } //end while

            // Copied and mapped bytes alike are decoded as GB2312.
            return new String(outArray,"GB2312");

        } else {
            return "";
        }
    }

    /**
     * aCodePage is not used. The string goes to bytes in the platform default charset before
     * mapping.
     */
    public static String convertString(String aStr, int aCodePage) throws
        Exception {
        if (aStr == null) {
            return "";
        }

        return convertString(aStr.getBytes());
    }

    /**
     * aCodePage is not used.
     */
    public static String convertString(byte[] byteArray, int aCodePage) throws
        Exception {
        return convertString(byteArray);
    }

    public static String byteToHex(byte b) {
        char[] hexDigit = {
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'};
        // The mask after the sign-extending shift keeps negative bytes in 0-15. For example,
        // (byte)0xA5 gives "a5".
        char[] array = {
            hexDigit[ (b >> 4) & 0x0f],
            hexDigit[b & 0x0f]};

        return new String(array);
    }

    public static String charToHex(char c) {
        // Returns hex String representation of char c
        byte hi = (byte) (c >>> 8);
        byte lo = (byte) (c & 0xff);

        return byteToHex(hi) + byteToHex(lo);

    }

    public static void check(String s) {
        System.out.print(s);
        printByteValue(s);
    }

    /**
     * Prints each byte of the default-charset encoding as an unsigned decimal. For example, "A"
     * prints [65].
     */
    static void printByteValue(String s) {
        byte[] buffer = s.getBytes();
        for (int i = 0; i < buffer.length; i++) {
            System.out.print("[" + (buffer[i] & 0xff) + "]");
        }
        System.out.println();
    }
}
/*
 1. put the bytes to an array
 2. read a byte
 3. if this is a DBCS char (hi byte), read the byte following it (lo byte)
 and go to step 4. Otherwise, go to step 6.
 4. if the hi byte is in the Big5 range, use hi byte and lo byte to find the
 corresponding GB converted code from the code table
 5. output the 2-byte code to the array, go to step 7
 6. output the ASCII char
 7. if there is more charactors, go to step 2.
 */
