package com.taltelin.smn.common.qsort;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.mapping.common.Page;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sorts int values ascending in place with a recursive quicksort. The Vector and Page variants
 * copy into an int array, sort it, then rebuild the Vector in that order.
 */
public class QSortIntObject
{    
    /**
     * Sorts arr[first..last] inclusive. An empty array arrives as first 0 and last -1, and the
     * last > first test leaves it untouched.
     */
    void QuickSort(int[] arr, int first, int last) {
        int lo = first, hi = last;

        if(last > first) {
            // All data before this midpoint will be less than or equal, 
            // data after this midpoint will be greater than
            int mid = arr[(first + last) / 2];

            // When this loop ends hi < lo, so the two recursive ranges below never overlap.
            while( lo <= hi) {
                // lo will walk up the list until it finds a value greater than or equal to mid
                while(lo < last && arr[lo] < mid) {
                    lo++;
                }

                // hi will walk down the list until it finds a value less than or equal to mid
                while(hi > first && arr[hi] > mid) {
                    hi--;
                }

                // Not a typo, lo could still be less than hi here
                if(lo <= hi) {
                    swap(arr, lo, hi);
                    lo++;
                    hi--;
                }
            }

            // Same call with new range if there is anything to sort
            if(first < hi)
                QuickSort(arr, first, hi);

            // Same, but with lo
            if(lo < last)
                QuickSort(arr, lo, last);
        }
    }
    /**
     * Swaps the input array within two specified indexes. 
     */
    //  The swap method is used to swap two values.
    private void swap(int[] arr, int i, int j) {
        int T;
        T = arr[i];
        arr[i] = arr[j];
        arr[j] = T;
    }
    
    public void sort(int[] arr) {
        QuickSort(arr, 0, arr.length-1);
    }
    /**
     * Every element must be an Integer, otherwise the cast throws ClassCastException before the
     * Vector is changed.
     */
    public void sort(Vector list) {
        int[] t = new int[list.size()];
        for(int i=0; i<t.length; i++) {
            t[i] = ((Integer)list.elementAt(i)).intValue();
        }
        
        QuickSort(t, 0, t.length-1);
        
        list.removeAllElements();
        for(int i=0; i<t.length; i++) {
            list.insertElementAt(new Integer(t[i]), i);
        }
    }
    
    /**
     * Orders Page objects by the integer before the first '.' of their name ID, so "12.3" sorts as
     * 12. The Hashtable maps that number back to the Pages carrying it for the rebuild.
     */
    public void sortNameID(Vector list) {
        int[] t = new int[list.size()];
        Hashtable h = new Hashtable();
        for(int i=0; i<t.length; i++) {
            String strid = ((Page)list.elementAt(i)).getNameID();
            // 46 is the char code of '.'.
            int pos = strid.indexOf(46);
            if(pos>0) {
                strid = strid.substring(0, pos);
            } else {
                writeLog(" pos <= 0 : "+strid);
            }
            int intValue=-1;
            try
            {
                intValue = Integer.parseInt(strid);
            }
            catch(NumberFormatException e)
            {
                writeLog("sort name id exception : "+strid);
            }
            t[i] = intValue;
            Vector same = (Vector)h.get(String.valueOf(t[i]));
            if(same == null) {
                same = new Vector();
                h.put(String.valueOf(t[i]), same);
            }
            same.addElement(list.elementAt(i));
        }
        QuickSort(t, 0, t.length-1);
        
        list.removeAllElements();
        for(int i=0; i<t.length; i++) {
            Vector same = (Vector)h.get(String.valueOf(t[i]));
            list.insertElementAt(same.elementAt(0), i);
            same.removeElementAt(0);
        }
    }
    /**
     * Prints only when DataBridge.debugMode is set. The line carries the time, the thread name and
     * the class tag.
     */
    protected static void writeLog(String slog) {
        slog = "["+DataBridge.getFormattedTime()+"]"+
            "["+Thread.currentThread().getName()+"\t" +
            "]["+"QSortIntObject]"+" "+
            slog;
        if(DataBridge.debugMode) System.out.println(slog);
    }
}
