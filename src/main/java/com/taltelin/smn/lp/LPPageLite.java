/*
 * Applet that lists the valid issuers from DataBridge.LPManager_2 in a drop-down, shows the chosen
 * issuer's logo, and has an LPPanel display the page for that issuer's ric. Combo index 0 is a
 * title entry, so index i > 0 maps to manager position poslist.get(i - 1). The
 * issuerListenerEnabled flag stops the item listener from reloading the page while the list is
 * rebuilt in code. init builds the widgets, fills the list, creates the panel, then registers with
 * the manager and as an info client; stop undoes both registrations and disposes the panel. Locale
 * picks list names and fonts, and rescale rebuilds fonts and sizes from the display ratios.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class LPPageLite extends JApplet implements IInfoClient {

	/**
	 * Shown whenever the title entry is selected or the issuer's logo path has no image in
	 * LPManager.LPIconHash.
	 */
	private final ImageIcon emptyLogo;
	private final int appID;

	private JPanel topPanel;
	private JLabel logoLbl;

	private WideComboBox issuerList;
	private LPPanel lpPanel;
	private Font[] productNameFont;
	private Font[] tableFont;
	private Font tableDataColFont;

	/**
	 * False while updateIssuerList rebuilds the combo, because removeAllItems and addItem fire
	 * selection events that must not reload the page.
	 */
	private boolean issuerListenerEnabled = false;

	/**
	 * Index into the three-entry font arrays and LPPage.dropDownListTitle, so it has to be 0, 1 or
	 * 2.
	 */
	private int locale;

	private double displayRatioX = 1;
	private double displayRatioY = 1;

	/**
	 * Ric of the issuer on show, or null when the title entry is selected; updateIssuerList uses
	 * it to reselect the same issuer after a rebuild.
	 */
	protected String currentRic = null;

	/**
	 * Manager positions in combo order, offset by one from combo indexes because of the title
	 * entry.
	 */
	private ArrayList<Integer> poslist;

	public LPPageLite() {
		emptyLogo = new ImageIcon(Resources.getImage(
				"com/taltelin/smn/common/img/empty.gif", DataBridge.getDSApplet()));
		// Fixed at construction from getAppId (57) and used to register and unregister this applet
		// as an info client.
		appID = getAppId();
	}

	// #===========================================================================================================================
	// #
	// # Applet Init/Stop Related Methods
	// #
	// #===========================================================================================================================
	@Override
	public void init() {
		locale = DataBridge.getLocale();
		// One slot per locale; rescale fills them.
		tableFont = new Font[3];
		productNameFont = new Font[3];
		setLayout(new BorderLayout());
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		logoLbl = new JLabel("   ");
		logoLbl.setOpaque(true);
		logoLbl.setHorizontalTextPosition(SwingConstants.LEFT);
		logoLbl.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent evt) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				int selectedIndex = issuerList.getSelectedIndex();
				// Index 0 is the title entry, so only a real issuer triggers the workspace change
				// with its page number.
				if (selectedIndex > 0) {
					LPDataObj lp = DataBridge.LPManager_2
							.getLPObjAt(poslist.get(selectedIndex - 1));
					DataBridge.setWorkSpaceByType(
							"56", lp.getPageNo());
				}
			}
		});
		topPanel.add(logoLbl, BorderLayout.WEST);
		issuerList = new WideComboBox();
		issuerList.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				// Only SELECTED events are handled, so the DESELECTED event for the previous item
				// does nothing.
				if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
					if (!issuerListenerEnabled) {
						return;
					}
					int selectedIndex = issuerList.getSelectedIndex();
					if (selectedIndex > 0) {
						LPDataObj lp = DataBridge.LPManager_2
								.getLPObjAt(poslist.get(selectedIndex - 1));
						currentRic = lp.getRic();
						lpPanel.setPage(currentRic);

						// Update logo
						Image lpLogo = (Image) LPManager.LPIconHash.get(lp
								.getLogoPath());
						if (lpLogo != null) {
							logoLbl.setIcon(new ImageIcon(lpLogo));
						} else {
							logoLbl.setIcon(emptyLogo);
						}
					} else {
						currentRic = null;
						// The null check is needed because updateIssuerList runs in init before
						// lpPanel is created and turns the listener on before selecting the title.
						if (lpPanel != null) {
							lpPanel.setPage(currentRic);
						}
						logoLbl.setIcon(emptyLogo);
					}
				}
			}
		});
		// The list is filled before lpPanel exists; the flag is set again at the end so later user
		// selections load pages.
		updateIssuerList();
		issuerList.setSelectedIndex(0);
		issuerListenerEnabled = true;
		topPanel.add(issuerList, BorderLayout.CENTER);
		add(topPanel, BorderLayout.NORTH);
		lpPanel = new LPPanel(8, -1, null, false, false,
				null, 56, -1, 1, false, false);
		add(lpPanel, BorderLayout.CENTER);
		// Registration comes after lpPanel is created and added, and stop removes both
		// registrations.
		DataBridge.LPManager_2.setLPPageLite(this);
		DataBridge.setInfoClient(this, appID);
	}

	/**
	 * Refreshes only the logo for the current selection without reloading the page; does nothing
	 * while the title entry is selected.
	 */
	public void updateIssuerLogo() {
		int selectedIndex = issuerList.getSelectedIndex();
		if (selectedIndex > 0) {
			LPDataObj lp = DataBridge.LPManager_2.getLPObjAt(poslist
					.get(selectedIndex - 1));
			Image lpLogo = (Image) LPManager.LPIconHash.get(lp.getLogoPath());
			if (lpLogo != null) {
				logoLbl.setIcon(new ImageIcon(lpLogo));
			} else {
				logoLbl.setIcon(emptyLogo);
			}
		}
	}

	public void updateIssuerList() {
		issuerListenerEnabled = false;
		// The flag is cleared first so the rebuild below does not reach the item listener's page
		// loading.
		poslist = DataBridge.LPManager_2.getSortedValidLPList();
		int selectedIdx = 0;
		issuerList.removeAllItems();
		issuerList.setFont(productNameFont[locale]);
		issuerList.addItem(LPPage.dropDownListTitle[locale]);
		// Combo item i + 1 is poslist entry i; names follow locale 1, locale 2, or English for any
		// other value.
		for (int i = 0; i < poslist.size(); i++) {

			LPDataObj lp = DataBridge.LPManager_2.getLPObjAt(poslist.get(i));
			if (locale == 1) {
				issuerList.addItem(lp.getTwName());
			} else if (locale == 2) {
				issuerList.addItem(lp.getCnName());
			} else {
				issuerList.addItem(lp.getEnName());
			}
			if ((currentRic != null) && (currentRic.equals(lp.getRic()))) {
				// Example: if currentRic equals the ric at poslist entry 2, selectedIdx becomes 3,
				// its index after the title entry.
				selectedIdx = i + 1;
			}
		}

		// The order differs on purpose. A found ric is reselected while the listener is off, so
		// the page is not reloaded. Otherwise the listener is turned on and the title selected, and
		// currentRic, the panel and the logo are cleared here, as the title may already be selected.
		if (selectedIdx > 0) {
			issuerList.setSelectedIndex(selectedIdx);
			issuerListenerEnabled = true;
		} else {
			issuerListenerEnabled = true;
			issuerList.setSelectedIndex(selectedIdx);
			currentRic = null;
			if (lpPanel != null) {
				lpPanel.setPage(currentRic);
			}
			logoLbl.setIcon(emptyLogo);
		}
	}

	public void setDisplayRatio(double displayRatioX, double displayRatioY) {
		// Stores the ratios and then lays the applet out again at that scale.
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		rescale();
	}

	@Override
	public void stop() {
		// Unregisters in the reverse of init's registrations before disposing the panel.
		DataBridge.LPManager_2.setLPPageLite(null);
		DataBridge.removeInfoClient(this, appID);
		lpPanel.dispose();
	}

	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen)
			throws Exception {
	}

	@Override
	public int getAppId() {
		return 57;
	}

	@Override
	public void setLocale(int id_Locale) throws Exception {
		// The locale is stored before the rebuild so the title entry and issuer names use the new
		// language.
		locale = id_Locale;
		updateIssuerList();
		lpPanel.setLocale(locale);

	}

	@Override
	public void dsReady(boolean ready) throws Exception {
	}

	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio;
		// The smaller ratio is used for fonts so text fits both ways; example: X 1.5 and Y 1.2
		// give a font ratio of 1.2.
		if (displayRatioX < displayRatioY) {
			fontRatio = displayRatioX;
		} else {
			fontRatio = displayRatioY;
		}
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		// Hidden while fonts and sizes change, then validated and shown again, so the change
		// appears as one update.
		setVisible(false);

		this.productNameFont[0] = Theme.getFont("Common_productName_EN",
				fontRatio);
		this.productNameFont[1] = Theme.getFont("Common_productName_TW",
				fontRatio);
		this.productNameFont[2] = Theme.getFont("Common_productName_CN",
				fontRatio);

		tableFont[0] = Theme.getFont("Common_Tabel_EN", fontRatio);
		tableFont[1] = Theme.getFont("Common_Tabel_TW", fontRatio);

		tableFont[2] = Theme.getFont("Common_Tabel_CN", fontRatio);
		tableDataColFont = tableFont[0];
		// Logo height is 30 scaled by the Y ratio and never below 30; example: Y 0.8 gives 24,
		// raised to 30, while Y 1.5 gives 45. The width stays 60.
		int height = new Double(30 * displayRatioY).intValue();
		if (height < 30) {
			height = 30;
		}
		logoLbl.setPreferredSize(new Dimension(60, height));
		logoLbl.invalidate();
		issuerList.setFont(productNameFont[locale]);
		lpPanel.setDisplayRatio(displayRatioX, displayRatioY);
		validate();
		setVisible(true);
	}

	@Override
	public void loadColorScheme() {
		Color appBg = Theme.getColor("Common_app_bg");
		Color appFg = Theme.getColor("Common_app_fg");
		Color objBg = Theme.getColor("Common_obj_bg1");

		logoLbl.setBackground(objBg);
		issuerList.setBackground(appBg);
		issuerList.setForeground(appFg);
		// The combo's first child component gets the look-and-feel "control" colour rather than
		// the app background.
		issuerList.getComponent(0).setBackground(UIManager.getColor("control"));
		lpPanel.loadColorScheme();
	}

}
