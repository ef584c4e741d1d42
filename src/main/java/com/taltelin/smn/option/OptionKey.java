/*
 * Holds one option entry's page number, a numeric index parsed from text, and a position. Every
 * index parse falls back to 9999999f when the text is blank, null or not a number. completeSet is
 * 0 once an index string has been applied through the page-and-index constructor or setIndexKey,
 * and -1 from the other constructors. equal matches two keys by page number alone.
 */
package com.taltelin.smn.option;

public class OptionKey {
    private String pageNo;
    private float index;
    private int pos;
    /**
     * -1 until an index string has been applied, then 0; isCompleted returns it as is.
     */
    private int completeSet = -1;

    public OptionKey(String page, String i, int p){
        pageNo = page;
        try{
            // A null i throws NullPointerException at trim, which the catch turns into the same
            // fallback: "12.5" gives 12.5f, while "abc" or null gives 9999999f.
            if (i.trim().length() > 0){
                Float tmp = new Float(i);
                index = tmp.floatValue();
            }
            else{
                index = 9999999f;
            }
        }catch(Exception e){
            index = 9999999f;
        }
        pos = p;
        completeSet = 0;
    }
    /**
     * Leaves pageNo null, so setPageNo has to run before equal is called on this key or with it as
     * the argument.
     */
    public OptionKey(int p){
        index = 9999999f;
        pos = p;
        completeSet = -1;
    }
    public int isCompleted(){ return completeSet; }
    /**
     * Same parse and fallback as the constructors, and marks the key completed (0) even when the
     * fallback is used.
     */
    public void setIndexKey(String i){
        try{
            if (i.trim().length() > 0){
                Float tmp = new Float(i);
                index = tmp.floatValue();   
            }
            else{
              index = 9999999f;
            }
        }catch(Exception e){
            index = 9999999f;
        }
        completeSet = 0;        
    }
    public void setPageNo(String p){ pageNo = p; }
    public OptionKey(int p, String i){
        try{
            if (i.trim().length() > 0){
                Float tmp = new Float(i);
                index = tmp.floatValue(); 
            }
            else{
              index = 9999999f;
            }
        }catch(Exception e){
            index = 9999999f;
        }
        pos = p;
        completeSet = -1;
    }
    public OptionKey(String page, int p){
        pageNo = page;
        pos = p;
        index = 9999999f;
        completeSet = -1;
    }
    public String getPageNo(){ return pageNo; }
    public float getIndex(){ return index; }
    public void setIndex(float i){ index = i; }
    public int getPos(){return pos; }
    /**
     * Ignores index and pos: keys "P1" and "p1" with different positions are equal.
     */
    public boolean equal(OptionKey op){
        if(pageNo.equalsIgnoreCase(op.getPageNo()))
            return true;
        else
            return false;
    }
    
}
