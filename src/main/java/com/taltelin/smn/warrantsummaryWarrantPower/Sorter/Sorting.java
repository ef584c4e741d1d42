/*
 * Splits the rows of a string table into call, put and other groups by the flag in column 12. It
 * sorts each group's row indices with a multi-key quicksort and joins the groups into one index
 * array. The constructor stores the table, the condition array and the language index, then
 * partitions and sorts at once, so returnSortedList only assembles results. The absolute value of
 * condition[0] picks the groups, and its sign orders calls against puts. Later entries are signed
 * sort keys that mappingArray turns into columns, compared as dates, numbers, ".HK" codes or
 * trimmed text.
 */
package com.taltelin.smn.warrantsummaryWarrantPower.Sorter;

import java.util.StringTokenizer;
import java.util.Vector;

public class Sorting
{
	private Vector callList = null;
	private Vector putList = null;
	private Vector other  = null;

	/**
	 * Rows of string cells; the lists hold indices into this array, and every row needs a non-null
	 * column 12.
	 */
	private String [][]myArray = null;
	/**
	 * Element 0 selects groups (1 all, 2 calls, 3 puts, 4 other only); later elements are sort
	 * keys tried in order, 0 meaning skip and a negative value meaning descending.
	 */
	private int []condition = null;
	/**
	 * Indexes mappingLanguageArray, so it must be 0, 1 or 2.
	 */
	private int locale = 0;

	/**
	 * Maps a key's absolute value (0 to 19) to a column; -1 means the language-dependent name
	 * column. Key 7 gives column 8, a date; key -13 gives column 4, numeric and descending.
	 */
	private final int []mappingArray = {-1, 0,-1, 12,14,15, 18, 8, 1, 2, 3, 16, 9, 4, 5, 6, 7,17,-1,-1};
	/**
	 * Name column per locale: 0 gives column 10, 1 gives 11, 2 gives 13.
	 */
	private final int []mappingLanguageArray = {10,11,13};

	/**
	 * Columns compared as doubles rather than as text.
	 */
	private final int []number_col = {1,2,3,4,5,6,7,9,16,17,18};
	private final int []date_col = {8};
	private final int ricPos = 0;
	private int[] displayedList = null;

	
	/**
	 * With a null array nothing is sorted and condition stays null, so returnSortedList needs a
	 * non-null array.
	 */
	public Sorting(String [][]array,  int []c, int lang)
	{
		callList = null;
		putList = null;
		other = null;
		condition = null;

		if (array != null)
		{
			myArray = array;

			//condition = [sort condition] [1] [2] [3] ...
			condition = c;

			//display language
			locale = lang;

			seperateCallPutList();
		}
		else
			System.out.println("[Sorting] array is null~!");
	}

	/**
	 * Creates only the lists the mode needs: mode 1 all three, 2 calls and other, 3 puts and
	 * other, 4 other only. A "C" row in mode 3 or 4 lands in no list, nor does a "P" row in mode 2
	 * or 4.
	 */
	private void seperateCallPutList()
	{
		int val = condition[0];

		if (val < 0)
			val *= -1;

		if (val == 1 || val == 2)
			callList = new Vector();

		if (val == 3 || val == 1)
			putList = new Vector();

		if (val >= 1 && val <= 4)
			other = new Vector();

		for (int i = 0; i < myArray.length; i++)
		{
			//1 - show all:     CALL and PUT
			//2 - show only:  CALL
			//3 - show only:  PUT

			if ((val == 1 || val == 2) && myArray[i][12].trim().equalsIgnoreCase("C"))
				callList.addElement(new Integer(i));
			else if ((val == 1 || val == 3) && myArray[i][12].trim().equalsIgnoreCase("P"))
					putList.addElement(new Integer(i));
			else if ((val >= 1 && val <= 4) && (!myArray[i][12].trim().equalsIgnoreCase("P")) && (!myArray[i][12].trim().equalsIgnoreCase("C")) )
				other.addElement(new Integer(i));
		}

		// Each non-empty list is sorted in place on its own.
		if (callList != null && !callList.isEmpty())
		{
			sort(callList);
		}

		if (putList != null && !putList.isEmpty())
		{
			sort(putList);
		}

		if (other != null && !other.isEmpty())
		{
			sort(other);
		}
	}

