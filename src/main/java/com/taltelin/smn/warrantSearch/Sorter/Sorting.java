package com.taltelin.smn.warrantSearch.Sorter;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sorts the row indexes of a String[][] table. condition[0] picks the grouping by its absolute
 * value and, for 1, the group order by its sign. condition[1..] are sort keys tried in order.
 */
public class Sorting
{

    private Vector callList = null,
                   putList = null,
                   other = null;
    private String[][] myArray = null;
    private int[] condition = null;
    private int locale = 0;
    /**
     * Indexed by the absolute value of a sort key, so keys must stay below 20. A -1 entry means
     * compare by the name column for the current locale.
     */
    private final int[] mappingArray = {-1,0,-1,12,14,15,18,8,1,2,3,16,9,4,5,6,7,17,-1,-1};
    /**
     * Name column per locale 0, 1 and 2; any other locale goes out of bounds when sorting by name.
     */
    private final int[] mappingLanguageArray = {10,11,13};
    /**
     * Columns compared as doubles; null or unparsable text counts as 0.
     */
    private final int[] number_col =   {1,2,3,4,5,6,7,9,16,17,18};
    /**
     * Columns compared as dd-mm-yyyy dates.
     */
    private final int[] date_col =     {8};
    /**
     * Column compared by the number before ".HK" rather than as text.
     */
    private final int ricPos = 0;
    private int[] displayedList = null;

    public Sorting(String[][] array, int[] c, int lang)
    {
        callList = null;
        putList = null;
        other = null;
        condition = null;
        if(array!=null){
            // Rows are held by reference, and all sorting happens here; returnSortedList only
            // joins the prepared lists.
            myArray = array;
            condition = c;
            locale = lang;
            seperateCallPutList();
        }else
            System.out.println("[Sorting] array is null~!");
    }

    /*
     * @Description - seperate the Call, Put and other Warrants into separate lists and sort each list.
     * @return void
     */
    private void seperateCallPutList(){

        // |condition[0]| gives the groups: 1 call, put and other; 2 call and other; 3 put and
        // other; 4 other only. Any other value creates no list.
        int val = condition[0];
        if(val < 0){
            val = val* -1;
        }
        // initialise list //
        if ((val==1) || (val==2)){
            callList = new Vector();
        }
        if ((val==3) || (val==1)){
            putList = new Vector();
        }
        if ((val>=1) && (val<=4)){
            other = new Vector();
        }
        // add index of myArray to three different list //
        for(int i=0; i<myArray.length; i++){
            // Column 12 is the C/P flag, matched trimmed and case-insensitive. With 2, "P" rows
            // join no list; with 3, "C" rows; with 4, both. Those rows are left out of the result.
            if ( ((val==1) || (val==2)) && myArray[i][12].trim().equalsIgnoreCase("C")){
                callList.addElement(new Integer(i));
            }
            else if ( ((val==1) || (val==3)) && myArray[i][12].trim().equalsIgnoreCase("P")){
                putList.addElement(new Integer(i));
            }
            else if ( ((val>=1) && (val<=4)) && ( !myArray[i][12].trim().equalsIgnoreCase("P") && !myArray[i][12].trim().equalsIgnoreCase("C") ) ) {
                other.addElement(new Integer(i));
            }
        }
        // firstly, sorting callList and putList //
        // combined at result method //
        if((callList!=null) && (!callList.isEmpty()))
            sort(callList);
        if((putList!=null) && (!putList.isEmpty()))
            sort(putList);
        if((other!=null) && (!other.isEmpty()))
            sort(other);
    }

