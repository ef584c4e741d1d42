/*
 * Shows a paged grid of clickable page-number cells parsed from a PageInfo's SLINK string;
 * pressing a cell copies its value into the shared PageInputBox and focuses it. The constructor
 * stores the grid size, sets the header strings and builds the call and put columns with their
 * paging buttons. reloadData parses the links, resets both page indexes and fills the grids
 * through loadCall and loadPut, which also decide which up/down buttons are shown. Fonts and
 * colours stay null until rescale and loadColorScheme assign them, and both touch the built
 * components, so they can only run after construction.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.DropDownListManager.DropDownListManager;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

public class StockLinks extends JPanel {
    public Thread         reloadThread;

    public String                callHeader_EN;
    public String                callHeader_TW;
    public String                callHeader_CN;

    public String                putHeader_EN;
    public String                putHeader_TW;
    public String                putHeader_CN;

    /**
     * Last ratios passed to rescale(double, double); the no-argument rescale reuses them, so both
     * are 1.0 until the first scaled call.
     */
    private Double        displayRatioX=1.0;
    private Double        displayRatioY=1.0;
    public Font                 CallHeaderFont_EN;
    public Font                 CallHeaderFont_TW;
    public Font                 CallHeaderFont_CN;
    public Color                CallHeaderBg;
    public Color                CallHeaderFg;
    public Color                CallBg;
    public Color                CallFg;
    public Font                 CallFont;

    public Font                 PutHeaderFont_EN;
    public Font                 PutHeaderFont_TW;
    public Font                 PutHeaderFont_CN;
    public Color                PutHeaderBg;
    public Color                PutHeaderFg;
    public Color                PutBg;
    public Color                PutFg;
    public Font                 PutFont;

    /**
     * Grid rows and columns; each grid holds row*col labels, which is also the number of links
     * shown per page.
     */
    private int                 row;
    private int                 col;
    private JPanel              callCol;
    private JPanel              putCol;

    private JPanel              callPanel;
    private JPanel              putPanel;
    private JPanel              callCtrPanel;
    private JPanel              putCtrPanel;
    private CellLabel           callHeader;
    private CellLabel           putHeader;

    /**
     * Lists of String page values; a page shows the elements from pageIndex*row*col onward.
     */
    private Vector              callLinks;
    private Vector              putLinks;
    /**
     * Zero-based page numbers; the up/down handlers move them and undo the move when loadCall or
     * loadPut returns false.
     */
    private int                 callPageIndex;
    private int                 putPageIndex;

    private ImageButton         callUpBtn;
    private ImageButton         callDownBtn;
    private ImageButton         putUpBtn;
    private ImageButton         putDownBtn;
    private PageInfo            pageInfo;

    private GridLayout          gridLayout;

    private PageInputBox        inputBox;

    /**
     * 0, 1 or 2 picks the EN, TW or CN header in setHeader; init starts it at 0.
     */
    private int                 locale;
    /**
     * When false no header labels are created, so callHeader and putHeader stay null and every
     * header access is guarded by this flag or a null check.
     */
    private boolean             showHeader;
    
    private JPanel tpanel;

    public StockLinks(PageInputBox inBox, Image up, Image down, int row,
        int col, boolean showHeader) {
        super();
        this.row=row;
        this.col=col;
        this.showHeader=showHeader;
        inputBox=inBox;
        // Header strings are set before init, because init calls setHeader to show them.
        loadSetting();

        init(up, down);
    }

    public void loadSetting() {
        // Setting

        callHeader_EN="Links";
        callHeader_TW="相關頁";
        callHeader_CN="相关页";

        putHeader_EN="Put Links";
        putHeader_TW="Put Links";
        putHeader_CN="Put Links";

    }

    /**
     * Runs on its own thread: it waits 150 ms, then writes the cell's value into inputBox and
     * focuses it, so that update happens off the event dispatch thread, unlike the put cells,
     * which do it directly in the handler.
     */
    class ClickThread implements Runnable {

        String                       val;

        ClickThread(String input) {

            val=input;

        }

        public void run() {

            try {
                Thread.sleep(150);
            } catch(InterruptedException ex) {
                // An interrupt only prints the trace; the text is still set afterwards.
                ex.printStackTrace();
            }

            inputBox.setText(val);
            inputBox.requestFocus();

        }

    }

    public void init(Image up, Image down) {

        // Call
        callPanel=new JPanel();
        callPanel.setLayout(new BorderLayout());

        
        // tpanel holds the call header and is placed before callPanel in the header layout; with
        // no header it stays empty and is never added.
        tpanel=new JPanel();
        tpanel.setLayout(new BorderLayout());

        // Call Header
        if(showHeader) {
            // The font and colour fields are still null here, because only rescale and
            // loadColorScheme assign them, so the header starts with null values and is restyled
            // later.
            callHeader=new CellLabel(CallHeaderFont_EN, 20, 20, CallHeaderFg,
                CallHeaderBg, null);

            tpanel.add(callHeader, BorderLayout.CENTER);
        }

        callLinks=new Vector();
        callPageIndex=0;

        callCol=new JPanel();
        callCol.setLayout(new GridLayout(row, col, 0, 0));
        // One label per grid cell; loadCall later indexes getComponents() up to row*col, so this
        // count must match.
        for(int i=0; i<row*col; i++) {
            CellLabel cellLabel=new CellLabel(CallFont, 20, 12, CallFg,
                CallBg, null);
            cellLabel.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent mouseEvent) {

                    // getSource is the pressed label, so one listener body serves every cell, and
                    // the value is read at press time rather than captured when the label is
                    // built.
                    ClickThread cth=new ClickThread(
                        ((CellLabel) mouseEvent.getSource()).getValue());
                    new Thread(cth).start();

                }

                public void mouseEntered(MouseEvent mouseEvent) {
                    // setCursor resolves to the enclosing StockLinks, so the hand cursor applies
                    // to the whole panel while the pointer is over a cell.
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent mouseEvent) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
            callCol.add(cellLabel);

        }
        callPanel.add(callCol, BorderLayout.CENTER);

        callCtrPanel=new JPanel();
        callCtrPanel.setLayout(new BorderLayout());
        callCtrPanel.setBackground(CallBg);

        // The buttons are not added to callCtrPanel here; loadCall adds or removes them depending
        // on the page.
        callUpBtn=new ImageButton(up);
        callUpBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                // Steps back one page and restores the index if loadCall rejects it; the guard
                // keeps the index from going below 0.
                if(callPageIndex>0) {
                    --callPageIndex;
                    if(!loadCall()) {
                        ++callPageIndex;
                    }
                }
            }
        });

        callDownBtn=new ImageButton(down);
        callDownBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                // Moves forward first and undoes it when loadCall returns false because the new
                // start index is past the last link. E.g. 6 cells and 14 links: page 2 starts at
                // 12 and loads, page 3 starts at 18 and is undone.
                ++callPageIndex;
                if(!loadCall()) {
                    --callPageIndex;
                }
            }
        });

        callPanel.add(callCtrPanel, BorderLayout.EAST);

        // Put
        putPanel=new JPanel();
        putPanel.setLayout(new BorderLayout());
        putPanel.setBackground(PutBg);

        if(showHeader) {
            putHeader=new CellLabel(PutHeaderFont_EN, 20, 20, PutHeaderFg,
                PutHeaderBg, null);

            // Unlike the call header, the put header goes straight into putPanel's NORTH slot.
            putPanel.add(putHeader, BorderLayout.NORTH);
        }

        putLinks=new Vector();
        putPageIndex=0;

        putCol=new JPanel();
        putCol.setLayout(new GridLayout(row, col, 0, 0));
        for(int i=0; i<row*col; i++) {
            CellLabel cellLabel=new CellLabel(PutFont, 20, 12, PutFg, PutBg,
                null);
            cellLabel.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent mouseEvent) {

                    // Put cells set the input box directly on the event thread, with no delay.
                    inputBox.setText(
                        ((CellLabel) mouseEvent.getSource()).getValue());
                    inputBox.requestFocus();

                }

                public void mouseEntered(MouseEvent mouseEvent) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent mouseEvent) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
            putCol.add(cellLabel);

        }
        putPanel.add(putCol, BorderLayout.CENTER);

        putCtrPanel=new JPanel();
        putCtrPanel.setLayout(new BorderLayout());
        putCtrPanel.setBackground(PutBg);

        putUpBtn=new ImageButton(up);
        putUpBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                if(putPageIndex>0) {
                    --putPageIndex;
                    if(!loadPut()) {
                        ++putPageIndex;
                    }
                }
            }
        });

        putDownBtn=new ImageButton(down);
        putDownBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                ++putPageIndex;
                if(!loadPut()) {
                    --putPageIndex;
                }
            }
        });

        putPanel.add(putCtrPanel, BorderLayout.EAST);

        // Only the call panel is shown; the put panel is built but not added
        if(showHeader) {
            int mainTemp[][]={ { 50,115 }, { 0,0 }};
            setLayout(new SSGLayout(mainTemp, true));

            add(tpanel);
            add(callPanel);
        }
        else {

            // Without a header, callPanel is the only child and a 1x1 grid lets it fill the panel.
            setLayout(new GridLayout(1, 1, 0, 0));

            add(callPanel);
        }

        // Locale 0 gives the EN header text and font.
        locale=0;
        setHeader();

        validate();
    }

    public void reloadData(PageInfo newPage) {

        // Both lists are cleared even when SLINK is null or too short, so a page without links
        // blanks both grids.
        callLinks.removeAllElements();
        putLinks.removeAllElements();

        pageInfo=newPage;

        String links=pageInfo.SLINK;
        // At least three characters are needed; the kept body runs from just after the first '{'
        // up to, but not including, the last two characters. With no '{', indexOf gives -1 and the
        // body starts at index 0. E.g. a length-10 string with '{' at index 0 keeps indices 1 to
        // 7.
        if(links!=null&&(links.length()-2)>0) {

            links=links.substring(links.indexOf('{')+1, links.length()-2);

            if(links.length()!=0) {

                // Entries are split on the ASCII unit separator U+001F; StringTokenizer skips
                // empty entries between adjacent separators.
                StringTokenizer tokenizer=new StringTokenizer(links, "\u001f");
                int i=0;

                while(tokenizer.hasMoreTokens()) {
                    String page=tokenizer.nextToken();

                    // Warrant related display page

                    if(DataBridge.warrantPower&&page.startsWith(".")) {

                        if(page.lastIndexOf(".")>0) {
                            page=page.substring(0, page.lastIndexOf("."));

                        }

                        DropDownListManager drop=DataBridge.dropDownManager;
                        if(drop!=null) {
                            page=drop.getIndexPageNo(page);
                        }
                        page=page+".";
                    }

                    // Without warrantPower, a dot-prefixed entry keeps everything before its last
                    // '.', leading dot included, e.g. ".12." gives ".12", and goes to
                    // packSpaceAtFront with 4 and '0'; every other entry uses 5 and '0'.
                    if(!DataBridge.warrantPower&&page.startsWith(".")) {

                        callLinks.addElement(Formatter.packSpaceAtFront(
                            page.substring(0, page.lastIndexOf('.')), 4, '0'));

                    }
                    else {

                        callLinks.addElement(Formatter.packSpaceAtFront(
                            page.substring(0, page.lastIndexOf('.')), 5, '0'));
                    }

                    i++;

                }

            }

        }

        // Every reload returns both grids to their first page before filling them.
        callPageIndex=0;
        putPageIndex=0;

        loadCall();
        loadPut();

    }

    /**
     * Fills the call grid with the page at callPageIndex and shows the matching buttons. It
     * returns false, leaving cells and buttons untouched, only when there are links and the page
     * starts past the last one; an empty list blanks every cell, hides both buttons and returns
     * true. E.g. a 2x3 grid with 14 links on page 1: startIndex 6, cells show links 6 to 11, and
     * both buttons show because 6 >= 6 and 12 < 14.
     */
    public boolean loadCall() {

        int totalLabel=row*col;
        int startIndex=callPageIndex*totalLabel;
        int i;

        Component[] labels=callCol.getComponents();
        if(callLinks.size()>0) {

            if(startIndex>=callLinks.size()) {
                return false;
            }

            // Load values

            for(i=0; startIndex+i<callLinks.size()&&i<totalLabel; i++) {
                ((CellLabel) labels[i]).setValue(
                    (String) callLinks.elementAt(startIndex+i));
            }

            // Cells past the last link on a short final page are blanked, e.g. with 14 links, page
            // 2 fills 2 cells and clears 4.
            for(int j=i; j<totalLabel; j++) {
                ((CellLabel) labels[j]).setValue("");

            }

            // Check buttons

            if(startIndex<totalLabel) {
                // For a non-empty grid, startIndex < totalLabel holds only on page 0, so the first
                // page never has an up button.
                callCtrPanel.remove(callUpBtn);
                callUpBtn.setVisible(false);

                // A down button appears only when links remain beyond this page.
                if(startIndex+totalLabel<callLinks.size()) {
                    // Removing first keeps a single copy in the panel; add would also detach it
                    // from its current parent.
                    callCtrPanel.remove(callDownBtn);
                    callDownBtn.setVisible(false);
                    callCtrPanel.add(callDownBtn, BorderLayout.SOUTH);
                    callDownBtn.setVisible(true);
                }
                else {
                    callCtrPanel.remove(callDownBtn);
                    callDownBtn.setVisible(false);
                }

            }
            else {
                callCtrPanel.remove(callUpBtn);
                callUpBtn.setVisible(false);
                callCtrPanel.add(callUpBtn, BorderLayout.NORTH);
                callUpBtn.setVisible(true);

                if(startIndex+totalLabel<callLinks.size()) {
                    callCtrPanel.remove(callDownBtn);
                    callDownBtn.setVisible(false);
                    callCtrPanel.add(callDownBtn, BorderLayout.SOUTH);
                    callDownBtn.setVisible(true);
                }
                else {
                    callCtrPanel.remove(callDownBtn);
                    callDownBtn.setVisible(false);
                }

            }

        }
        else {

            for(i=0; i<totalLabel; i++) {
                ((CellLabel) labels[i]).setValue("");

            }

            callCtrPanel.remove(callUpBtn);
            callUpBtn.setVisible(false);

            callCtrPanel.remove(callDownBtn);
            callDownBtn.setVisible(false);

        }

        validate();

        return true;
    }

    /**
     * Same paging rules and return values as loadCall, applied to putLinks, putCol and the put
     * buttons.
     */
    public boolean loadPut() {

        int totalLabel=row*col;
        int startIndex=putPageIndex*totalLabel;
        int i;

        Component[] labels=putCol.getComponents();
        if(putLinks.size()>0) {

            if(startIndex>=putLinks.size()) {
                return false;
            }

            // Load values

            for(i=0; startIndex+i<putLinks.size()&&i<totalLabel; i++) {
                ((CellLabel) labels[i]).setValue(
                    (String) putLinks.elementAt(startIndex+i));
            }

            for(int j=i; j<totalLabel; j++) {
                ((CellLabel) labels[j]).setValue("");

            }

            // Check buttons

            if(startIndex<totalLabel) {
                putCtrPanel.remove(putUpBtn);
                putUpBtn.setVisible(false);

                if(startIndex+totalLabel<putLinks.size()) {
                    // Adding without a prior remove gives the same result, since Container.add
                    // detaches a component from its current parent first.
                    putCtrPanel.add(putDownBtn, BorderLayout.SOUTH);
                    putDownBtn.setVisible(true);
                }
                else {
                    putCtrPanel.remove(putDownBtn);
                    putDownBtn.setVisible(false);
                }

            }
            else {
                putCtrPanel.add(putUpBtn, BorderLayout.NORTH);
                putUpBtn.setVisible(true);

                if(startIndex+totalLabel<putLinks.size()) {
                    putCtrPanel.add(putDownBtn, BorderLayout.SOUTH);
                    putDownBtn.setVisible(true);
                }
                else {
                    putCtrPanel.remove(putDownBtn);
                    putDownBtn.setVisible(false);
                }

            }

        }
        else {

            for(i=0; i<totalLabel; i++) {
                ((CellLabel) labels[i]).setValue("");

            }

            putCtrPanel.remove(putUpBtn);
            putCtrPanel.remove(putDownBtn);
            putUpBtn.setVisible(false);
            putDownBtn.setVisible(false);

        }

        validate();

        return true;
    }

    /**
     * Applies font and text for locale 0 (EN), 1 (TW) or 2 (CN) to both headers; any other value
     * changes nothing. It reads the locale field, unlike rescale, which reads
     * DataBridge.getLocale().
     */
    private void setHeader() {
        
        if(showHeader) {
            switch(locale) {
            case 0:
                callHeader.setFont(CallHeaderFont_EN);
                callHeader.setValue(callHeader_EN);
                putHeader.setFont(PutHeaderFont_EN);
                putHeader.setValue(putHeader_EN);
                break;
    
            case 1:
                callHeader.setFont(CallHeaderFont_TW);
                callHeader.setValue(callHeader_TW);
                putHeader.setFont(PutHeaderFont_TW);
                putHeader.setValue(putHeader_TW);
                break;
    
            case 2:
                callHeader.setFont(CallHeaderFont_CN);
                callHeader.setValue(callHeader_CN);
                putHeader.setFont(PutHeaderFont_CN);
                putHeader.setValue(putHeader_CN);
                break;
            }
        }

    }

    /**
     * Stores the locale and refreshes the header text and font immediately.
     */
    public void setLocale(int inLocale) {
        locale=inLocale;
        setHeader();
    }

    /**
     * Overrides JPanel's version: the listener goes to the inner panels, paging buttons and
     * headers but not to this panel itself or to the cell labels. On the paging buttons it runs
     * alongside their own paging handlers.
     */
    public void addMouseListener(MouseListener listener) {
        callPanel.addMouseListener(listener);
        callCol.addMouseListener(listener);
        callCtrPanel.addMouseListener(listener);
        callUpBtn.addMouseListener(listener);
        callDownBtn.addMouseListener(listener);
        putPanel.addMouseListener(listener);
        putCol.addMouseListener(listener);
        putCtrPanel.addMouseListener(listener);
        putUpBtn.addMouseListener(listener);
        putDownBtn.addMouseListener(listener);
        
        if(showHeader) {
            callHeader.addMouseListener(listener);
            putHeader.addMouseListener(listener);
        }

    }

    /**
     * Mirrors addMouseListener over the same components, so a listener added through it is removed
     * everywhere it was attached.
     */
    public void removeMouseListener(MouseListener listener) {
        callPanel.removeMouseListener(listener);
        callCol.removeMouseListener(listener);
        callCtrPanel.removeMouseListener(listener);
        callUpBtn.removeMouseListener(listener);
        callDownBtn.removeMouseListener(listener);
        putPanel.removeMouseListener(listener);
        putCol.removeMouseListener(listener);
        putCtrPanel.removeMouseListener(listener);
        putUpBtn.removeMouseListener(listener);
        putDownBtn.removeMouseListener(listener);

        if(showHeader) {
            callHeader.removeMouseListener(listener);
            putHeader.removeMouseListener(listener);
        }
    }

    /**
     * Print mode shows headers black on white; otherwise the theme header colours from
     * loadColorScheme come back. The null checks cover the no-header case.
     */
    public void setPrintMode(boolean printMode) {
        if(printMode) {
            if(callHeader!=null) {
                callHeader.setForeground(Color.black);
                callHeader.setBackground(Color.white);
            }
            if(putHeader!=null) {
                putHeader.setForeground(Color.black);
                putHeader.setBackground(Color.white);
            }
        }
        else {
            if(callHeader!=null) {
                callHeader.setForeground(CallHeaderFg);
                callHeader.setBackground(CallHeaderBg);
            }
            if(putHeader!=null) {
                putHeader.setForeground(PutHeaderFg);
                putHeader.setBackground(PutHeaderBg);
            }
        }
    }

    /**
     * Reapplies the last stored ratios, 1.0 each until rescale(x, y) has run.
     */
    public void rescale() {

        rescale(displayRatioX, displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY) {

        // The smaller ratio scales the header fonts, e.g. ratios 1.5 and 1.2 give 1.2.
        double fontRatio=displayRatioX<displayRatioY ? displayRatioX
                                                     : displayRatioY;

        CallHeaderFont_EN=Theme.getFont("Common_StockLinksWarrantPower_CallHeader_EN", fontRatio);
        CallHeaderFont_TW=Theme.getFont("Common_StockLinksWarrantPower_CallHeader_TW", fontRatio);
        CallHeaderFont_CN=Theme.getFont("Common_StockLinksWarrantPower_CallHeader_CN", fontRatio);
        // The cell font is fetched without the ratio, so cell text does not scale; the put fonts
        // reuse the call theme keys.
        CallFont=Theme.getFont("Common_StockLinksWarrantPower_Call");
        
        PutHeaderFont_EN=Theme.getFont("Common_StockLinksWarrantPower_CallHeader_EN", fontRatio);
        PutHeaderFont_TW=Theme.getFont("Common_StockLinksWarrantPower_CallHeader_TW", fontRatio);
        PutHeaderFont_CN=Theme.getFont("Common_StockLinksWarrantPower_CallHeader_CN", fontRatio);
        PutFont=Theme.getFont("Common_StockLinksWarrantPower_Call");

        this.displayRatioX=displayRatioX;
        this.displayRatioY=displayRatioY;
        // Fonts are pushed to the existing cells because the labels were created with the earlier,
        // possibly null, font values.
        for(int i=0; i<callCol.getComponentCount(); i++) {

            ((CellLabel) callCol.getComponent(i)).setFont(CallFont);

        }
        for(int i=0; i<putCol.getComponentCount(); i++) {

            ((CellLabel) putCol.getComponent(i)).setFont(PutFont);

        }

        // Header fonts follow DataBridge.getLocale() rather than the locale field; any value other
        // than 0 or 1 picks CN.
        int currentLanguage = DataBridge.getLocale();
        if(showHeader) {
            if(currentLanguage==0) {

                callHeader.setFont(CallHeaderFont_EN);
                putHeader.setFont(PutHeaderFont_EN);

            }
            else if(currentLanguage==1) {

                callHeader.setFont(CallHeaderFont_TW);
                putHeader.setFont(PutHeaderFont_TW);

            }
            else {

                callHeader.setFont(CallHeaderFont_CN);
                putHeader.setFont(PutHeaderFont_CN);

            }

            // Only the call header gets a preferred size: 200x20 scaled by each ratio and
            // truncated, e.g. ratios 1.25 and 1.13 give 250x22.
            int width=new Double(200*displayRatioX).intValue();
            int height=new Double(20*displayRatioY).intValue();

            callHeader.setPreferredSize(width, height);
        }

    }

    public void loadColorScheme() {

        // objBg colours this panel and every call area; the put areas use their own theme keys.
        Color objBg=Theme.getColor("Common_obj_bg1");

        CallHeaderBg=Theme.getColor("Common_objHeader_bg1");
        CallHeaderFg=Theme.getColor("Common_objHeader_fg1");
        CallBg=objBg;
        CallFg=Theme.getColor("Common_obj_fg1");

        PutHeaderBg=Theme.getColor("Common_objHeader_bg1");
        PutHeaderFg=Theme.getColor("Common_objHeader_fg1");
        PutBg=Theme.getColor("Common_StockLinks_PutBg");
        PutFg=Theme.getColor("Common_StockLinks_PutFg");

        setBackground(objBg);

        callPanel.setBackground(CallBg);
        tpanel.setBackground(CallBg);
        callCol.setBackground(CallBg);
        callCtrPanel.setBackground(CallBg);
        callUpBtn.setBackground(CallBg); // ImageButton sets its bg color
        callDownBtn.setBackground(CallBg); // ImageButton sets its bg color

        putPanel.setBackground(PutBg);
        putCol.setBackground(PutBg);
        putCtrPanel.setBackground(PutBg);
        putUpBtn.setBackground(PutBg); // ImageButton sets its bg color
        putDownBtn.setBackground(PutBg); // ImageButton sets its bg color
        
        if(showHeader) {
            callHeader.setForeground(CallHeaderFg);
            callHeader.setBackground(CallHeaderBg);
    
            putHeader.setForeground(PutHeaderFg);
            putHeader.setBackground(PutHeaderBg);
        }

        // Both grids are assumed to hold exactly row*col labels, as init builds them; each cell is
        // coloured here, not only its container.
        for(int i=0; i<row*col; i++) {
            ((CellLabel) callCol.getComponent(i)).setForeground(CallFg);
            ((CellLabel) callCol.getComponent(i)).setBackground(CallBg);

            ((CellLabel) putCol.getComponent(i)).setForeground(PutFg);
            ((CellLabel) putCol.getComponent(i)).setBackground(PutBg);
        }

    }

}
