package com.taltelin.smn.conn;

import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.alivelight.AliveLight;

/**
 * Static router for incoming reply packets. Each packet goes first to slot 69. It then goes to the
 * infoClient slots and stock arrays listed under its msgCode, in the written order. Last, client 0
 * of slot 9 is refreshed. All state is static, so every caller in the process shares one set of
 * slots and flags.
 */
public class DataBridge
{
    /**
     * Read only by the alive-light refresh after the switch, where it decides which AliveLight
     * type client 0 of slot 9 is cast to. A change applies from the next packet.
     */
    public static boolean isQSMWorkspace = false;
    /**
     * Read only by case 10, where it chooses between slot 10 and the pair of slots 2 and 24.
     */
    public static boolean isITrade = false;
    /**
     * Holds indices 0 to 100. A slot that is null is skipped in every case. Only the indices named
     * under a msgCode receive packets, plus every index from 1 upward for code 15. extractAppInfo
     * is handed 99 and 100, the two highest indices.
     */
    private static IInfoClients[] infoClient = new IInfoClients[101];
    /**
     * These stock arrays are public and not final, so they can be replaced from outside. Every
     * case that walks them loops to the fixed counts 5, 9 and 26, so a replacement must keep those
     * lengths. A null array is tolerated.
     */
    public static IInfoClients[] infoClient_4Stock = new IInfoClients[5];
    public static IInfoClients[] infoClient_8Stock = new IInfoClients[9];
    public static IInfoClients[] infoClient_25Stock = new IInfoClients[26];
    /**
     * Starts true and is cleared only by case 10. Nothing in this class sets it back.
     */
    public static boolean firstClock = true;