    /*
     * @Description - return a integer array with the sorted order.
     * @return int[] - the array that contains the order of sorted result.
     */
    public int[] returnSortedList(){
        // Returns row indexes, possibly fewer than the rows. Returns null when |condition[0]| is
        // not 1 to 4.
        int[] rtn = null;
        int size = 0;
        int val = condition[0];
        if(val < 0){
            val = val* -1;
        }
        // combined callList and putList list and return as integer array //      
        if (val == 1) {
            size = callList.size()+putList.size()+other.size();
            rtn = new int[size];
            int pos = 0;
            // Positive puts calls before puts and negative puts puts first. "Other" rows are
            // always last.
            if(condition[0] >0){
                for(int i=0; i<callList.size(); i++){
                    rtn[pos] = ((Integer)callList.elementAt(i)).intValue();
                    pos++;
                }
                for(int i=0; i<putList.size(); i++){
                    rtn[pos] = ((Integer)putList.elementAt(i)).intValue();
                    pos++;
                }
            }else{
                for(int i=0; i<putList.size(); i++){
                    rtn[pos] = ((Integer)putList.elementAt(i)).intValue();
                    pos++;
                }
                for(int i=0; i<callList.size(); i++){
                    rtn[pos] = ((Integer)callList.elementAt(i)).intValue();
                    pos++;
                }
            }
            for(int i=0; i<other.size(); i++){
                rtn[pos] = ((Integer)other.elementAt(i)).intValue();
                pos++;
            }

            // if only Call Warrants in this sector //
        }else if (val == 2){
            size = callList.size()+other.size();
            rtn = new int[size];
            int pos = 0;
            for(int i=0; i<callList.size(); i++){
                rtn[pos] = ((Integer)callList.elementAt(i)).intValue();
                pos++;
            }
            for(int i=0; i<other.size(); i++){
                rtn[pos] = ((Integer)other.elementAt(i)).intValue();
                pos++;
            }

            //if only Put Warrants in this sector //
        }else if (val == 3){
            size = putList.size()+other.size();
            rtn = new int[size];
            int pos = 0;
            for(int i=0; i<putList.size(); i++){
                rtn[pos] = ((Integer)putList.elementAt(i)).intValue();
                pos++;
            }
            for(int i=0; i<other.size(); i++){
                rtn[pos] = ((Integer)other.elementAt(i)).intValue();
                pos++;
            }

            //if only Other Warrants in this sector //
        }else if (val == 4){
            size = other.size();
            rtn = new int[size];
            int pos = 0;
            for(int i=0; i<other.size(); i++){
                rtn[pos] = ((Integer)other.elementAt(i)).intValue();
                pos++;
            }

        }
        return rtn;
    }

    /*
     * @Description - this method check all condition to determine is obj1 > obj 2.
     * @return boolean - is obj1 bigger than obj2.
     */
    private boolean compareAllCondition(Object obj1, Object obj2){
        // True only when obj1 ranks after obj2 on the first key whose comparison is non-zero. Zero
        // keys are skipped, and a tie on every key gives false.
        int result = 0;
        // retrive that column used for sorting //
        // start from 1 //
        for (int i=1; i<condition.length; i++){
            // column not define yet - no used //
            if(condition[i]!=0){
                // according to column number define in index //
                result = compare(obj1, obj2, i);
                if (result <0)
                    return true;
                else if (result >0)
                    return false;
            }
        }

        return false;
    }

    /*
     * @Description - check whether the given column is number or not.
     * @return boolean - is the given column is number.
     */
    private boolean isNumber(int p){
        for (int i=0; i<number_col.length; i++){
            if (number_col[i]==p)
                return true;
        }
        return false;
    }

    /*
     * @Description - check whether the given column is date format or not.
     * @return boolean - is the given column is date.
     */
    private boolean isDate(int p){
        for (int i=0; i<date_col.length; i++){
            if (date_col[i]==p)
                return true;
        }
        return false;
    }

