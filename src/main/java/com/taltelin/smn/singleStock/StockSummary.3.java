package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

public class StockSummary extends JPanel {


	protected PageInfo pageInfo;

	protected int volPos, turnoverPos, fluctPctPos, wtAvgPos;
	protected int pBookPos ;
	protected int refPrcPos;

	protected JPanel captionPanel;
	protected JPanel dataPanel;
	protected JPanel yearHLPanel;

	/**
	 * -1 means no premium caption slot.
	 */
	public int premiumPos = -1;

	public Font captionFont_EN, captionFont_TW, captionFont_CN;
	public Font nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN;

	protected String[] stockCaption_EN, stockCaption_TW, stockCaption_CN;
	protected String[] warrantCaption_EN, warrantCaption_TW, warrantCaption_CN;
	protected String[] CBBC_Caption_EN, CBBC_Caption_TW, CBBC_Caption_CN;

	protected String nominal_EN, nominal_TW, nominal_CN ;
	protected String suspended_EN, suspended_TW, suspended_CN;
	protected String close_EN, close_TW, close_CN;

	/**
	 * This selects the caption arrays and the data-panel layout.
	 */
	protected int SWOption; // stock=0, warrant=1

	/**
	 * 0, 1 and 2 select the _EN, _TW and _CN captions. Any other value leaves the captions as they
	 * are.
	 */
	protected int locale;

	protected CellLabel[] warrantLabels = new CellLabel[5];

