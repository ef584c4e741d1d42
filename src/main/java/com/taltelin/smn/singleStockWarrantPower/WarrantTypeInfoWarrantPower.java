/*
 * A three-row Swing panel with a caption column and a data column, showing outstanding volume with
 * its percentage, total issue, and warrant type from a PageInfo. Construction runs loadSetting for
 * sizes and captions, then init, which builds the panels and labels and writes the captions. Fonts
 * and colors stay null until rescale and loadColorScheme run, and both walk the labels that
 * initLabels has already placed. reloadData stores the PageInfo and fills every value. updateData
 * later refreshes one field of that same stored object. Clicking the warrant type copies the text
 * after "p." into the shared PageInputBox.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.TenQueueDisplay;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.layout.WTIWPLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

public class WarrantTypeInfoWarrantPower
    extends JPanel implements TenQueueDisplay
{

    /**
     * Last ratios given to rescale(double, double), kept so the no-argument rescale can rebuild
     * fonts after a font-size change.
     */
    private Double displayRatioX = new Double(1.0);
    private Double displayRatioY = new Double(1.0);
	/**
	 * Font-size step passed to Theme.getFont, changed only through ChangeCurrentFont.
	 */
	private int m_FontSizeOffset = 0;


    /**
     * These fonts and colors are null during construction; rescale sets the fonts and
     * loadColorScheme sets the colors.
     */
    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Color captionFg;
    public Color captionBg;

    public Font dataFont;
    public Color dataFg;
    public Color dataBg;

    /**
     * Pixel sizes worked out in loadSetting from width, height and totalRow; later changes to
     * those fields do not update them.
     */
    public int captionWidth;
    public int dataWidth;
    public int rowHeight;


    protected String[] WarrantTypeInfoCaption_EN;
    protected String[] WarrantTypeInfoCaption_TW;
    protected String[] WarrantTypeInfoCaption_CN;


    private CellLabel volLabel;
    private CellLabel warrantTypeLabel;

    protected JPanel captionPanel;
    protected JPanel dataPanel;
    protected JPanel volPanel;


    protected int locale;
    protected PageInfo pageInfo;
    protected int totalRow;
    protected int width;
    protected int height;

    private PageInputBox inputBox;

    /**
     * Panels checked by turnOffHighlight; only visible ones have their labels tested.
     */
    protected Vector<JPanel> vecPanel = new Vector<JPanel>();


    /**
     * totalRow must not be zero, because loadSetting divides the fixed height of 48 by it with
     * integer division.
     */
    public WarrantTypeInfoWarrantPower(PageInputBox inBox, int totalRow)
    {
        super();
        this.inputBox = inBox;
        this.width = 182;
        this.height = 48;
        this.totalRow = totalRow;
      loadSetting();
      init();
    }

    /**
     * Each caption array holds the same three entries in row order: outstanding volume, total
     * issue, warrant type.
     */
    public void loadSetting()
    {
WarrantTypeInfoCaption_EN = new String[]
  { "OMV", "T.Issue", "W. Type"};


        WarrantTypeInfoCaption_TW = new String[]
            {
            "\u8857\u8ca8\u91cf", "\u7e3d\u767c\u884c\u91cf", "\u7aa9\u8f2a\u7a2e\u985e"};

        WarrantTypeInfoCaption_CN = new String[]
            {
            "\u8857\u8d27\u91cf", "\u603b\u53d1\u884c\u91cf", "\u7a9d\u8f6e\u79cd\u7c7b"};

captionWidth = 65;
// With the fixed width of 182 this gives 182 - 65 = 117.
dataWidth = width - captionWidth;

       // Integer division, for example 48 / 3 = 16 for three rows; a remainder is dropped.
       rowHeight = height / totalRow;
    }


    /**
     * Always starts at locale 0, so the English captions show until setLocale picks another locale
     * index.
     */
    public void init()
    {
      	this.locale = 0;

  
      	this.setLayout(new SSGLayout(
                new int[][]
                {
                                {7, 10},
                                {0,0}},
                false));
        // The three panels must exist before initLabels, which adds its labels to them.
        captionPanel = new JPanel(new WTIWPLayout());
        captionPanel.setBackground(captionBg);
        dataPanel = new JPanel(new WTIWPLayout());
        dataPanel.setBackground(dataBg);

        volPanel = new JPanel(new GridBagLayout());
        volPanel.setBackground(dataBg);

      initLabels();

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.BOTH;

      // The two columns get weights of 65 and 117, matching captionWidth and dataWidth.
      gbc.weightx = this.captionWidth;
      gbc.weighty = 1.0;
      gbc.gridx = 0;
      gbc.gridy = 0;
      this.add(captionPanel, gbc);

      gbc.weightx = this.dataWidth;
      gbc.weighty = 1.0;
      gbc.gridx = 1;
      gbc.gridy = 0;
      this.add(dataPanel, gbc);

      // Runs after initLabels because it casts the first three captionPanel components to
      // CellLabel.
      reloadCaption();

    }

 	 /**
 	  * A nonzero offset adds to the running step (for example +1 then +1 gives 2); zero resets it,
 	  * and the fonts are rebuilt at the stored ratios.
 	  */
 	 public void ChangeCurrentFont(int iOffset)
	 {
 		 if(iOffset !=0)
		 {
 			 m_FontSizeOffset += iOffset;
		 }
		 else
		 {
			 m_FontSizeOffset = 0;
		 }

		rescale();
 	 }


    /**
     * Builds three caption labels, then the data column in this order: the volume row panel (index
     * 0), volLabel (index 1) and warrantTypeLabel (index 2); rescale and loadColorScheme depend on
     * this order.
     */
    public void initLabels()
    {
      GridBagConstraints gbc = new GridBagConstraints();
        CellLabel cellLabel;
        for (int i = 0; i < 3; ++i)
        {
              cellLabel = new CellLabel(captionFont_EN,
              captionWidth,
              rowHeight,
              captionFg,
              captionBg,
              null,
              (short) 2);
              captionPanel.add(cellLabel);

        }

              // volume "(" percentage ")" row
              cellLabel = new CellLabel(dataFont,
              51,
              rowHeight,
              dataFg, dataBg, null,
              (short) 0);

              // The volume row has four cells: the value at index 0, "(" at 1, the percentage at 2
              // and ")" at 3; reloadData and updateData write only indexes 0 and 2.
              gbc = new GridBagConstraints();

              gbc.fill = GridBagConstraints.BOTH;
              gbc.weighty = 1.0;
              // The cell weights 51, 8, 49 and 9 add up to 117, the data width.
              gbc.weightx = 51;
              gbc.gridx = 0;
              gbc.gridy = 0;

              this.volPanel.add(cellLabel, gbc);

              cellLabel = new CellLabel(dataFont,
              8,
              rowHeight,
              dataFg, dataBg, null,
              (short) 0);

              cellLabel.setValue("(");

              gbc.weightx = 8 ;
              gbc.gridx = 1;
              gbc.gridy = 0;

              this.volPanel.add(cellLabel, gbc);

              cellLabel = new CellLabel(dataFont,
              49,
              rowHeight,
              dataFg, dataBg,null,
              (short) 0);

              gbc.weightx = 49 ;
              gbc.gridx = 2;
              gbc.gridy = 0;

              this.volPanel.add(cellLabel, gbc);

              cellLabel = new CellLabel(dataFont,
              9,
              rowHeight,
              dataFg, dataBg,null,
              (short) 0);

              cellLabel.setValue(")");

              gbc.weightx = 9 ;
              gbc.gridx = 3;
              gbc.gridy = 0;

              this.volPanel.add(cellLabel, gbc);

		// The volume row panel is not a CellLabel, so loops over dataPanel components must skip
		// it.
		dataPanel.add(this.volPanel);

          volLabel = new CellLabel(dataFont,
                                dataWidth,
                                rowHeight,
                                dataFg, dataBg, null,
                                (short) 0);

          dataPanel.add(volLabel);

            warrantTypeLabel = new CellLabel(dataFont, dataWidth, rowHeight,
                                             dataFg, dataBg, null,
                                             (short) 0);
            // Pressing the label sends the part after "p." to the input box and focuses it; an
            // empty value is ignored.
            warrantTypeLabel.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    if (warrantTypeLabel.getValue() == null) return;
                    String val = warrantTypeLabel.getValue();
                    if ( (val != null) && (val.length() > 0))
                    {
                        // Takes the text after the first "p.", so "ABp.XY" gives "XY"; if "p." is
                        // missing, indexOf returns -1 and the text from the second character on is
                        // used.
                        val = val.substring(val.indexOf("p.") + 2);
                        if (val.length() > 0)
                        {
                            inputBox.setText(val);
                        }
                        inputBox.requestFocus();
                    }
                }

                // Sets the hand cursor only when the label has a value.
                public void mouseEntered(MouseEvent e)
                {
                  Object obj = e.getSource();
                  if( ((CellLabel) obj).getValue() == null)
                  {
                  }
                  else
                  {
                    ((CellLabel) obj).setCursor(Cursor.getPredefinedCursor(
                            Cursor.HAND_CURSOR));
                  }
                }

            });


            dataPanel.add(warrantTypeLabel);
    }




    /**
     * Sets the font and text of the first three caption labels for locale 0, 1 or 2; any other
     * locale leaves the captions as they are.
     */
    private synchronized void reloadCaption()
    {
        Component[] labels = captionPanel.getComponents();
        switch (locale)
        {
            case 0:
                if(WarrantTypeInfoCaption_EN != null) {

                  for (int i = 0; i < 3 ; i++) {
                    CellLabel label = (CellLabel) labels[i];
                    label.setFont(captionFont_EN);
                    label.setValue(WarrantTypeInfoCaption_EN[i]);
                  }
                }
                break;
            case 1:
                if(WarrantTypeInfoCaption_TW != null) {
                  for (int i = 0; i < 3 ; i++) {
                    CellLabel label = (CellLabel) labels[i];
                    label.setFont(captionFont_TW);
                    label.setValue(WarrantTypeInfoCaption_TW[i]);
                  }
                }
                break;

            case 2:
                if(WarrantTypeInfoCaption_CN != null) {
                  for (int i = 0; i < 3 ; i++) {
                    CellLabel label = (CellLabel) labels[i];
                    label.setFont(captionFont_CN);
                    label.setValue(WarrantTypeInfoCaption_CN[i]);
                  }
                }
                break;
         }
     }


    /**
     * Replaces any '+' or '-' with a space and trims, so "-1.5" and "+1.5" format alike; a null
     * input is returned unchanged.
     */
    public String formatPercentage(String s)
    {
        if ( s != null)
        {
            String rtn = s.replace('+', ' ');
            rtn = rtn.replace('-',' ');
            rtn = rtn.trim();
            rtn = Formatter.format3SignificantDigit(rtn);
            rtn += "%";
            return rtn;
        }
        return s;
    }


    /**
     * Only the captions change here; the warrant type text, which also depends on locale, is
     * refreshed on the next reloadData or updateData call.
     */
    public void setLocale(int inLocale)
    {
        this.locale = inLocale;
        this.reloadCaption();
    }


    /** reload data */
    public void reloadData(PageInfo newPage)
    {
        // Keeps the reference so updateData can later read single fields from the same object; a
        // null page is stored but leaves every label unchanged.
        this.pageInfo = newPage;
        Component[] volLabels = volPanel.getComponents();
        if (pageInfo != null)
        {
        if (pageInfo.OUTSTANDING_VOL != null) {
           ((CellLabel)volLabels[0]).setValue(pageInfo.OUTSTANDING_VOL);
        }
        else {
          ((CellLabel)volLabels[0]).setValue("");
        }

        if (pageInfo.OUTSTANDING_PRT != null) {
          ((CellLabel)volLabels[2]).setValue(formatPercentage(pageInfo.OUTSTANDING_PRT));
        }
        else {
          ((CellLabel)volLabels[2]).setValue("");
        }

        // A null total issue shows a single space here, while updateData shows an empty string.
        if (pageInfo.SHROUT != null) {
          volLabel.setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
        }
        else {
          volLabel.setValue(" ");
        }

        if (pageInfo.WARRANT_TYPE != null) {

           if (DataBridge.dropDownManager != null)
           {
               // A missing or non-numeric WARRANT_TYPE leaves type at -1, which is still passed to
               // the lookup; when there is no dropDownManager the label keeps its old text.
               int type = -1;
               try
               {
                   type = Integer.parseInt(pageInfo.WARRANT_TYPE);
               }
                 catch (Exception e)
               {}
               String[] table = (String[]) DataBridge.dropDownManager.getWarrantTypeInfo(
                   this.locale, type);
               if (table != null)
               {
                     // The lookup result must have at least two entries; types 0 and 8 get a space
                     // before "p.", and all other types get none.
                     if ((type != 0) && (type != 8))
                   {
                       warrantTypeLabel.setValue(table[0] + "p." +
                                                 table[1]);
                   }
                   else
                   {

warrantTypeLabel.setValue(table[0] +" p." +
                                           table[1]);
                   }

               }
               else
                 warrantTypeLabel.setValue(" ");
            }

        }
        else
          warrantTypeLabel.setValue(" ");

        }
    }


    //update the labels related to the given field id
    public void updateData(int fid)
    {
        // Refreshes the label for a single field id: 380 is outstanding volume, 289 its
        // percentage, 371 total issue and 43 warrant type; other ids do nothing.
        if (pageInfo == null) return;
        Component[] labels = dataPanel.getComponents();
        Component[] volLabels = volPanel.getComponents();

        switch (fid)
        {
            case 380: {
              if (pageInfo.OUTSTANDING_VOL != null) {
                ((CellLabel)volLabels[0]).setValue(pageInfo.OUTSTANDING_VOL);
              }
              else {
                ((CellLabel)volLabels[0]).setValue("");
              }
              break;
            }
            case 289 : {
              if (pageInfo.OUTSTANDING_PRT != null) {
                ((CellLabel)volLabels[2]).setValue(formatPercentage(pageInfo.OUTSTANDING_PRT));
              }
              else {
                ((CellLabel)volLabels[2]).setValue("");
              }
              break;
            }
        case 371:
            {
                if (pageInfo.SHROUT != null)
                {
                    volLabel.setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
                }else
                {
                    volLabel.setValue("");
                }
                break;
            }

            // Unlike reloadData, this always joins with "p." and no space, even for types 0 and 8.
            case 43 :{
              if (pageInfo.WARRANT_TYPE != null) {

           if (DataBridge.dropDownManager != null)
           {
               int type = -1;
               try
               {
                   type = Integer.parseInt(pageInfo.WARRANT_TYPE);
               }
                 catch (Exception e)
               {}
               String[] table = (String[]) DataBridge.dropDownManager.getWarrantTypeInfo(
                   this.locale, type);
               if (table != null)
               {
                  warrantTypeLabel.setValue(table[0] +"p." +
                                            table[1]);
               }
               else
                   warrantTypeLabel.setValue(" ");
            }

              }
              else
                warrantTypeLabel.setValue(" ");
              break;
            }
        }
    }


    /**
     * Stores the size only; captionWidth, dataWidth and rowHeight stay as loadSetting set them.
     */
    public void setPreferredSize(int width, int height)
    {
      this.width = width;
      this.height = height;
    }

    public void rescale()
    {
      rescale(this.displayRatioX.doubleValue(),
              this.displayRatioY.doubleValue());
    }


    /** rescale the fonts of the component according to specified ratio */
    public void rescale(double displayRatioX, double displayRatioY)
    {

      // The smaller ratio sets the font scale, so ratios of 1.2 and 0.8 scale the fonts by 0.8.
      double fontRatio = (displayRatioX < displayRatioY) ?
          displayRatioX :
          displayRatioY;

      this.displayRatioX = new Double(displayRatioX);
      this.displayRatioY = new Double(displayRatioY);

        captionFont_EN = Theme.getFont(m_FontSizeOffset,
            "Common_WarrantTypeInfoWarrantPower_caption_EN", fontRatio);
        captionFont_TW = Theme.getFont(m_FontSizeOffset,
            "Common_WarrantTypeInfoWarrantPower_caption_TW", fontRatio);
        captionFont_CN = Theme.getFont(m_FontSizeOffset,
            "Common_WarrantTypeInfoWarrantPower_caption_CN", fontRatio);

        dataFont = Theme.getFont(m_FontSizeOffset, "Common_WarrantTypeInfoWarrantPower_data", fontRatio);

        // The caption font is picked from DataBridge.getLocale() (0 English, 1 TW, else CN), not
        // from the locale field that reloadCaption uses.
        int currentLanguage = DataBridge.getLocale();

        for(int i=0 ; i< this.captionPanel.getComponentCount() ; i++){

          if(currentLanguage == 0){
            ((CellLabel)this.captionPanel.getComponent(i)).setFont(this.captionFont_EN);
          }
          else if(currentLanguage == 1){
            ((CellLabel)this.captionPanel.getComponent(i)).setFont(this.captionFont_TW);
          }
          else{
            ((CellLabel)this.captionPanel.getComponent(i)).setFont(this.captionFont_CN);

          }
        }

        // Indexes 1 and 2 of dataPanel are volLabel and warrantTypeLabel, as placed by initLabels.
        for(int i=0 ; i< volPanel.getComponentCount() ; i++){
            ((CellLabel)volPanel.getComponent(i)).setFont(dataFont);
        }

        ((CellLabel)this.dataPanel.getComponent(1)).setFont(dataFont);
        ((CellLabel)this.dataPanel.getComponent(2)).setFont(dataFont);
    }


    /**
     * Caption and data use the same Theme keys, so both columns get identical colors.
     */
    public void loadColorScheme()
    {
        this.captionFg = Theme.getColor("Common_obj_fg1");
        this.captionBg = Theme.getColor("Common_obj_bg1");
        this.dataFg = Theme.getColor("Common_obj_fg1");
        this.dataBg = Theme.getColor("Common_obj_bg1");

        captionPanel.setBackground(captionBg);
        dataPanel.setBackground(dataBg);
        volPanel.setBackground(dataBg);

        for(int i=0; i < captionPanel.getComponentCount(); i++)
        {
          ((CellLabel)captionPanel.getComponent(i)).setForeground(captionFg);
          ((CellLabel)captionPanel.getComponent(i)).setBackground(captionBg);
        }

        for(int i=0; i < dataPanel.getComponentCount(); i++)
        {
          // Skips the volume row panel at index 0; its cells are colored by the next loop.
          if(dataPanel.getComponent(i) instanceof CellLabel)
          {
            ((CellLabel)dataPanel.getComponent(i)).setForeground(dataFg);
            ((CellLabel)dataPanel.getComponent(i)).setBackground(dataBg);
          }
        }

        for(int i=0; i < volPanel.getComponentCount(); i++)
        {
            ((CellLabel)volPanel.getComponent(i)).setForeground(dataFg);
            ((CellLabel)volPanel.getComponent(i)).setBackground(dataBg);
        }
    }

    /** Implementation of TenQueueDisplay*/
    public void set10Queue(boolean is10Queue)
    {
        ( (WTIWPLayout) captionPanel.getLayout()).set10Queue(is10Queue);
        captionPanel.revalidate();

        ( (WTIWPLayout) dataPanel.getLayout()).set10Queue(is10Queue);
        dataPanel.revalidate();

    }

    /**
     * Labels whose highlight is older than highlightsec are turned off; for example, with
     * compareTime 100, timeStamp 95 and highlightsec 3, the gap of 5 turns it off. Components that
     * are not CellLabels are skipped.
     */
    protected void turnOffComponentHighlight(Component[] labels, long compareTime, int highlightsec)
    {
        try
        {
            if(labels == null || labels.length <= 0) return;
            for (Component c : labels) {
                if(c instanceof CellLabel) {
                    CellLabel label = (CellLabel) c;
                    if( (compareTime - label.timeStamp) > highlightsec )
                    {
                        label.turnOffHighlight();
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // The first exception stops the loop, so the remaining labels keep their highlight
            // until the next call.
            ex.printStackTrace();
        }
    }

    /**
     * Only the panels in vecPanel are checked; the labels built by initLabels are not in it.
     */
    public void turnOffHighlight( long compareTime, int highlightsec )
    {
        for(JPanel _ItemPanel : vecPanel){
            if(_ItemPanel.isVisible()){
                turnOffComponentHighlight( _ItemPanel.getComponents(), compareTime, highlightsec);
            }
        }
    }

}