    /**
     * Routes one packet of sPacketLen bytes, taken from index 0 of contentbuffer, to every filled
     * slot for msgCode. The same array is passed to each handler in turn, so a handler that writes
     * into it changes what later handlers read. All calls run one after another on the calling
     * thread, so a slow handler delays every later one. Handler exceptions are printed and
     * swallowed one at a time. Exceptions from the decode, extractSeqNo, extractAppInfo, writeLog
     * or the alive-light cast reach the caller.
     */
    public static void extractInfo(byte[] contentbuffer, int sPacketLen, int msgCode)
        throws Exception
    {
        // ISO-8859-1 maps each byte to exactly one char, so the string has sPacketLen chars and
        // char offsets equal byte offsets. For example, 12 bytes give 12 chars, and byte 0xE9
        // becomes U+00E9. A null buffer, a negative length, or a length past the end of the buffer
        // throws here, before any handler sees the packet.
        String msg = new String(contentbuffer, 0, sPacketLen, "ISO-8859-1");

        if(msg.contains("=SM") ||
          msg.contains("HMHc1")  ||
          msg.contains("HSIc1")  ||
          msg.contains(".SQUOTA.HS") ||
          msg.contains(".SQUOTA.HZ") ||
          msg.contains("MAIN.HKG")   ||
          msg.contains("NBDQBAL") ||
          msg.contains("NBSZDQBAL") ||
          msg.contains("NBDQBAL")   ||
          msg.contains("NBDQBAL") ||
          msg.contains(".HSI")   ||
          msg.contains("HSIc2")  ||
          msg.contains(".HK,2700")||
          msg.contains(".HK,1106")  ||
          msg.contains(".HK,2715") ||
          msg.contains(".HK,1301") ||
          msg.contains(".HK,2100")
        ) {
        }
        // Slot 69 is fed before the switch, so it sees every packet whatever msgCode is, including
        // codes the switch does not know. A failure in slot 69 is printed and does not stop the
        // per-code dispatch below.
        if(infoClient[69] != null) {
            // Each handler call has its own try. A failing handler loses only its own share of
            // this packet, and the remaining slots of the case still run in order.
            try {
                infoClient[69].extractInfo(contentbuffer, sPacketLen);
            }
            catch(Exception e) {
                // printStackTrace writes to standard error. The packet is not retried for this
                // handler, and dispatch moves on to the next slot.
                e.printStackTrace();
            }
        }
        switch(msgCode)
        {

        // Code 1 goes to slot 21 alone. Slot 21 is reached by no other listed code, only by the
        // code-15 loop.
        case 1: //'\001'
            if(infoClient[21] != null)
                try
                {
                    infoClient[21].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            break;

        // Of the listed codes, code 2 has the widest fan-out: about forty slots, all three stock
        // arrays, slots 90 and 95 to 97, and both extractAppInfo calls. Slots 22 and 52 are fed by
        // no other listed code, and only the code-15 loop also reaches them.
        case 2: //'\002'
            if(infoClient[48] != null)
                try
                {
                    infoClient[48].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[33] != null)
                try
                {
                    infoClient[33].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 0 and 77 are always fed back to back, in this order, in codes 2, 4, 9 and 10.
            // Slot 0 is the one index the code-15 loop skips.
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 10 and 28 are alternatives. Slot 28 gets the packet only while slot 10 is
            // null. Slots 11 and 29 just below follow the same rule. Codes 18/19/23, 22 and 26 do
            // not keep this rule: they feed 28 and 29 without looking at 10 or 11. Code 10 feeds
            // neither 28 nor 29.
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 55, 43 and 44 always appear together in this order. That happens in codes 2,
            // 7, 9 and 18/19/23, and each time right after the 10/28 and 11/29 pairs.
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 4, 45 and 37 are fed together in codes 2, 4, 5/6 and 12. Code 31 checks the
            // same three slots but calls extractSeqNo instead of their handlers.
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[8] != null) {
                try {
                    infoClient[8].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[16] != null) {
                try {
                    infoClient[16].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[12] != null) {
                try {
                    infoClient[12].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slots 13 and 93 are always fed back to back, in codes 2, 3/27, 4, 11 and 17.
            if(infoClient[13] != null) {
                try {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null) {
                try {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[17] != null) {
                try {
                    infoClient[17].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slots 18, 19, 46 and 47 form a group that codes 7, 8 and 9 also send to, followed by
            // slot 32.
            if(infoClient[18] != null) {
                try {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[19] != null) {
                try {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[46] != null) {
                try {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[47] != null) {
                try {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slot 22 is fed by no other listed code; only the code-15 loop also reaches it.
            if(infoClient[22] != null) {
                try {
                    infoClient[22].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[32] != null) {
                try {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[42] != null) {
                try {
                    infoClient[42].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[38] != null) {
                try {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[40] != null) {
                try {
                    infoClient[40].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[31] != null) {
                try {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[49] != null) {
                try {
                    infoClient[49].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[50] != null) {
                try {
                    infoClient[50].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slot 52 is fed by no other listed code; only the code-15 loop also reaches it.
            if(infoClient[52] != null) {
                try {
                    infoClient[52].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[53] != null) {
                try {
                    infoClient[53].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[54] != null) {
                try {
                    infoClient[54].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[56] != null) {
                try {
                    infoClient[56].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // The loop bound must equal the array length: 5 here, then 9 and 26 for the next two
            // arrays. The element read sits outside the try. If a shorter array were assigned to
            // this public field, the read would throw ArrayIndexOutOfBoundsException out of
            // extractInfo and cut off the rest of the dispatch. A null array is skipped by this
            // check. Index 0 is included, so i runs 0 to 4.
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Slots 90 and 95 to 97 come after the stock arrays in every code that feeds them: 2,
            // 3/27, 4, 9, 18/19/23 and 22. They therefore see the packet only after all the stock
            // handlers have run.
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the slot calls, these two are not guarded. If the call with 99 throws, the
            // call with 100 and the alive-light refresh after the switch are both skipped, and the
            // exception reaches the caller.
            extractAppInfo(99, contentbuffer, sPacketLen);
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Codes 3 and 27 fall through to the same list. It begins with slots 38, 5, 2 and 24,
        // ahead of the 10/28 and 11/29 pairs. Both indices 99 and 100 go to extractAppInfo at the
        // end.
        case 3: //'\003'
        case 27: //'\033'
            if(infoClient[38] != null)
                try
                {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[5] != null)
                try
                {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[13] != null)
                try
                {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[93] != null)
                try
                {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[31] != null)
                try
                {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            extractAppInfo(99, contentbuffer, sPacketLen);
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Code 4 passes only 100 to extractAppInfo, not 99. Its slot list otherwise follows code 2
        // closely from slot 0 onward.
        case 4: //'\004'
            if(infoClient[38] != null)
                try
                {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[8] != null) {
                try {
                    infoClient[8].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[16] != null) {
                try {
                    infoClient[16].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[12] != null) {
                try {
                    infoClient[12].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[13] != null) {
                try {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null) {
                try {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[17] != null) {
                try {
                    infoClient[17].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[31] != null) {
                try {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[38] != null) {
                try {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Codes 5 and 6 share this list. Slot 14 is fed by no other listed code. No stock array
        // and none of slots 90 or 95 to 97 is reached for these codes.
        case 5: //'\005'
        case 6: //'\006'
            if(infoClient[14] != null) {
                try {
                    infoClient[14].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Code 7 walks the stock arrays but calls neither extractAppInfo nor slots 90 and 95 to
        // 97.
        case 7: //'\007'
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[18] != null)
                try
                {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[19] != null)
                try
                {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[46] != null)
                try
                {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[47] != null)
                try
                {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[32] != null)
                try
                {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        // Code 8 reaches only slots 18, 19, 46, 47 and 32. That is the same group that closes the
        // slot list of code 7. No stock array is walked.
        case 8: //'\b'
            if(infoClient[18] != null) {
                try {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[19] != null) {
                try {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[46] != null) {
                try {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[47] != null) {
                try {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[32] != null) {
                try {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Code 9 calls no extractAppInfo. Apart from the code-15 loop, it is the only code that
        // feeds slot 98.
        case 9: //'\t'
            if(infoClient[38] != null) {
                try {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[40] != null) {
                try {
                    infoClient[40].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[33] != null) {
                try {
                    infoClient[33].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[2] != null) {
                try {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Among the listed codes only code 9 feeds slot 98. It runs between slot 24 and the
            // 10/28 pair.
            if(infoClient[98] != null) {
                try {
                    infoClient[98].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[8] != null) {
                try {
                    infoClient[8].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[16] != null) {
                try {
                    infoClient[16].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[18] != null) {
                try {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[19] != null) {
                try {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[46] != null) {
                try {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[47] != null) {
                try {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[32] != null) {
                try {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[50] != null) {
                try {
                    infoClient[50].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[53] != null) {
                try {
                    infoClient[53].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[54] != null) {
                try {
                    infoClient[54].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[56] != null) {
                try {
                    infoClient[56].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Code 10 feeds slots 0, 77, 9 and 5 whatever the flags say, then lets isITrade pick the
        // rest. The stock arrays follow in both modes.
        case 10: //'\n'
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[9] != null)
                try
                {
                    infoClient[9].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // This flag is cleared on the first code-10 packet and is never set back to true
            // anywhere in this class. From then on it records that at least one code-10 packet has
            // arrived. Slots 0, 77, 9 and 5 run before this line, so on that first packet they can
            // still read true. Every handler after this line reads false.
            firstClock = false;
            // isITrade chooses the receivers. When it is set, slot 10 alone gets the packet.
            // Otherwise slots 2 and 24 get it, in that order. The choice is made anew on every
            // code-10 packet, so a flag change applies from the next packet.
            if(isITrade) {
                if(infoClient[10] != null) {
                    try {
                        infoClient[10].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                if(infoClient[2] != null)
                    try
                    {
                        infoClient[2].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                if(infoClient[24] != null) {
                    try {
                        infoClient[24].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        // Code 11 feeds slot 9 directly and still runs the alive-light refresh after the switch. A
        // filled slot 9 therefore gets the packet and has client 0 refreshed.
        case 11: //'\013'
            if(infoClient[48] != null) {
                try {
                    infoClient[48].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[9] != null) {
                try
                {
                    infoClient[9].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try
                {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(infoClient[13] != null) {
                try
                {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null)
                try
                {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[23] != null)
                try
                {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            break;
        // Among the listed codes, slots 39, 6 and 41 are fed only by code 12. Slot 23 also gets
        // the packet here, as it does for codes 11 and 21.
        case 12: //'\f'
            if(infoClient[48] != null)
                try
                {
                    infoClient[48].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[39] != null)
                try
                {
                    infoClient[39].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[38] != null)
                try
                {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[6] != null) {
                try {
                    infoClient[6].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[41] != null) {
                try {
                    infoClient[41].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[17] != null) {
                try {
                    infoClient[17].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[23] != null) {
                try {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[42] != null) {
                try {
                    infoClient[42].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[49] != null) {
                try {
                    infoClient[49].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        // Java matches case labels wherever default sits, so codes 14 to 31 listed below this
        // label are still dispatched to their own lists. Only codes with no label of their own end
        // up here: 0, 13, 20, 24, 25 and 28 to 30, anything above 31, and any negative value. By
        // this point slot 69 has already received the packet. The alive-light refresh after the
        // switch still runs for these codes, because they are not 10.
        default:
            writeLog("unknown reply type : " + msgCode);
            break;

        case 14: // '\016'
            // extractSeqNo is called here without a try. Anything it throws leaves extractInfo at
            // once, so the alive-light refresh after the switch is skipped for this packet.
            extractSeqNo(contentbuffer, sPacketLen);
            break;

        case 15: // '\017'
        {
            // The size is taken from the array itself, here 101, so the loop follows any change to
            // the length of infoClient.
            int appSize = infoClient.length;
            // Starts at 1, so slot 0 never receives a code-15 packet, although every other filled
            // slot does. With infoClient holding 101 entries, appSize is 101 and i runs from 1 to
            // 100, which visits 100 slots. Indices 99 and 100 are called directly here rather than
            // through extractAppInfo.
            for(int i = 1; i < appSize; i++) {
                if(infoClient[i] != null)
                    try
                    {
                        infoClient[i].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
            }
            if(infoClient[23] != null)
                try
                {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[31] != null)
                try
                {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }

        // Code 16 uses the 2, 24, 10/28 and 11/29 group plus slot 31. It passes only 100 to
        // extractAppInfo.
        case 16: // '\020'
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[31] != null)
                try
                {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;

        // Code 17 reaches slots 13, 93 and 40 and no stock array.
        case 17: // '\021'
            if(infoClient[13] != null) {
                try {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null) {
                try {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[40] != null) {
                try {
                    infoClient[40].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Codes 18, 19 and 23 share this list. Slots 28 and 29 are called here whether or not
        // slots 10 and 11 are filled, and slots 10 and 11 themselves are not called.
        case 18:
        case 19:
        case 23:
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Code 21 reaches slot 23 alone.
        case 21:
            if(infoClient[23] != null) {
                try {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // As with codes 18/19/23, slots 28 and 29 are fed here without any check of slots 10 and
        // 11.
        case 22:
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[28] != null) {
                try {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[29] != null) {
                try {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Here the order is 28, 29, then 24. The other codes that feed slot 24 put it ahead of 28
        // and 29. Code 26 walks no stock array.
        case 26:
            if(infoClient[28] != null) {
                try {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[29] != null) {
                try {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Slots 51 and 50 are fed in that order, the reverse of codes 2 and 9.
        case 31:
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[50] != null) {
                try {
                    infoClient[50].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // In code 31 these three slots act only as conditions, and their own handlers are not
            // called. extractSeqNo runs once for each of slots 4, 45 and 37 that is filled, so
            // between zero and three times for one packet. Each call gets the same buffer and
            // length.
            if(infoClient[4] != null) {
                try {
                    extractSeqNo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    extractSeqNo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    extractSeqNo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        // Every packet except code 10 refreshes client 0 of slot 9, including codes that hit
        // default. Code 10 is left out, and case 10 hands the packet to slot 9 itself. Nothing
        // happens while slot 9 is null.
        if(msgCode != 10) {
            if(infoClient[9] != null) {
                // Outside QSM mode, client 0 of slot 9 must be a
                // com.taltelin.smn.alivelight.AliveLight. A client of any other type throws
                // ClassCastException. That exception is not caught here and reaches the caller
                // after every handler has already run.
                if(!isQSMWorkspace) {
                    ((AliveLight) infoClient[9].getClient(0)).setCurrentSecond(AliveLight.getUpdateSecond());
                }else {
                    // In QSM mode, client 0 is used as com.taltelin.smn.qsm.alivelight.AliveLight. The
                    // second it is given still comes from the static
                    // com.taltelin.smn.alivelight.AliveLight.getUpdateSecond(). A client of any other
                    // type throws ClassCastException to the caller.
                    if(infoClient[9].getClient(0) instanceof AliveLight) {
                        ((com.taltelin.smn.qsm.alivelight.AliveLight) infoClient[9].getClient(0)).setCurrentSecond(AliveLight.getUpdateSecond());
                    }else {
                        ((com.taltelin.smn.qsm.alivelight.AliveLight) infoClient[9].getClient(0)).setCurrentSecond(AliveLight.getUpdateSecond());
                    }
                }
            }
        }

        return;

    }

}
