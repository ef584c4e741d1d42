package com.taltelin.smn.common.qsort;

import java.util.Vector;

public class QSortObjectAlgorithm {

    /**
     * compare must give negative, zero or positive consistently for any pair, since both scans in
     * QuickSort test items against the same middle item.
     */
    public static interface IComparable {
        /**
         *  compare object to compObj
         *   
         * @param compObj
         * @return negative to set item before param; positive to set it after param; zero if equal
         */
        int compare(IComparable compObj);
    }

    /**
     * Same partition scheme as the int version. Equal items may be swapped, so items that compare
     * as zero do not keep their original order.
     */
    void QuickSort(IComparable[] arr, int first, int last) {
        int lo = first, hi = last;

        if(last > first) {
            // All data before this midpoint will be less than or equal, 
            // data after this midpoint will be greater than
            IComparable mid = arr[(first + last) / 2];

            while( lo <= hi) {
                // lo will walk up the list until it finds a value greater than mid or equal to mid
                while(lo < last && arr[lo].compare(mid) < 0) {
                    lo++;
                }

                // hi will walk down the list until it finds a value less than or equal to mid
                while(hi > first && arr[hi].compare(mid) > 0) {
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
    private void swap(IComparable[] arr, int i, int j) {
        IComparable T;
        T = arr[i];
        arr[i] = arr[j];
        arr[j] = T;
    }
    
    public void sort(IComparable[] arr) {
        QuickSort(arr, 0, arr.length-1);
    }
    /**
     * Every element must implement IComparable, otherwise the cast throws ClassCastException
     * before the Vector is cleared.
     */
    public void sort(Vector list) {
        IComparable[] t = new IComparable[list.size()];
        for(int i=0; i<t.length; i++) {
            t[i] = ((IComparable) list.elementAt(i));
        }
        
        QuickSort(t, 0, t.length-1);
        
        list.removeAllElements();
        for(int i=0; i<t.length; i++) {
            list.insertElementAt(t[i], i);
        }
    }
}
