/*
 * Shows one stock as a clickable tile: a rounded white rectangle with the stock code above the
 * stock name, hidden until a code is set. setStockCode puts the code in the code label, clears the
 * three cached names and asks DataBridge for data on the page mapped from that code. extractInfo
 * later parses replies for that page, stores each locale's name in strStockNameArr and, when the
 * reply's locale is the current one, pushes it to the name label on the JavaFX thread. The code
 * label's text is the shared state that ties requests, replies and clicks together, so replies for
 * any other code are ignored. The background rectangle has zero size until an autoConfigure call
 * sizes the tile.
 */
package com.taltelin.smn.sitecontentcontrol;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

public class SiteRecommendedStockObject implements IInfoClient {
	
	public static final String[] TEXT_RECOMMENDED_STOCK = {" Recommended Stock", "推介股票", "推介股票"};
	
	/**
	 * Builds the heading from the site name and the suffix for the locale; a locale outside 0..2
	 * falls back to entry 0.
	 */
	public static String GetRecommendedStockString( int iLocale ) {
		if ( iLocale<0 || iLocale>=TEXT_RECOMMENDED_STOCK.length )
			iLocale = 0;
		return SiteContentControl.SafeGetSiteName(iLocale) + TEXT_RECOMMENDED_STOCK[iLocale];
	}
	
	
	/**
	 * Small helper that hands every element of an array, in order, to a callback; a null array
	 * throws NullPointerException from the loop.
	 */
	public static class Iterator< E > {
	    public void iterate( E[] list , IterateCallback< E > callback ) {
	        for( E item : list )
	            callback.callback( item );
	    }
	    public static interface IterateCallback< E > {
	        public void callback( E item);
	    }
	}
	
	/**
	 * Set from getAppId in the constructor; used as the key when registering with DataBridge and
	 * when sending requests.
	 */
	public int appID;
	
	private Pane paneStockObjectPane;
	private Label lblStockCode;
	private Label lblStockName;
	private Rectangle rectBackground;
	
	/**
	 * Stock names indexed by locale (0, 1, 2), filled by extractInfo and read by setLocale; every
	 * entry is a non-null string, so setLocale can trim without a null check.
	 */
	private String[] strStockNameArr;
	