	/**
	 *  Set up captions with new Locale.
	 */
	private synchronized void reloadCaption() {

		// Captions are assigned by position, so component i of captionPanel gets entry i of the
		// caption array. The panel must hold at least as many components as the array is long.
		Component[] labels = captionPanel.getComponents();

		CellLabel label;
		int i;

		switch (locale) {
			case 0:
				// If the stock caption array for this locale is null, nothing is changed, warrant
				// captions included.
				if (stockCaption_EN != null) {
					if (SWOption == 0) {
						// nominalPos 0 is treated the same as no nominal slot. Only a positive
						// position gets nominalCaptionFont.
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_EN);
							label.setValue(stockCaption_EN[nominalPos]);

							for (i = nominalPos+1; i < stockCaption_EN.length; i++ ) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								label.setValue(stockCaption_EN[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								// Within the warrant layout, a CBBC page takes its captions from
								// the CBBC arrays instead of the warrant arrays.
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_EN[i]);
								}else {
									label.setValue(warrantCaption_EN[i]);
								}
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_EN);
							label.setValue(warrantCaption_EN[nominalPos]);

							for (i = nominalPos+1; i < warrantCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_EN[i]);
								}else {
									label.setValue(warrantCaption_EN[i]);
								}
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_EN);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_EN[i]);
								}else {
									label.setValue(warrantCaption_EN[i]);
								}
							}
						}

						// premiumPos -1 means there is no premium slot. A negative PREMIUM selects
						// the discount caption. A null pageInfo or PREMIUM, or a value of zero or
						// more, selects the premium caption. A PREMIUM string that does not parse
						// makes the Double constructor throw NumberFormatException.
						if(premiumPos>-1){
							if(pageInfo != null && pageInfo.PREMIUM != null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium < 0.00){
                                    ((CellLabel) captionPanel.getComponent(premiumPos)).setValue( "Discount" );
								}else{
                                    ((CellLabel) captionPanel.getComponent(premiumPos)).setValue( "Premium" );
                                }
                            }else{
                                ((CellLabel) captionPanel.getComponent(premiumPos)).setValue( "Premium" );
                            }
                        }
                    }
                }

				break;

			case 1:
				if (stockCaption_TW != null) {
					if (SWOption == 0) {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_TW);
								label.setValue(stockCaption_TW[i]);
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_TW);
							label.setValue(stockCaption_TW[nominalPos]);

							for (i = nominalPos+1; i < stockCaption_TW.length; i++) {
								label = (CellLabel)labels[i];
								// In this locale, slots 14 and 15 keep the English caption font.
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);

								label.setValue(stockCaption_TW[i]);
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);

								label.setValue(stockCaption_TW[i]);
							}
						}

                        // Component 10 gets the caption font 4 points smaller, for example 16
                        // becomes 12. This runs only when the panel has more than 10 components.
                        if (captionFont_TW != null && captionPanel.getComponentCount() > 10)
                            captionPanel.getComponent(10).setFont(new Font(captionFont_TW.getFamily(),
                                                                  captionFont_TW.getStyle(), captionFont_TW.getSize() - 4));

                    } else {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
								label = (CellLabel)labels[i];
								label.setFont(captionFont_TW);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_TW[i]);
								}else {
									label.setValue(warrantCaption_TW[i]);
								}
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_TW);
							label.setValue(warrantCaption_TW[nominalPos]);

							for (i = nominalPos+1; i < warrantCaption_TW.length; i++) {
								label = (CellLabel)labels[i];
								// In this locale, slots 20 and 21 keep the English caption font.
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_TW[i]);
								}else {
									label.setValue(warrantCaption_TW[i]);
								}
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_TW);
								if(pageInfo != null && pageInfo.isCBBC()){
									label.setValue(CBBC_Caption_TW[i]);
								}else {
									label.setValue(warrantCaption_TW[i]);
								}
							}
						}

						if(premiumPos > -1){
							if(pageInfo != null && pageInfo.PREMIUM != null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium < 0.00){
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6298\u8b93");
								}else{
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
								}
							}else{
								((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
							}
                        }
                    }
                }

				break;
			case 2:
				if (stockCaption_CN != null) {
					if (SWOption == 0) {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
									label = (CellLabel)labels[i];
									label.setFont(captionFont_CN);
									label.setValue(stockCaption_CN[i]);
								}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_CN);
							label.setValue(stockCaption_CN[nominalPos]);

							for (i = nominalPos+1; i < stockCaption_CN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);

								label.setValue(stockCaption_CN[i]);
							}
						} else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 14 || i == 15)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);

								label.setValue(stockCaption_CN[i]);
							}
						}

                        if (captionFont_CN != null && captionPanel.getComponentCount() > 10)
                            captionPanel.getComponent(10).setFont(new Font(captionFont_CN.getFamily(),
                                                                  captionFont_CN.getStyle(), captionFont_CN.getSize() - 4));

                    } else {
						if (nominalPos > 0) {
							for (i = 0; i < nominalPos; i++) {
									label = (CellLabel)labels[i];
									label.setFont(captionFont_CN);
									if(pageInfo != null && pageInfo.isCBBC()){
											label.setValue(CBBC_Caption_CN[i]);
									}else {
											label.setValue(warrantCaption_CN[i]);
									}
							}

							label = (CellLabel)labels[nominalPos];
							label.setFont(nominalCaptionFont_CN);
							label.setValue(warrantCaption_CN[nominalPos]);

							for (i = nominalPos+1; i < warrantCaption_CN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);
									if(pageInfo != null && pageInfo.isCBBC()){
											label.setValue(CBBC_Caption_CN[i]);
									}else {
											label.setValue(warrantCaption_CN[i]);
									}
							}
						}else {
							for (i = 0; i < stockCaption_EN.length; i++) {
								label = (CellLabel)labels[i];
								if (i == 20 ||
										i == 21)
									label.setFont(captionFont_EN);
								else
									label.setFont(captionFont_CN);
									if(pageInfo != null && pageInfo.isCBBC()){
											label.setValue(CBBC_Caption_CN[i]);
									}else {
											label.setValue(warrantCaption_CN[i]);
									}
							}
						}

						if(premiumPos > -1){
							if(pageInfo != null && pageInfo.PREMIUM != null){
								double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
								if(premium < 0.00){
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6298\u8b93");
								}else{
									((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
								}
							}else{
								((CellLabel)captionPanel.getComponent(premiumPos)).setValue("\u6ea2\u50f9");
							}
						}

					}
				}
				break;
		}

		// The loops above write the static caption into every slot, including the nominal,
		// IEP/IEV, reference-price and cooling-counter slots. These calls run afterwards to put
		// the state-dependent captions back. A position of 0 or less means the slot is not shown.
		if(pageInfo != null && nominalPos > 0){
			setNominalCaption();
		}

        if(pageInfo != null && iepievPos > 0)
            setIEPIEVCaption();

        if(pageInfo != null && refPrcPos > 0)
            setVCMCASReferencePriceCaption();

        if(pageInfo != null && coolingCounterPos > 0)
            setVCMTrigger(false);
    }

	/**
	 *  public interface for clients to change Locale
	 */
	public void setLocale(int inLocale) {
		// Captions are reloaded at once so the new locale shows without a separate refresh.
		locale = inLocale;
		reloadCaption();

		// The imbalance quantity is handled only for stocks.
		if(SWOption == 0)
			handleImbalQty();
	}


	/**
	 * Order matters: the data panel is swapped first, then SWOption and the slot positions are
	 * set, because reloadCaption reads both. Any non-zero option takes the warrant path here.
	 */
	public void setSWOption(int option) {
		changePanel(option);
		SWOption = option;
		setLabelPos(SWOption);
		reloadCaption();
		setBackgroundColor();
		setUpDownColorScheme();
	}

  protected void setIEPIEVPos(int inPos) {
    iepievPos = inPos;
  }

	/**
	 * This overwrites iepievPos, so a value from setIEPIEVPos only lasts until the next
	 * setSWOption call.
	 */
	protected void setLabelPos(int option ) {
		if (option == 0) {
			volPos = 6;
			turnoverPos = 7;
			fluctPctPos = 8;
			wtAvgPos = 9;
			pBookPos = 11;
      iepievPos = 19;
		} else {
			volPos = 8;
			turnoverPos = 9;
			fluctPctPos = 7;
			wtAvgPos = 10;
			pBookPos = 15;
      iepievPos = 23;
    }
	}

	/**
	 * SUSPEN_FG "1" takes priority over NOM_TYPE. Otherwise NOM_TYPE "N", "C" or "S" picks the
	 * nominal, close or suspended caption. A null SUSPEN_FG, a null NOM_TYPE or any other value
	 * leaves the label as it is.
	 */
	protected void setNominalCaption(){
		if(pageInfo != null){
			CellLabel label = (CellLabel)captionPanel.getComponent(nominalPos);
			if(pageInfo.SUSPEN_FG != null){
				if(pageInfo.SUSPEN_FG.equals("1")){
					switch(locale){
						case 0:
							label.setValue(suspended_EN);
							break;
						case 1:
							label.setValue(suspended_TW);
							break;
						case 2:
							label.setValue(suspended_CN);
							break;
					}
				}else if(	pageInfo.SUSPEN_FG != null &&
									!pageInfo.SUSPEN_FG.equals("1")){
					if( pageInfo.NOM_TYPE != null){
						if(pageInfo.NOM_TYPE.equals("N")){
							switch(locale){
								case 0:
									label.setValue(nominal_EN);
									break;
								case 1:
									label.setValue(nominal_TW);
									break;
								case 2:
									label.setValue(nominal_CN);
									break;
							}
						}else if(pageInfo.NOM_TYPE.equals("C")){
							switch(locale){
								case 0:
									label.setValue(close_EN);
									break;
								case 1:
									label.setValue(close_TW);
									break;
								case 2:
									label.setValue(close_CN);
									break;
							}
						}else if(pageInfo.NOM_TYPE.equals("S")){
							switch(locale){
								case 0:
									label.setValue(suspended_EN);
									break;
								case 1:
									label.setValue(suspended_TW);
									break;
								case 2:
									label.setValue(suspended_CN);
									break;
							}
						}
					}
				}
			}
		}
	}

  /**
   * When CLOSING_AUCTION_PERIOD is "P", iepievPM supplies the caption, indexed by locale, so it
   * needs an entry for each locale value in use. Any other non-null period restores the normal
   * caption. A null period leaves the label unchanged. The warrant and CBBC captions here apply
   * only when SWOption is exactly 1.
   */
  protected void setIEPIEVCaption(){

    if(pageInfo != null){

			CellLabel label = (CellLabel)captionPanel.getComponent(iepievPos);

              if(pageInfo.CLOSING_AUCTION_PERIOD != null){
                  if(pageInfo.CLOSING_AUCTION_PERIOD.equals("P")){
                       if(label != null){
                           label.setValue(iepievPM[locale]);
                       }
                  }else{
					if(label != null){
						switch(locale){
						case 0:
									if (SWOption == 1) {
								if (pageInfo.isCBBC()) {
                                    label.setValue( CBBC_Caption_EN[ iepievPos ] );
                                } else {
                                    label.setValue(warrantCaption_EN[iepievPos]);
                                }
                            } else {
                                label.setValue( stockCaption_EN[ iepievPos ] );
                            }
							break;
						case 1:
									if (SWOption == 1) {
								if (pageInfo.isCBBC()) {
                                    label.setValue( CBBC_Caption_TW[ iepievPos ] );
                                } else {
                                    label.setValue(warrantCaption_TW[iepievPos]);
                                }
                            } else {
                                label.setValue( stockCaption_TW[ iepievPos ] );
                            }
							break;
						case 2:
									if (SWOption == 1) {
								if (pageInfo.isCBBC()) {
                                    label.setValue( CBBC_Caption_CN[ iepievPos ] );
                                } else {
                                    label.setValue(warrantCaption_CN[iepievPos]);
                                }
                            } else {
                                label.setValue( stockCaption_CN[ iepievPos ] );
                            }
							break;
					  }
					}
                  }
	              }
              }
          }

	protected String[] iepievPM;

	public int nominalPos;
	protected int iepievPos;

	//STOCK
	protected JPanel issuedSHAndMktCapPanel;
	protected JPanel stockYrHLPanel;
	protected JPanel spdPanel;
	protected JPanel lotSizeAndCCYPanel;
	protected JPanel iepvPanel;
	protected CellLabel imBalQtyDataLabel;
  protected JPanel vcmUpDownPricePanel;


	protected JPanel maPanel;

	protected JPanel priceChgPanel;
	protected JPanel peAndEpsPanel;
	protected JPanel yieldAndDpsPanel;

	//WARRANT
	protected CellLabel warrantCurrencyLabel;
	protected CellLabel warrantAvgLabel;
	protected CellLabel warrantLotSizeLabel;
	protected CellLabel warrantRSI14Label;
	protected CellLabel warrantPriceChangeLabel;

	protected int coolingCounterPos;