	/**
	 * Calls come before puts when condition[0] is positive and after them when it is negative;
	 * other rows always come last. Example: condition[0] = -1, calls [4,7], puts [2], other [5]
	 * gives [2,4,7,5]. A mode outside 1 to 4 returns null.
	 */
	public int [] returnSortedList()
	{
		int []rtn = null;
		int size = 0;
		int val = condition[0];

		if (val < 0)
			val *= -1;

		if (val == 1)
		{
			size = callList.size() + putList.size() + other.size();
			rtn  = new int[size];
			int pos = 0;

			if (condition[0] > 0)
			{
				for (int i = 0; i < callList.size(); i++)
				{
					rtn[pos] = ((Integer)(callList.elementAt(i))).intValue();
					pos++;
				}

				for (int i = 0; i < putList.size(); i++)
				{
					rtn[pos] = ((Integer)(putList.elementAt(i))).intValue();
					pos++;
				}
			}
			else
			{
				for (int i = 0; i < putList.size(); i++)
				{
					rtn[pos] = ((Integer)(putList.elementAt(i))).intValue();
					pos++;
				}

				for (int i = 0; i < callList.size(); i++)
				{
					rtn[pos] = ((Integer)(callList.elementAt(i))).intValue();
					pos++;
				}
			}

			for (int i = 0; i < other.size(); i++)
			{
				rtn[pos] = ((Integer)(other.elementAt(i))).intValue();
				pos++;
			}
		}
		else if (val == 2)
		{
			size = callList.size() + other.size();
			rtn  = new int[size];
			int pos = 0;

			for (int i = 0; i < callList.size(); i++)
			{
				rtn[pos] = ((Integer)(callList.elementAt(i))).intValue();
				pos++;
			}

			for (int i = 0; i < other.size(); i++)
			{
				rtn[pos] = ((Integer)(other.elementAt(i))).intValue();
				pos++;
			}
		}
		else if (val == 3)
		{
			size = putList.size() + other.size();
			rtn  = new int[size];
			int pos = 0;

			for (int i = 0; i < putList.size(); i++)
			{
				rtn[pos] = ((Integer)(putList.elementAt(i))).intValue();
				pos++;
			}

			for (int i = 0; i < other.size(); i++)
			{
				rtn[pos] = ((Integer)(other.elementAt(i))).intValue();
				pos++;
			}
		}
		else if (val == 4)
		{
			size = other.size();
			rtn  = new int[size];
			int pos = 0;

			for (int i = 0; i < other.size(); i++)
			{
				rtn[pos] = ((Integer)(other.elementAt(i))).intValue();
				pos++;
			}
		}

		return rtn;
	}

	/**
	 * Returns true when obj2 should precede obj1 on the first non-zero key that tells them apart;
	 * all-equal rows give false, a strict test QuickSort relies on.
	 */
	private boolean compareAllCondition(Object obj1, Object obj2)
	{
		int result = 0;

		for (int i = 1; i < condition.length; i++)
		{
			if (condition[i] != 0)
			{
				result = compare(obj1, obj2, i);

				if (result < 0)
					return true;
				else if (result > 0)
					return false;
			}
		}

		return false;
	}

	private boolean isNumber(int p)
	{
		for (int i = 0; i < number_col.length; i++)
		{
			if (number_col[i] == p)
				return true;
		}

		return false;
	}

	private boolean isDate(int p)
	{
		for (int i = 0; i < date_col.length; i++)
		{
			if (date_col[i] == p)
				return true;
		}

		return false;
	}

	/**
	 * Returns 1 when day2 is later, 0 when equal, -1 otherwise. For "05-03-24" against "01-04-24",
	 * the years match and month 4 > 3, so the result is 1. A date without three parts reads as
	 * 0-0-0.
	 */
	private int before(String day1, String day2)
	{
		if (day1 == null || day2 == null)
			return 0;
		else
		{
			// dates are "dd-mm-yy" separated by '-'
			StringTokenizer stk1 = new StringTokenizer(day1,"-");
			StringTokenizer stk2 = new StringTokenizer(day2,"-");

			String dd1 = "";
			String mm1 = "";
			String yy1 = "";
			String dd2 = "";
			String mm2 = "";
			String yy2 = "";

			if (stk1.countTokens() == 3)
			{
				dd1 = stk1.nextToken();
				mm1 = stk1.nextToken();
				yy1 = stk1.nextToken();
			}

			if (stk2.countTokens() == 3)
			{
				dd2 = stk2.nextToken();
				mm2 = stk2.nextToken();
				yy2 = stk2.nextToken();
			}

			if (yy2 != null && yy1 != null && dd2 != null && dd1 != null && mm1 != null && mm2 != null)
			{
				int y1 = convertStrToInteger(yy1);
				int y2 = convertStrToInteger(yy2);
				if (y2 > y1)
				{
					return 1;
				}
				int m1 = convertStrToInteger(mm1);
				int m2 = convertStrToInteger(mm2);
				if (y2 == y1 && m2 > m1)
				{
					return 1;
				}
				int d1 = convertStrToInteger(dd1);
				int d2 = convertStrToInteger(dd2);
				if (y2 == y1 && m2 == m1 && d2 > d1)
				{
					return 1;
				}
				if (y2 == y1 && m2 == m1 && d2 == d1)
					return 0;
			}

			return -1;
		}
	}

	/**
	 * Null or unparseable text yields 0.
	 */
	private double convertStrToDouble(String val)
	{
		Double thisDouble = new Double(0);
		try
		{
			if (val != null)
			{
				thisDouble = new Double(val);
			}
		}
		catch (NumberFormatException nfe){}
		return thisDouble.doubleValue();
	}

	/**
	 * Parses as a double and truncates, so "12.9" gives 12; bad text gives 0.
	 */
	private int convertStrToInteger(String val)
	{
		Double thisDouble = new Double(0);
		try
		{
			if (val != null)
			{
				thisDouble = new Double(val);
			}
		}
		catch (NumberFormatException nfe){}
		return thisDouble.intValue();
	}