    /*
     * @Description - compare day1 and day2 on which date is before the other.
     * 				  format of date : dd-mm-yyyy
     * @return int - 0 - day1 = day2 , 1 - day1 < day2, -1 - day1 > day 2
     */
    private int before(String day1, String day2){

        // A null date makes the pair equal. A date without three parts keeps "" parts, which
        // convert to 0, so it sorts as year 0.
        if(day1!=null && day2!=null){

            StringTokenizer stk1 = new StringTokenizer(day1,"-");
            StringTokenizer stk2 = new StringTokenizer(day2,"-");

            String dd1 = "", mm1 = "", yy1 = "";
            String dd2 = "", mm2 = "", yy2 = "";
            if (stk1.countTokens()==3){
                dd1 = stk1.nextToken();
                mm1 = stk1.nextToken();
                yy1 = stk1.nextToken();
            }

            if (stk2.countTokens()==3){
                dd2 = stk2.nextToken();
                mm2 = stk2.nextToken();
                yy2 = stk2.nextToken();
            }

            if(yy2!=null && yy1!=null && dd2!=null && dd1!=null && mm1!=null && mm2!=null){
                int y1 = convertStrToInteger(yy1);
                int y2 = convertStrToInteger(yy2);
                if (y2>y1)
                    return 1;
                else {
                    int m1 = convertStrToInteger(mm1);
                    int m2 = convertStrToInteger(mm2);
                    if( (y2==y1) && (m2>m1) )
                        return 1;
                    else{
                        int d1 = convertStrToInteger(dd1);
                        int d2 = convertStrToInteger(dd2);
                        if( (y2==y1) && (m2==m1) && (d2>d1) )
                            return 1;
                        else{
                            if( (y2==y1) && (m2==m1) && (d2==d1))
                                return 0;
                        }
                    }
                }
            }
            return -1;
        }

        return 0;
    }

    /*
     * @Description - convert a double string to double number
     * @return double - double number represent by val
     */
    private double convertStrToDouble(String val){

        // Null or unparsable text gives 0.0; "NaN" parses to NaN.
        Double thisDouble = new Double(0);
        try{
            if(val!=null)
                thisDouble = new Double(Double.valueOf(val).doubleValue() );
        }catch(NumberFormatException exp){}

        return(thisDouble.doubleValue());

    }

    /*
     * @Description - convert a number string to an integer
     * @return int - integer part of the number represent by val
     */
    private int convertStrToInteger(String val){

        Double thisDouble = new Double(0);
        try{
            if(val!=null)
                thisDouble = new Double(Double.valueOf(val).doubleValue() );
        }catch(NumberFormatException exp){}

        // Truncates toward zero, e.g. "12.9" gives 12 and "-1.5" gives -1.
        return(thisDouble.intValue());

    }


    /*
     * @Description - used the given column rule to compare between obj1 and obj2.
     * @return int - if obj2 is bigger then 1
     * 				 if obj2 is smaller then -1
     * 				 else 0
     */
    private int compare(Object obj1, Object obj2, int p){
        String[] o1 = (String[])(String[])obj1;
        String[] o2 = (String[])(String[])obj2;           
        int direction = 1;

        // The key's sign is the direction. E.g. -8 gives direction -1 and column mappingArray[8] =
        // 1, a number column, so that key sorts descending by number.
        int val = condition[p];
        if(val < 0){
            direction = -1;
            val = val* direction;
        }

        // set the column of sorting //
        int index = mappingArray[val];       
        // -1 is not found that column in myArray array, it is for Warrant Name only //
        if (index == -1){
            // Chosen by locale: 0 gives column 10, 1 gives 11, 2 gives 13.
            int name_index = mappingLanguageArray[locale];
            if (o2[name_index]!=null && o1[name_index] != null)
                return direction* o2[name_index].trim().compareTo(o1[name_index].trim());
            else
                return 0;
        }

        // return data format is date //
        if(isDate(index)){
            int r = before( o1[index], o2[index]);
            return (r* direction);

            // if type of sorting column is number - convert to double and then compare //
        }else if (isNumber(index)){

            double d1 = convertStrToDouble(o1[index]);
            double d2 = convertStrToDouble(o2[index]);

            if (d2>d1)
                return direction* 1;
            else if (d2<d1)
                return direction* -1;
            else if (d1==d2)
                return 0;
        }
        // otherwise, compare the string by alphabetic order //
        else {
        	
        	// Other text columns use trimmed, case-sensitive compareTo.
        	if (index != ricPos) {
        		if (o2[index]!= null && o1[index] != null)
                    return direction* o2[index].trim().compareTo(o1[index].trim());
        		else
        			return 0;

        	}else{
        		
        		// this part are used for Warrant Code//
        		int p1 = o1[index].indexOf(".HK");
          // E.g. "12.HK" gives 12. A code without ".HK" counts as 0.
          int p2 = o2[index].indexOf(".HK");
          double d1 = 0, d2 = 0;
          
          if (p1>-1){
              String s1 = o1[index].substring(0,p1);
              d1 = convertStrToInteger(s1);
          }
          if (p2>-1){
              String s2 = o2[index].substring(0,p2);
              d2 = convertStrToInteger(s2);
          }

          if (d2>d1)
              return direction* 1;
            else if (d2<d1)
                return direction* -1;
            else if (d1==d2)
                return 0;
        	}           
        }
        // Reached when a number is NaN, so NaN ties with every value.
        return 0;
    }


