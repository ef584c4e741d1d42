package com.taltelin.smn.limitalert;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

public class LimitAlertDialog extends Dialog {
    public static final String workspaceName = "LimitAlert_";
    public static final int bidClick = 0;
    public static final int askClick = 1;
    public static final int transactionClick = 2;

    /**
     * Each label array is indexed by currentLanguage, so its order and its length of 3 must match
     * the font array and stockName.
     */
    private static final String[] code = {"Code", "代號", "代号"};
    private static final String[] name = {"Name", "名稱", "名称"};
    private static final String[] bid = {"Bid <=", "買入<=", "买入<="};
    private static final String[] ask = {"Ask >=", "賣出>=", "卖出>="};
    private static final String[] transaction = {"Volume >=", "成交量 >=", "成交量 >="};
    private static final String[] ok = {"OK", "確定", "确定"};
    private static final String[] cancel = {"Cancel", "取消", "取消"};
    private static final String[] tableFull = {"No space", "沒有空間", "没有空间"};
    private static final String[] openLimitAlert = {"Please click here to open limit alert for details.",
            "按此開啟「到價提示」，以獲得詳情", "按此开启「到价提示」，以获得详情"};

    /**
     * The stockCode.
     */
    private String stockCode;
    /**
     * This uses the same three-slot language order as the label arrays and is filled from the
     * three name parameters.
     */
    private String[] stockName = new String[3];

    /**
     * An empty string means no threshold to show, and only positive stored values replace it.
     */
    private String stockBid = "";
    private String stockAsk = "";
    private String stockTransaction = "";

    /**
     * These are static, so every construction re-reads the theme colours and all instances share
     * them.
     */
    private static Color clrBackground;
    private static Color clrForeground;
    private static final Color clrErrorForeground = Color.red;
    private static final Color clrTFBackground = SMNUtil.color_white;

    /** The limitalertlight. */
    private LimitAlertLight limitalertlight;

    /** The font. */
    private Font font[];

    /** The current language. */
    private int currentLanguage;

    /** The lbl code. */
    private JLabel lblCode;
    /** The tf code. */
    private JLabel tfCode;
    /** The lbl name. */
    private JLabel lblName;
    /** The tf name. */
    private JLabel tfName;
    /** The lbl error. */
    private JLabel lblError;
    /** The lbl bid. */
    private JLabel lblBid;
    /** The tf bid. */
    private TextField tfBid;
    /** The lbl ask. */
    private JLabel lblAsk;
    /** The tf ask. */
    private TextField tfAsk;
    /** The lbl transaction. */
    private JLabel lblTransaction;
    /** The tf transaction. */
    private TextField tfTransaction;
    /** The btn ok. */
    private JButton btnOK;
    /** The btn cancel. */
    private JButton btnCancel;

    /** The go to limit alert link. */
    private JLabel lblGoToLimitAlert;

    /**
     * Constructs a new instance.
     *
     * @param parent the parent
     * @param inCode the in code
     * @param inEName the in e name
     * @param inTCName the in tc name
     * @param inSCName the in sc name
     */
    public LimitAlertDialog(Frame parent, String inCode, String inEName, String inTCName, String inSCName) {
        // The true argument makes the dialog modal, so the parent frame is blocked until it
        // closes.
        super(parent, true);
        currentLanguage = DataBridge.getLocale();
        limitalertlight = DataBridge.limitalertlight;
        stockCode = inCode;
        // If the page-number conversion throws, the dialog is hidden and disposed, and stockCode
        // keeps the raw inCode value.
        try {
            stockCode = DataBridge.removeChinaStockPageNoSuffix(DataBridge
                    .convertMarketPreSuffixToUserInputPreSuffix(DataBridge.getStockRicnameFromPageNo(stockCode)));
        }
        catch (Exception e) {
            e.printStackTrace();
            this.setVisible(false);
            this.dispose();
        }
        this.stockName[0] = inEName;
        stockName[1] = inTCName;
        stockName[2] = inSCName;
        clrBackground = Theme.getColor("Common_app_bg");
        clrForeground = Theme.getColor("Common_app_fg");

        font = new Font[3];
        font[0] = SMNUtil.getFont("Arial", Font.BOLD, 12);
        font[1] = SMNUtil.getFont("MingLiU", Font.BOLD, 12);
        font[2] = SMNUtil.getFont("MS Song", Font.BOLD, 12);

        // A stock that already has an alert pre-fills the fields. A value of 0 or less stays
        // blank, so an alert of {0.0, 12.5, 1000} shows bid empty, ask "12.5" and volume "1000".
        if (limitalertlight.isHere(DataBridge.getStockRicnameFromPageNo(inCode))) {
            // already here, use old value
            Object[] alert = limitalertlight.getAlert(DataBridge.getStockRicnameFromPageNo(inCode));
            if (alert != null) {
                // The alert array must hold a Double, a Double and an Integer in that order,
                // otherwise these casts throw ClassCastException.
                double bid = ((Double) alert[0]).doubleValue();
                double ask = ((Double) alert[1]).doubleValue();
                int transaction = ((Integer) alert[2]).intValue();
                if (bid > 0) {
                    stockBid = bid + "";
                }
                if (ask > 0) {
                    stockAsk = ask + "";
                }
                if (transaction > 0) {
                    stockTransaction = transaction + "";
                }
            }
        }

        // This must run after stockBid, stockAsk and stockTransaction are set, because the text
        // fields copy those strings when they are created.
        initComponents();
        // The dialog stays above other windows while it is open.
        setAlwaysOnTop(true);
    }

