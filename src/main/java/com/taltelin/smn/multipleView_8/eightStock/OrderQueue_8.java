/*
 * Builds and styles the order-queue panel for the eight-stock multiple view, a subclass of
 * OrderQueue that overrides its sizing, colours, component construction and fonts. init assembles
 * a header row, a bid/ask value row, optional strength panels, a six-cell queue per side and, when
 * tqd is non-null, a ten-cell queue per side with a toggle button. Cell labels go into
 * vecCellLabel, and each queue cell is mapped in spreadLevel to a level code string.
 * loadColorScheme and rescale reach into those panels by component index, so they assume init has
 * already built them with exactly the counts it adds. The ten-queue toggle state is the static
 * DataBridge.is10QueueEnabled, shared with any other code reading that field.
 */
package com.taltelin.smn.multipleView_8.eightStock;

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

public class OrderQueue_8 extends OrderQueue {

	public static final String workspaceName = "OrderQueue_8_";

	/**
	 * Passes a fixed application identifier of 86 to the superclass instead of one from the
	 * caller.
	 */
	public OrderQueue_8(boolean value, LimitAlertDialogMouseAdapter ladAdapter) {
		super(value, ladAdapter, 86);
	}

	/**
	 * Same as the two-argument form, but the caller chooses the application identifier.
	 */
	public OrderQueue_8(boolean value, LimitAlertDialogMouseAdapter ladAdapter, int appID) {
		super(value, ladAdapter, appID);
	}

	/**
	 * Uses the fixed identifier 86, a literal true and the caller's iTrade flag in the
	 * superclass's five-argument constructor.
	 */
	public OrderQueue_8(boolean value, LimitAlertDialogMouseAdapter ladAdapter, boolean inIsITrade) {
		super(value, ladAdapter, 86, true, inIsITrade);
	}

	/**
	 * Overrides the superclass sizing and header text: a queue size of 5 and heights of 10 for the
	 * header, value and queue rows.
	 */
	public void loadSetting(){

		queueSize = 5;
    headerHeight = 10;
    bidAskHeight = 10;
		queueRowHeight = 10;

		// Plain bid and ask headers are empty strings in every locale variant, while the alert
		// headers below keep a side prefix.
		BidHeader_EN = "";
    BidHeader_TW = "";
    BidHeader_CN = "";

    BidAlertHeader_EN = "BID: ";
    BidAlertHeader_TW = "買入: ";
    BidAlertHeader_CN = "买入: ";

		AskHeader_EN = "";
    AskHeader_TW = "";
    AskHeader_CN = "";

    AskAlertHeader_EN = "ASK: ";
    AskAlertHeader_TW = "賣出: ";
    AskAlertHeader_CN = "卖出: ";
	}