    /*QuickSort method for ordinary array*/
    // Recursive Quick sort, use's pivot as midpoint 
    void QuickSort(int[] a, int lo0, int hi0) {
        int lo = lo0;
        int hi = hi0;
        Object mid;

        // A range of one element or none needs no work.
        if (hi0 > lo0) {
            int midPos = ((lo0+hi0)/2);
            // The pivot is the row itself, not its slot, so later swaps of indexes do not change
            // it.
            mid = myArray[a[midPos]];

            while (lo <= hi) {
                // Find an element bigger than the pivot on the lo side 
                while ((lo < hi0) && compareAllCondition(mid, myArray[a[lo]])) {
                    ++lo;
                }

                // Find an element smaller than the pivot on the hi side 
                while ((hi > lo0) && compareAllCondition((myArray[a[hi]]), mid)) {
                    --hi;
                }

                // swap these elements 
                if (lo <= hi) {
                    swap(a, lo, hi);
                    // Step past both swapped slots so the loop always moves forward.
                    lo++;
                    hi--;
                }
            }

            //recursively sort the lo and hi side
            if (lo0 < hi) QuickSort(a, lo0, hi);
            if (lo < hi0) QuickSort(a, lo, hi0);
        }
    }

    // Swapping two element numer array for QuickSort method of ordinary array
    private void swap(int[] a, int i, int j) {
        int T;
        T = a[i];
        a[i] = a[j];
        a[j] = T;
    }

    //Driver for sorting ordinary array
    public void sort(int[] a) {
        QuickSort(a, 0, a.length - 1);
    }

    /**
     * The Vector holds Integer row indexes. It is cleared and refilled in sorted order, so the
     * same Vector object holds the result.
     */
    public void sort(Vector a){
        int[] t = new int[a.size()];
        for (int i=0; i<t.length; i++){
            t[i] = ((Integer)a.elementAt(i)).intValue();
        }
        QuickSort(t, 0, t.length-1);
        a.removeAllElements();
        for(int i=0; i<t.length; i++){
            a.insertElementAt(new Integer(t[i]), i);
        }

    }

    /**
     * Sorts a list on its own thread, started in the constructor; a null or empty list starts
     * none. Nothing here waits for the sort to finish.
     */
    public class SortingThread implements Runnable{

        private Vector myList = null;
        private Thread myThread = null;
        private int size = 0;

        public SortingThread(Vector list){
            if((list!=null) && (!list.isEmpty())){
                myList = list;
                size = myList.size();
                myThread = new Thread(this);
                myThread.start();
            }
        }

        public void run(){
            sort(myList);
        }

    }

}
