package com.taltelin.smn.util;

import java.util.Vector;

/**
 * A Vector of FIDs stored as Integer. Every typed method casts elements to Integer, so adding any
 * other type through inherited Vector methods makes them throw ClassCastException.
 */
public class FIDList extends Vector {

    /**
     * Creates an empty FIDList.
     */
    public FIDList() {
        super();
    }

    /**
     * Creates an empty FIDList with the given capacity.
     *
     * @param initialCapacity int
     */
    public FIDList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * adds the given FID to the list
     *
     * @param fid
     */
    public void addFID(int fid) {
        addElement(new Integer(fid));
    }

    /**
     * does this list contain this FID
     *
     * @return boolean
     * @param fid int
     */
    public boolean contains(int fid) {
        // A linear scan that overloads Vector.contains(Object) for int arguments.
        for (int i = 0; i < size(); i++) {
            if ( ( (Integer) this.elementAt(i)).intValue() == fid) {
                return true;
            }
        }
        return false;
    }

    /**
     * returns the FID at the given index location
     *
     * @return int
     */
    public int fidAt(int location) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException. This behaves the
        // same as getFIDAt.
        return ( (Integer) super.elementAt(location)).intValue();
    }

    /**
     * returns the first FID in the list
     *
     * @return int
     */
    public int firstFID() {
        // An empty list throws NoSuchElementException.
        return ( (Integer) super.firstElement()).intValue();
    }

    public int getFIDAt(int index) {
        return ( (Integer) super.elementAt(index)).intValue();
    }

    /**
     * returns the location the FID is located at. If the FID is not found in the list a
     * -1 is returned.
     *
     * @return int
     * @param fid int
     */
    public int indexOfFID(int fid) {
        for (int i = 0; i < size(); i++) {
            if ( ( (Integer) this.elementAt(i)).intValue() == fid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * returns the location the FID is located at. If the FID is not found in the list a
     * -1 is returned. Does not consider FIDs before index location in it's search.
     *
     * @return int
     * @param fid int
     */
    public int indexOfFID(int fid, int index) {
        // A negative index throws; an index at or past size() returns -1.
        for (int i = index; i < size(); i++) {
            if ( ( (Integer) this.elementAt(i)).intValue() == fid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * inserts the given fid at the location specified
     *
     * @param fid int
     * @param index int
     */
    public void insertFIDAt(int fid, int index) {
        super.insertElementAt(new Integer(fid), index);
    }

    /**
     * returns the last FID in the list
     *
     * @return int
     */
    public int lastFID() {
        // An empty list throws NoSuchElementException.
        return ( (Integer) super.lastElement()).intValue();
    }

    /**
     * returns the last location the FID is located at. If the FID is not found in the
     * list a -1 is returned.
     *
     * @return int
     * @param fid int
     */
    public int lastIndexOfFID(int fid) {
        int lastIndex = -1;
        // Scans forward and keeps the last match. For example, [5,7,5] searched for 5 gives 2.
        for (int i = 0; i < size(); i++) {
            if ( ( (Integer) this.elementAt(i)).intValue() == fid) {
                lastIndex = i;
            }
        }
        return lastIndex;
    }

    /**
     * returns the last location the FID is located at. If the FID is not found in the
     * list a -1 is returned. Does not consider FIDs before index location in it's search.
     *
     * @return int
     * @param fid int
     */
    public int lastIndexOfFID(int fid, int index) {
        int lastIndex = -1;
        for (int i = index; i < size(); i++) {
            if ( ( (Integer) this.elementAt(i)).intValue() == fid) {
                lastIndex = i;
            }
        }
        return lastIndex;
    }

    /**
     * removes the first instance of the given FID. if not found, false is returned.
     *
     * @return boolean
     * @param fid int
     */
    public boolean removeFID(int fid) {
        for (int i = 0; i < size(); i++) {
            if ( ( (Integer) this.elementAt(i)).intValue() == fid) {
                // Only the first match is removed; later duplicates stay.
                super.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    /**
     * removes the fid located at the given index location
     *
     * @param index int
     */
    public void removeFIDAt(int index) {
        super.removeElementAt(index);
    }

    /**
     * sets the given location to the given fid
     *
     * @return int oldFID
     * @param location int
     * @param fid int
     */
    public int setFID(int location, int fid) {
        // The argument order is (location, fid), the reverse of setFIDAt(fid, index).
        int oldFID = ( (Integer) super.elementAt(location)).intValue();
        super.set(location, new Integer(fid));
        return oldFID;
    }

    /**
     * sets the given FID at the given location
     *
     * @param fid int
     * @param index int
     */
    public void setFIDAt(int fid, int index) {
        // The argument order is (fid, index), the reverse of setFID(location, fid).
        super.setElementAt(new Integer(fid), index);
    }

    /**
     * returns a clone of this list in the form of an int array containing FIDs.
     *
     * @return int[]
     */
    public int[] toFIDArray() {
        // An empty list gives a zero-length array. Later changes to the list do not reach the
        // returned array.
        int newIntArray[] = new int[size()];
        if (size() > 0) {
            for (int i = 0; i < size(); i++) {
                newIntArray[i] = ( (Integer) super.elementAt(i)).intValue();
            }
        }
        return (int[]) newIntArray.clone();
    }
}