	/**
	 * Copies theme colours into the inherited colour fields, then pushes them onto the components
	 * init built. Apart from the guarded blocks, it dereferences those panels directly, so calling
	 * it before init throws a NullPointerException.
	 */
	public void loadColorScheme(){

		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");
		Theme.getColor("Common_obj_bg1");
		Theme.getColor("Common_obj_fg1");

		Color alertUpdated = Theme.getColor("Common_alert_updated");
    colorUp = Theme.getColor("Common_alert_up");
    colorDown = Theme.getColor("Common_alert_down");
    // The unchanged state reuses the normal object foreground rather than a separate theme key.
    colorUnchange = objFg;

    lightColorUp = Theme.getColor("Common_alert_up_bg");
    lightColorDown = Theme.getColor("Common_alert_down_bg");

    // init color
	  BidHeaderBg = Theme.getColor("Common_bid_fg");
	  BidHeaderFg = Theme.getColor("Common_bid_fg");
	  BidBg = Theme.getColor("Common_bid_fg");
	  BidFg = Theme.getColor("Common_bidHeader_fg");

    // Up and down states share one scheme on both sides: the light theme colour as background and
    // the strong colour as both foreground and border.
    BidUpBg = lightColorUp;
    BidUpFg = colorUp;
    BidUpBorder = colorUp;
    BidDownBg = lightColorDown;
    BidDownFg = colorDown;
    BidDownBorder = colorDown;

    BidQBg = objBg;
    BidQIntervalBg = Theme.getColor("Common_obj_bg2");
    BidQFg = objFg;
    BidQUpdateFg= alertUpdated;

    //Tooltip color
    BidToolTipBg = Theme.getColor("Common_OrderQueue_BidToolTipBg");
    BidToolTipFg = Theme.getColor("Common_OrderQueue_BidToolTipFg");
    // The tooltip border reuses the tooltip foreground, so the two change together with the theme.
    BidToolTipBorderColor = BidToolTipFg;

	  CBBC_Fg = Theme.getColor("Common_OrderQueue_CBBC_Fg");
    CBBC_Bg = Theme.getColor("Common_OrderQueue_CBBC_Bg");

    ConsFg = Theme.getColor("Common_OrderQueue_ConsFg");
    ConsBg = Theme.getColor("Common_OrderQueue_ConsBg");

	  AskHeaderBg = Theme.getColor("Common_ask_fg");
	  AskHeaderFg = Theme.getColor("Common_ask_fg");
	  AskBg = Theme.getColor("Common_ask_fg");
	  AskFg = Theme.getColor("Common_askHeader_fg");

    AskUpBg = lightColorUp;
    AskUpFg = colorUp;
    AskUpBorder = colorUp;
    AskDownBg = lightColorDown;
    AskDownFg = colorDown;
    AskDownBorder = colorDown;

	  AskQBg = objBg;
	  AskQIntervalBg = Theme.getColor("Common_obj_bg2");
	  AskQFg = objFg;
	  AskQUpdateFg= alertUpdated;

    //Tooltip color
    AskToolTipBg = Theme.getColor("Common_OrderQueue_AskToolTipBg");
    AskToolTipFg = Theme.getColor("Common_OrderQueue_AskToolTipFg");
    AskToolTipBorderColor = AskToolTipFg;

    strengthBgColor = objBg;
		strengthBidBgColor = Theme.getColor("Common_OrderQueue_strengthBidBg");
		// The strength foregrounds copy BidFg and AskFg, so these assignments must stay after
		// BidFg and AskFg are loaded above.
		strengthBidFgColor = BidFg;
		strengthAskBgColor = Theme.getColor("Common_OrderQueue_strengthAskBg");
		strengthAskFgColor = AskFg;
		percentageLineColor = Theme.getColor("Common_OrderQueue_percentageLine");

    buySellStrengthBidColor = Theme.getColor("Common_OrderQueue_strengthBidBg");
		buySellStrengthAskColor = Theme.getColor("Common_light_Up");
		buySellStrengthNormalColor = Theme.getColor("Common_OrderQueue_buySellStrengthNormal");
		buySellStrengthBgColor = Theme.getColor("Common_OrderQueue_buySellStrengthBg");

    // set color
    setBackground(objBg);
    headerPanel.setBackground(objBg);
    bidAskPanel.setBackground(objBg);
    valuePanel.setBackground(objBg);

    // bsStrengthPanel is only created by init when showBuySellStrength is set, so this guard
    // avoids touching a null panel.
    if (showBuySellStrength) {
      bsStrengthPanel.setBackground(objBg);
    }

		QPanel.setBackground(objBg);
		bidQPanel.setBackground(objBg);
		askQPanel.setBackground(objBg);

    // The ten-queue panels exist only when tqd was non-null during init.
    if (tqd != null) {
  		tenQBidQPanel.setBackground(objBg);
  		tenQAskQPanel.setBackground(objBg);
    }

		bidHeader.setForeground(BidHeaderFg);
		bidHeader.setBackground(BidHeaderBg);
		askHeader.setForeground(AskHeaderFg);
		askHeader.setBackground(AskHeaderBg);
		// The value labels get one colour for the normal, up and down states alike; only the queue
		// cells below get a separate up foreground.
		bidLabel.setForeground(BidFg);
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

		if (showBidAskStrength) {
			bidAskStrength.setColor(strengthBgColor, strengthBidBgColor, strengthBidFgColor, strengthAskBgColor, strengthAskFgColor, percentageLineColor);
			bidAskStrength.loadColorScheme();
		}

		if (showBuySellStrength) {
			buySellStrength15Tick.setColor(buySellStrengthBgColor, buySellStrengthBidColor, buySellStrengthAskColor, buySellStrengthNormalColor);
			buySellStrength.setColor(buySellStrengthBgColor, buySellStrengthBidColor, buySellStrengthAskColor, buySellStrengthNormalColor);
		}

		// Styles all six cells of each queue panel. Index 5 is restyled after the loop with the
		// Cons colours, so that block must stay after this loop or its colours would be
		// overwritten.
		for (int i=0; i<6; i++) {
      ((CellLabel)bidQPanel.getComponent(i)).setForeground(BidQFg);
      ((CellLabel)bidQPanel.getComponent(i)).setUpForeground(BidQUpdateFg);
      ((CellLabel)bidQPanel.getComponent(i)).setDownForeground(BidQFg);
			((CellLabel)bidQPanel.getComponent(i)).setBackground(BidQBg);
			((CellLabel)bidQPanel.getComponent(i)).setUpBackground(BidQBg);
			((CellLabel)bidQPanel.getComponent(i)).setDownBackground(BidQBg);
			((CellLabel)bidQPanel.getComponent(i)).setToolTipScheme(
				BidToolTipFg, BidToolTipBg, BidToolTipBorderColor, BidToolTipFont);

      ((CellLabel)askQPanel.getComponent(i)).setForeground(AskQFg);
      ((CellLabel)askQPanel.getComponent(i)).setUpForeground(AskQUpdateFg);
      ((CellLabel)askQPanel.getComponent(i)).setDownForeground(AskQFg);
			((CellLabel)askQPanel.getComponent(i)).setBackground(AskQBg);
			((CellLabel)askQPanel.getComponent(i)).setUpBackground(AskQBg);
			((CellLabel)askQPanel.getComponent(i)).setDownBackground(AskQBg);
			((CellLabel)askQPanel.getComponent(i)).setToolTipScheme(
				AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
    }

    // Cells 0 to 4 keep the normal queue background and cells 5 to 9 get the interval background,
    // matching how init built them. For example, i=7 gets BidQIntervalBg, so reapplying the scheme
    // keeps the two-band look.
    if (tqd != null) {
			for (int i=0; i<10; i++) {
				((CellLabel)tenQBidQPanel.getComponent(i)).setForeground(BidQFg);
	      ((CellLabel)tenQBidQPanel.getComponent(i)).setUpForeground(BidQUpdateFg);
	      ((CellLabel)tenQBidQPanel.getComponent(i)).setDownForeground(BidQFg);
				if (i<5) {
					((CellLabel)tenQBidQPanel.getComponent(i)).setBackground(BidQBg);
					((CellLabel)tenQBidQPanel.getComponent(i)).setUpBackground(BidQBg);
					((CellLabel)tenQBidQPanel.getComponent(i)).setDownBackground(BidQBg);
				} else {
					((CellLabel)tenQBidQPanel.getComponent(i)).setBackground(BidQIntervalBg);
					((CellLabel)tenQBidQPanel.getComponent(i)).setUpBackground(BidQIntervalBg);
					((CellLabel)tenQBidQPanel.getComponent(i)).setDownBackground(BidQIntervalBg);
				}
				((CellLabel)tenQBidQPanel.getComponent(i)).setToolTipScheme(
					BidToolTipFg, BidToolTipBg, BidToolTipBorderColor, BidToolTipFont);

				((CellLabel)tenQAskQPanel.getComponent(i)).setForeground(AskQFg);
        ((CellLabel)tenQAskQPanel.getComponent(i)).setUpForeground(AskQUpdateFg);
        ((CellLabel)tenQAskQPanel.getComponent(i)).setDownForeground(AskQFg);
				if (i<5) {
					((CellLabel)tenQAskQPanel.getComponent(i)).setBackground(AskQBg);
					((CellLabel)tenQAskQPanel.getComponent(i)).setUpBackground(AskQBg);
					((CellLabel)tenQAskQPanel.getComponent(i)).setDownBackground(AskQBg);
				} else {
					((CellLabel)tenQAskQPanel.getComponent(i)).setBackground(AskQIntervalBg);
					((CellLabel)tenQAskQPanel.getComponent(i)).setUpBackground(AskQIntervalBg);
					((CellLabel)tenQAskQPanel.getComponent(i)).setDownBackground(AskQIntervalBg);
				}
				((CellLabel)tenQAskQPanel.getComponent(i)).setToolTipScheme(
					AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
			}
    }

		((CellLabel)bidQPanel.getComponent(5)).setForeground(ConsFg);
		((CellLabel)bidQPanel.getComponent(5)).setBackground(ConsBg);
		((CellLabel)bidQPanel.getComponent(5)).setUpBackground(ConsBg);
		((CellLabel)bidQPanel.getComponent(5)).setDownBackground(ConsBg);

		((CellLabel)askQPanel.getComponent(5)).setForeground(ConsFg);
		((CellLabel)askQPanel.getComponent(5)).setBackground(ConsBg);
		((CellLabel)askQPanel.getComponent(5)).setUpBackground(ConsBg);
		((CellLabel)askQPanel.getComponent(5)).setDownBackground(ConsBg);

		// The bid/ask order colouring is only refreshed once pageInfo has been set.
		if (pageInfo != null)
			setBidAskOrderColor(pageInfo);

	}

	/**
	 * Rebuilds every child panel from scratch and registers its labels, then chooses the main
	 * layout from the strength flags and whether tqd is present.
	 */
	public void init() {

		// Clearing first keeps labels from an earlier build from piling up when init runs again.
		vecCellLabel.removeAllElements();

		// A fresh map from each clickable CellLabel to its level code string; entries are added
		// below as labels are created.
		spreadLevel = new Hashtable<>();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		bidAskPanel = new JPanel();

    // no strength
    if ( !showBidAskStrength && !showBuySellStrength )
    {
      // Each layout's width array holds one entry per child added to bidAskPanel: two here (header
      // and value rows), three with one strength panel, and four with both.
      int[][] bidAskTemp = {
        {1, 6}, // width
        {0, 0}  // alignment
      };
      bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
    }
    // both strengths
    else if ( showBidAskStrength && showBuySellStrength )
    {
      // A fourth width entry for the buy/sell strength panel added after the bid/ask one.
      int[][] bidAskTemp = {
        {30, 60, 50, 50}, // width
        {0, 0, 0, 0}      // alignment
      };
      bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
    }
    // has strength
    else
    {
      // Used when one strength panel is shown.
      int[][] bidAskTemp = {
        {30, 60, 50}, // width
        {0, 0, 0}     // alignment
      };
      bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
    }

		headerPanel = new JPanel();
		headerPanel.setLayout(new GridLayout(1,2,0,0));
		// The headers and value labels listen to ladAdapter; the queue cells further down listen
		// to this instance instead.
		bidHeader = new CellLabel(BidHeaderFont_EN, 20, headerHeight, BidHeaderFg, BidHeaderBg, null, (short) 2);
		headerPanel.add(bidHeader);
		vecCellLabel.add(bidHeader);
		bidHeader.addMouseListener(ladAdapter);
		askHeader = new CellLabel(AskHeaderFont_EN, 20, headerHeight, AskHeaderFg, AskHeaderBg, null, (short) 0);
		askHeader.addMouseListener(ladAdapter);
		headerPanel.add(askHeader);
		vecCellLabel.add(askHeader);
		bidAskPanel.add(headerPanel);

		valuePanel = new JPanel();
		valuePanel.setLayout(new GridLayout(1,2,0,0));
		bidLabel = new CellLabel(BidFont, 20, bidAskHeight, BidFg, BidBg, null);
		bidLabel.addMouseListener(ladAdapter);
		valuePanel.add(bidLabel);
		vecCellLabel.add(bidLabel);
		// The value labels get a level code and this instance as listener only when priceCapture
		// is set, whereas every queue cell always gets both.
		if (priceCapture){
			spreadLevel.put(bidLabel, "B10");
			bidLabel.addMouseListener(this);
		}

		askLabel = new CellLabel(AskFont, 20, bidAskHeight, AskFg, AskBg, null);
		askLabel.addMouseListener(ladAdapter);
		valuePanel.add(askLabel);
		vecCellLabel.add(askLabel);
		if (priceCapture) {
			spreadLevel.put(askLabel, "A00");
			askLabel.addMouseListener(this);
		}
		bidAskPanel.add(valuePanel);
    // bidAskStrength stays unassigned here when the flag is off, which is why rescale null-checks
    // it.
    if (showBidAskStrength) {
      bidAskStrength = new BidAskStrength(80, bidAskStrengthHeight, strengthTextFont, strengthBgColor, strengthBidBgColor, strengthBidFgColor, strengthAskBgColor, strengthAskFgColor, percentageLineColor);
			bidAskPanel.add(bidAskStrength);
    }

		if (showBuySellStrength) {
			bsStrengthPanel = new JPanel();
			// A two-row grid stacks the two buy/sell strength bars, with the first one added on
			// top.
			bsStrengthPanel.setLayout(new GridLayout(2,1,1,1));
			buySellStrength15Tick = new BuySellStrength(1306, 80, buySellStrengthHeight, buySellStrengthBgColor, buySellStrengthBidColor, buySellStrengthAskColor, buySellStrengthNormalColor);
			bsStrengthPanel.add(buySellStrength15Tick);
			buySellStrength = new BuySellStrength(1302, 80, buySellStrengthHeight, buySellStrengthBgColor, buySellStrengthBidColor, buySellStrengthAskColor, buySellStrengthNormalColor);
			bsStrengthPanel.add(buySellStrength);
			bidAskPanel.add(bsStrengthPanel);
		}

		QPanel = new JPanel();
		QPanel.setLayout(new GridLayout(1,2,0,0));

    bidQPanel = new JPanel();
    askQPanel = new JPanel();
    // Six equal-width columns per side; the same array is passed to both the bid and ask layouts.
    int[][] sixQParam = {
		  {1, 1, 1, 1, 1, 1}, // width
		  {0, 0, 0, 0, 0, 0}  // alignment
	  };
	  bidQPanel.setLayout(new SSGLayout(sixQParam, true));
    askQPanel.setLayout(new SSGLayout(sixQParam, true));

		// Each pass builds one bid cell and one ask cell. Their codes are "B0"+i and "A1"+i, so
		// for example i=3 gives "B03" and "A13".
		for(int i=0; i<6; i++){
			CellLabel cellLabel = new CellLabel(BidQFont, 20, queueRowHeight, BidQFg, BidQBg, null, (short) 0);
			cellLabel.setUpForeground(BidQUpdateFg);
			bidQPanel.add(cellLabel);
			vecCellLabel.add(cellLabel);
			spreadLevel.put(cellLabel, "B0"+i);
			cellLabel.addMouseListener(this);
			cellLabel.enableToolTip(true);

      // In the iTrade upper view, each queue cell's right spacing is set to -1.
      if ( isITrade && isUpperView )
      {
        cellLabel.setRightSpace(-1);
      }

			cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg, BidToolTipBorderColor, BidToolTipFont);
			cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg, AskQBg, null, (short) 0);
			cellLabel.setUpForeground(AskQUpdateFg);
			askQPanel.add(cellLabel);
			vecCellLabel.add(cellLabel);
			spreadLevel.put(cellLabel, "A1"+i);
			cellLabel.enableToolTip(true);
			cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
			cellLabel.addMouseListener(this);
			cellLabel.enableToolTip(true);

      if ( isITrade && isUpperView )
      {
        cellLabel.setRightSpace(-1);
      }

    }
    QPanel.add(bidQPanel);
    QPanel.add(askQPanel);

    // The ten-level queue, with its toggle button, is only built when tqd is present.
    if ( tqd != null )
    {
		  tenQQPanel = new JPanel();
      tenQQPanel.setLayout(new GridLayout(1,2,0,0));
      tenQBidQPanel = new JPanel();
      tenQAskQPanel = new JPanel();
      int[][] tenQParam = {
		    {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, // width
		    {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}  // alignment
	    };
	    tenQBidQPanel.setLayout(new SSGLayout(tenQParam, true));
      tenQAskQPanel.setLayout(new SSGLayout(tenQParam, true));

		  for(int i=0; i<10; i++)
      {
        CellLabel cellLabel;
        // The first five cells use the normal background and the last five the interval
        // background, forming two visual bands.
        if (i<5) {
		      cellLabel = new CellLabel(BidQFont, 20, queueRowHeight, BidQFg, BidQBg, null, (short) 0);
        } else {
			    cellLabel = new CellLabel(BidQFont, 20, queueRowHeight, BidQFg, BidQIntervalBg, null, (short) 0);
        }

			  cellLabel.setUpForeground(BidQUpdateFg);
			  tenQBidQPanel.add(cellLabel);
			  vecCellLabel.add(cellLabel);
			  // The codes repeat the six-queue pattern, so i=2 gives "B02" again. Because the key
			  // is a different label object, both entries coexist in the map.
			  spreadLevel.put(cellLabel, "B0"+i);
			  cellLabel.addMouseListener(this);
			  cellLabel.enableToolTip(true);

        if ( isITrade && isUpperView )
        {
          cellLabel.setRightSpace(-1);
        }

			  cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg, BidToolTipBorderColor, BidToolTipFont);

        if (i<5)
        {
          cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg, AskQBg, null, (short) 0);
        }
        else
        {
			    cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg, AskQIntervalBg, null, (short) 0);
        }
			  cellLabel.setUpForeground(AskQUpdateFg);
			  tenQAskQPanel.add(cellLabel);
			  vecCellLabel.add(cellLabel);
			  spreadLevel.put(cellLabel, "A1"+i);
			  cellLabel.enableToolTip(true);
			  cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg, AskToolTipBorderColor, AskToolTipFont);
			  cellLabel.addMouseListener(this);
			  cellLabel.enableToolTip(true);

