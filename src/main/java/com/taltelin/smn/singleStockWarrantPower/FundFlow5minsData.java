/*
 * Keeps four parallel lists indexed by slot: fund flow, turnover, price, and an empty flag where 0
 * means the slot has data. Callers append with the add methods and find extremes with the max and
 * min methods, then pass those extremes to the point and percentage methods to get integer chart
 * positions. The max and min methods read isEmpty at each index, so it needs at least as many
 * entries as the lists they scan.
 */
package com.taltelin.smn.singleStockWarrantPower;

import java.util.Vector;

public class FundFlow5minsData {
	private Vector fundflow;
	private Vector turnover;
	private Vector price;
	private Vector isEmpty;
	public FundFlow5minsData(){
		fundflow = new Vector( );
		turnover = new Vector( );
		price = new Vector( );
		isEmpty = new Vector();
	}
	public Vector getFundflow() {
		return fundflow;
	}
	public void setFundflow(Vector fundflow) {
		this.fundflow = fundflow;
	}
	public void addFundflow( double f ){
		this.fundflow.add( new Double( f));
	}
	public Vector getPrice() {
		return price;
	}
	public void setPrice(Vector price) {
		this.price = price;
	}
	public void addPrice( double p ){
		this.price.add( new Double (p ) );
	}
	public Vector getTurnover() {
		return turnover;
	}
	public void setTurnover(Vector turnover) {
		this.turnover = turnover;
	}
	public void addTurnover(  double t ){
		this.turnover.add( new Double( t ));
	}
	public Vector getIsEmpty() {
		return isEmpty;
	}
	public void setIsEmpty(Vector isEmpty) {
		this.isEmpty = isEmpty;
	}
	public void addIsEmpty( int e ){
		this.isEmpty.add( new Integer ( e ) ); 
	}
	//获得price的最大值or最小值
	public double getPriceMax( ){
		// Starts from the first price whatever its empty flag, then raises the result only with
		// prices from slots whose flag is 0. It returns 0 when fundflow is empty.
		double p = 0;
		if( this.price != null && this.fundflow.size() > 0 ){
			p  = ((Double)this.price.get( 0 )).doubleValue();
		}
		for( int i=1; i < this.price.size(); i++ ){
			if( p < ( (Double)this.price.get( i )).doubleValue() &&
				((Integer)this.isEmpty.get( i )).intValue()==0 ){
				p  = ((Double)this.price.get( i )).doubleValue();
			}
		}
		return p;
	}
	public double getPriceMin( ){
        double p = 0;
		// found stays false until a slot whose flag is 0 supplies a price, so the price of an
		// empty first slot is replaced by the first price that has data. With no such slot, the
		// first price, or 0, is returned.
		boolean found = false;
		if( this.price != null && this.fundflow.size() > 0 ){
			p  = ((Double)this.price.get( 0 )).doubleValue();
			found = ((Integer)this.isEmpty.get( 0 )).intValue()==0;
		}
		for( int i=1; i < this.price.size(); i++ ){
			if( ( !found || p > ( (Double)this.price.get( i )).doubleValue() ) &&
				((Integer)this.isEmpty.get( i )).intValue()==0  ){
				p  = ((Double)this.price.get( i )).doubleValue();
				found = true;
			}
		}
		return p;
	}
	//获得fundflow,turnover的最大值or最小值
	public double getFundflowMax( ){
		// Starts at 0 and checks both fund flow and turnover, so the result is the largest of
		// either over non-empty slots and is never below 0.
		double f = 0; 
		for( int i=0; i < this.fundflow.size() && i < this.turnover.size(); i++ ){
			if( ((Integer)this.isEmpty.get( i )).intValue()==0 ){
				if( f < ( (Double)this.fundflow.get( i )).doubleValue() ){
					f = ( (Double)this.fundflow.get( i )).doubleValue();
				}
				if( f < ( (Double)this.turnover.get( i )).doubleValue() ){
					f = ( (Double)this.turnover.get( i )).doubleValue();
				}
			}
		}
		return f;
	}
	public double getFundflowMin( ){
		// Mirrors getFundflowMax, so the result is never above 0.
		double f = 0; 
		for( int i=0; i < this.fundflow.size() && i < this.turnover.size(); i++ ){
			if( ((Integer)this.isEmpty.get( i )).intValue()==0 ){
				if( f > ( (Double)this.fundflow.get( i )).doubleValue() ){
					f = ( (Double)this.fundflow.get( i )).doubleValue();
				}
				if( f > ( (Double)this.turnover.get( i )).doubleValue() ){
					f = ( (Double)this.turnover.get( i )).doubleValue();
				}
			}
		}
		return f;
	}
	public Vector getPricePercentage( double max, double min ){
		Vector v = new Vector(  );
		if( this.price != null && this.price.size() >0  ){
			for( int i=0; i < this.price.size(); i++ ){
				Double dPrice = ((Double)this.price.get( i ) );
				if( dPrice.doubleValue() > 0 ){
					// Places the price between min and max on a 0 to 100 scale; e.g. min 10, max
					// 12 and price 11 give 50. Results below 0 are raised to 0, but a price above
					// max gives more than 100.
					double p = (( dPrice.doubleValue() - min ) / ( max - min ))*100 ;
					int percent =  Math.round((float)p);
					//must not be below 0
					if( percent < 0 ) percent = 0;
					v.add( new Integer( percent ) );
				}else{
					//percent is no vaild
					v.add( new Integer( 0 ) );
				}
			}
		}
		return v;
	}
	public Vector getFFPoint( double max, double min ){
		Vector v = new Vector( );
		if( fundflow!= null && this.fundflow.size() >0 ){
			for( int i=0; i < this.fundflow.size(); i++ ){
				double f = 0;
				//positive  
				int percent = 0;
				// Scales against max and keeps the sign; e.g. with max 200, a fund flow of 50
				// gives 25 and -50 gives -25.
				if( ((Double)this.fundflow.get( i)).doubleValue() >= 0 ) { 
					f = (( ((Double)this.fundflow.get( i)).doubleValue()  ) / ( max  ))*100 ;
					percent =  Math.round((float)f);
					v.add( new Integer( percent ) );
				}else {
					f = (( Math.abs(((Double)this.fundflow.get( i)).doubleValue())  ) / ( Math.abs(max)  ))*100 ;
					percent =  Math.round((float)f);
					v.add( new Integer(-percent  ));
				}
				
			}
		}
		return v;
	}
	public Vector getTurnoverPoint( double max ){
		Vector v = new Vector( );
		if( turnover!= null && this.turnover.size() >0 ){
			for( int i=0; i < this.turnover.size(); i++ ){
				// Percent of max, rounded; e.g. turnover 30 with max 120 gives 25.
				double t = (( ((Double)this.turnover.get( i)).doubleValue()  ) / ( max  ))*100 ;
				int percent =  Math.round((float)t);
				v.add( new Integer( percent ) );
			}
		}
		return v;
	}
 	
}