    /**
     * This method sets the focus to selected textfield.
     *
     * @param whoClick the who click
     */
    public void setFocus(int whoClick) {
        if (whoClick == bidClick)
            tfBid.requestFocus();
        else if (whoClick == askClick)
            tfAsk.requestFocus();
        else if (whoClick == transactionClick)
            tfTransaction.requestFocus();
    }

    /**
     * This method is called to initialize the components on
     * the modal dialog.
     */
    private void initComponents() {
        /*
         * Set GridBagLayout
         */
        setLayout(new GridBagLayout());

        /*
         * Set the title of the modal dialog
         */
        setTitle(limitalertlight.FrameTitle[currentLanguage]);
        setResizable(false);
        // The fixed 375x150 size is what the centering uses. On a 1920x1080 screen the dialog goes
        // to (772, 465), because integer division drops the half pixel.
        setSize(375, 150);
        setBackground(clrBackground);
        setModal(true);

        /*
         * Set the modal dialog to center of the screen
         */
        Dimension mdSize = getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - mdSize.width) / 2, (screenSize.height - mdSize.height) / 2);

        /*
         * Add window listener
         */
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // Closing the window goes through closeDialog, the same path as Cancel.
                closeDialog();
            }
        });

        /*
         * Create lblCode
         */
        lblCode = new JLabel(code[currentLanguage]);
        lblCode.setFont(font[currentLanguage]);
        lblCode.setForeground(clrForeground);

        /*
         * Set gridBagConstraints of lblCode
         */
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The grid uses columns 1 to 6. Row 1 holds code and name, row 2 holds bid, ask and
        // volume, row 3 holds the error text and buttons, and row 4 holds the link.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);

        /*
         * Add lblCode to the modal dialog
         */
        add(lblCode, gridBagConstraints);

        /*
         * Create tfCode
         */
        tfCode = new JLabel();
        // The code label always uses font[0], and setLocale leaves it unchanged.
        tfCode.setFont(font[0]);
        tfCode.setText(stockCode);
        tfCode.setForeground(clrForeground);
        // The code and name labels swallow key presses.
        tfCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                emptyPressed(evt);
            }
        });

        /*
         * Set gridBagConstraints of tfCode
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);

        /*
         * Add tfCode to the modal dialog
         */
        add(tfCode, gridBagConstraints);

        /*
         * Create lblName
         */
        lblName = new JLabel(name[currentLanguage]);
        lblName.setFont(font[currentLanguage]);
        lblName.setForeground(clrForeground);

        /*
         * Set gridBagConstraints of lblName
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);

        /*
         * Add lblName to the modal dialog
         */
        add(lblName, gridBagConstraints);

        /*
         * Create tfName
         */
        tfName = new JLabel();
        tfName.setFont(font[currentLanguage]);
        tfName.setText(stockName[currentLanguage]);
        tfName.setForeground(clrForeground);
        tfName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                emptyPressed(evt);
            }
        });

        /*
         * Set gridBagConstraints of tfName
         */
        gridBagConstraints = new GridBagConstraints();
        // The name spans columns 4 to 6 and takes extra width, matching the ask and volume cells
        // below it.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);

        /*
         * Add tfName to the modal dialog
         */
        add(tfName, gridBagConstraints);

        /*
         * Create lblBid
         */
        lblBid = new JLabel(bid[currentLanguage]);
        lblBid.setFont(font[currentLanguage]);
        lblBid.setForeground(clrForeground);

        /*
         * Set gridBagConstraints of lblBid
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);

        /*
         * Add lblBid to the modal dialog
         */
        add(lblBid, gridBagConstraints);

        /*
         * Create tfBid
         */
        tfBid = new TextField(5);
        tfBid.setBackground(clrTFBackground);
        tfBid.setText(stockBid);

        /*
         * Set gridBagConstraints of tfBid
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);

        /*
         * Add tfBid to the modal dialog
         */
        add(tfBid, gridBagConstraints);
        // Pressing Enter in any of the three fields saves the same way as OK.
        tfBid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enterPressed();
            }
        });
        // Hovering focuses the field and selects its text so typing replaces the value. Leaving
        // clears the selection but keeps focus.
        tfBid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                tfBidMouseEntered();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                tfBidMouseExited();
            }
        });

        /*
         * Create lblAsk
         */
        lblAsk = new JLabel(ask[currentLanguage]);
        lblAsk.setFont(font[currentLanguage]);
        lblAsk.setForeground(clrForeground);

        /*
         * Set gridBagConstraints of lblAsk
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);

        /*
         * Add lblAsk to the modal dialog
         */
        add(lblAsk, gridBagConstraints);

        /*
         * Create tfAsk
         */
        tfAsk = new TextField(5);
        tfAsk.setBackground(clrTFBackground);
        tfAsk.setText(stockAsk);

        /*
         * Set gridBagConstraints of tfAsk
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);

        /*
         * Add tfAsk to the modal dialog
         */
        add(tfAsk, gridBagConstraints);
        tfAsk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enterPressed();
            }
        });
        tfAsk.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                tfAskMouseEntered();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                tfAskMouseExited();
            }
        });

        /*
         * Create lblTransaction
         */
        lblTransaction = new JLabel(transaction[currentLanguage]);
        lblTransaction.setFont(font[currentLanguage]);
        lblTransaction.setForeground(clrForeground);

        /*
         * Set gridBagConstraints of lblTransaction
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);

        /*
         * Add lblTransaction to the modal dialog
         */
        add(lblTransaction, gridBagConstraints);

        /*
         * Create tfTransaction
         */
        tfTransaction = new TextField();
        tfTransaction.setBackground(clrTFBackground);
        tfTransaction.setText(stockTransaction);

        /*
         * Set gridBagConstraints of tfTransaction
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        // Together with tfName this takes the horizontal slack, so the other cells keep their
        // preferred width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);

        /*
         * Add tfTransaction to the modal dialog
         */
        add(tfTransaction, gridBagConstraints);
        tfTransaction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enterPressed();
            }
        });
        tfTransaction.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                tfTransactionMouseEntered();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                tfTransactionMouseExited();
            }
        });

        /*
         * Create lblError
         */
        lblError = new JLabel("");
        lblError.setFont(font[currentLanguage]);

        /*
         * Set gridBagConstraints of lblError
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);

        /*
         * Add lblError to the modal dialog
         */
        add(lblError, gridBagConstraints);

        /*
         * Create btnOK
         */
        btnOK = new JButton(ok[currentLanguage]);
        btnOK.setFont(font[currentLanguage]);

        /*
         * Set gridBagConstraints of btnOK
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);

        /*
         * Add btnOK to the modal dialog
         */
        add(btnOK, gridBagConstraints);
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveToLimitAlertLight();
            }
        });

        /*
         * Create btnCancel
         */
        btnCancel = new JButton(cancel[currentLanguage]);
        btnCancel.setFont(font[currentLanguage]);

        /*
         * Set gridBagConstraints of btnCancel
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);

        /*
         * Add btnCancel to the modal dialog
         */
        add(btnCancel, gridBagConstraints);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeDialog();
            }
        });

        /*
         * Create lblGoToLimitAlert
         */
        lblGoToLimitAlert = new JLabel("");
        // The underline makes the label look like a link. It starts empty, so nothing shows until
        // a no-space error.
        final Map attributes = (font[currentLanguage]).getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        lblGoToLimitAlert.setFont((font[currentLanguage]).deriveFont(attributes));

        /*
         * Set gridBagConstraints of lblGoToLimitAlert
         */
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);

        /*
         * Add lblGoToLimitAlert to the modal dialog
         */
        add(lblGoToLimitAlert, gridBagConstraints);

        /*
         * add MouseListener to lblGoToLimitAlert
         */
        lblGoToLimitAlert.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);

                final WorkbenchManager workbenchManager = WorkbenchManager.getInstance();
                // Clicking the link opens workspace app 68, and the release is consumed so nothing
                // else handles it.
                workbenchManager.openAppFromWorkspace(68, "");

                e.consume();
            }
        });
    }

    /**
     * This method is triggered when the btnOK or RETURN key is pressed to
     * save the user input to the limitalertlight.
     */
    private void saveToLimitAlertLight() {
        // Saving is allowed if the stock already has an alert, because that only updates its
        // entry, or if the table still has room. For example, a full table with an existing stock
        // saves, but a full table with a new stock shows the no-space error.
        boolean tableFullError = true;
        boolean bidError = false;
        boolean askError = false;
        boolean transactionError = false;

        double bid = 0.0;
        double ask = 0.0;
        int transaction = 0;

        /*
         * Check for error
         */
        writeLog("DataBridge.getStockRicnameFromPageNo(" + stockCode + "): "
                + DataBridge.getStockRicnameFromPageNo(stockCode));
        if (limitalertlight.isHere(DataBridge.getStockRicnameFromPageNo(stockCode))) {
            tableFullError = false;
        }
        if (!limitalertlight.isFull()) {
            if (tableFullError) {
                tableFullError = false;
            }
        }
        if (!tableFullError) {
            // Only a negative value counts as an error. A blank field, or text that the number
            // check rejects, leaves the value at 0, and 0 is what the constructor reads back as
            // "no threshold".
            if (!(tfBid.getText().trim()).equals("")) {
                if (DataBridge.isNumber(tfBid.getText())) {
                    bid = new Double(tfBid.getText()).doubleValue();
                }
                bidError = (bid < 0);
            }
            if (!(tfAsk.getText().trim()).equals("")) {
                if (DataBridge.isNumber(tfAsk.getText())) {
                    ask = new Double(tfAsk.getText()).doubleValue();
                }
                askError = (ask < 0);
            }
            if (!(tfTransaction.getText().trim()).equals("")) {
                if (DataBridge.isInteger(tfTransaction.getText())) {
                    transaction = Integer.parseInt(tfTransaction.getText());
                }
                transactionError = (transaction < 0);
            }
            // Each label is set back to the normal colour when its own field is valid, so a red
            // mark left by an earlier failed save clears.
            if (bidError || askError || transactionError) {
                /*
                 * Some error occur, inform user
                 */
                if (bidError) {
                    lblBid.setForeground(clrErrorForeground);
                    lblBid.setText("");
                }
                else {
                    lblBid.setForeground(clrForeground);
                }
                if (askError) {
                    lblAsk.setForeground(clrErrorForeground);
                    lblAsk.setText("");
                }
                else {
                    lblAsk.setForeground(clrForeground);
                }
                if (transactionError) {
                    lblTransaction.setForeground(clrErrorForeground);
                    lblTransaction.setText("");
                }
                else {
                    lblTransaction.setForeground(clrForeground);
                }
                lblError.setForeground(clrForeground);
                lblError.setText("");
                lblGoToLimitAlert.setForeground(clrForeground);
                lblGoToLimitAlert.setText("");
            }
            else {
                /*
                 * No error, write alert values into LimitAlertLight
                 */
                limitalertlight.setAlert(stockCode, bid, ask, transaction);
                reloadLimitAlertValue(stockCode, Double.toString(bid), Double.toString(ask),
                        Integer.toString(transaction));
                closeDialog();
            }
        }
        else {
            // On no space the dialog stays open and shows the message plus the link underneath.
            lblError.setText(tableFull[currentLanguage]);
            lblGoToLimitAlert.setText(openLimitAlert[currentLanguage]);
        }
    }

    /**
     * This method is called to close the modal dialog.
     */
    public void closeDialog() {
        // Closing is handled by limitalertlight, not by disposing here.
        limitalertlight.killDialog();
    }

    /**
     * This method consumes key events on the read-only code and name labels.
     *
     * @param evt the evt
     */
    private void emptyPressed(KeyEvent evt) {
        // Consuming the event stops the key from being processed further.
        evt.consume();
    }

    /**
     * Called when RETURN key is pressed.
     */
    private void enterPressed() {
        // This shares the OK button's save path.
        saveToLimitAlertLight();
    }

    /**
     * This method set focus/selects tfBid when mouse enters the textfield.
     */
    private void tfBidMouseEntered() {
        tfBid.requestFocus();
        tfBid.selectAll();
    }

    /**
     * This method set focus/selects tfAsk when mouse enters the textfield.
     */
    private void tfAskMouseEntered() {
        tfAsk.requestFocus();
        tfAsk.selectAll();
    }

    /**
     * This method set focus/selects tfTransaction when mouse enters the textfield.
     */
    private void tfTransactionMouseEntered() {
        tfTransaction.requestFocus();
        tfTransaction.selectAll();
    }

    /**
     * This method deselect the tfBid.
     */
    private void tfBidMouseExited() {
        // Selecting (0, 0) removes the highlight that the mouse-enter handler added.
        tfBid.select(0, 0);
    }

    /**
     * This method deselect the tfAsk.
     */
    private void tfAskMouseExited() {
        tfAsk.select(0, 0);
    }

    /**
     * This method deselect the tfTransaction.
     */
    private void tfTransactionMouseExited() {
        tfTransaction.select(0, 0);
    }

    /**
     * This method is called to set locale to the modal dialog.
     *
     * @param inLocale the in locale
     */
    public void setLocale(int inLocale) {
        // This is an int overload, not an override of Component.setLocale. It touches components,
        // so it must not run before initComponents, and inLocale must be 0, 1 or 2.
        currentLanguage = inLocale;
        lblCode.setFont(font[currentLanguage]);
        lblCode.setText(code[currentLanguage]);
        lblName.setFont(font[currentLanguage]);
        lblName.setText(name[currentLanguage]);
        tfName.setFont(font[currentLanguage]);
        tfName.setText(stockName[currentLanguage]);
        lblBid.setFont(font[currentLanguage]);
        // Re-setting the label text also restores any bid, ask or volume label that the error path
        // blanked.
        lblBid.setText(bid[currentLanguage]);
        lblAsk.setFont(font[currentLanguage]);
        lblAsk.setText(ask[currentLanguage]);
        lblTransaction.setFont(font[currentLanguage]);
        lblTransaction.setText(transaction[currentLanguage]);
        lblError.setFont(font[currentLanguage]);

        // Non-empty text means the no-space message is showing, so it is redrawn in the new
        // language. This relies on lblError only ever holding that message or "".
        if (!(lblError.getText().equals(""))) {
            lblError.setText(tableFull[currentLanguage]);
        }
        else {
            lblError.setText("");
        }

        final Map attributes = (font[currentLanguage]).getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        lblGoToLimitAlert.setFont((font[currentLanguage]).deriveFont(attributes));

        // The link text only exists after a no-space error, so it is re-translated only in that
        // case.
        if (!(lblGoToLimitAlert.getText().equals(""))) {
            lblGoToLimitAlert.setText(openLimitAlert[currentLanguage]);
        }
        else {
            lblGoToLimitAlert.setText("");
        }
    }

    /**
     * Hook for refreshing the local limit alert table; currently does nothing.
     *
     * @param stockCode the stock code
     * @param bid the bid
     * @param ask the ask
     * @param transaction the transaction
     */
    private void reloadLimitAlertValue(String stockCode, String bid, String ask, String transaction) {
        // do nothing
    }

    /**
     * For write message to log
     *
     * @param slog String
     */
    protected static void writeLog(String slog) {
        // The line looks like "[time][main\t][LimitAlertDialog] msg" and is printed only when
        // DataBridge.debugMode is on.
        slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]"
                + "[LimitAlertDialog] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }

}
