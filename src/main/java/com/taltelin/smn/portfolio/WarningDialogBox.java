/*
 * Shows one centred message line and an OK button in a small AWT dialog. The title, button label
 * and fonts are chosen by a locale number: 1 picks the _TW strings with MingLiU, 2 the _CN strings
 * with MS Song, and any other value the English ones. Both constructors build components at fixed
 * pixel positions with a null layout and size the dialog 280x110. setMsg reapplies the same
 * mapping so one instance can be reused. Pressing OK or closing the window hides and disposes the
 * dialog.
 */
package com.taltelin.smn.portfolio;

import com.taltelin.smn.util.SMNUtil;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WarningDialogBox extends Dialog{
    /**
     * title_TW and title_CN hold the same escape sequence, so locales 1 and 2 share a title.
     */
    public static final String title_EN = "Warning";
    public static final String okBtn_EN = "OK";
    public static final String title_TW = "\u8b66\u544a";
    public static final String okBtn_TW = "\u78ba\u5b9a";
    public static final String title_CN = "\u8b66\u544a";
    public static final String okBtn_CN = "\u786e\u5b9a";    
    /**
     * Fonts are created once, when the class loads, through SMNUtil.getFont.
     */
    public static final Font font_EN = SMNUtil.getFont("Arial",Font.PLAIN, 12);
    public static final Font font_TW = SMNUtil.getFont("MingLiU",Font.PLAIN, 12);
    public static final Font font_CN = SMNUtil.getFont("MS Song",Font.PLAIN, 12);

    /** Creates new warning dialog */
    public WarningDialogBox(Frame parent, boolean modal, int locale, String msg) {
        super(parent, modal);    
        // Must come before the locale switch, because it creates msg1Lbl and okBtn; the switch
        // would otherwise hit null fields.
        initComponents();        
        super.setSize(280, 110);        
        setBackground(SMNUtil.color_blue);
        msg1Lbl.setAlignment(Label.CENTER); 
        switch (locale) {
            case 1 : setTitle(title_TW);
                    msg1Lbl.setFont(font_TW);
                    msg1Lbl.setText(msg);                
                    okBtn.setFont(font_TW);
                    okBtn.setLabel(okBtn_TW);                                    
                     break; 
            case 2 : setTitle(title_CN);
                    msg1Lbl.setFont(font_CN);
                    msg1Lbl.setText(msg);                    
                    okBtn.setFont(font_CN);
                    okBtn.setLabel(okBtn_CN);                                        
                     break;
            default: setTitle(title_EN);
                    msg1Lbl.setFont(font_EN);
                    msg1Lbl.setText(msg);                    
                    okBtn.setFont(font_EN);
                    okBtn.setLabel(okBtn_EN);                                        
        }                
    }
    
    /**
     * Takes no modal flag; the AWT Dialog(Dialog) constructor makes a modeless dialog.
     */
    public WarningDialogBox(Dialog parent, int locale, String msg) {
        super(parent);    
        initComponents();        
        super.setSize(280, 110);        
        setBackground(SMNUtil.color_blue);
        msg1Lbl.setAlignment(Label.CENTER); 
        switch (locale) {
            case 1 : setTitle(title_TW);
                    msg1Lbl.setFont(font_TW);
                    msg1Lbl.setText(msg);                
                    okBtn.setFont(font_TW);
                    okBtn.setLabel(okBtn_TW);                                    
                     break; 
            case 2 : setTitle(title_CN);
                    msg1Lbl.setFont(font_CN);
                    msg1Lbl.setText(msg);                    
                    okBtn.setFont(font_CN);
                    okBtn.setLabel(okBtn_CN);                                        
                     break;
            default: setTitle(title_EN);
                    msg1Lbl.setFont(font_EN);
                    msg1Lbl.setText(msg);                    
                    okBtn.setFont(font_EN);
                    okBtn.setLabel(okBtn_EN);                                        
        }                
    }   
    
    /**
     * Changes only the texts and fonts; size and positions stay as built.
     */
    public void setMsg(String msg, int locale){
        switch (locale) {
            case 1 : setTitle(title_TW);
                    msg1Lbl.setFont(font_TW);
                    msg1Lbl.setText(msg);                
                    okBtn.setFont(font_TW);
                    okBtn.setLabel(okBtn_TW);                                
                     break; 
            case 2 : setTitle(title_CN);
                    msg1Lbl.setFont(font_CN);
                    msg1Lbl.setText(msg);                    
                    okBtn.setFont(font_CN);
                    okBtn.setLabel(okBtn_CN);                                        
                     break;
            default: setTitle(title_EN);
                    msg1Lbl.setFont(font_EN);
                    msg1Lbl.setText(msg);                    
                    okBtn.setFont(font_EN);
                    okBtn.setLabel(okBtn_EN);                                        
        }                
    }
    private void initComponents() {//GEN-BEGIN:initComponents
        msg1Lbl = new Label();
        okBtn = new Button();

        // With no layout manager, setBounds alone places components: the label at (20,30) sized
        // 280x30 and the button at (120,70) sized 70x26.
        setLayout(null);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        add(msg1Lbl);
        msg1Lbl.setBounds(20, 30, 280, 30);

        // Keyboard activation reaches only this listener. A mouse click fires both, so hide and
        // dispose run twice.
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });

        okBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        add(okBtn);
        okBtn.setBounds(120, 70, 70, 26);

    }//GEN-END:initComponents

    /**
     * Hides, then releases the dialog's native resources.
     */
    private void okBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okBtnActionPerformed
        setVisible(false);
        dispose();

}//GEN-LAST:event_okBtnActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Called from the window-closing listener, so the title-bar close behaves like OK.
        setVisible(false);
        dispose();
}//GEN-LAST:event_closeDialog


    /**
     * Assigned only in initComponents, which every constructor calls first.
     */
    private Label msg1Lbl;
    private Button okBtn;


}
