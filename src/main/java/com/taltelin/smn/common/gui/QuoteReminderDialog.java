/*
 * Shows an AWT dialog with a user's real-time quote usage in one of three locales, each locale an
 * index (0, 1 or 2) into every string and font array. Each constructor builds an inner PaintPanel
 * from the usage figures, places it and a centred OK button at fixed pixel positions under a null
 * layout, and adds a Cancel button for the two chargeable dialog types. PaintPanel lays out its
 * labels once in initLabels, then fills their text and colours in display(), which picks a message
 * variant from the outer dialogType and the quota totals. setAnnouncement may first replace the
 * announcement text from DataBridge.dialogMsgHash. Pressing either button stores whether Cancel
 * was the source in the static CancelClicked flag and disposes the dialog, so a caller of a modal
 * dialog reads that flag after show() returns.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class QuoteReminderDialog extends Dialog implements ActionListener, FocusListener {
    /**
     * Sentinel that PaintPanel stores in max_chargable_quote when no chargeable quota was given;
     * display() colours the free-quota row red when it sees it, and it differs from the -1 that
     * display() tests before choosing the usage-exceeded path.
     */
    private final int CHARGEABLE_NOT_FOUND = -2;
    private PaintPanel  ppanel;
    protected JButton   discardBtn;
    protected JButton   cancelBtn;
    /**
     * Like the other per-locale arrays here it has exactly three entries, so lang must be 0, 1 or
     * 2 or the constructors throw ArrayIndexOutOfBoundsException.
     */
    private String[] btnStr = {"OK","確定","确定"};
    private String[] cancelBtnStr = {"Cancel","取消","取消"};

    private String[] title = {"Quote Meter","Quote Meter","Quote Meter"};
    private Font[] titleFonts = {SMNUtil.getFont("Courier New" , Font.PLAIN, 14), SMNUtil.getFont("MingLiU", Font.PLAIN , 14), SMNUtil.getFont("MingLiU", Font.PLAIN , 14)};
    private int locale;
    private Font[] fonts = {SMNUtil.getFont("Arial" , Font.PLAIN, 13), SMNUtil.getFont("MingLiU", Font.PLAIN , 13), SMNUtil.getFont("MS Song", Font.PLAIN , 13)};
    private int msgPanelWidth = 500;
    private int msgPanelHeight = 270;

    private int msgPanelX = 0;

    private int msgPanelY = 30;

    private int okBtnWidth = 60;
    private int okBtnHeight = 30;
    /**
     * The panel covers y 30 to 300 (msgPanelY plus msgPanelHeight), so buttons at y 305 with
     * height 30 end at 335, inside the 340-pixel dialog height.
     */
    private int[] okBtnY = {305,305,305};
    private int[] cancelBtnY = {305,305,305};
    private int[] rulesAndConditionBox = {105,80,80};
    private int cancelBtnWidth = 60;
    private int cancelBtnHeight = 30;
    
    /**
     * -1 matches none of the type constants, so display() falls through to its quota-based
     * branches; it is only set by the constructor that takes a dialogType.
     */
    public int  dialogType = -1;
    /**
     * Values compared against dialogType: the two charge types add a Cancel button here, and all
     * five select a message in PaintPanel.display().
     */
    public static int QUOTA_NOT_ENOUGH_FOR_WATCHLIST = 1;
    public static int QUOTA_CHARGE_WATCHLIST = 2;
    public static int QUOTA_NOT_ENOUGH_FOR_TOPRANKING = 3;
    public static int QUOTA_CHARGE_TOPRANKING = 4;
    public static int QUOTA_USEDUP =12;
    /**
     * Static, so one value is shared by every dialog instance; actionPerformed sets it on every
     * button press, and it reflects only the most recent press.
     */
    public static boolean CancelClicked = false;

    
    /**
     * Actionlistener for Buttons
     */
    public void actionPerformed(ActionEvent e) {
        // Any source other than Cancel, i.e. OK, resets the flag to false, so an earlier Cancel
        // does not carry over to this dialog's result.
        if ( e.getSource() == cancelBtn) {
            CancelClicked = true;
        }else {
            CancelClicked = false;
        }
        // Closing the dialog here is what lets a modal show() return to the caller.
        dispose();
    }

    /**
     * Relabels the OK button and then has the panel rerun display() with the new index; the
     * panel's layout, including the notes area height chosen in initLabels, is not rebuilt.
     */
    public void setLocale(int lang) {
        locale = lang;
        discardBtn.setFont(fonts[locale]);
        discardBtn.setText(btnStr[locale]);
        ppanel.setLocale(locale);
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * getOppositeComponent can be null when focus leaves the window, in which case the condition
     * still holds and focus is requested back.
     */
    public void focusLost(FocusEvent e) {
        Object obj = e.getSource();
        // Only discardBtn registers this listener. Whenever OK loses focus to anything other than
        // the Cancel button, it asks for focus back.
        if(obj.equals(discardBtn) && (cancelBtn == null || e.getOppositeComponent() != cancelBtn)) {
            discardBtn.requestFocus();
        }
    }

    /**
     * Constructor showing the accumulated usage, optionally with a chargeable warning
     */
    public QuoteReminderDialog(Frame f, boolean modal , int lang,int usedQuota,boolean c_warn) {
        // With c_warn true the panel shows only the accumulated total and a red "next quote is
        // chargeable" line instead of the free and chargeable rows.
        super(f,modal);
        // The owner frame, when given, gets the same locale title font as the dialog.
        if (f != null) f.setFont(titleFonts[lang]);
        locale = lang;
        // 500 x 340 is sized to hold the 270-pixel panel at y 30 and the buttons at y 305.
        setSize(500, 340);
        setFont(titleFonts[lang]);
        setTitle(title[lang]);

        
        ppanel = new PaintPanel( lang,usedQuota,c_warn);
        ppanel.setLocation(msgPanelX,msgPanelY);
        ppanel.setSize(msgPanelWidth,msgPanelHeight);
        // A null layout is needed so the setLocation and setSize calls on the panel and buttons
        // keep their fixed coordinates.
        setLayout(null);
        add(ppanel);

        discardBtn = new JButton();
        discardBtn.setFont(fonts[locale]);
        discardBtn.setText(btnStr[locale]);
        // Centres the lone button across the panel width: (500 - 60) / 2 = 220.
        int x = (msgPanelWidth - okBtnWidth) / 2;
        discardBtn.setLocation(x, okBtnY[locale]);

        discardBtn.setSize(okBtnWidth,okBtnHeight);
        discardBtn.addActionListener(this);
        // Registering the focus listener on OK is what makes focusLost pull focus back to it.
        discardBtn.addFocusListener(this);
        
        add(discardBtn);

        setResizable(false);
        discardBtn.requestFocus();
    }


    /**
     * The panel marks the chargeable maximum as CHARGEABLE_NOT_FOUND and the chargeable usage as
     * -1, so the free row is drawn red and the chargeable row stays blank.
     */
    public QuoteReminderDialog(Frame f, boolean modal , int lang,int totalFreeQuota,int usedQuota) {
        super(f,modal);
        if (f != null) f.setFont(titleFonts[lang]);
        setSize(500, 340);
        locale = lang;
        setFont(titleFonts[lang]);
        setTitle(title[lang]);
        
        ppanel = new PaintPanel( lang,totalFreeQuota,usedQuota);
        ppanel.setLocation(msgPanelX,msgPanelY);
        ppanel.setSize(msgPanelWidth,msgPanelHeight);
        setLayout(null);
        add(ppanel);

        discardBtn = new JButton();
        discardBtn.setFont(fonts[locale]);
        discardBtn.setText(btnStr[locale]);
        int x = (msgPanelWidth - okBtnWidth) / 2;
        discardBtn.setLocation(x, okBtnY[locale]);

        discardBtn.setSize(okBtnWidth,okBtnHeight);
        discardBtn.addActionListener(this);
        discardBtn.addFocusListener(this);
        
        add(discardBtn);

        setResizable(false);
        discardBtn.requestFocus();
    }


    /**
     * The panel gets -1 for the free maximum, so its row reads "Unlimited"; unlike the other
     * constructors this one sets no dialog font, only the title.
     */
    public QuoteReminderDialog(Frame f, boolean modal , int lang,int usedQuota) {
        super(f,modal);
        if (f != null) f.setFont(titleFonts[lang]);
        setSize(500, 340);
        locale = lang;
        setTitle(title[lang]);

        ppanel = new PaintPanel( lang,usedQuota);
        ppanel.setLocation(msgPanelX,msgPanelY);
        ppanel.setSize(msgPanelWidth,msgPanelHeight);
        setLayout(null);
        add(ppanel);

        discardBtn = new JButton();
        discardBtn.setFont(fonts[locale]);
        discardBtn.setText(btnStr[locale]);
        int x = (msgPanelWidth - okBtnWidth) / 2;
        discardBtn.setLocation(x, okBtnY[locale]);

        discardBtn.setSize(okBtnWidth,okBtnHeight);
        discardBtn.addActionListener(this);
        discardBtn.addFocusListener(this);
        
        add(discardBtn);

        setResizable(false);
        discardBtn.requestFocus();
    }

    /**
     * The panel sums the two used figures and the two maximums into its totals, which display()
     * compares to decide the colouring and message.
     */
    public QuoteReminderDialog(Frame f, boolean modal , int lang,int totalFreeQuota,int totalUsedFreeQuota,int totalChargableQuota,int totalUsedCharagableQuota) {
        super(f,modal);
        if (f != null) f.setFont(titleFonts[lang]);
        setSize(500, 340);
        locale = lang;
        setFont(titleFonts[lang]);
        setTitle(title[lang]);
        
        ppanel = new PaintPanel( lang
                ,totalFreeQuota
                ,totalUsedFreeQuota
                ,totalChargableQuota
                ,totalUsedCharagableQuota
                );
        ppanel.setLocation(msgPanelX,msgPanelY);
        ppanel.setSize(msgPanelWidth,msgPanelHeight);
        setLayout(null);
        add(ppanel);

        discardBtn = new JButton();
        discardBtn.setFont(fonts[locale]);
        discardBtn.setText(btnStr[locale]);
        int x = (msgPanelWidth - okBtnWidth) / 2;
        discardBtn.setLocation(x, okBtnY[locale]);

        discardBtn.setSize(okBtnWidth,okBtnHeight);
        discardBtn.addActionListener(this);
        discardBtn.addFocusListener(this);
        
        add(discardBtn);

        setResizable(false);
        discardBtn.requestFocus();
    }

    /**
     * Constructor with a dialog type; chargeable types also get a Cancel button
     */
    public QuoteReminderDialog(Frame f, boolean modal , int lang,int totalFreeQuota,int totalUsedFreeQuota,int totalChargableQuota,int totalUsedCharagableQuota,int dialogType) {
        super(f,modal);
        if (f != null) f.setFont(titleFonts[lang]);
        setSize(500, 340);
        locale = lang;
        setFont(titleFonts[lang]);
        setTitle(title[lang]);
        // Must be set before the panel is built, because PaintPanel.display() reads this outer
        // field while the panel constructor runs.
        this.dialogType = dialogType;
        
        ppanel = new PaintPanel( lang
                ,totalFreeQuota
                ,totalUsedFreeQuota
                ,totalChargableQuota
                ,totalUsedCharagableQuota
                );
        ppanel.setLocation(msgPanelX,msgPanelY);
        ppanel.setSize(msgPanelWidth,msgPanelHeight);
        setLayout(null);
        add(ppanel);

        discardBtn = new JButton();
        discardBtn.setFont(fonts[locale]);
        discardBtn.setText(btnStr[locale]);
        int x = (msgPanelWidth - okBtnWidth) / 2;
        discardBtn.setLocation(x, okBtnY[locale]);

        discardBtn.setSize(okBtnWidth,okBtnHeight);
        discardBtn.addActionListener(this);
        discardBtn.addFocusListener(this);
        
        // Only the two charge types ask the user to confirm, so only they get Cancel; the other
        // types keep a single centred OK.
        if ( dialogType == QUOTA_CHARGE_WATCHLIST || dialogType == QUOTA_CHARGE_TOPRANKING) {
            int space = 10;
            // Two buttons plus a 10-pixel gap are centred together: (500 - 60 - 60 - 10) / 2 = 185
            // for OK, then 185 + 60 + 10 = 255 for Cancel.
            x = (msgPanelWidth - okBtnWidth -cancelBtnWidth - space) / 2;
            discardBtn.setLocation(x, okBtnY[locale]);
            
            cancelBtn = new JButton();
            cancelBtn.setFont(fonts[locale]);
            // setLabel is the older JButton name for setText.
            cancelBtn.setLabel(cancelBtnStr[locale]);
            x = x + okBtnWidth + space;
            cancelBtn.setLocation(x, cancelBtnY[locale]);
            cancelBtn.setSize(cancelBtnWidth,cancelBtnHeight);
            // Cancel has no focus listener of its own; it can receive focus because focusLost on
            // OK exempts it.
            cancelBtn.addActionListener(this);
            add(cancelBtn);
        }
        
        add(discardBtn);

        setResizable(false);
        discardBtn.requestFocus();
    }

    
    public QuoteReminderDialog(Frame f, boolean modal , int lang
            ,int totalFreeQuota,int totalUsedFreeQuota,int totalChargableQuota
            ,int totalUsedCharagableQuota,int dialogType,String caption) {
        
        // Builds the dialog through the dialogType constructor, then replaces the locale title
        // with the caller's caption.
        this(f,modal,lang
                ,totalFreeQuota,totalUsedFreeQuota
                ,totalChargableQuota,totalUsedCharagableQuota
                ,dialogType);
        
        setTitle(caption);
    }    
    
    /**
     * Paint quote information
     */
    class PaintPanel extends Panel implements FocusListener {
        /**
         * Sum of the free and chargeable maximums in the four-figure constructor; -1 when no
         * maximums were given, which display() compares with totalUsedQuote.
         */
        private int totalQuote;
        private int max_free_quote;
        private int max_chargable_quote;
        private int used_free_quote;
        private int used_chargable_quote;
        private int totalUsedQuote;
        private JLabel warning;
        private TextArea tArea;
        private Panel thisPanel;
        private int PanelWidth = 520;
        private int yPosMsg = 175;
        private JButton okBtn;
        private int Label_Height = 25;
        private int Label_Width = 100;
        private int Value_Width = 70;
        private int Label_H_align = 60;
        private final int VALIGN = 30;
        private final int HALIGN = 60;
        private final int WIDTH = 500;
        private final int HEIGHT = 350;
        private final int LABEL_HEIGHT = 30;
        private final int SPACE = 20;
        private final int SSPACE = 10;
        private final int btnWidth = 70;
        private final int btnHeight = 30;
        private final int usedQuota_width = 90;
        private final int quotaLabel_width = 200;
        private final int totalQuota_width = 150;
        private final int display_width = 450;
        private boolean c_warning = false;
        /**
         * 14-point fonts for the announcement text area; warning_fonts (22 point) are for the
         * large red messages and nom_fonts (17 point) for the labels.
         */
        public Font[] fonts = {SMNUtil.getFont("Arial" , Font.PLAIN, 14), SMNUtil.getFont("MingLiU", Font.PLAIN , 14), SMNUtil.getFont("MS Song", Font.PLAIN , 14)};
        public Font[] warning_fonts = {SMNUtil.getFont("Arial" , Font.PLAIN, 22), SMNUtil.getFont("MingLiU", Font.PLAIN , 22), SMNUtil.getFont("MS Song", Font.PLAIN , 22)};
        public Font[] nom_fonts = {SMNUtil.getFont("Arial" , Font.PLAIN, 17), SMNUtil.getFont("MingLiU", Font.PLAIN , 17), SMNUtil.getFont("MS Song", Font.PLAIN , 17)};
        /**
         * Shadows the outer dialog's locale; setLocale on this panel updates it and redisplays.
         */
        private int locale = 0;
        private String[] CHARGE_WARNING = {
                "Next Quote is Chargable",
                "下一個報價開始收費",
                "下一个报价开始收费",
        };
        private String[] ACCUMULATED_USAGE_LABEL = {
                "Your accumulated usage of real-time quote is: ",
                "您的即時報價總累積使用量: ",
                "您的即时报价总累积使用量: ",
        };
        private String[] REMAINING_FREE_QUOTE_LABEL = {
                "Remaining Free Quote:",
                "剩餘免費使用量:",
                "剩余免费使用量:",
        };
        private String[] CHARGABLE_QUOTE_LABEL = {
                "Chargeable Quote:",
                "繳費使用量:",
                "缴费使用量:",
        };
        private String[] MAX_QUOTE_LABEL = {
                "Maximum: ",
                "可用總數:",
                "可用总数:",
        };
        private String[] UNLIMITED_QUOTE_LABEL = {
                "Unlimited",
                "不設限制",
                "不设限制",
        };
        
        private String[] WARNING_MESSAGE_LINE_1 = {
                "Your usage of real-time quote exceeds the limit.",
                "您的即時報價用量限額已過，",
                "您的即时报价用量限额已过，",
        };
        
        private String[] WARNING_MESSAGE_LINE_2 = {
                "Please contact customer service.",
                "請與客戶服務員聯絡。",
                "请与客户服务员联络。",
        };
        /**
         * Each locale row has five parts so display() can always concatenate indexes 0 to 4 with
         * no separators; setAnnouncement may overwrite the parts from loaded text.
         */
        private String[][] ANNOUNCEMENT = {
            {"Use of the real-time stock quote is counted during trading hours of the Hong Kong "
            ,"Stock Exchange and Clearing Limited (HKEx) plus 15 minutes. This means that "
            ,"real-time quote-counting hours are 9:30am-12:45pm and 2:30–4:25pm every trading "
            ,"day. During this period, every time when you request for a price quote, the central "
            ,"system will record as a real-time quote usage. (Effective Date : 26 May 2008)"
            },
            {"即時報價用量是根據『香港交易所』交易時間及收市後15分鐘作計算。時間"
            ,"為每個交易日的上午9:30-下午12:45及下午2:30-4:25。 每當您在這時段內"
            ,"查看報價，中央電腦系統便會記錄為一次即時報價用量。 "
            ,"〈生效日期：26-5-2008〉"
            ,""},
            {"即时报价用量是根据『香港交易所』交易时间及收市后15分钟作计算。时间"
            ,"为每个交易日的上午9:30-下午12:45及下午2:30-4:25。 每当您在这时段内"
            ,"查看报价，中央电脑系统便会记录为一次即时报价用量。 "
            ,"〈生效日期：26-5-2008〉"
            ,""},
        };
        
        private String[] ANNOUNCEMENT_HEADER= {
                "Calculation of real-time quote usage",
                "即時報價用量計算方法",
                "即时报价用量计算方法",
        };
        
        private String[] NOT_ENOUGH_MESSAGE_LINE_1 = {
                "Not enough quote for Watch List",
                "沒有足夠用量使用報價組合",
                "没有足够用量使用报价组合",
        };
        
        private String[] CHARGE_WATCHLIST_MESSAGE_LINE_1 = {
                "Quotes in Watch List are chargeable",
                "本報價組合將會收費",
                "本报价组合将会收费",
        };
        
        private String[] CHARGE_WATCHLIST_MESSAGE_LINE_2 = {
                "Do you want to proceed ?",
                "是否繼續？",
                "是否继续？",
        };
        
        private String[] NOT_ENOUGH_TOPRANKING_MESSAGE_LINE_1 = {
                "Not enough quote for Top Ranking",
                "沒有足夠用量使用排行榜",
                "没有足够用量使用排行榜",
        };
        
        private String[] CHARGE_TOPRANKING_MESSAGE_LINE_1 = {
                "Quotes in Top Ranking are chargeable",
                "本排行榜將會收費",
                "本排行榜将会收费",
        };
        
        private String[] CHARGE_TOPRANKING_MESSAGE_LINE_2 = {
                "Do you want to proceed ?",
                "是否繼續？",
                "是否继续？",
        };        
        
        
        private JLabel TopLabel;
        private JLabel FreeLabel_1;
        private JLabel FreeLabel_2;
        private JLabel FreeLabel_3;
        private JLabel ChargeLabel_1;
        private JLabel ChargeLabel_2;
        private JLabel ChargeLabel_3;
        private JLabel WARNING_LABEL;
        private TextArea calulateNotes;
        private Color textAreaBg = new Color(214,211,206);

        
        /**
         * Only text and fonts change; widget positions and sizes set in initLabels stay as they
         * are.
         */
        public void setLocale(int locale) {
            this.locale = locale;
            display();
        }

        /**
         * xAlign is the left margin of every label; y is a running vertical cursor advanced by
         * initLabels and kept as a field, so the layout relies on initLabels running once per
         * panel, as each constructor does.
         */
        private int xAlign = 25;
        private int y = 10;

        /**
         * In warning mode the maximum and used fields keep their default 0, since display() reads
         * them only outside warning mode.
         */
        public PaintPanel(int locale, int usedQuota,boolean c_warn) {
            setLayout(null);
            this.locale = locale;

            totalUsedQuote = usedQuota;
            c_warning = c_warn;

            initLabels();
        }

        /**
         * Remaining free quota is shown as total minus used: 500 total and 120 used display "380"
         * and "(Maximum: 500)".
         */
        public PaintPanel(int locale, int totalFreeQuota,int usedQuota) {
            setLayout(null);
            this.locale = locale;

            totalUsedQuote = usedQuota;
            totalQuote= -1;
            
            max_free_quote = totalFreeQuota;
            max_chargable_quote = CHARGEABLE_NOT_FOUND;
            used_free_quote = usedQuota;
            used_chargable_quote = -1;
            initLabels();
        }

        public PaintPanel(int locale,int usedQuota) {
            setLayout(null);
            this.locale = locale;

            totalUsedQuote = usedQuota;
            totalQuote= -1;
            
            max_free_quote = -1;
            max_chargable_quote = CHARGEABLE_NOT_FOUND;
            used_free_quote = -1;
            used_chargable_quote = -1;
            initLabels();
        }
        
        /**
         * Example: free 500 of which 500 used, chargeable 0 of which 0 used gives totalUsedQuote
         * 500 and totalQuote 500, which display() treats as used up.
         */
        public PaintPanel(int locale, int totalFreeQuota,int totalUsedFreeQuota,int totalChargableQuota,int totalUsedChargableQuota) {
            setLayout(null);
            this.locale = locale;

            max_free_quote = totalFreeQuota;
            max_chargable_quote = totalChargableQuota;
            used_free_quote = totalUsedFreeQuota;
            used_chargable_quote = totalUsedChargableQuota;

            totalUsedQuote = used_free_quote + used_chargable_quote;
            totalQuote = max_free_quote + max_chargable_quote;
            initLabels();
        }

        /**
         * Both layouts put the header at y 130 and the notes at y 155; the normal layout steps y
         * 10 (top), 40 (free row), 70 (chargeable row), 130, 155, while the warning layout steps
         * 10, 40 (warning), 130, 155.
         */
        public void initLabels() {
            // Runs first so display() below shows any announcement text loaded from DataBridge
            // rather than the built-in text.
            setAnnouncement();
            int space = 5;
            
            if (!c_warning) {
                //TOP label - displaying accumulated quota usage.
                TopLabel = new JLabel();
                TopLabel.setSize(display_width,Label_Height);
                TopLabel.setLocation(xAlign,y);
                TopLabel.setHorizontalAlignment(SwingConstants.CENTER);

                //first line - remaining free use 
                y += VALIGN;
                FreeLabel_1 = new JLabel();
                FreeLabel_1.setSize(quotaLabel_width,Label_Height);
                FreeLabel_1.setLocation(xAlign,y);
                FreeLabel_1.setHorizontalAlignment(SwingConstants.LEFT);
                FreeLabel_2 = new JLabel();
                FreeLabel_2.setSize(usedQuota_width,Label_Height);
                FreeLabel_2.setLocation(xAlign + quotaLabel_width ,y);
                FreeLabel_2.setHorizontalAlignment(SwingConstants.RIGHT);
                FreeLabel_3 = new JLabel();
                FreeLabel_3.setSize(totalQuota_width,Label_Height);
                FreeLabel_3.setLocation(xAlign + (usedQuota_width + quotaLabel_width) ,y);
                FreeLabel_3.setHorizontalAlignment(SwingConstants.LEFT);

                //second line - chargable use
                y += VALIGN;
                ChargeLabel_1 = new JLabel();
                ChargeLabel_1.setSize(quotaLabel_width,Label_Height);
                ChargeLabel_1.setLocation(xAlign,y);
                ChargeLabel_1.setHorizontalAlignment(SwingConstants.LEFT);
                ChargeLabel_2 = new JLabel();
                ChargeLabel_2.setSize(usedQuota_width,Label_Height);
                ChargeLabel_2.setLocation(xAlign + quotaLabel_width ,y);
                ChargeLabel_2.setHorizontalAlignment(SwingConstants.RIGHT);
                ChargeLabel_3 = new JLabel();
                ChargeLabel_3.setSize(totalQuota_width,Label_Height);
                ChargeLabel_3.setLocation(xAlign + (usedQuota_width + quotaLabel_width) ,y);
                ChargeLabel_3.setHorizontalAlignment(SwingConstants.LEFT);

                //label - warning message
                y += VALIGN * 2;
                WARNING_LABEL = new JLabel();
                WARNING_LABEL.setLocation(xAlign,y);
                WARNING_LABEL.setSize(display_width, Label_Height);
                WARNING_LABEL.setHorizontalAlignment(SwingConstants.LEFT); 
                
                y = y + VALIGN - space;
                // The 4 x 1 sizing hint is overridden by the explicit setSize below, since the
                // null layout uses only explicit bounds.
                calulateNotes = new TextArea("", 4, 1, TextArea.SCROLLBARS_NONE);
                // Locales 1 and 2 get an 80-pixel area and locale 0 gets 108 pixels, so the notes
                // end at most at 155 + 108 = 263, inside the 270-pixel panel.
                if ((locale == 1) || (locale == 2)) {
                    calulateNotes.setSize(display_width, 4 * 20);
                }else {
                    calulateNotes.setSize(display_width, 4 * 27);
                }
                calulateNotes.setBackground(textAreaBg);
                calulateNotes.setEditable(false);
                calulateNotes.setLocation(30,y);
                // The panel listens for focus on the notes so focusGained can move focus off the
                // read-only text.
                calulateNotes.addFocusListener(this);

                add( TopLabel );
                add( FreeLabel_1 );
                add( FreeLabel_2 );
                add( FreeLabel_3 );
                add( ChargeLabel_1 );
                add( ChargeLabel_2 );
                add( ChargeLabel_3 );
                add( calulateNotes );
                add( WARNING_LABEL );
                // Text and colours are filled only after all widgets exist, because display()
                // writes to every one of them.
                display();
            }else {    
                //TOP label - displaying accumulated quota usage.
                TopLabel = new JLabel();
                TopLabel.setSize(display_width,Label_Height);
                TopLabel.setLocation(xAlign,y);
                TopLabel.setHorizontalAlignment(SwingConstants.CENTER);

                //show warning label for chargable use
                y += VALIGN;
                warning = new JLabel();
                warning.setLocation(30,y);
                warning.setSize(display_width, Label_Height);
                warning.setHorizontalAlignment(SwingConstants.CENTER); 
                add(warning);

                //label - warning message
                y += VALIGN * 3;
                WARNING_LABEL = new JLabel();
                WARNING_LABEL.setLocation(xAlign,y);
                WARNING_LABEL.setSize(display_width, Label_Height);
                WARNING_LABEL.setHorizontalAlignment(SwingConstants.LEFT); 
                
                y = y + VALIGN - space;
                calulateNotes = new TextArea("", 4, 1, TextArea.SCROLLBARS_NONE);
                calulateNotes.setBackground(textAreaBg);
                calulateNotes.setEditable(false);
                
                if ((locale == 1) || (locale == 2)) {
                    calulateNotes.setSize(display_width, 4 * 20);
                }else {
                    calulateNotes.setSize(display_width, 4 * 27);
                }
                
                calulateNotes.setLocation(30,y);
                calulateNotes.addFocusListener(this);

                add( TopLabel );
                add( calulateNotes );
                add( WARNING_LABEL );
                add( warning );

                display();
            }
        }

        /**
         * The c_warning flag selects which labels are filled, and then the dialogType checks,
         * taking priority in order, decide what replaces or fills the notes area below.
         */
        public void display() {
            
            int width = 0;
            int x = 0;
            int y = 0;
            
            if (c_warning) {
                TopLabel.setFont(nom_fonts[locale]);
                TopLabel.setText(ACCUMULATED_USAGE_LABEL[locale] + String.valueOf(totalUsedQuote));
                warning.setForeground(Color.red);
                warning.setFont(nom_fonts[locale]);
                warning.setText(CHARGE_WARNING[locale]);
            }else {
            	
            	//display accumulated quota for real-time qoute
                if (totalUsedQuote > max_free_quote) {
                    TopLabel.setForeground(Color.red);
                }
                TopLabel.setFont(nom_fonts[locale]);
                TopLabel.setText(ACCUMULATED_USAGE_LABEL[locale] + String.valueOf(totalUsedQuote));

                /*
                 * display free use quote. If no chargeable quota is available
                 * the display will be in red
                 */
                if (max_chargable_quote == CHARGEABLE_NOT_FOUND)
                {
                    FreeLabel_1.setForeground(Color.red);
                    FreeLabel_2.setForeground(Color.red);
                    FreeLabel_3.setForeground(Color.red);
                }else {
                    FreeLabel_1.setForeground(Color.black);
                    FreeLabel_2.setForeground(Color.black);
                    FreeLabel_3.setForeground(Color.black);
                }
                FreeLabel_1.setFont(nom_fonts[locale]);
                FreeLabel_1.setText(REMAINING_FREE_QUOTE_LABEL[locale]);
                
                //free label(2) shows the remaining free quota
                if (max_free_quote >= 0) {
                    FreeLabel_2.setFont(nom_fonts[locale]);
                    FreeLabel_2.setText(String.valueOf(max_free_quote -used_free_quote));
                    FreeLabel_3.setFont(nom_fonts[locale]);
                    FreeLabel_3.setText( "(" + MAX_QUOTE_LABEL[locale] + String.valueOf(max_free_quote) + ")");
                }else {
                    FreeLabel_3.setFont(nom_fonts[locale]);
                    FreeLabel_3.setText( UNLIMITED_QUOTE_LABEL[locale]);
                }
                
                /*
                 * display chargable use quote. If total free use quota exceeded the limit
                 * the display for chargable quota will be in red  
                 */
                if (totalUsedQuote > max_free_quote) {
                    ChargeLabel_1.setForeground(Color.red);
                    ChargeLabel_2.setForeground(Color.red);
                    ChargeLabel_3.setForeground(Color.red);
                }else {
                    ChargeLabel_1.setForeground(Color.black);
                    ChargeLabel_2.setForeground(Color.black);
                    ChargeLabel_3.setForeground(Color.black);
                }
                
                // A chargeable usage of -1 means none was supplied, so the whole chargeable row
                // stays blank; the maximum part appears only for a non-negative maximum, so the -2
                // sentinel is never printed.
                if (used_chargable_quote >-1) {
                    ChargeLabel_1.setFont(nom_fonts[locale]);
                    ChargeLabel_1.setText(CHARGABLE_QUOTE_LABEL[locale]);
                    ChargeLabel_2.setFont(nom_fonts[locale]);
                    ChargeLabel_2.setText(String.valueOf(used_chargable_quote));
                    if (max_chargable_quote >= 0) {
                        ChargeLabel_3.setFont(nom_fonts[locale]);
                        ChargeLabel_3.setText("(" + MAX_QUOTE_LABEL[locale] + String.valueOf(max_chargable_quote) + ")");
                    }
                }
            }
            
            
            // Each type branch hides the notes area and adds new red labels at y 160 and 195 over
            // the area the notes occupied.
            if(dialogType== QUOTA_NOT_ENOUGH_FOR_TOPRANKING) {
                showNotEnoughQuotaForTopRankingMsg();
            }else if (dialogType== QUOTA_CHARGE_TOPRANKING) {
                showChargeTopRankingMsg();
            }else if (dialogType== QUOTA_NOT_ENOUGH_FOR_WATCHLIST) {
                showNotEnoughQuotaForWatchListMsg();
            } else if ( dialogType == QUOTA_CHARGE_WATCHLIST) {
                showChargeWatchListMsg();
            }else if (totalUsedQuote >= totalQuote && 
                      !c_warning && max_chargable_quote != -1) {
                
                if (dialogType == QUOTA_USEDUP) {
                    quotaOverMsg();
                }else {
                    // Any other dialogType in this case gets the same announcement header and text
                    // as the final else branch.
                    WARNING_LABEL.setFont(nom_fonts[locale]);
                    WARNING_LABEL.setText(ANNOUNCEMENT_HEADER[locale]);
                    calulateNotes.setFont(fonts[locale]);
                    calulateNotes.setText( 
                              ANNOUNCEMENT[locale][0] 
                            + ANNOUNCEMENT[locale][1] 
                            + ANNOUNCEMENT[locale][2] 
                            + ANNOUNCEMENT[locale][3]
                            + ANNOUNCEMENT[locale][4]);
                }

            }else {
                WARNING_LABEL.setFont(nom_fonts[locale]);
                WARNING_LABEL.setText(ANNOUNCEMENT_HEADER[locale]);
                calulateNotes.setFont(fonts[locale]);
                calulateNotes.setText( 
                          ANNOUNCEMENT[locale][0] 
                        + ANNOUNCEMENT[locale][1] 
                        + ANNOUNCEMENT[locale][2] 
                        + ANNOUNCEMENT[locale][3]
                        + ANNOUNCEMENT[locale][4]);
            }
        }

        //this message is for displaying quota exceeded the limit.
        private void quotaOverMsg() {
            JLabel w1 = new JLabel();
            JLabel w2 = new JLabel();
            
            w1.setLocation(xAlign,160);
            w1.setSize(display_width,35);
            
            w2.setLocation(xAlign,195);
            w2.setSize(display_width,35);
            
            calulateNotes.setVisible(false);
            add(w1);
            add(w2);
            w1.setFont(warning_fonts[locale]);
            w2.setFont(warning_fonts[locale]);
            w1.setHorizontalAlignment(SwingConstants.CENTER);
            w2.setHorizontalAlignment(SwingConstants.CENTER);
            
            w1.setForeground( Color.red);
            w2.setForeground( Color.red);
            
            w1.setText(WARNING_MESSAGE_LINE_1[locale]);
            w2.setText(WARNING_MESSAGE_LINE_2[locale]);
        }
        
        //Not enuough quote for WatchList
        private void showNotEnoughQuotaForWatchListMsg() {
            JLabel w1 = new JLabel();
            
            w1.setLocation(xAlign,160);
            w1.setSize(display_width,35);
            
            calulateNotes.setVisible(false);
            add(w1);
            w1.setFont(warning_fonts[locale]);
            w1.setHorizontalAlignment(SwingConstants.CENTER);
            
            w1.setForeground( Color.red);
            
            w1.setText(NOT_ENOUGH_MESSAGE_LINE_1[locale]);
        }

        
        //Charge WatchList
        private void showChargeWatchListMsg() {
            JLabel w1 = new JLabel();
            JLabel w2 = new JLabel();
            
            w1.setLocation(xAlign,160);
            w1.setSize(display_width,35);
            
            w2.setLocation(xAlign,195);
            w2.setSize(display_width,35);
            
            calulateNotes.setVisible(false);
            add(w1);
            add(w2);
            w1.setFont(warning_fonts[locale]);
            w2.setFont(warning_fonts[locale]);
            w1.setHorizontalAlignment(SwingConstants.CENTER);
            w2.setHorizontalAlignment(SwingConstants.CENTER);
            
            w1.setForeground( Color.red);
            w2.setForeground( Color.red);
            
            w1.setText(CHARGE_WATCHLIST_MESSAGE_LINE_1[locale]);
            w2.setText(CHARGE_WATCHLIST_MESSAGE_LINE_2[locale]);
        }
        
        //Not enough quote for Top Ranking
        private void showNotEnoughQuotaForTopRankingMsg() {
            JLabel w1 = new JLabel();
            
            w1.setLocation(xAlign,160);
            w1.setSize(display_width,35);
            
            calulateNotes.setVisible(false);
            add(w1);
            w1.setFont(warning_fonts[locale]);
            w1.setHorizontalAlignment(SwingConstants.CENTER);
            
            w1.setForeground( Color.red);
            
            w1.setText(NOT_ENOUGH_TOPRANKING_MESSAGE_LINE_1[locale]);
        }
        
        //Charge Top Ranking
        private void showChargeTopRankingMsg() {
            JLabel w1 = new JLabel();
            JLabel w2 = new JLabel();
            
            w1.setLocation(xAlign,160);
            w1.setSize(display_width,35);
            
            w2.setLocation(xAlign,195);
            w2.setSize(display_width,35);
            
            calulateNotes.setVisible(false);
            add(w1);
            add(w2);
            w1.setFont(warning_fonts[locale]);
            w2.setFont(warning_fonts[locale]);
            w1.setHorizontalAlignment(SwingConstants.CENTER);
            w2.setHorizontalAlignment(SwingConstants.CENTER);
            
            w1.setForeground( Color.red);
            w2.setForeground( Color.red);
            
            w1.setText(CHARGE_TOPRANKING_MESSAGE_LINE_1[locale]);
            w2.setText(CHARGE_TOPRANKING_MESSAGE_LINE_2[locale]);
        }        
        
        /**
         * Passes focus to the next component in traversal order, so the read-only notes never keep
         * keyboard focus.
         */
        public void focusGained(FocusEvent e) {

            Object obj = e.getSource();
            if (obj.equals(calulateNotes)) {
                calulateNotes.transferFocus();
            }
        }

        public void focusLost(FocusEvent e) {

        }

        /**
         * Runs only when DataBridge.snapShotDialogMsgNotLoad is false and dialogMsgHash holds
         * entries. The "ANNOUNCEMENT" value is split on "|" into one part per locale row, and each
         * part on double quotes; tokens alternate, even ones stored as ANNOUNCEMENT parts and odd
         * ones skipped. Example: A"x"B stores A, skips x, stores B, then the missing token after B
         * throws NoSuchElementException, which is logged.
         */
        @SuppressWarnings("unused")
        public void setAnnouncement() {
        
            if(!DataBridge.snapShotDialogMsgNotLoad) {
                if(DataBridge.dialogMsgHash != null) {
                    if(!DataBridge.dialogMsgHash.isEmpty()) {
                        String dialogMsgContent = null;
                        String contentLang = null;
                        String content = null;
                        
                        dialogMsgContent = (String)DataBridge.dialogMsgHash.get("ANNOUNCEMENT");
                        int idx1 = 0;
                        
                        StringTokenizer aToken = new StringTokenizer(dialogMsgContent,"|");
                        try {
                            // An index past the array bounds or a missing token throws; the inner
                            // catch logs it and moves to the next locale row, and the outer catch
                            // silently ends loading.
                            while( aToken.hasMoreTokens() ) {
                                contentLang = aToken.nextToken();
                                
                                StringTokenizer bToken = new StringTokenizer(contentLang,"\"");
                                
                                int idx2 = 0;
                                try {
                                    while(bToken.hasMoreTokens() ) {
                                        content = bToken.nextToken();
                                        
                                        String tmpContent2 = null;    
                                        String tmpContent = null;    
                                        // Writes into this panel's own ANNOUNCEMENT array, so each
                                        // new panel loads it again.
                                        ANNOUNCEMENT[idx1][idx2] = content;
                                        //skip the following token
                                        content = bToken.nextToken();    
                                        idx2++;
                                    }
                                }catch( Exception e) {
                                    writeLog("setAnnouncement - error " + e);
                                }
                                idx1++;
                            }
                        }catch(Exception e) { }
                    }
                }
            }
        }
    }

    /**
     * Sends any focus request on the dialog to the OK button, as main does before showing it.
     */
    public void requestFocus() {
        discardBtn.requestFocus();
    }

    /* ***************************************************************
     * Code for unit testing
     */
    public static void main(String[] args) {
        // Locale 2, 500 used of 500 free and 0 of 0 chargeable with QUOTA_USEDUP, which takes the
        // red limit-exceeded path in display().
        QuoteReminderDialog ddd = new QuoteReminderDialog( new Frame(),true,2,500, 500 ,0,0,QUOTA_USEDUP,"Test 1");
        ddd.requestFocus();
        // The dialog is modal, so show() blocks until a button disposes it.
        ddd.show();
    }
    
    protected static void writeLog(String slog) {
        
        // Each line is prefixed with the formatted time, the thread name and the class tag, and is
        // printed only when DataBridge.debugMode is on.
        slog = "[" + DataBridge.getFormattedTime() + "]["+ Thread.currentThread().getName() +"\t][QuoteReminderDialog] " + slog;
        if (DataBridge.debugMode)
            System.out.println(slog);
    }

}
