/*
 * Keeps a lookup of liquidity provider codes, each mapped to a position, plus a total count that
 * is stored separately. addLP normalises a code such as "5.HK" to "5", and isLP checks membership
 * against that bare key.
 */
package com.taltelin.smn.qsm.brokerQueue;

import java.util.Hashtable;

public class LiquidityProvider {
    private Hashtable table;
    /**
     * Changed only by setTotalLP and reset, so it does not follow the number of entries in the
     * table.
     */
    private int total = 0;

    public LiquidityProvider() {
        total = 0;
        table = new Hashtable();
    }

    public void addTmpList() {
        for (int i = 0; i < 3000; i++) {
            addLP(String.valueOf(i), i);
        }
    }

    public void setTotalLP(int t) {
        total = t;
    }

    public boolean isLP(String no) {
        return table.containsKey(no);
    }

    public void addLP(String no, int pos) {
        if (no.indexOf(".") > -1) {
            int p = no.indexOf(".HK");
            no = no.substring(0, p);
        }
        // Removing first means a repeated code keeps only its latest position.
        if (table.containsKey(no)) {
            table.remove(no);
        }
        table.put(no, new Integer(pos));
    }

    public void reset() {
        table.clear();
        total = 0;
    }

    public int TotalLP() {
        return total;
    }
}
