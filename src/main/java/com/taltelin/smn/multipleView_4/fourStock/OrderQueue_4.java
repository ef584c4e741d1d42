/*
 * Builds and restyles a compact order-queue panel for the four-stock view by overriding the setup
 * steps of OrderQueue. loadSetting fixes row heights and header captions, and rescale loads
 * four-stock fonts from Theme. init assembles header, price, optional strength and queue panels
 * out of CellLabels and records a level code for each clickable label in spreadLevel.
 * loadColorScheme then repaints those same components. Both loadColorScheme and rescale look
 * components up by position in panels that init fills, so they depend on init having run with the
 * same showBidAskStrength, showBuySellStrength and tqd settings.
 */
package com.taltelin.smn.multipleView_4.fourStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.OQLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.singleStock.OrderQueue;
import com.taltelin.smn.singleStock.orderQueue.BidAskStrength;
import com.taltelin.smn.singleStock.orderQueue.BuySellStrength;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OrderQueue_4 extends OrderQueue{

	
	public static final String workspaceName = "OrderQueue_4_";
	
    /**
     * Passes every argument straight to OrderQueue; the four-stock differences come from the
     * overridden methods below.
     */
    public OrderQueue_4(boolean value, LimitAlertDialogMouseAdapter ladAdapter, int appID){
        super(value,ladAdapter,appID);        
    }
    
    
    
    /**
     * change from super method: 
     * spread panel has 5 cord.
     */
    @Override
    public void loadSetting(){
        // Queue depth is five levels per side. The three heights are handed to the CellLabel
        // constructors in init: headerHeight for the bid and ask headers, bidAskHeight for the
        // best price cells and queueRowHeight for every queue cell.
        queueSize = 5;
        headerHeight = 4;
        bidAskHeight = 6;
        queueRowHeight = 10;
        
        // Each caption comes in an English form plus TW and CN forms held as Unicode escapes; each
        // alert variant is the matching caption with a colon and space appended.
        BidHeader_EN="BID";
        BidHeader_TW="\u8cb7\u5165";		
        BidHeader_CN = "\u4e70\u5165";
        
        BidAlertHeader_EN="BID: ";
        BidAlertHeader_TW="\u8cb7\u5165: ";		
        BidAlertHeader_CN = "\u4e70\u5165: ";
        
        AskHeader_EN="ASK";
        AskHeader_TW="\u8ce3\u51fa";
        AskHeader_CN = "\u5356\u51fa";
        
        AskAlertHeader_EN="ASK: ";
        AskAlertHeader_TW="\u8ce3\u51fa: ";
        AskAlertHeader_CN = "\u5356\u51fa: ";
    }
    
    
    
    /**
     * change from super method: 
     * spread panel has 5 cord.
     */
    @Override
    public  void loadColorScheme(){
        
        //1.common secondary background and foreground
        Color objBg = Theme.getColor("Common_obj_bg1");
        // objBg and objFg are reused below as the default fill and text for queue cells, the
        // strength backdrop and the container panels, so one theme change restyles all of them
        // together.
        Color objFg = Theme.getColor("Common_obj_fg1");

        //1.1. common secondary background and foreground for seat (unused)
        Color objBg_BidSeat = Theme.getColor("Common_obj_bg1");
        Color objFg_BidSeat = Theme.getColor("Common_obj_fg1");
        
        //1.2. common background and foreground for updating status
        Color alertUpdated = Theme.getColor("Common_alert_updated");
        
        //2.common alert scheme
        colorUp = Theme.getColor("Common_alert_up");
        colorDown = Theme.getColor("Common_alert_down");
        // Unchanged prices use the ordinary object foreground rather than a separate theme key.
        colorUnchange = objFg;
        // The light up/down colours serve as backgrounds for the up and down states on both sides,
        // while colorUp and colorDown serve as text and border colours.
        lightColorUp = Theme.getColor("Common_alert_up_bg");
        lightColorDown = Theme.getColor("Common_alert_down_bg");
        
        /**
         * 3.bid header part
         * 
         * background and foreground color
         * up and down status foreground and bg color
         * bid part center background and foreground color
         */
        BidHeaderBg = Theme.getColor("Common_bid_fg");
        BidHeaderFg = Theme.getColor("Common_bid_fg");
        // Bid and ask up/down states are built from the same common alert colours, so a rise or
        // fall looks the same on both sides of the book.
        BidUpBg = lightColorUp;
        BidUpFg = colorUp;
        BidUpBorder = colorUp;
        BidDownBg = lightColorDown;
        BidDownFg = colorDown;
        BidUpBorder = colorDown;
        
        //4.bid center part
        BidBg = Theme.getColor("Common_bid_fg");
        BidFg = Theme.getColor("Common_bidHeader_fg");

        //5.bid queue
        BidQBg = objBg;
        
        // The interval background marks levels six to ten of the ten-level queue, matching the i<5
        // split used both in init and further down in this method.
        BidQIntervalBg = Theme.getColor("Common_obj_bg2");
        BidQFg = objFg;
        BidQUpdateFg = alertUpdated;
        BidToolTipBg = Theme.getColor("Common_OrderQueue_BidToolTipBg");
        BidToolTipFg = Theme.getColor("Common_OrderQueue_BidToolTipFg");
        BidToolTipBorderColor = BidToolTipFg;
        
        //6.CBBC fore/background color
        CBBC_Fg = Theme.getColor("Common_OrderQueue_CBBC_Fg");
        CBBC_Bg = Theme.getColor("Common_OrderQueue_CBBC_Bg");
        ConsFg = Theme.getColor("Common_OrderQueue_ConsFg");
        ConsBg = Theme.getColor("Common_OrderQueue_ConsBg");
        
        /**
         * 7.ask header part
         * 
         * background and foreground color
         * up and down status foreground and bg color
         */
        AskHeaderBg = Theme.getColor("Common_ask_fg");
        AskHeaderFg = Theme.getColor("Common_ask_fg");
        // The ask side mirrors the bid side: the header and centre backgrounds come from the ask
        // theme key and the centre text from the ask header key.
        AskBg = Theme.getColor("Common_ask_fg");
        AskFg = Theme.getColor("Common_askHeader_fg");
        AskUpBg = lightColorUp;
        AskUpFg = colorUp;
        AskUpBorder = colorUp;
        AskDownBg = lightColorDown;
        AskDownFg = colorDown;
        AskDownBorder = colorDown;
        
        //8.ask queue part
        AskQBg = objBg;
        
        AskQIntervalBg = Theme.getColor("Common_obj_bg2");
        AskQFg = objFg;
        AskQUpdateFg = alertUpdated;
        AskToolTipBg = Theme.getColor("Common_OrderQueue_AskToolTipBg");
        AskToolTipFg = Theme.getColor("Common_OrderQueue_AskToolTipFg");
        AskToolTipBorderColor = AskToolTipFg;
        
        //9.bid/ask strength color
        strengthBgColor = objBg;
        strengthBidBgColor = Theme.getColor("Common_OrderQueue_strengthBidBg");
        // Strength text reuses the bid and ask price foregrounds, so these lines must stay after
        // BidFg and AskFg are assigned above, or they would pick up stale values.
        strengthBidFgColor = BidFg;
        strengthAskBgColor = Theme.getColor("Common_OrderQueue_strengthAskBg");
        strengthAskFgColor = AskFg;
        percentageLineColor = Theme.getColor("Common_OrderQueue_percentageLine");
        
        //10.buy/sell strength color
        buySellStrengthBidColor = Theme.getColor("Common_OrderQueue_strengthBidBg"); //Bid Strength Background color
        // Buy/sell strength colours are gathered here and passed to both BuySellStrength widgets
        // further down; the normal colour covers the case the inline note describes.
        buySellStrengthAskColor = Theme.getColor("Common_light_Up"); //Ask Strength Background color
        buySellStrengthNormalColor = Theme.getColor("Common_OrderQueue_buySellStrengthNormal"); //if bid ratio = ask ratio, normal color
        buySellStrengthBgColor = Theme.getColor("Common_OrderQueue_buySellStrengthBg");
        
        
        /**
         * update all components to new scheme
         * if needed(handle inited yet)
         * 
         * reset order cord value
         */
        setBackground(objBg);
        headerPanel.setBackground(objBg);
        bidAskPanel.setBackground(objBg);
        valuePanel.setBackground(objBg);
        // bsStrengthPanel only exists when init built it with showBuySellStrength on, hence the
        // guard. The other panels are dereferenced without checks, so init must already have run
        // before this method is called.
        if( showBuySellStrength ) { bsStrengthPanel.setBackground(objBg); }
        QPanel.setBackground(objBg);
        bidQPanel.setBackground(objBg);
        askQPanel.setBackground(objBg);
        // The ten-level queue panels exist only when tqd was non-null during init, so every access
        // to them here is behind the same test.
        if( tqd != null ){
            tenQBidQPanel.setBackground(objBg);
            tenQAskQPanel.setBackground(objBg);
        }
        
        // Header labels simply take their fixed colours; they have no up/down state set here.
        bidHeader.setForeground(BidHeaderFg); 
        bidHeader.setBackground(BidHeaderBg);
        askHeader.setForeground(AskHeaderFg); 
        askHeader.setBackground(AskHeaderBg);
        
        bidLabel.setForeground(BidFg); 
        // Up and down states get the plain colours, so the best bid and best ask cells keep one
        // look whatever the tick direction.
        bidLabel.setUpForeground(BidFg); 
        bidLabel.setDownForeground(BidFg);
        bidLabel.setBackground(BidBg);
        bidLabel.setUpBackground(BidBg);
        bidLabel.setDownBackground(BidBg);
        
        askLabel.setForeground(AskFg); 
        askLabel.setUpForeground(AskFg); 
        askLabel.setDownForeground(AskFg);
        askLabel.setBackground(AskBg);
        askLabel.setUpBackground(AskBg);
        askLabel.setDownBackground(AskBg);
        
        // Each strength widget only exists when its flag was on during init. BidAskStrength
        // receives its colours and then reloads its own scheme, while the two BuySellStrength
        // widgets only receive setColor.
        if(showBidAskStrength){
	        bidAskStrength.setColor( strengthBgColor, strengthBidBgColor,
	                strengthBidFgColor, strengthAskBgColor, strengthAskFgColor, percentageLineColor );
	        bidAskStrength.loadColorScheme();
        }
        if(showBuySellStrength){
        	buySellStrength15Tick.setColor(buySellStrengthBgColor, buySellStrengthBidColor, buySellStrengthAskColor, buySellStrengthNormalColor);
        	buySellStrength.setColor(buySellStrengthBgColor, buySellStrengthBidColor, buySellStrengthAskColor, buySellStrengthNormalColor);
        }
        
        // Six cells per side, matching the six added to each queue panel in init. Only the up
        // foreground highlights an update; up and down backgrounds stay flat. The sixth cell
        // (index 5) is then given the Cons colours after this loop, so that block must stay below
        // it or the loop would overwrite it.
        for( int i=0; i<6; i++ ) {
            ((CellLabel)bidQPanel.getComponent(i)).setForeground(BidQFg);
            ((CellLabel)bidQPanel.getComponent(i)).setUpForeground(BidQUpdateFg);
            ((CellLabel)bidQPanel.getComponent(i)).setDownForeground(BidQFg);
            ((CellLabel)bidQPanel.getComponent(i)).setBackground(BidQBg);
            ((CellLabel)bidQPanel.getComponent(i)).setUpBackground(BidQBg);
            ((CellLabel)bidQPanel.getComponent(i)).setDownBackground(BidQBg);
            ((CellLabel)bidQPanel.getComponent(i)).setToolTipScheme(BidToolTipFg, BidToolTipBg, BidToolTipBorderColor, BidToolTipFont);
            
            ((CellLabel)askQPanel.getComponent(i)).setForeground(AskQFg);
            ((CellLabel)askQPanel.getComponent(i)).setUpForeground(AskQUpdateFg);
            ((CellLabel)askQPanel.getComponent(i)).setDownForeground(AskQFg);
            ((CellLabel)askQPanel.getComponent(i)).setBackground(AskQBg);
            ((CellLabel)askQPanel.getComponent(i)).setUpBackground(AskQBg);
            ((CellLabel)askQPanel.getComponent(i)).setDownBackground(AskQBg);
            ((CellLabel)askQPanel.getComponent(i)).setToolTipScheme(AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
        }
        if (tqd != null){
            for(int i=0; i<10; i++){
                ((CellLabel)tenQBidQPanel.getComponent(i)).setForeground(BidQFg);
                ((CellLabel)tenQBidQPanel.getComponent(i)).setUpForeground(BidQUpdateFg);
                ((CellLabel)tenQBidQPanel.getComponent(i)).setDownForeground(BidQFg);
                // Cells 0 to 4 take the normal queue background and cells 5 to 9 the interval
                // background, repeating the split used when init created them; for example, i=7
                // gets BidQIntervalBg for all three background states.
                if (i<5) {
                    ((CellLabel)tenQBidQPanel.getComponent(i)).setBackground(BidQBg);
                    ((CellLabel)tenQBidQPanel.getComponent(i)).setUpBackground(BidQBg);
                    ((CellLabel)tenQBidQPanel.getComponent(i)).setDownBackground(BidQBg);
                }
                else{
                    ((CellLabel)tenQBidQPanel.getComponent(i)).setBackground(BidQIntervalBg);
                    ((CellLabel)tenQBidQPanel.getComponent(i)).setUpBackground(BidQIntervalBg);
                    ((CellLabel)tenQBidQPanel.getComponent(i)).setDownBackground(BidQIntervalBg);
                }
                ((CellLabel)tenQBidQPanel.getComponent(i)).setToolTipScheme(BidToolTipFg, BidToolTipBg, BidToolTipBorderColor, BidToolTipFont);
                
                ((CellLabel)tenQAskQPanel.getComponent(i)).setForeground(AskQFg);
                ((CellLabel)tenQAskQPanel.getComponent(i)).setUpForeground(AskQUpdateFg);
                ((CellLabel)tenQAskQPanel.getComponent(i)).setDownForeground(AskQFg);
                if (i<5){
                    ((CellLabel)tenQAskQPanel.getComponent(i)).setBackground(AskQBg);
                    ((CellLabel)tenQAskQPanel.getComponent(i)).setUpBackground(AskQBg);
                    ((CellLabel)tenQAskQPanel.getComponent(i)).setDownBackground(AskQBg);
                }
                else {
                    ((CellLabel)tenQAskQPanel.getComponent(i)).setBackground(AskQIntervalBg);
                    ((CellLabel)tenQAskQPanel.getComponent(i)).setUpBackground(AskQIntervalBg);
                    ((CellLabel)tenQAskQPanel.getComponent(i)).setDownBackground(AskQIntervalBg);
                }
                ((CellLabel)tenQAskQPanel.getComponent(i)).setToolTipScheme(AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
            }
        }
        
        //for CBBC/Cons. part scheme
        ( (CellLabel) bidQPanel.getComponent(5) ).setForeground( ConsFg );
        ( (CellLabel) bidQPanel.getComponent(5) ).setBackground( ConsBg );
        ( (CellLabel) bidQPanel.getComponent(5) ).setUpBackground( ConsBg );
        ( (CellLabel) bidQPanel.getComponent(5) ).setDownBackground( ConsBg );
        
        ( (CellLabel) askQPanel.getComponent(5) ).setForeground( ConsFg );
        ( (CellLabel) askQPanel.getComponent(5) ).setBackground( ConsBg );
        ( (CellLabel) askQPanel.getComponent(5) ).setUpBackground( ConsBg );
        ( (CellLabel) askQPanel.getComponent(5) ).setDownBackground( ConsBg );
        
        // Runs last, so colours that setBidAskOrderColor derives from pageInfo are laid over the
        // freshly reset cells instead of being overwritten by them; it is skipped while pageInfo
        // is still null.
        if( pageInfo != null ){
            setBidAskOrderColor(pageInfo); 
        }
    }
    /**
     * change from super method: 
     * spread panel has 5 cord.
     */
    @Override
    public void init(){
        // Clearing the shared label list and creating a fresh spreadLevel map means a repeated
        // init does not keep labels or level codes from a previous build.
        vecCellLabel.removeAllElements();
        
        /*init spreadLevel before labels are registered*/
        spreadLevel = new Hashtable<>();
        
        
        GridBagConstraints gridBagConstraints;
        
        //1.define general bid ask panel
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        bidAskPanel = new JPanel();
        // Weights of 30:60:50 apply when one strength display is on, for the panels added below in
        // that order, with a further 50 when both are. Otherwise header and value split 1:6.
        if(showBidAskStrength && showBuySellStrength) {
            // For example, with both displays on, header, value, bid/ask strength and buy/sell
            // strength get 30, 60, 50 and 50, so the value row takes 60 of the 190 weight units.
            int[][] bidAskTemp = {{30,60,50,50},{0,0,0,0}};
            bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
        }
        else if(showBidAskStrength || showBuySellStrength) {
            // With only one display on, the third weight goes to whichever strength panel is
            // added, either bidAskStrength or bsStrengthPanel.
            int[][] bidAskTemp = {{30,60,50},{0,0,0}};
            bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
        }
        else {
            /* define a ratio 1:6 split in the bid ask panel */
            int[][] bidAskTemp = {{1,6},{0,0}};
            bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
        }
        
        //1.1.define header panel
        headerPanel = new JPanel();
        // One row, two columns: bid header at index 0 on the left, ask header at index 1 on the
        // right. rescale reads the headers back by these indices.
        headerPanel.setLayout(new GridLayout(1,2,0,0));
        
        //1.1.1.bid header part = left part
        bidHeader = new CellLabel(BidHeaderFont_EN, 20, headerHeight, BidHeaderFg, BidHeaderBg,null);
        // Headers and best price cells all share ladAdapter as a mouse listener. Every CellLabel
        // built in init is also appended to vecCellLabel.
        bidHeader.addMouseListener(ladAdapter);
        headerPanel.add(bidHeader);
        vecCellLabel.add(bidHeader);
        
        //1.1.2.ask header part = right part
        askHeader = new CellLabel(AskHeaderFont_EN, 20, headerHeight, AskHeaderFg, AskHeaderBg,null);
        askHeader.addMouseListener(ladAdapter);
        headerPanel.add(askHeader);
        vecCellLabel.add(askHeader);
        
        //1.2.define value panel
        bidAskPanel.add(headerPanel);
        valuePanel = new JPanel();
        valuePanel.setLayout(new GridLayout(1,2,0,0));
        
        
        //1.2.1.bid value
        bidLabel = new CellLabel(BidFont, 20, bidAskHeight, BidFg, BidBg,null);
        bidLabel.addMouseListener(ladAdapter);
        valuePanel.add(bidLabel);
        vecCellLabel.add(bidLabel);
        // Best bid and ask cells become clickable price sources only when priceCapture is on. They
        // map to B10 and A00, codes distinct from the B00 to B05 and A10 to A15 used by the
        // six-cell queue.
        if (priceCapture) {
            spreadLevel.put(bidLabel,"B10");
            bidLabel.addMouseListener(this);
        }
        
        //1.2.2.ask value
        askLabel = new CellLabel(AskFont, 20, bidAskHeight, AskFg, AskBg,null);
        askLabel.addMouseListener(ladAdapter);
        valuePanel.add(askLabel);
        vecCellLabel.add(askLabel);
        if (priceCapture) {
            spreadLevel.put(askLabel,"A00");
            askLabel.addMouseListener(this);
        }
        // Panels are added to bidAskPanel in a fixed order (header, value, then the optional
        // strength panels), and the weight arrays above are consumed in that same order.
        bidAskPanel.add(valuePanel);
        
        if( showBidAskStrength ){ 
            //1.3.define bid ask strength panel 
	        bidAskStrength = new BidAskStrength( 80, bidAskStrengthHeight, strengthTextFont,
	                strengthBgColor, strengthBidBgColor, strengthBidFgColor,
	                strengthAskBgColor, strengthAskFgColor, percentageLineColor );
	        bidAskPanel.add( bidAskStrength );
        }
        
        /**
        buySellStrength 分為15 tick 和 15 min
        */
        if( showBuySellStrength ){
            
            bsStrengthPanel = new JPanel();
            bsStrengthPanel.setLayout(new GridLayout(2,1,1,1));
        	
        	// Stacked in a two-row grid, the first widget sits above the second; they differ only
        	// in their first constructor argument and share all colours.
        	buySellStrength15Tick = new BuySellStrength(1306,80,buySellStrengthHeight ,
						                                			buySellStrengthBgColor,
						                                			buySellStrengthBidColor,
						                                			buySellStrengthAskColor,
						                                			buySellStrengthNormalColor);
        	bsStrengthPanel.add(buySellStrength15Tick);
        	
            buySellStrength = new BuySellStrength(1302,80,buySellStrengthHeight ,
			                                			buySellStrengthBgColor,
			                                			buySellStrengthBidColor,
			                                			buySellStrengthAskColor,
			                                			buySellStrengthNormalColor);
        	bsStrengthPanel.add(buySellStrength);
        	
	        bidAskPanel.add(bsStrengthPanel);
        }
        
        //2.define queue panel
        QPanel = new JPanel();
        QPanel.setLayout(new GridLayout(1,2,0,0));
        
        
        //2.1.define bid and ask queue panels
        bidQPanel = new JPanel();
        askQPanel = new JPanel();
        
        // Six equal weights give each of the six cells on a side the same share of the panel.
        int[][] sixQParam = {{1,1,1,1,1,1},{0,0,0,0,0,0}};
        bidQPanel.setLayout(new SSGLayout(sixQParam, true));
        askQPanel.setLayout(new SSGLayout(sixQParam, true));
        
        // Each pass builds one bid and one ask cell at the same index, so index i on both sides is
        // the same depth row. Bid cells get B00 to B05 and ask cells A10 to A15; for example, i=3
        // gives B03 and A13. Unlike the best price cells, these are always listened to.
        for( int i=0; i<6; i++ ) {
            CellLabel cellLabel = new CellLabel(BidQFont, 20, queueRowHeight, BidQFg, BidQBg, null,(short)0);
            cellLabel.setUpForeground(BidQUpdateFg);
            bidQPanel.add(cellLabel);
            vecCellLabel.add(cellLabel);
            spreadLevel.put(cellLabel,"B0"+i);
            cellLabel.addMouseListener(this);
            cellLabel.enableToolTip(true);
            // The right-space tweak is applied only when both isITrade and isUpperView hold, and
            // the ask cell below repeats the same check.
            if( isITrade && isUpperView ) {
            	cellLabel.setRightSpace(-1);
            }
            cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg,
            		BidToolTipBorderColor, BidToolTipFont);
            
            // The local variable is reused for the ask cell only after the bid cell has been fully
            // configured, added and registered.
            cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg, AskQBg, null,(short)0);
            cellLabel.setUpForeground(AskQUpdateFg);
            askQPanel.add(cellLabel);
            vecCellLabel.add(cellLabel);
            spreadLevel.put(cellLabel,"A1"+i);
            cellLabel.enableToolTip(true);
            cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg,
            		AskToolTipBorderColor, AskToolTipFont);
            cellLabel.addMouseListener(this);
            cellLabel.enableToolTip(true);
            if( isITrade && isUpperView ) {
            	cellLabel.setRightSpace(-1);
            }
        }
        QPanel.add(bidQPanel);

        //2.2.add ask queue panel to QPanel
        QPanel.add(askQPanel);
        
        
        //3. For 10 Q
        if( tqd != null ) {
            
            // The ten-level queue is built only when tqd is set, using the same bid-left,
            // ask-right grid as QPanel.
            tenQQPanel = new JPanel();
            tenQQPanel.setLayout(new GridLayout(1,2,0,0));
            
            //3. 1. defined bidQ and askQ Panel
            tenQBidQPanel = new JPanel();
            tenQAskQPanel = new JPanel();
            
            int[][] tenQParam = {{1,1,1,1,1,1,1,1,1,1},{0,0,0,0,0,0,0,0,0,0}};
            tenQBidQPanel.setLayout(new SSGLayout(tenQParam, true));
            tenQAskQPanel.setLayout(new SSGLayout(tenQParam, true));
            
            
            for(int i=0; i<10; i++){
                CellLabel cellLabel;
                // Indices 0 to 4 use the normal background and 5 to 9 the interval background.
                // Codes continue the same pattern, so i=7 maps to B07 and A17, while i from 0 to 5
                // repeats the six-cell queue's codes on different label objects.
                if (i<5) { // spread panel has 5 cord.
                    cellLabel = new CellLabel(BidQFont, 20, queueRowHeight, BidQFg, BidQBg, null,(short)0);
                    cellLabel.setUpForeground(BidQUpdateFg);
                    tenQBidQPanel.add(cellLabel);
                    vecCellLabel.add(cellLabel);
                }
                else {
                    cellLabel = new CellLabel(BidQFont, 20, queueRowHeight, BidQFg, BidQIntervalBg, null,(short)0);
                    cellLabel.setUpForeground(BidQUpdateFg);
                    tenQBidQPanel.add(cellLabel);
                    vecCellLabel.add(cellLabel);
                }
                spreadLevel.put(cellLabel,"B0"+i);
                cellLabel.addMouseListener(this);
                cellLabel.enableToolTip(true);
                if( isITrade && isUpperView ) {
                	cellLabel.setRightSpace(-1);
                }
                cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg,
                		BidToolTipBorderColor, BidToolTipFont);
            
                if (i<5){
                    cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg, AskQBg, null,(short)0);
                    cellLabel.setUpForeground(AskQUpdateFg);
                    tenQAskQPanel.add(cellLabel);
                    vecCellLabel.add(cellLabel);
                }
                else{
                    cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg, AskQIntervalBg, null,(short)0);
                    cellLabel.setUpForeground(AskQUpdateFg);
                    tenQAskQPanel.add(cellLabel);
                    vecCellLabel.add(cellLabel);
                }
                spreadLevel.put(cellLabel,"A1"+i);
                cellLabel.enableToolTip(true);
                cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
                cellLabel.addMouseListener(this);
                cellLabel.enableToolTip(true);
                if( isITrade && isUpperView ) {
                	cellLabel.setRightSpace(-1);
                }
            }
            
            //add to 10Q panel
            tenQQPanel.add(tenQBidQPanel);
            tenQQPanel.add(tenQAskQPanel);
            
            // The arrow reflects the shared DataBridge.is10QueueEnabled flag: up when it is true,
            // down when it is false, so the text set in the constructor is replaced at once.
            layoutBtn = new JButton("▼");
            layoutBtn.setFont(new Font("Arial",Font.PLAIN,10));
            if( DataBridge.is10QueueEnabled ){
                layoutBtn.setText("▲");
            } else {
                layoutBtn.setText("▼");
            }
            layoutBtn.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e){
                    // The flag is static on DataBridge, so toggling it here changes it for every
                    // reader of that field. setQueuePanelLayout then re-lays out this view before
                    // the arrow is updated to match.
                    DataBridge.is10QueueEnabled = !( DataBridge.is10QueueEnabled );
                    setQueuePanelLayout();
                    if( DataBridge.is10QueueEnabled ){
                        layoutBtn.setText("▲");
                    } else {
                        layoutBtn.setText("▼");
                    }
                }
            });
        }
        
        revalidate();
        //if no 10 Q and no bid ask / buy sell strength, use the simple layout
        if( tqd == null && ! showBidAskStrength && ! showBuySellStrength ){
            // The weights 7 and 17 go to bidAskPanel and QPanel in the order they are added below.
            // Any strength display or a ten-level queue switches to OQLayout instead.
            int[][] mainTemp = {{7,17},{ 0, 0 }};
            setLayout(new SSGLayout(mainTemp, true));
        }
        else {
            setLayout(new OQLayout());
        }
        add(bidAskPanel);
        add(QPanel);
        
        // The ten-level panel and its toggle button are appended after the two main panels, and
        // only when tqd is set.
        if( tqd != null ){
            add(tenQQPanel);
            add(layoutBtn);
        }
        
        
        // locale is set to 0 before setHeader runs; rescale treats DataBridge locale 0 as English.
        locale = 0;
        setHeader();
         
    }
     
    
    
    /**
     * change from super method: 
     * spread panel has 5 cord.
     */
    @Override
    public void rescale() {
        //assign new font 
        BidHeaderFont_EN = Theme.getFont(
                "Common_OrderQueue_4Stock_BidHeader_EN");
        BidHeaderFont_TW = Theme.getFont(
                "Common_OrderQueue_4Stock_BidHeader_TW");
        BidHeaderFont_CN = Theme.getFont(
                "Common_OrderQueue_4Stock_BidHeader_CN");
        // These font fields are also read by init when it constructs labels and the strength
        // widget, so a later init uses whatever fonts were last loaded here.
        BidFont =  Theme.getFont( "Common_OrderQueue_4Stock_Bid" );
        BidQFont =  Theme.getFont( "Common_OrderQueue_4Stock_BidQ" );
        BidToolTipFont = Theme.getFont( "Common_OrderQueue_4Stock_BidToolTip" );
        
        AskHeaderFont_EN = Theme.getFont(
                "Common_OrderQueue_4Stock_AskHeader_EN");
        AskHeaderFont_TW = Theme.getFont(
                "Common_OrderQueue_4Stock_AskHeader_TW");
        AskHeaderFont_CN = Theme.getFont(
                "Common_OrderQueue_4Stock_AskHeader_CN");
        AskFont =  Theme.getFont( "Common_OrderQueue_4Stock_Ask" );
        AskQFont =  Theme.getFont( "Common_OrderQueue_4Stock_AskQ" );
        AskToolTipFont = Theme.getFont( "Common_OrderQueue_4Stock_AskToolTip" );  
        
        strengthTextFont = Theme.getFont( "Common_OrderQueue_4Stock_strengthText" );
        
        //assign new font to components
        ((CellLabel)valuePanel.getComponent(0)).setFont( BidFont );
        ((CellLabel)valuePanel.getComponent(1)).setFont( AskFont );
        
        // Only the header fonts depend on language: 0 picks English, 1 TW and any other value CN.
        // Components 0 and 1 of headerPanel are bidHeader and askHeader as added by init, so each
        // header receives the same font through both references.
        int currentLanguage = DataBridge.getLocale();
      	if( currentLanguage == 0 ) { //English
      	    ((CellLabel)headerPanel.getComponent(0)).setFont( BidHeaderFont_EN );
      	    ((CellLabel)headerPanel.getComponent(1)).setFont(AskHeaderFont_EN );
      	    bidHeader.setFont( BidHeaderFont_EN );
            askHeader.setFont( AskHeaderFont_EN );
      	} else if( currentLanguage == 1 ) { //TW
      	    ((CellLabel)headerPanel.getComponent(0)).setFont( BidHeaderFont_TW );
      	    ((CellLabel)headerPanel.getComponent(1)).setFont(AskHeaderFont_TW );
      	    bidHeader.setFont( BidHeaderFont_TW );
            askHeader.setFont( AskHeaderFont_TW );
      	} else { //CN
      	    ((CellLabel)headerPanel.getComponent(0)).setFont( BidHeaderFont_CN );
            ((CellLabel)headerPanel.getComponent(1)).setFont(AskHeaderFont_CN );
            bidHeader.setFont( BidHeaderFont_CN );
            askHeader.setFont( AskHeaderFont_CN );
      	}
        
        // Guarded by a null check rather than by showBidAskStrength; the buy/sell strength widgets
        // receive no font here.
        if( bidAskStrength != null ){ bidAskStrength.setTextFont( strengthTextFont ); }
        
        // Loop bounds 6 and 10 must match the cell counts created in init, because getComponent
        // throws when an index is past the panel's last component.
        for( int i=0; i<6; i++ ) {
            ((CellLabel)bidQPanel.getComponent(i)).setFont( BidQFont );
            ((CellLabel)askQPanel.getComponent(i)).setFont( AskQFont );
            ((CellLabel)bidQPanel.getComponent(i)).setToolTipFont(BidToolTipFont);
            ((CellLabel)askQPanel.getComponent(i)).setToolTipFont( AskToolTipFont );
        }
        if (tqd != null){
            for(int i=0; i<10; i++){
                ( (CellLabel) tenQBidQPanel.getComponent(i) ).setFont( BidQFont );
                ( (CellLabel) tenQAskQPanel.getComponent(i) ).setFont( AskQFont );

                ( (CellLabel) tenQBidQPanel.getComponent(i) ).setToolTipFont(BidToolTipFont);
                ( (CellLabel) tenQAskQPanel.getComponent(i) ).setToolTipFont(AskToolTipFont);
            }
        }
    }
}