	public SiteRecommendedStockObject() {
		appID = getAppId();
		strStockNameArr = new String[3];
		resetStockNames();
		paneStockObjectPane = new Pane();
		paneStockObjectPane.setVisible(false);
		rectBackground = new Rectangle();
		rectBackground.setFill(Color.WHITE);
		paneStockObjectPane.getChildren().add(rectBackground);
		lblStockCode = new Label("");
		lblStockCode.setAlignment(Pos.CENTER);
		lblStockCode.setMaxWidth(Double.MAX_VALUE);
		paneStockObjectPane.getChildren().add(lblStockCode);
		lblStockName = new Label("");
		lblStockName.setAlignment(Pos.CENTER);
		lblStockName.setMaxWidth(Double.MAX_VALUE);
		paneStockObjectPane.getChildren().add(lblStockName);
		// A click opens the single-stock app for the displayed code; an empty code label, as after
		// setStockCode(null), does nothing.
		paneStockObjectPane.setOnMouseClicked( e -> {
			if ( e.getEventType().equals( MouseEvent.MOUSE_CLICKED ) ) {
				String strStockCode = lblStockCode.getText();
				if ( strStockCode != null && !strStockCode.equals("") ) {
					strStockCode = strStockCode.trim();
					WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), strStockCode);
				}
			}		
		} );
		// Color and name text are applied last, once all labels exist; with every name still
		// empty, setLocale leaves the name label blank.
		loadColorScheme();
		setLocale( DataBridge.getLocale() );
	}

	/**
	 * Fits the tile to a height and width; e.g. height 50 and width 100 give corner arcs of 10 by
	 * 20, the code label at y 4 in a 20-point font and the name label at y 25 in a 16-point font.
	 * Labels span the full width and center their text, and the existing font family is kept.
	 */
	public synchronized void autoConfigure( double dbHeight, double dbWidth ) {
		paneStockObjectPane.setPrefHeight( dbHeight );
		paneStockObjectPane.setPrefWidth( dbWidth );
		rectBackground.setWidth( dbWidth );
		rectBackground.setHeight( dbHeight );
		rectBackground.setArcHeight( dbHeight*0.2 );
		rectBackground.setArcWidth( dbWidth*0.2 );
		lblStockCode.setLayoutX( 0.0 );
		lblStockCode.setLayoutY( dbHeight*0.08 );
		lblStockCode.setPrefWidth( dbWidth );
		Font origFont = lblStockCode.getFont();
		lblStockCode.setFont( new Font(origFont.getName(), dbHeight*0.4) );
		lblStockName.setLayoutX( 0.0 );
		lblStockName.setLayoutY( dbHeight*0.5 );
		lblStockName.setPrefWidth( dbWidth );
		origFont = lblStockName.getFont();
		lblStockName.setFont( new Font(origFont.getName(), dbHeight*0.32) );
	}
	
	/**
	 * Square variant with smaller relative fonts; e.g. edge 100 gives corner arcs of 20, the code
	 * at y 10 in a 25-point font and the name at y 50 in a 16-point font.
	 */
	public synchronized void autoConfigure( double dbEdgeLength ) {
		paneStockObjectPane.setPrefHeight( dbEdgeLength );
		paneStockObjectPane.setPrefWidth( dbEdgeLength );
		rectBackground.setWidth( dbEdgeLength );
		rectBackground.setHeight( dbEdgeLength );
		rectBackground.setArcHeight( dbEdgeLength*0.2 );
		rectBackground.setArcWidth( dbEdgeLength*0.2 );
		lblStockCode.setLayoutX( 0.0 );
		lblStockCode.setLayoutY( dbEdgeLength*0.1 );
		lblStockCode.setPrefWidth( dbEdgeLength );
		Font origFont = lblStockCode.getFont();
		lblStockCode.setFont( new Font(origFont.getName(), dbEdgeLength*0.25) );
		lblStockName.setLayoutX( 0.0 );
		lblStockName.setLayoutY( dbEdgeLength*0.5 );
		lblStockName.setPrefWidth( dbEdgeLength );
		origFont = lblStockName.getFont();
		lblStockName.setFont( new Font(origFont.getName(), dbEdgeLength*0.16) );
	}
	
	private void resetStockNames() {
		strStockNameArr[0] = "";
		strStockNameArr[1] = "";
		strStockNameArr[2] = "";
	}
	
	/**
	 * Registers with DataBridge under appID; uninitInfoClient passes the same id to undo it.
	 */
	public void initInfoClient() {
		DataBridge.setInfoClient(this, appID);
	}
	
	public void uninitInfoClient() {
		DataBridge.removeInfoClient(this, appID);
	}

	/**
	 * Null clears the tile and hides it. A new code blanks the cached names and the name label,
	 * then requests data for the page mapped from the code, so the name appears only once
	 * extractInfo receives it. The same code again sends no request and only shows the tile; a
	 * code that maps to no page sends nothing and the name stays blank.
	 */
	public synchronized void setStockCode( String strStockCode ) {
		if ( strStockCode == null ) {
			lblStockCode.setText("");
			resetStockNames();
			setLocale( DataBridge.getLocale() );
			paneStockObjectPane.setVisible(false);
			return;
		}
		if ( !lblStockCode.getText().equals(strStockCode) ) {
			lblStockCode.setText(strStockCode);
			resetStockNames();
			setLocale(DataBridge.getLocale());
			String strStockPage = DataBridge.getStockRicnameFromPageNo( strStockCode );
			if ( strStockPage != null ) {
				DataBridge.sendRequest(null, strStockPage, appID);
			}
		}
		paneStockObjectPane.setVisible(true);
	}
	
	@Override
	public synchronized void loadColorScheme() {
		// Scheme 1 uses black text. Every other scheme uses the dark blue rgb(0, 64, 128).
		// Inline styles, as the theme's style sheet would override a plain text fill.
		if ( SMP.currentColorScheme==1 ) {
			lblStockCode.setStyle( "-fx-text-fill: black;" );
			lblStockName.setStyle( "-fx-text-fill: black;" );
		} else {
			lblStockCode.setStyle( "-fx-text-fill: rgb(0, 64, 128);" );
			lblStockName.setStyle( "-fx-text-fill: rgb(0, 64, 128);" );
		}
	}
	
	public Pane getPaneElement() {
		return paneStockObjectPane;
	}

	@Override
	public int getAppId() {
		return 98;
	}	
	
	@Override
	public void rescale() {
		
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		
	}

	@Override
	public void dsReady(boolean ready) throws Exception {
		
	}

	/**
	 * Shows the cached name for the given locale, falling back to locale 0 when out of range; the
	 * code label is left as it is.
	 */
	@Override
	public void setLocale(final int id_Locale) {
		int iLocale = id_Locale;
		if ( iLocale<0 || iLocale>=strStockNameArr.length )
			iLocale = 0;
		String strStockName = strStockNameArr[iLocale].trim();
		lblStockName.setText(strStockName);
	}

	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		// Byte 0 is skipped; the message code is the decimal text from byte 1 up to the first
		// comma, and the record type is the single character just before the first '=' after it.
		int pos = 1;
		while (pos < sPacketLen && contentbuffer[pos] != ',')
			pos++;
		String sMsgType = new String(contentbuffer, 1, pos - 1, DataBridge.encoding);
		short iMsgCode = Short.parseShort(sMsgType , 10);
		while (pos < sPacketLen && contentbuffer[pos] != '=')
			pos++;
		String data_rtype = new String(contentbuffer, pos - 1, 1, DataBridge.encoding);
		char rtype = data_rtype.charAt(0);
		
		switch (iMsgCode) {
		case 9:
			if ( rtype=='R' ) {
				// The text after '=' is split on commas: the first field is the RIC, which must
				// equal the RIC mapped from the displayed code, and the second is the field id.
				String content=new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
				String ric=content.substring(0, content.indexOf(','));
				content=content.substring(content.indexOf(',') + 1);
				// Locking this keeps the code label and name cache consistent with setStockCode,
				// which is synchronized on the same object.
				synchronized (this) {
					String strStockCode = lblStockCode.getText();
					if ( strStockCode != null && ric.compareTo(DataBridge.getStockRicnameFromPageNo(strStockCode)) == 0 ) {
						int fid = Integer.parseInt(content.substring(0, content.indexOf(',')));
						// the field id tells which locale's stock name this update carries
						int iLangIdx = -1;
						if ( fid==401 ) {
							iLangIdx = 0;
						} else if ( fid==402 ) {
							iLangIdx = 1;
						} else if ( fid==423 ) {
							iLangIdx = 2;
						}
						if ( iLangIdx!=-1 ) {
							String value = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
							byte[] separator = new byte[1];
							separator[0] = (byte) 0x1D;
							String[] arrStrArray = value.split(new String(separator));
							String strStockName = arrStrArray[arrStrArray.length - 1].trim();
							int iEndIdx = strStockName.length();
							for ( int i=strStockName.length()-1; i>=0 && strStockName.charAt(i)=='　'; i-- ) {
								iEndIdx--;
							}
							if ( strStockName.length()>0 ) {
								strStockNameArr[iLangIdx] = strStockName.substring(0, iEndIdx).trim();
							} else {
								strStockNameArr[iLangIdx] = "";
							}
							final int iLangIdxFinal = iLangIdx;
							// Only a name in the current locale changes the label, and that change
							// is posted to the JavaFX thread whatever thread calls extractInfo.
							if ( iLangIdx==DataBridge.getLocale() ) {
								Platform.runLater(() -> {
									setLocale(iLangIdxFinal);
								});
							}
						}
					}
				}
			}
			break;
		}
	}

}