/**
 * Change labels for stock or warrant
 */
public synchronized void changePanel(int option){

	if(option == 0){ // for stock

		dataPanel.remove(5);
		dataPanel.add(priceChgPanel, 5);

		dataPanel.remove(10);
		dataPanel.add(peAndEpsPanel, 10);

		dataPanel.remove(12);
		dataPanel.add(yieldAndDpsPanel, 12);

		dataPanel.remove(13);
		dataPanel.add(issuedSHAndMktCapPanel, 13);

		dataPanel.remove(15);
		dataPanel.add(maPanel, 15);

		dataPanel.remove(16);
		dataPanel.add(stockYrHLPanel, 16);

		dataPanel.remove(17);
		dataPanel.add(spdPanel, 17);

		dataPanel.remove(18);
		dataPanel.add(lotSizeAndCCYPanel, 18);

		dataPanel.remove(19);
		dataPanel.add(iepvPanel, 19);

		dataPanel.remove(20);
		dataPanel.add(imBalQtyDataLabel, 20);

    // Each slot is removed before its replacement is added at the same index, so the component
    // count stays constant and every later index still names the same slot. Adding first would
    // shift the slots after it by one.
    dataPanel.remove(22);
		dataPanel.add(vcmUpDownPricePanel, 22);

	}else{

		dataPanel.remove(5);
		dataPanel.add(warrantPriceChangeLabel, 5);

		dataPanel.remove(10);
		dataPanel.add(warrantAvgLabel, 10);

		dataPanel.remove(12);
		dataPanel.add(warrantLotSizeLabel, 12);

		dataPanel.remove(13);
		dataPanel.add(warrantCurrencyLabel, 13);

		// Slots 15 to 19 take warrantLabels[0] to warrantLabels[4]. The array must stay five long
		// to cover them.
		for(int i=15;i<=19; i++) {
			dataPanel.remove(i);
			dataPanel.add(warrantLabels[i-15],i);
		}

		dataPanel.remove(20);
		dataPanel.add(warrantRSI14Label, 20);

		dataPanel.remove(22);
		dataPanel.add(yearHLPanel, 22);
	}

	// revalidate lays out the swapped components again, and repaint redraws them.
	dataPanel.revalidate();
	dataPanel.repaint();
}
}
