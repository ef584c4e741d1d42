package com.taltelin.smn.common.qsort;

import com.taltelin.smn.mapping.common.Page;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  public void sort(String[] arr): sorts a String array
 *  public void sort(Vector list): sorts a Vector of Strings
 */
public class QSortStringObject {
	/**
	 * Uses String.compareTo, so order is by UTF-16 char value: "10" sorts before "9" and upper
	 * case before lower case. Null entries throw NullPointerException.
	 */
	void QuickSort(String[] arr, int first, int last) {
		int lo = first, hi = last;

		if(last > first) {
			// All data before this midpoint will be less than or equal, 
			// data after this midpoint will be greater than
			String mid = arr[(first + last) / 2];

			while( lo <= hi) {
				// lo will walk up the list until it finds a value greater than or equal to mid
				while(lo < last && arr[lo].compareTo(mid) < 0) {
					lo++;
				}

				// hi will walk down the list until it finds a value less than or equal to mid
				while(hi > first && arr[hi].compareTo(mid) > 0) {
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
	private void swap(String[] arr, int i, int j) {
		String T;
		T = arr[i];
		arr[i] = arr[j];
		arr[j] = T;
	}
	
	public void sort(String[] arr) {
		QuickSort(arr, 0, arr.length-1);
	}
	
	public void sort(Vector list) {
		String[] t = new String[list.size()];
		for(int i=0; i<t.length; i++) {
			t[i] = ((String) list.elementAt(i));
		}
		
		QuickSort(t, 0, t.length-1);
		
		list.removeAllElements();
		for(int i=0; i<t.length; i++) {
			list.insertElementAt(t[i], i);
		}
	}
	
	/**
	 * Orders Page objects by their name ID text. The Hashtable maps each ID back to its Pages for
	 * the rebuild.
	 */
	public void sortNameID(Vector list) {
		String[] t = new String[list.size()];
		Hashtable h  = new Hashtable();
		for(int i=0; i<t.length; i++) {
			t[i] = ((Page)list.elementAt(i)).getNameID();
			Vector pages = (Vector) h.get(t[i]);
			if(pages == null) {
				pages = new Vector();
				h.put(t[i], pages);
			}
			pages.addElement(list.elementAt(i));
		}
		
		QuickSort(t, 0, t.length-1);
		
		list.removeAllElements();
		for(int i=0; i<t.length; i++) {
			Vector pages = (Vector) h.get(t[i]);
			list.insertElementAt(pages.elementAt(0), i);
			pages.removeElementAt(0);
		}
    h = null;
	}
}