	/**
	 * Positive means obj1 comes first in ascending order, i.e. o2's value is larger; direction
	 * flips the sign for descending keys.
	 */
	private int compare( Object obj1, Object obj2, int p )
	{
		String o1[] = (String[]) obj1;
		String o2[] = (String[]) obj2;

		int direction = 1; //1 - increase, -1 - decrease
		int val = condition[p];

		if (val < 0)
		{
			direction = -1;
			val *= direction;
		}

		// The absolute key must be below 20, the size of mappingArray.
		int index = mappingArray[val];

		if (index == -1)
		{
			int name_index = mappingLanguageArray[locale];

			if (o2[name_index] == null || o1[name_index] == null)
				return 0;
			else
				return direction * o2[name_index].trim().compareTo(o1[name_index].trim());
		}

		if (isDate(index))
		{
			int r = before(o1[index],o2[index]);
			return r * direction;
		}
		else
		if (isNumber(index))
		{
			double d1 = convertStrToDouble(o1[index]);
			double d2 = convertStrToDouble(o2[index]);

			// Ascending example: d1 = 3.5, d2 = 7 returns 1, keeping obj1 ahead.
			if (d2 > d1)
				return direction * 1;
			else if (d2 < d1)
			       return direction * -1;
			else
				if (d1 == d2)
					return 0;
		}
		else
		{
			// Column 0 codes compare by the integer before ".HK": "00123.HK" against "45.HK" gives
			// 123 against 45, so -1 and the second row goes first. A code without ".HK" counts as
			// 0.
			if (index == 0)
			{
				int p1 = o1[index].indexOf(".HK");
				int p2 = o2[index].indexOf(".HK");
				double d1 = 0;
				double d2 = 0;

				if (p1 > -1)
				{
					String s1 = o1[index].substring(0,p1);
					d1 = convertStrToInteger(s1);
				}

				if (p2 > -1)
				{
					String s2 = o2[index].substring(0,p2);
					d2 = convertStrToInteger(s2);
				}


				if (d2 > d1)
					return direction * 1;
				else if (d2 < d1)
				       return direction * -1;
				else
					if (d1 == d2)
						return 0;


			}
			else
			if (o2[index] == null || o1[index] == null)
				return 0;
			else
				return direction * o2[index].trim().compareTo(o1[index].trim());
		}

		return 0;
	}

	/**
	 * Sorts the row indices in a by the rows they name. The pivot holds the row itself, not a
	 * position, so swaps never move it; equal rows may change order.
	 */
	void QuickSort( int []a, int lo0, int hi0 )
	{
		int lo = lo0;
		int hi = hi0;
		Object mid;


		if ( hi0 > lo0)
		{
			/* Arbitrarily establishing partition element as the midpoint of
			 *  the array. */
			int midPos = ( lo0 + hi0 ) / 2;

			mid = myArray[a[midPos]];

			// loop through the array until indices cross
			while( lo <= hi )
			{
				/* find the first element that is greater than or equal to
				 *  the partition element starting from the left Index. */
				while( ( lo < hi0 ) && (compareAllCondition(mid, myArray[a[lo]])) )
					++lo;

				/* find an element that is smaller than or equal to
				 * the partition element starting from the right Index. */
				while( ( hi > lo0 ) && (compareAllCondition(myArray[a[hi]], mid)) )
					--hi;

				// if the indexes have not crossed, swap
				if( lo <= hi )
				{
					swap( a, lo, hi );
					++lo;
					--hi;
				}
			}

			/* If the right index has not reached the left side of array
			 * must now sort the left partition. */
			if( lo0 < hi )
				QuickSort( a, lo0, hi );

			/* If the left index has not reached the right side of array
			 * must now sort the right partition. */
			if( lo < hi0 )
				QuickSort( a, lo, hi0 );
		}
	}

	private void swap( int []a, int i, int j )
	{
		int T;

		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	public void sort( int []a )
	{
		QuickSort(a, 0, a.length - 1);
	}

	/**
	 * Copies the Integer elements to an int array, sorts it and writes them back in the new order;
	 * the vector must hold only Integers.
	 */
	public void sort(Vector a)
	{
		int []t = new int[a.size()];

		for (int i = 0; i < t.length; i++)
		{
			t[i] = ((Integer)a.elementAt(i)).intValue();
		}

		QuickSort(t, 0, t.length -1);

		a.removeAllElements();

		for (int i = 0; i < t.length; i++)
		{
			a.insertElementAt(new Integer(t[i]),i);
		}
	}

	/**
	 * Starting the thread sorts the given vector in place through the outer instance while the
	 * caller continues; a null or empty list starts nothing.
	 */
	public class SortingThread implements Runnable
	{
		private Vector myList = null;
		private Thread myThread = null;
		private int size = 0;

		public SortingThread(Vector list)
		{
			if (list != null && !list.isEmpty())
			{
				myList = list;
				size = myList.size();
				myThread = new Thread(this);
				myThread.start();
			}
		}

		public void run()
		{
			sort(myList);
		}
	}
}
