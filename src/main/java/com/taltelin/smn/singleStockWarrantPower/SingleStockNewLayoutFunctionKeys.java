/*
 * Builds the strip of four icon buttons: a layout chooser, font enlarge, font reduce and font
 * lock. The owning SingleStockWarrantPower receives each button's action. The inner
 * FunctionKeyLayout places the buttons left to right as squares sized from the panel's width and
 * height, and its geometry depends on the chosen layout type. Icons are loaded once from class
 * resources and are rescaled to the current button size on each refresh. rescale derives both
 * button fonts from one display ratio. Picking a popup menu item stores the layout index, updates
 * the layout manager and tells the parent.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class SingleStockNewLayoutFunctionKeys extends JPanel
{
    private JButton m_btnLayoutButton;

    /**
     * Rows are picked by DataBridge.getLocale() and columns by layout index, so the locale must be
     * 0, 1 or 2 or refreshLayoutMenu fails on the array lookup.
     */
    private String[][] m_sLocaleLayoutText = 
    {
        { "Layout 1", "Layout 2" },
        { "版面 1", "版面 2" },
        { "版面 1", "版面 2" }, 
    };
    
    /**
     * Base font sizes at a ratio of 1.0; rescale multiplies them by the smaller display ratio.
     */
    private static int m_defaultLayoutFontSize = 16;
    private static int m_defaultFontBtnFontSize = 15;
    private static int m_iIdxLayout1 = 0;
    private static int m_iIdxLayout2 = 1;
    /**
     * Picks the L1 icon only when equal to m_iIdxLayout1; any other value shows L2.
     */
    private int m_iCurrLayoutIdx = 0;
    
    private JPopupMenu menuLayout;
    private SingleStockWarrantPower m_parent;
    
    private JButton m_btnEnlargeFont;
    private JButton m_btnReduceFont;
    private JButton m_btnLockFont;
    
    private Font m_LayoutButtonFont;
    private Font m_FontButtonFont;
    private Color m_BackgroundColor;
    
    /**
     * Last ratios passed to rescale, kept so that a repeated call with the same values returns
     * early; starting at 1.0 makes a first rescale(1.0, 1.0) do nothing.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    
    /**
     * Copied from the parent's lockFontBoolean in lockFontEvent and used to choose the lock or
     * unlock icon.
     */
    private boolean         bLockFont = false;
    
    private FunctionKeyLayout m_KeyLayout;
    /**
     * 是否為權證，權證的按鈕圖示較小
     */
    private boolean bWarrantType = false;
    /**
     * 記錄default的icon
     */
    private ImageIcon defaultL1 = getButtonImage("L1.png");
    /**
     * Field initializers run before the constructor body, so every icon is loaded before any
     * button is built; an icon is null if reading its resource threw IOException.
     */
    private ImageIcon defaultL2 = getButtonImage("L2.png");
    private ImageIcon defaultLock = getButtonImage("lock.png");
    private ImageIcon defaultUnlock = getButtonImage("unlock.png");

    private ImageIcon defaultEnlarge = getButtonImage("enlarge.png");
    private ImageIcon defaultReduce = getButtonImage("reduce.png");
    
    public static int getLayout1Value(){
        return m_iIdxLayout1;
    }
    
    public static int getLayout2Value(){
        return m_iIdxLayout2;
    }
    
    /**
     * 設定按鈕的圖片，圖片依按鈕大小縮放
     * 
     * @param btn
     * @param rawImage
     */
    private void setButtonImage(JButton btn, ImageIcon rawImage){
        // A button with no size yet, as during construction, gets no icon; the icon appears on a
        // later refresh once layout has sized it. Example: a 40x40 button gets a 28x28 icon, or
        // 27x27 in warrant mode; Math.max keeps each side at least 1.
        if (btn.getWidth() > 0 && btn.getHeight() > 0) {
            int iWidth = Math.max(1, btn.getWidth() - (bWarrantType ? 13: 12));
            int iHeight = Math.max(1, btn.getHeight() - (bWarrantType ? 13: 12));
            boolean applyChanges = false;
            // Rescales only when the button has no icon, the size changed, or the source image
            // changed (for example lock to unlock), so repeated refreshes at the same size do no
            // image work.
            if (btn.getIcon() == null || btn.getIcon().getIconWidth() != iWidth 
                    || btn.getIcon().getIconHeight() != iHeight
                    || haveDifferentDescription(btn, rawImage)){
                applyChanges = true;
            }
            if (applyChanges) {
                ImageIcon icon = new ImageIcon();
                icon.setImage(rawImage.getImage().getScaledInstance(iWidth, iHeight, Image.SCALE_DEFAULT) );
                // Copying the source description lets haveDifferentDescription tell later which
                // resource the scaled icon came from.
                icon.setDescription(rawImage.getDescription());
                btn.setIcon(icon);
            }
        }
    }
    
    /**
     * Menu item that carries the layout index the item listener passes to changeLayout.
     */
    public class LayoutMenuItem extends JMenuItem{
        
        private int m_id;
        
        public LayoutMenuItem(int idx) {
            m_id = idx;
        }
        
        public LayoutMenuItem(String text, int idx){
            super(text);
            m_id=idx;
        }
        
        public int getLayoutId(){
            return m_id;
        }
    }
    
    public class FunctionKeyLayout implements LayoutManager2{
        
        /**
         * Only the value 1 switches to the full-height geometry in drawLayout; every other value
         * uses the default geometry.
         */
        public int layoutType = 0; //0是Layout 1, 1是Layout 2
        
        public void setLayoutType(int layoutId){
            layoutType = layoutId;
            // This m_parent is the layout's own container field, not the outer panel's, and it
            // stays null until the first layoutContainer call, so an earlier setLayoutType only
            // stores the type.
            if(m_parent != null){
                drawLayout();
            }
        }
        
        private Container m_parent;
        
        //constructor
        
        public FunctionKeyLayout(int iCount){
            
        }
        
        public FunctionKeyLayout(){};

        public void addLayoutComponent(String name, Component comp) {}

        public void removeLayoutComponent(Component comp) {}

        /**
         * Zero preferred and minimum sizes leave the strip's size entirely to whatever contains
         * it.
         */
        public Dimension preferredLayoutSize(Container parent) {
            Dimension dim = new Dimension(0,0);
            return dim;
        }

        public Dimension minimumLayoutSize(Container parent) {
            Dimension dim = new Dimension(0,0);
            return dim;
        }

        public void layoutContainer(Container parent) {
            // Keeps the container so that setLayoutType can place the buttons again without
            // waiting for Swing to lay out.
            m_parent = parent;
            drawLayout();
            
        }
        
        /**
         * Example with a 300x60 panel and type 0: each side is min(300*22/100, 60*2/3) = min(66,
         * 40) = 40, startH is 10, and x is 4, 45, 86 and 127. With type 1 the side is min(66, 60)
         * = 60, startH is 0, and x is 4, 65, 126 and 187.
         */
        private void drawLayout(){
            int mainWidth = m_parent.getWidth();
            int mainHeight = m_parent.getHeight();
            int numOfCom = m_parent.getComponentCount();
            
            int c1w=0, c1h=0;
            int c2w=0, c2h=0;
            int c3w=0, c3h=0;
            int c4w=0, c4h=0;
            
            int c1l = 0;
            int c2l = 0;
            int c3l = 0;
            int c4l = 0;

            float fOffset = 2/3f;
            
            if (layoutType == 1){
                fOffset = 1f;
            }
            
            int startH = mainHeight*1/6;
            if (layoutType == 1){
                startH = 0;
            }
            // Expects either one component, which then fills the panel, or at least four; only
            // indices 0 to 3 are placed, in the order the constructor added them.
            if (numOfCom == 1) {
            	Component c1 = m_parent.getComponent(0);
            	c1w = mainWidth;
            	c1h = mainHeight;
            	c1.setBounds(0, 0, c1w, c1h);
            	
            } else {
        	
            	Component c1 = m_parent.getComponent(0);
                // Integer arithmetic, so the width share is truncated before it is compared with
                // the height share.
                c1w = mainWidth*22/100;
                c1h = (int) (mainHeight*fOffset);
                c1l = Math.min(c1w, c1h);
                c1.setBounds(4, startH, c1l, c1l);
                
                Component c2 = m_parent.getComponent(1);
                c2w = mainWidth*22/100;
                c2h = (int)(mainHeight*fOffset);
                c2l = Math.min(c2w, c2h);
                c2.setBounds(c1l+5, startH, c2l, c2l);
                
                Component c3 = m_parent.getComponent(2);
                c3w = mainWidth*22/100;
                c3h = (int)(mainHeight*fOffset);
                c3l = Math.min(c3w, c3h);
                c3.setBounds(c1l + 6 + c2l, startH, c3l, c3l);
                
                Component c4 = m_parent.getComponent(3);
                c4w = mainWidth*22/100;
                c4h = (int)(mainHeight*fOffset);
                c4l = Math.min(c4w, c4h);
                c4.setBounds(c1l + 7 + c2l + c3l, startH, c4l, c4l);
            }
        }

        public void addLayoutComponent(Component comp, Object constraints) {
            
        }

        public Dimension maximumLayoutSize(Container target) {
            return new Dimension(0,0);
        }

        public float getLayoutAlignmentX(Container target) {
            return 0;
        }

        public float getLayoutAlignmentY(Container target) {
            return 0;
        }

        public void invalidateLayout(Container target) {
            
        }
    }
    
    /**
     * 取得按鈕圖片
     * 
     * @param sImagePath
     * @return ImageIcon
     */
    private ImageIcon getButtonImage(String sImagePath){
        // The path is resolved against this class's package, and the path itself becomes the icon
        // description that haveDifferentDescription compares.
        InputStream rIn = getClass().getResourceAsStream(sImagePath);
        ImageIcon icon = null;
        try {
			icon= new ImageIcon(ImageIO.read(rIn));
	        icon.setDescription(sImagePath);
		} catch (IOException e) {
			// On a read failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}
        return icon;
    }

    public void setLayoutEnable(PageInfo pageInfo){
    	// Uses the first character of REC_TYPE: '2' and '3' disable the layout button, while '1',
    	// any other character, and a null or empty REC_TYPE enable it. pageInfo itself must not be
    	// null.
    	char type = '0';
    	if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
    		type = pageInfo.REC_TYPE.charAt(0);
    	
        switch (type)
        {
        case '1':
            m_btnLayoutButton.setEnabled(true);
            break;
        case '2':
            m_btnLayoutButton.setEnabled(false);
            break;
        case '3':
            m_btnLayoutButton.setEnabled(false);
            break;
        default:
            m_btnLayoutButton.setEnabled(true);
            break;
        }
    }
    
    public void reloadData(PageInfo pageInfo){
        // Reapplies fonts, icons and theme background before the enable state is set.
        loadColorScheme();
        setLayoutEnable(pageInfo);
    }

    //初始化每個按鈕的基本設定
    public void refreshButton(JButton button, boolean isLayoutButton) {
        // Zero margins let the scaled icon use the button's whole inner area.
        button.setMargin(new Insets(0,0,0,0));
        if(isLayoutButton){
            button.setFont(this.m_LayoutButtonFont);
        }
        else{
            button.setFont(this.m_FontButtonFont);
        }
    }
    
    /**
     * 設定為權證螢幕，並會變更按鈕圖示的大小
     */
    public void setWarrantType(boolean warrant) {
        bWarrantType = warrant;
    }
    
    public void rescale(double displayRatioX, double displayRatioY)
    {
        // The smaller ratio is used so that the text fits on both axes.
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
        // Because of this early return, changing bWarrantType alone does not derive new fonts
        // until different ratios arrive.
        if (this.displayRatioX.doubleValue() == displayRatioX && this.displayRatioY.doubleValue() == displayRatioY) {
            //忽略不必要的刷新
            return ;
        }
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        // Example: ratios 1.5 and 1.2 give a font ratio of 1.2, a 19.2 layout font and an 18.0
        // font-button font (17.0 in warrant mode).
        float newLayoutButtonFontSize = (float) (m_defaultLayoutFontSize * fontRatio);
        if (m_LayoutButtonFont.getSize2D() != newLayoutButtonFontSize) {
            m_LayoutButtonFont = m_LayoutButtonFont.deriveFont(newLayoutButtonFontSize);
        }
        //權證螢幕字型小一pt
        float newFontButtonFontSize = (float) (m_defaultFontBtnFontSize * fontRatio - (bWarrantType ? 1: 0)); 
        if (m_FontButtonFont.getSize2D() != newFontButtonFontSize) {
            m_FontButtonFont = m_FontButtonFont.deriveFont(newFontButtonFontSize);
        }

        // Each button's font is applied before its icon is rescaled to the button's current size.
        refreshButton(m_btnLayoutButton, true);
        refreshLayoutButton();
        refreshButton(m_btnEnlargeFont, false);
        refreshEnlargeButton();
        refreshButton(m_btnReduceFont, false);
        refreshReduceButton();
        refreshButton(m_btnLockFont, false);
        refreshLockFontButton();
    }
    
    public SingleStockNewLayoutFunctionKeys(SingleStockWarrantPower parent) {
        m_parent = parent;
        // This font must exist before refreshButton runs for the layout button just below, and
        // m_FontButtonFont must exist before the other three buttons are set up.
        m_LayoutButtonFont = new Font("Arial", Font.BOLD, m_defaultLayoutFontSize);
        m_BackgroundColor = Theme.getColor("Common_app_bg");
        setBackground(m_BackgroundColor);
        
        //LAYOUT 1
        m_btnLayoutButton = new JButton();
        refreshButton(m_btnLayoutButton, true);
        addLayoutButtonListener(m_btnLayoutButton);
        
        
        menuLayout = new JPopupMenu();
        refreshLayoutMenu();
        refreshLayoutButton();
        
        //ADD key layout
        this.setLayout(m_KeyLayout = new FunctionKeyLayout());
        add(m_btnLayoutButton);
        
        m_FontButtonFont = new Font("Arial", Font.BOLD, m_defaultFontBtnFontSize);
        //ENLARGE
        m_btnEnlargeFont = new JButton();
        refreshButton(m_btnEnlargeFont, false);
        refreshEnlargeButton();
        add(m_btnEnlargeFont);
        addEnlargeButtonListener(m_btnEnlargeFont);
        
        //REDUCE
        m_btnReduceFont = new JButton();
        refreshButton(m_btnReduceFont, false);
        refreshReduceButton();
        add(m_btnReduceFont);
        addReduceButtonListener(m_btnReduceFont);
        
        //LockFont
        m_btnLockFont = new JButton();
        refreshButton(m_btnLockFont, false);
        refreshLockFontButton();
        add(m_btnLockFont);
        addLockFontButtonListener(m_btnLockFont);
    }
    
    /**
     * Called on every layout-button click, so the labels follow the current locale; removeAll
     * drops the old items together with their listeners.
     */
    public void refreshLayoutMenu() {
        
        int currLocale = DataBridge.getLocale();
        menuLayout.removeAll();
        LayoutMenuItem item0 = new LayoutMenuItem(m_sLocaleLayoutText[currLocale][m_iIdxLayout1], m_iIdxLayout1);
        LayoutMenuItem item1 = new LayoutMenuItem(m_sLocaleLayoutText[currLocale][m_iIdxLayout2], m_iIdxLayout2);
        menuLayout.add(item0);
        menuLayout.add(item1);
        addLayoutItemListener(item0);
        addLayoutItemListener(item1);
    }

    public void refreshLockFontButton(){
        if(bLockFont){
            setButtonImage(m_btnLockFont, this.defaultLock);
        }
        else{
            setButtonImage(m_btnLockFont, this.defaultUnlock);
        }
    }
    
    public void refreshEnlargeButton(){
        setButtonImage(m_btnEnlargeFont, this.defaultEnlarge);
    }
    
    public void refreshReduceButton(){
        setButtonImage(m_btnReduceFont, this.defaultReduce);
    }
    
    public void addLayoutButtonListener(final JButton button){
        
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshLayoutMenu();
                // Opens the popup just below the button's lower edge.
                menuLayout.show(button, 0, button.getHeight());
            }
        });
        
    }
    
    public void addEnlargeButtonListener(final JButton button)
    {
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                m_parent.enlargeAllFont();
            }
        });
    }
    
    public void lockFontEvent(){
        
        // The parent's state is changed first, then read back, so the icon matches whatever
        // lockFontBoolean now holds; the screen and scroll-bar calls follow.
        m_parent.lockFont();
        bLockFont = m_parent.lockFontBoolean;
        refreshLockFontButton();
        
        m_parent.lockScreen();
        m_parent.setScrollSize();
        m_parent.getFsListener();
        m_parent.repaintScrollBar();
    }
    
    public void addLockFontButtonListener(final JButton button)
    {
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                lockFontEvent();
            }
        });
    }
    
    public void addReduceButtonListener(final JButton button)
    {
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                m_parent.reduceAllFont();
            }
        });
    }
    
    public void refreshLayoutButton(){
        
        if(m_iCurrLayoutIdx == m_iIdxLayout1){
            setButtonImage(m_btnLayoutButton, this.defaultL1);
        }
        else{
            setButtonImage(m_btnLayoutButton, this.defaultL2);
        }
    }
    
    public void loadColorScheme(){
        refreshButton(m_btnLayoutButton, true);
        refreshLayoutButton();
        refreshButton(m_btnEnlargeFont, false);
        refreshEnlargeButton();
        refreshButton(m_btnReduceFont,false);
        refreshReduceButton();
        refreshButton(m_btnLockFont, false);
        refreshLockFontButton();
        // The background is re-read from the theme key each time, so a theme change is picked up
        // here.
        m_BackgroundColor = Theme.getColor("Common_app_bg");
        setBackground(m_BackgroundColor);
    }

    public void resetLayout(int itemIdx)
    {
        m_iCurrLayoutIdx = itemIdx;
        //權證螢幕就不變更layout
        if ( null != m_KeyLayout && !m_parent.isWarrantType() ) {
            m_KeyLayout.setLayoutType(m_iCurrLayoutIdx);
        }

        refreshButtons();
    }
    
    public int getCurrLayoutId(){
        return m_iCurrLayoutIdx;
    }
    
    public void refreshButtons() {
        refreshLayoutButton();
	    refreshEnlargeButton();
	    refreshReduceButton();
	    refreshLockFontButton();
	}

    /**
     * Geometry changes even in warrant mode here; then the parent is told the new index and only
     * the layout icon is refreshed.
     */
    public void changeLayout(int layoutId) {
        
        m_iCurrLayoutIdx = layoutId;
        if ( null != m_KeyLayout){
            
            m_KeyLayout.setLayoutType(m_iCurrLayoutIdx);
        }
        m_parent.changeLayoutId(m_iCurrLayoutIdx,true);
        refreshLayoutButton();
    }
    
    public void addLayoutItemListener(final LayoutMenuItem item){
        
        item.addActionListener(new ActionListener(){
           
            public void actionPerformed(ActionEvent e){
                
                // Choosing the layout that is already current does nothing, so the parent is not
                // notified again.
                if (m_iCurrLayoutIdx == item.getLayoutId()){
                    return;
                }
                else
                {
                    changeLayout(item.getLayoutId() );
                }
            }
        });
    }
    protected static void writeLog(String slog)
    {	
        // Prefixes the time, thread name and class tag; the text is built on every call but
        // printed only when DataBridge.debugMode is set.
        slog = "[" + DataBridge.getFormattedTime() + "][" +
                Thread.currentThread().getName() + "\t]" +
                "[SingleStockNewLayoutFunctionKeys] " +
                slog;
        if (DataBridge.debugMode)
            System.out.println(slog);
    }
    
    /**
     * 是否ImageIcon的描述被改變了，如果有被改變需要rescale
     */
    protected boolean haveDifferentDescription(JButton btn, ImageIcon rawImage) {
        // Compares String references, which matches here because setButtonImage copies the same
        // description object from its source icon. It returns false when the button, its icon or
        // rawImage is null, and the button's icon must be an ImageIcon for the cast.
        boolean result = false;
        if (btn != null 
                && btn.getIcon() != null
                &&  rawImage != null
                &&  ( (ImageIcon)btn.getIcon() ).getDescription() != rawImage.getDescription() )
        {
            result = true;
        }
        return result;
    }
}