        if ( isITrade && isUpperView )
        {
          cellLabel.setRightSpace(-1);
        }

      }
      tenQQPanel.add(tenQBidQPanel);
      tenQQPanel.add(tenQAskQPanel);

      // The text given here is replaced by the branch below, which matches the arrow to the
      // current shared flag.
      layoutBtn = new JButton( "\u25BC" ); // v
      layoutBtn.setFont(new Font("Arial", Font.PLAIN, 10));

      if (DataBridge.is10QueueEnabled)
      {
        layoutBtn.setText( "\u25B2" );  // ^
      }
      else
      {
        layoutBtn.setText( "\u25BC" ); // v
      }

      // Clicking flips the shared static flag, reapplies the queue layout through
      // setQueuePanelLayout, and then shows up when ten levels are enabled and down when they are
      // not.
      layoutBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          DataBridge.is10QueueEnabled = !DataBridge.is10QueueEnabled;
          setQueuePanelLayout();

          if (DataBridge.is10QueueEnabled)
          {
            layoutBtn.setText( "\u25B2" );  // ^
          }
          else
          {
            layoutBtn.setText( "\u25BC" ); // v
          }
        }
      });

    }

    revalidate();

    // no strength
    if ( tqd == null && !showBidAskStrength && !showBuySellStrength )
    {
      // This two-entry layout covers the two children always added below, bidAskPanel and QPanel.
      // It is only used when there is no ten-queue and no strength panel.
      int[][] mainTemp = {
        {7, 17}, // width
        {0, 0}  // alignment
      };
      setLayout(new SSGLayout(mainTemp, true));
    }
    // has strength or 10 queue is enabled
    else
    {
      // OQLayout covers every other case, including the two extra children added when tqd is
      // present.
      setLayout(new OQLayout());
    }
		add(bidAskPanel);
		add(QPanel);

    // Children are added in a fixed order: value area, six-queue, then ten-queue and its button.
    if ( tqd != null )
    {
      add( tenQQPanel );
      add( layoutBtn );
    }

		// locale is reset to 0 before setHeader is called, so each rebuild starts from that
		// locale.
		locale = 0;
		setHeader();

	}

	/**
	 * Reloads the eight-stock fonts from the theme and applies them to components built by init.
	 * It indexes the panels directly, so it must run after init.
	 */
	public void rescale() {

    BidHeaderFont_EN = Theme.getFont("Common_OrderQueue_8Stock_BidHeader_EN");
    BidHeaderFont_TW = Theme.getFont("Common_OrderQueue_8Stock_BidHeader_TW");
    BidHeaderFont_CN = Theme.getFont("Common_OrderQueue_8Stock_BidHeader_CN");

    BidFont = Theme.getFont("Common_OrderQueue_8Stock_Bid");
    BidQFont = Theme.getFont("Common_OrderQueue_8Stock_BidQ");
    BidToolTipFont = Theme.getFont("Common_OrderQueue_8Stock_BidToolTip");

    AskHeaderFont_EN = Theme.getFont("Common_OrderQueue_8Stock_AskHeader_EN");
    AskHeaderFont_TW = Theme.getFont("Common_OrderQueue_8Stock_AskHeader_TW");
    AskHeaderFont_CN = Theme.getFont("Common_OrderQueue_8Stock_AskHeader_CN");

    AskFont = Theme.getFont("Common_OrderQueue_8Stock_Ask");
    AskQFont = Theme.getFont("Common_OrderQueue_8Stock_AskQ");
    AskToolTipFont = Theme.getFont("Common_OrderQueue_8Stock_AskToolTip");

    strengthTextFont = Theme.getFont("Common_OrderQueue_8Stock_strengthText");

		((CellLabel)valuePanel.getComponent(0)).setFont(BidFont);
		((CellLabel)valuePanel.getComponent(1)).setFont(AskFont);

		// Header fonts follow DataBridge.getLocale(): 0 picks the _EN fonts, 1 the _TW fonts, and
		// any other value (such as 2 or -1) the _CN fonts.
		int currentLanguage = DataBridge.getLocale();

		if(currentLanguage == 0) {
			((CellLabel)headerPanel.getComponent(0)).setFont(BidHeaderFont_EN);
			((CellLabel)headerPanel.getComponent(1)).setFont(AskHeaderFont_EN);
			bidHeader.setFont(BidHeaderFont_EN);
			askHeader.setFont(AskHeaderFont_EN);
		}
		else if(currentLanguage == 1) {
			((CellLabel)headerPanel.getComponent(0)).setFont(BidHeaderFont_TW);
			((CellLabel)headerPanel.getComponent(1)).setFont(AskHeaderFont_TW);
			bidHeader.setFont(BidHeaderFont_TW);
			askHeader.setFont(AskHeaderFont_TW);
		}
		else {
			((CellLabel)headerPanel.getComponent(0)).setFont(BidHeaderFont_CN);
			((CellLabel)headerPanel.getComponent(1)).setFont(AskHeaderFont_CN);
			bidHeader.setFont(BidHeaderFont_CN);
			askHeader.setFont(AskHeaderFont_CN);
		}

    // Only the bid/ask strength bar takes a text font here; it is null when init skipped it.
    if ( bidAskStrength != null )
    {
      bidAskStrength.setTextFont(strengthTextFont);
    }

		// Six cells per side, matching the count init adds to each queue panel.
		for( int i = 0; i < 6; i++ )
    {
			((CellLabel)bidQPanel.getComponent(i)).setFont(BidQFont);
			((CellLabel)askQPanel.getComponent(i)).setFont(AskQFont);

			((CellLabel)bidQPanel.getComponent(i)).setToolTipFont(BidToolTipFont);
			((CellLabel)askQPanel.getComponent(i)).setToolTipFont(AskToolTipFont);
		}

    // The ten-cell panels only exist when tqd was present at init.
    if (tqd != null)
    {
  		for( int i = 0; i < 10; i++ )
      {
	  		((CellLabel)tenQBidQPanel.getComponent(i)).setFont(BidQFont);
	  		((CellLabel)tenQAskQPanel.getComponent(i)).setFont(AskQFont);
	  		((CellLabel)tenQBidQPanel.getComponent(i)).setToolTipFont(BidToolTipFont);
	  		((CellLabel)tenQAskQPanel.getComponent(i)).setToolTipFont(AskToolTipFont);
	  	}
    }
	}

}
