/*
 * Builds a strip of image labels that act as buttons for HKEX news, house news, research, language
 * switching and password change. Each label has an English, TW and CN icon. Clicks arrive in
 * mouseClicked, which reads the current locale from DataBridge to choose an entry of the matching
 * link array (0 English, 1 TW, 2 CN) and then opens it in the desktop browser or the
 * change-password window. The language label instead cycles this panel's own locale and pushes it
 * to WorkbenchManager. The "BASIC" version wires and places only the HKEX news, language and
 * password labels.
 */
package com.taltelin.smn.qsm.button;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QButtonPanel extends JPanel implements IInfoClient, MouseListener {

    /**
     * Stock code without its exchange suffix. It is appended to house news links and stays empty
     * until setRequestedRic is given a non-null value.
     */
    String requestRic = "";
    Color bgColor = Color.white;
    JLabel hknewsButton;
    JLabel quamnewsButton;
    JLabel researchButton;
    JLabel langButton;
    JLabel changepwdButton;
    /**
     * Saved by rescale(double, double) so that rescale() can reapply the last ratios.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    ImageIcon hknews_en;
    ImageIcon hknews_tw;
    ImageIcon hknews_cn;
    ImageIcon quamnews_en;
    ImageIcon quamnews_tw;
    ImageIcon quamnews_cn;
    ImageIcon research_en;
    ImageIcon research_tw;
    ImageIcon research_cn;
    ImageIcon lang_en;
    ImageIcon lang_tw;
    ImageIcon lang_cn;
    ImageIcon changepwd_en;
    ImageIcon changepwd_tw;
    ImageIcon changepwd_cn;

    int locale = 0;
    String version = "";
    /**
     * Each array is indexed by locale 0, 1 and 2, so each needs at least three entries.
     */
    private String[] NEWS_LINKS;
    private String[] HKEX_LINKS;
    private String[] QUAM_RESEARCH;
    private String[] PWD_LINKS;

    /**
     * The version and locale must be stored before init runs, because init and loadSetting branch
     * on version.
     */
    public QButtonPanel(Image hknews_en, Image hknews_tw, Image hknews_cn, Image quamnews_en, Image quamnews_tw, Image quamnews_cn, Image research_en, Image research_tw, Image research_cn, Image lang_en, Image lang_tw, Image lang_cn, Image changepwd_en, Image changepwd_tw, Image changepwd_cn, String ver, int locale,
                        String[] news, String[] hkexnews, String[] quamResearch, String[] pwdLinks) {
        NEWS_LINKS = news;
        HKEX_LINKS = hkexnews;
        QUAM_RESEARCH = quamResearch;
        PWD_LINKS = pwdLinks;
        this.hknews_en = new ImageIcon(hknews_en);
        this.hknews_tw = new ImageIcon(hknews_tw);
        this.hknews_cn = new ImageIcon(hknews_cn);
        this.quamnews_en = new ImageIcon(quamnews_en);
        this.quamnews_tw = new ImageIcon(quamnews_tw);
        this.quamnews_cn = new ImageIcon(quamnews_cn);
        this.research_en = new ImageIcon(research_en);
        this.research_tw = new ImageIcon(research_tw);
        this.research_cn = new ImageIcon(research_cn);
        this.lang_en = new ImageIcon(lang_en);
        this.lang_tw = new ImageIcon(lang_tw);
        this.lang_cn = new ImageIcon(lang_cn);
        this.changepwd_en = new ImageIcon(changepwd_en);
        this.changepwd_tw = new ImageIcon(changepwd_tw);
        this.changepwd_cn = new ImageIcon(changepwd_cn);
        hknewsButton = new JLabel(this.hknews_en);
        quamnewsButton = new JLabel(this.quamnews_en);
        researchButton = new JLabel(this.research_en);
        // The language label shows the language a click will switch to, so at locale 0 it shows
        // the TW icon.
        langButton = new JLabel(this.lang_tw);
        changepwdButton = new JLabel(this.changepwd_en);
        version = ver;
        this.locale = locale;
        init();
    }


    /**
     * Cuts at the first dot, so "0005.HK" becomes "0005". A null argument keeps the previous code.
     */
    public void setRequestedRic(String r) {
        if (r != null) {
            int dotPos = r.indexOf(".");
            if (dotPos > -1) {
                r = r.substring(0, dotPos);
            }
            requestRic = r;
        }
    }


    /**
     * In BASIC mode the house news and research labels get no listener and are never added to the
     * panel.
     */
    private void init() {
        if (version.equalsIgnoreCase("BASIC")) {
            hknewsButton.addMouseListener(this);
            langButton.addMouseListener(this);
            changepwdButton.addMouseListener(this);
        } else {
            hknewsButton.addMouseListener(this);
            quamnewsButton.addMouseListener(this);
            researchButton.addMouseListener(this);
            langButton.addMouseListener(this);
            changepwdButton.addMouseListener(this);

        }
        loadSetting();

    }


    public void reloadData() {

    }


    /**
     * Uses absolute positions with a null layout. Buttons are 105 px wide with a 112 px step.
     */
    public void loadSetting() {
        if (!version.equalsIgnoreCase("BASIC")) {
            this.setBackground(bgColor);
            this.setLayout(null);
            int x = 2;
            // In the full layout the x positions are 2, 114, 226 and 338. The language label is 53
            // wide, and the 7 px gap puts the password label at 338 + 53 + 7 = 398.
            hknewsButton.setBounds(x, 0, 105, 16);
            this.add(hknewsButton);
            
            x+=112;
            quamnewsButton.setBounds(x, 0, 105, 16);
            this.add(quamnewsButton);
            
            x+=112;
            researchButton.setBounds(x, 0, 105, 16);
            this.add(researchButton);
            
            x+=112;
            langButton.setBounds(x, 0, 53, 16);
            this.add(langButton);
            
            x+=53;
            x+=7;
            changepwdButton.setBounds(x, 0, 105, 16);
            this.add(changepwdButton);
        } else {
            this.setBackground(bgColor);
            this.setLayout(null);
            // The BASIC row starts at 290, which gives x values of 290, 402 (290 + 112) and 462
            // (402 + 60), and uses 20 px tall labels.
            int x = 290;

            hknewsButton.setBounds(x, 0, 105, 20);
            x += 112;
            this.add(hknewsButton, null);

            langButton.setBounds(x, 0, 53, 20);
            x += 60;
            this.add(langButton, null);

            changepwdButton.setBounds(x, 0, 105, 20);
            this.add(changepwdButton, null);
        }

        this.validate();
        updateData();
    }


    public int getAppId() {
        return 0;
    }


    /**
     * Only swaps icons and does not update the locale field that the language button cycles from.
     * Values outside 0 to 2 change nothing.
     */
    public void setLocale(int inLocale){
        switch (inLocale) {
            case 0: {
                hknewsButton.setIcon(hknews_en);
                quamnewsButton.setIcon(quamnews_en);
                researchButton.setIcon(research_en);
                langButton.setIcon(lang_tw);
                changepwdButton.setIcon(changepwd_en);
            }
            break;
            case 1: {
                hknewsButton.setIcon(hknews_tw);
                quamnewsButton.setIcon(quamnews_tw);
                researchButton.setIcon(research_tw);
                langButton.setIcon(lang_cn);
                changepwdButton.setIcon(changepwd_tw);
            }
            break;
            case 2: {
                hknewsButton.setIcon(hknews_cn);
                quamnewsButton.setIcon(quamnews_cn);
                researchButton.setIcon(research_cn);
                langButton.setIcon(lang_en);
                changepwdButton.setIcon(changepwd_cn);
            }
            break;
            default:
                break;
        }
    }

    private void updateData() {
    }


    /**
     * The packet contents are not read here; any incoming data only triggers updateData.
     */
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        updateData();
    }


    public void dsReady(boolean ready) throws Exception {

    }


    public void mouseClicked(MouseEvent e) {
        String url = "";
        // Links follow the locale reported by DataBridge, not this panel's locale field. Any value
        // other than 1 or 2 falls back to the English entry.
        int lang = DataBridge.getLocale();

        if (e.getSource() == hknewsButton) {
            switch (lang) {
                case 2: {
                    url = HKEX_LINKS[2];
                }
                break;
                case 1: {
                    url = HKEX_LINKS[1];
                }
                break;
                default: {
                    url = HKEX_LINKS[0];
                }
            }
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }
        } else if (e.getSource() == quamnewsButton) {
            switch (lang) {
                case 2: {
                    // The stock code is appended as an extra query parameter, so each NEWS_LINKS
                    // entry must already contain a query string.
                    url = NEWS_LINKS[2] + "&stockCode=" + requestRic;
                }
                break;
                case 1: {
                    url = NEWS_LINKS[1] + "&stockCode=" + requestRic;
                }
                break;
                default: {
                    url = NEWS_LINKS[0] + "&stockCode=" + requestRic;
                }
            }
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }
        } else if (e.getSource() == researchButton) {
            switch (lang) {
                case 2: {
                    url = QUAM_RESEARCH[2];
                }
                break;
                case 1: {
                    url = QUAM_RESEARCH[1];
                }
                break;
                default: {
                    url = QUAM_RESEARCH[0];
                }
            }
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
            }
        } else if (e.getSource() == langButton) {
            // Cycles 0 → 1 → 2 → 0. For example, a click at locale 2 gives 3 % 3 = 0.
            locale++;
            locale %= 3;
            // the language button shows the next language in the cycle
            switch (locale) {
                case 1:
                    langButton.setIcon(lang_cn);
                    break;
                case 2:
                    langButton.setIcon(lang_en);
                    break;
                default:
                    langButton.setIcon(lang_tw);
                    break;
            }
            try {
                // Passes the new locale to the workbench. Any exception is printed and the icon
                // change is kept.
                WorkbenchManager.setLocale(locale);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (e.getSource() == changepwdButton) {
            // Chooses the password page by locale, with unknown values using entry 0. The page
            // opens in the application's own window instead of the browser.
            switch (lang) {
                case 0:
                    url = PWD_LINKS[0];
                    break;

                case 1:
                    url = PWD_LINKS[1];
                    break;

                case 2:
                    url = PWD_LINKS[2];
                    break;

                default:
                    url = PWD_LINKS[0];
                    break;
            }
            DataBridge.openChangePasswordWindow(url);
        }
    }


    public void mousePressed(MouseEvent e) {

    }


    public void mouseReleased(MouseEvent e) {

    }


    /**
     * Sets the hand cursor on the whole panel, and it is not reset when the mouse leaves.
     */
    public void mouseEntered(MouseEvent e) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }


    public void mouseExited(MouseEvent e) {

    }


    /**
     * Opens a link through DataBridge on its own thread once started. Any exception is discarded.
     */
    public class OpenURLThread extends Thread {
        private String URL = null;

        public OpenURLThread(String link) {
            URL = link;
        }


        public void run() {
            try {
                DataBridge.openURL(URL);
            } catch (Exception e) {
            }
        }
    }

    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    /**
     * Stores both ratios so that rescale() can repeat them later. The smaller ratio is computed as
     * fontRatio but is not applied to any component here.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
    }

    public void loadColorScheme() {

    }
}
