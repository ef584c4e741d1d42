/*
 * Accumulates traded volume for one price, split into bid, ask and other volume, each kept for
 * three slots: whole day, AM session and PM session. Every add or reduce method recomputes
 * totalVolume for the slots it touches as bid plus ask plus other, so totals follow the parts as
 * long as the arrays change only through these methods. Session-typed adds route to an AM or PM
 * method, which also adds the same amount to the whole-day slot.
 */
package com.taltelin.smn.transactionLog.dataObjects;

/*
 * For Chart, let data with same price can be inserted, not just replaced into the price volume hashtable.
 * So, we need an object instead of double type
 */
public class chartVolumeData {
	public double[] totalVolume = new double[3]; // 0: WholeDay, 1: AMSession, 2:PMSession
	public double[] bidVolume = new double[3];
	public double[] askVolume = new double[3];
	public double[] nonVolume =new double[3]; // for non-bids nor asks

	public chartVolumeData(){
	    for(int i=0 ;i<3; i++){
		bidVolume[i] = 0.0;
		askVolume[i] = 0.0;
		nonVolume[i] = 0.0;
		totalVolume[i] = 0.0;
	    }
	}
	
	/**
	 * Copies the first three values of each array, so each must hold at least three; totals are
	 * then derived from the copies.
	 */
	public chartVolumeData(double[] BV, double[] AV, double[] NBABV){
	    this();
	    for(int i=0 ;i<3; i++){
		bidVolume[i] = BV[i];
		askVolume[i] = AV[i];
		nonVolume[i] = NBABV[i];
		totalVolume[i] = getTotalVolume(i);
	    }
	}
	
	public double getTotalVolume(int sessionType){
	    return bidVolume[sessionType]+askVolume[sessionType]+nonVolume[sessionType];
	}
	
	/**
	 * Adds element by element across all three slots with no roll-up, so the whole day receives
	 * only index 0 of the input.
	 */
	public void addBidVolume(double[] bidV){
	    for(int i=0; i<3; i++){
	    	bidVolume[i] += bidV[i];
	    	totalVolume[i] = getTotalVolume(i);
	    }
	}
	
	public void addAskVolume(double[] askV){
	    for(int i=0; i<3; i++){
	    	askVolume[i] += askV[i];
	    	totalVolume[i] = getTotalVolume(i);
	    }
	}
	
	public void addNonBidAskVolume(double[] nbabV){
	    for(int i=0; i<3; i++){
	    	nonVolume[i] += nbabV[i];
	    	totalVolume[i] = getTotalVolume(i);
	    }
	}
	
	/**
	 * Session type 1 goes to AM and any other value to PM; for example addBidVolume(1, 100) then
	 * addAskVolume(2, 50) on a fresh object gives bid [100,100,0], ask [50,0,50] and total
	 * [150,100,50].
	 */
	public void addBidVolume(int sessionType, double bidV){
	    if(sessionType == 1) addAMBidVolume(bidV);
	    else addPMBidVolume(bidV);
	}
	
	public void addAskVolume(int sessionType, double askV){
	    if(sessionType == 1) addAMAskVolume(askV);
	    else addPMAskVolume(askV);
	}
	
	public void addNonBidAskVolume(int sessionType, double nbabV){
	    if(sessionType == 1) addAMNonBidAskVolume(nbabV);
	    else addPMNonBidAskVolume(nbabV);
	}
	
	public void addWholeDayBidVolume(double bidV){
	    bidVolume[0] += bidV;
	    totalVolume[0] = getTotalVolume(0);
	}
	
	public void addWholeDayAskVolume(double askV){
	    askVolume[0] += askV;
	    totalVolume[0] = getTotalVolume(0);
	}
	
	public void addWholeDayNonBidAskVolume(double nbabV){
	    nonVolume[0] += nbabV;
	    totalVolume[0] = getTotalVolume(0);
	}
	
	public void addAMBidVolume(double bidV){
	    bidVolume[1] += bidV;
	    totalVolume[1] = getTotalVolume(1);
	    addWholeDayBidVolume(bidV);
	}
	
	public void addPMBidVolume(double bidV){
	    bidVolume[2] += bidV;
	    totalVolume[2] = getTotalVolume(2);
	    addWholeDayBidVolume(bidV);
	}
	
	public void addAMAskVolume(double askV){
	    askVolume[1] += askV;
	    totalVolume[1] = getTotalVolume(1);
	    addWholeDayAskVolume(askV);
	}
	
	public void addPMAskVolume(double askV){
	    askVolume[2] += askV;
	    totalVolume[2] = getTotalVolume(2);
	    addWholeDayAskVolume(askV);
	}
	
	public void addAMNonBidAskVolume(double nbabV){
	    nonVolume[1] += nbabV;
	    totalVolume[1] = getTotalVolume(1);
	    addWholeDayNonBidAskVolume(nbabV);
	}
	
	public void addPMNonBidAskVolume(double nbabV){
	    nonVolume[2] += nbabV;
	    totalVolume[2] = getTotalVolume(2);
	    addWholeDayNonBidAskVolume(nbabV);
	}
	
	public double getBidVolume(int sessionType){
	    return bidVolume[sessionType];
	}
	
	public double getAskVolume(int sessionType){
	    return askVolume[sessionType];
	}

	public double getNonBidAskVolume(int sessionType){
	    return nonVolume[sessionType];
	}
	
	/**
	 * Returns the live array, so writes through it skip the total recomputation.
	 */
	public double[] getBidVolume(){ 
	    return bidVolume;
	}
	
	public double[] getAskVolume(){
	    return askVolume;
	}
	
	public double[] getNonBidAskVolume(){
	    return nonVolume;
	}
	
	/**
	 * Subtracts from the given slot and also from the whole-day slot; a session type outside 0 to
	 * 2 throws ArrayIndexOutOfBoundsException.
	 */
	public void reduceBidVolume(int sessionType, double bidV){
	    bidVolume[sessionType] -= bidV;
	    totalVolume[sessionType] = getTotalVolume(sessionType);
	    addWholeDayBidVolume(-bidV);
	}
	
	public void reduceAskVolume(int sessionType, double askV){
	    askVolume[sessionType] -= askV;
	    totalVolume[sessionType] = getTotalVolume(sessionType);
	    addWholeDayAskVolume(-askV);
	}
	
	public void reduceNonBidAskVolume(int sessionType, double nbabV){
	    nonVolume[sessionType] -= nbabV;
	    totalVolume[sessionType] = getTotalVolume(sessionType);
	    addWholeDayNonBidAskVolume(-nbabV);
	}
	
}
