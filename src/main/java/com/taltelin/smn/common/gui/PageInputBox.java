/*
 * Text field where the user types a page or stock number, and where plus and minus step through
 * valid numbers. Every submission goes through setText, which parses the number, checks market
 * permission and asks mapPage2WorkspaceID which workspace owns the page. It then either opens that
 * workspace through WorkbenchManager, or accepts the page, records it in lastValidPage and calls
 * display.changePage(). Rejected input shows the last valid page again, and losing focus restores
 * it.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.AHSharesPerformanceTable.AHPerformanceConstants;
import com.taltelin.smn.AHSharesPerformanceTable.AHSharesPerformanceTable;
import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;

public class PageInputBox extends JTextField implements ActionListener,
MouseListener, FocusListener, KeyListener {

	/**
	 * Suffixes appended to SS and SZ page numbers; mapPage2WorkspaceID and keyTyped strip them
	 * again with replace, which removes every occurrence.
	 */
	private String SS_DOT = ".1";
	private String SZ_DOT = ".";
	/**
	 * Workspace ids returned by mapPage2WorkspaceID, indexed in the order of its checks; setText
	 * also checks whether the current appId is one of them. Two entries are read from DataBridge
	 * when the field is built.
	 */
	private final int[] mappableWorkspace = {16,
			DataBridge.getIndicesConstituentsID(),
			DataBridge.getTopRankingID(),
			42,
			51,
			48,
			49,
			8};

	private int pWidth;
	private int pHeight;
	/**
	 * Counts '+' and '-' characters typed since the last plus or minus key release; a value above
	 * 1 means the key auto-repeated.
	 */
	private int plusMinusKeyTypedCount = 0;
	private int appId;
	private boolean enableAddSubtractBtnSetStock = true;
	private boolean manipulating = false;
	private boolean setLastPageAtFocusLost = true;
	private boolean specialIDFeature = true;
	private boolean snapshotBlocking = true;
	private boolean isUpperMultipleView = false;
	private PageDisplay display;
	/**
	 * Page shown again when input is rejected or focus leaves; treated as absent when null, blank,
	 * "0" or starting with '-'.
	 */
	private String lastValidPage;

	public PageInputBox(final PageDisplay applet) {
		this(applet, true);
	}

	public PageInputBox(final PageDisplay applet, final boolean specialIDFeature) {
		this(applet, specialIDFeature, true);
	}

	/**
	 * Add/subtract stepping stays enabled when the config entry is missing or is "Y" in any case,
	 * and is off for any other value. The field listens to its own action, key, mouse and focus
	 * events, and dropping onto it is switched off.
	 */
	public PageInputBox(final PageDisplay applet, final boolean specialIDFeature, final boolean snapshotBlocking) {
		display = applet;
		appId = applet.getAppId();
		this.specialIDFeature = specialIDFeature;
		this.snapshotBlocking = snapshotBlocking;

		final String enableSetStock = SMP.getConfig("jnlp.EnableAddSubtractBtnSetStock");
		if ((enableSetStock != null) && !"Y".equalsIgnoreCase(enableSetStock)) {
			enableAddSubtractBtnSetStock = false;
		} else {
			enableAddSubtractBtnSetStock = true;
		}

		addActionListener(this);
		addKeyListener(this);
		addMouseListener(this);
		addFocusListener(this);
		getDropTarget().setActive(false);

	}

	public PageInputBox(final PageDisplay applet, final String pageNo) {
		this(applet);
		setText(pageNo);
	}

	/**
	 * Both size methods return the values given to setPreferredSize(int, int), which are 0 until
	 * it is called.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(pWidth, pHeight);
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(pWidth, pHeight);
	}

	public void setPreferredSize(final int inW, final int inH) {
		pWidth = inW;
		pHeight = inH;
	}

	/**
	 * Returns the workspace id for a page, -1 for a page that belongs to a single-stock view, or
	 * -2 when nothing matches or pageNo is null. Checks run in a fixed order and the first match
	 * wins, so a page listed both as a forex page and as a stock returns mappableWorkspace[0].
	 */
	public int mapPage2WorkspaceID(String pageNo) {

		int isFound = -2;

		if (pageNo != null) {
			for (int i = 0; i < DataBridge.allForexPageNo.size(); i++) {

				if (String.valueOf(DataBridge.allForexPageNo.get(i)).equals(pageNo)) {
					isFound = mappableWorkspace[0];
					return isFound;
				}

			}
			if (DropDownListConstants.INDEX_RIC_TABLE != null) {
				for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; i++) {

					if (DropDownListConstants.INDEX_RIC_TABLE[i][3].equals(pageNo)) {
						isFound = mappableWorkspace[1];
						return isFound;
					}

				}
			}

			if (DropDownListConstants.TOPRANKING_PAGE_LIST != null) {
				for (int i = 0; i < DropDownListConstants.TOPRANKING_PAGE_LIST.length; i++) {

					if (DropDownListConstants.TOPRANKING_PAGE_LIST[i][0].equals(pageNo)) {
						isFound = mappableWorkspace[2];
						return isFound;
					}

				}
			}

			for (int i = 0; i < AHPerformanceConstants.ahList.length; i++) {

				if (AHPerformanceConstants.ahList[i][0].equals(pageNo + ".HK")) {
					isFound = mappableWorkspace[3];
					return isFound;
				}

			}

			for (int i = 0; i < ((DataBridge.LPManager_2 == null) ? 0 : DataBridge.LPManager_2
					.getLPObjList().length); i++) {

				if (DataBridge.LPManager_2.getLPObjList()[i].getPageNo().equals(pageNo)) {
					isFound = mappableWorkspace[4];
					return isFound;
				}

			}

			if (DataBridge.dropDownManager != null) {
				if (DataBridge.dropDownManager.isFuturePage(pageNo)) {
					isFound = mappableWorkspace[5];
					return isFound;
				} else if (DataBridge.dropDownManager.isOptionPage(pageNo)) {
					isFound = mappableWorkspace[6];
					return isFound;
				}
			}

			for (int i = 0; i < DataBridge.afeInfoPagesNo.size(); i++) {

				if (String.valueOf(DataBridge.afeInfoPagesNo.get(i)).equals(pageNo)) {
					isFound = mappableWorkspace[7];
					return isFound;
				}

			}

			// Six-character codes starting with the DataBridge prefix count as stock pages.
			if (!pageNo.isEmpty()
					&& pageNo.startsWith(DataBridge.phillipGreyMarketCodeFirst4Digit) && pageNo.length() == 6) {
				isFound = -1;
				return isFound;
			}

			// Stripped of the SS suffix for the CCOG list and the unique SS check, so "600000.1"
			// becomes "600000"; the SZ branch below may replace it.
			String pageNoTrimmed = pageNo;

			if (pageNo.endsWith(SS_DOT)) {
				pageNoTrimmed = pageNo.replace(SS_DOT, "");
			}

			for (int i = 0; i < DataBridge.tempCCOGStockList.size(); i++) {
				if (String.valueOf(DataBridge.tempCCOGStockList.get(i))
						.equals(pageNoTrimmed)) {
					isFound = -1;
					return isFound;
				}
			}

			if (DataBridge.uniqueSSStockPage(pageNoTrimmed)) {
				isFound = -1;
				return isFound;
			}
			
			// Input ending in "." is treated as an SZ page: the SZ list is compared without the
			// dot, while unUniqueSZStockPage gets the original text.
			if (pageNo.endsWith(SZ_DOT)) {
				pageNoTrimmed = pageNo.replace(SZ_DOT, "");

				for (int i = 0; i < DataBridge.tempSZStockList.size(); i++) {
					if (String.valueOf(DataBridge.tempSZStockList.get(i))
							.equals(pageNoTrimmed)) {
						isFound = -1;
						return isFound;
					}
				}

				if (DataBridge.unUniqueSZStockPage(pageNo)) {
					isFound = -1;
					return isFound;
				}
			}
			if (DataBridge.uniqueSZStockPage(pageNoTrimmed)) {
				isFound = -1;
				return isFound;
			}
			
			for (int i = 0; i < DataBridge.tempStockList.size(); i++) {
				if (String.valueOf(DataBridge.tempStockList.get(i)).equals(pageNo)) {
					isFound = -1;
					return isFound;
				}
			}

			if (DataBridge.isHKPageNoRange(pageNo)) {
				isFound = -1;
				return isFound;
			}
		}

		return isFound;
	}

	/**
	 * Values that fail to parse count as 0, so "abc" with min 1 is out of range; both bounds are
	 * inclusive.
	 */
	private boolean isPageNoInRange(final String pageNo, final int min,
			final int max) {
		int pageNoInt = 0;
		try {
			pageNoInt = Integer.parseInt(DataBridge
					.convertMarketPreSuffixToUserInputPreSuffix(pageNo));
		} catch (NumberFormatException e) {
			pageNoInt = 0;
		}
		return ((pageNoInt >= min) && (pageNoInt <= max)) ? true : false;
	}

	/**
	 * Overrides JTextField.setText so every submitted page is validated; rejected input is
	 * replaced with displayText, and the text is selected at the end so the next keystroke
	 * replaces it.
	 */
	@Override
	public void setText(final String pageNo) {
		writeLog("pageNo: " + pageNo);

		// displayText is what rejected input shows: the last valid page when one exists by the
		// same rule as focusLost, otherwise the typed text.
		final boolean bLastValidPageExists = (lastValidPage != null)
				&& !lastValidPage.trim().isEmpty()
				&& !lastValidPage.trim().equals("0")
				&& (lastValidPage.charAt(0) != '-');
		final String displayText = bLastValidPageExists ? ("" + lastValidPage)
				: ("" + pageNo);

		if (DataBridge.debugMode) {
			DataBridge.changePageTime = System.currentTimeMillis();
		}
		// Pages ending in ".O" or ".N" skip number parsing, but only when DataBridge reports the
		// US package.
		boolean isUSStock = false;
		if (pageNo != null && !pageNo.equalsIgnoreCase("")) {
			if (pageNo.endsWith(".O") || pageNo.endsWith(".N")) {
				isUSStock = DataBridge.isUSAFEPackage();
			}
		}

		final AliveLight aliveLight = (AliveLight) DataBridge
				.getInfoClient(9);
		final int hour = Integer.parseInt(AliveLight.CurrentHour);
		final int min = Integer.parseInt(AliveLight.CurrentMin);
		final int time = hour * 100 + min;

		try {
			if (pageNo != null) {
				// Empty input clears the field; only appId 94 then changes the page.
				if (pageNo.equals("")) {
					super.setText("");
					if (appId == 94) {
						display.changePage();
					}
					return;
				}

				// no stays -1 for US stocks; otherwise it is the number left after removing RIC
				// and page prefixes and suffixes, and a parse failure rejects the input.
				int no = -1;
				boolean bIsPageNoValid = true;
				if (!isUSStock) {
					try {
						no = Integer.parseInt(DataBridge
								.removePagePrefixSuffix(DataBridge
										.removeRicPreSuffix(pageNo)));
					} catch (final NumberFormatException ne) {
						bIsPageNoValid = false;
					}
				}
				if (bIsPageNoValid) {
					final String market = DataBridge.getMarketFromPage(pageNo);

					final boolean hasPermission = DataBridge
							.hasPermissionForMarket(market);

					if (!hasPermission) {
						super.setText(displayText);
						selectAll();
						return;
					}

					// mappedAppID is -2, -1 or a workspace id; iNextWorkSpaceId only feeds the log
					// line.
					final int mappedAppID = mapPage2WorkspaceID(pageNo);
					final int iNextWorkSpaceId = (mappedAppID != -1) ? mappedAppID
							: appId;
					writeLog("Map Page: " + pageNo + ", From: "
							+ DataBridge.getAppName(appId) + ", To: "
							+ DataBridge.getAppName(iNextWorkSpaceId)
							+ ", mappedAppID: " + mappedAppID);

					// Another workspace owns the page, unless this is a warrant series view and
					// the target is mappableWorkspace[1]: open it there and leave this field on
					// displayText without touching lastValidPage.
					if ((mappedAppID > -1) && (appId != mappedAppID)
							&& !isWarrantSeriesToIndex(mappedAppID)) {
						WorkbenchManager.getInstance().openAppFromWorkspace(
								mappedAppID, pageNo);
						super.setText(displayText);
					} else if ((mappedAppID == -1)
							&& Arrays.stream(mappableWorkspace).anyMatch(
									v -> v == appId)) {
						// A stock page typed in one of the mappable workspaces opens in the
						// single-stock app.
						WorkbenchManager.getInstance().openAppFromWorkspace(
								DataBridge.getSingleStockAppID(), pageNo);
						super.setText(displayText);
					} else if ((mappedAppID >= -1) && ((no > 0) || isUSStock)) {

						// blocking logic, should block only blocked page to enter the corresponding blocked apps
						final Vector packageList = (Vector) DataBridge.blockingPage
								.get(no);

						// The blocking table is keyed by the numeric page, so a US stock looks up
						// -1; a page whose package list holds the current AFE package id is
						// rejected.
						if (packageList != null
								&& packageList.contains(DataBridge
										.getAFEpackageID())) {
							super.setText(displayText);
						} else {
							// Accepted: shown and stored in user-input form, then the display
							// loads it. This branch is reached for -1 outside mappable workspaces,
							// for this workspace's own id and for warrant-to-index pages, when the
							// number is positive or the page is a US stock.
							super.setText(DataBridge
									.convertMarketPreSuffixToUserInputPreSuffix(pageNo));
							lastValidPage = DataBridge
									.convertMarketPreSuffixToUserInputPreSuffix(pageNo);
							display.changePage();
						}

					} else {
						// Reached when mappedAppID is -2, or when the number is 0 or below and the
						// page is not a US stock.
						super.setText(displayText);
						writeLog("invalid or duplicated page");
					}
				} else {
					super.setText(displayText);
					selectAll();
					return;
				}
			}
		} catch (final Exception e) {
			super.setText(displayText);
			writeLog("invalid page: " + e);
			e.printStackTrace();
		}

		selectAll();
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
	}

	@Override
	public void mouseClicked(final MouseEvent e) {

		if (e.getClickCount() > 1) {
			selectAll();
		}

	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		// Hovering takes focus, and focusGained then selects the text.
		requestFocus();
	}

	@Override
	public void mouseExited(final MouseEvent e) {
	}

	@Override
	public void mousePressed(final MouseEvent e) {
	}

	@Override
	public void mouseReleased(final MouseEvent e) {

	}

	@Override
	public void focusGained(final FocusEvent focusEvent) {
		selectAll();
	}

	@Override
	public void focusLost(final FocusEvent focusEvent) {

		// Skipped when a caller passes false to setLastPageAtFocusLost; otherwise unsubmitted text
		// is replaced by the last valid page or cleared.
		if (setLastPageAtFocusLost) {
			if (lastValidPage != null) {

				if (!lastValidPage.trim().isEmpty()
						&& !lastValidPage.trim().equals("0")

						&& (lastValidPage.charAt(0) != '-')) {
					super.setText("" + lastValidPage);
				} else {
					super.setText("");
				}
			} else {
				super.setText("");
			}
		}
	}

	public void setLastPageAtFocusLost(final boolean inValue) {
		setLastPageAtFocusLost = inValue;
	}

	public void clearText() {
		super.setText("");
	}

	public void restoreLastPage() {
		if (lastValidPage != null) {
			if (!lastValidPage.trim().isEmpty()
					&& !lastValidPage.trim().equals("0")

					&& (lastValidPage.charAt(0) != '-')) {
				super.setText("" + lastValidPage);
			} else {
				super.setText("");
			}
		} else {
			super.setText("");
		}
	}

	/**
	 * An input of 0 stores "0", which the restore rule treats as no page.
	 */
	public void setLastValidPage(final int input) {
		lastValidPage = Integer.toString(input);
	}

	public void setLastValidPage(final String input) {
		lastValidPage = input;
	}

	public String getLastValidPage() {
		return lastValidPage;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
	}

	/**
	 * Enter (key code 10) resubmits the typed text through setText so it is validated. For a
	 * single plus or minus press the count is 1 and keyTyped has already submitted, so the release
	 * only resets the count. Every handled key is consumed, even when stepping is disabled.
	 */
	@Override
	public void keyReleased(final KeyEvent keyevent) {
		final int keyCode = keyevent.getKeyCode();
		if (keyCode == 10) {
			// enter
			setText(getText());
			keyevent.consume();

		} else if (keyCode == 107 || keyCode == KeyEvent.VK_PLUS || keyCode == KeyEvent.VK_EQUALS) {
			// plus
			if (enableAddSubtractBtnSetStock) {
				// Keypad and main-keyboard plus/minus keys reset the count. With the key
				// held, repeats only update the text, and the release submits the final page once.
				if (plusMinusKeyTypedCount > 1) {
					setText(getText());
				}
				plusMinusKeyTypedCount = 0;
			}
			keyevent.consume();
		} else if (keyCode == 109 || keyCode == KeyEvent.VK_MINUS) {
			// minus
			if (enableAddSubtractBtnSetStock) {
				if (plusMinusKeyTypedCount > 1) {
					setText(getText());
				}
				plusMinusKeyTypedCount = 0;
			}
			keyevent.consume();
		}
	}

	/**
	 * '+' steps to the next valid page and '-' to the previous one, by market. SZ and SS pages get
	 * their suffix and DataBridge supplies the neighbour; other input is parsed as a number. The
	 * first press submits through setText, and auto-repeats (count above 1) only replace the text.
	 * Nothing steps in the AHSharesPerformanceTable workspace or with stepping disabled, but the
	 * character is consumed either way.
	 */
	@Override
	public void keyTyped(final KeyEvent e) {
		if (e.getKeyChar() == '+') {

			if (!(SMP.getInstance().getWorkspace() instanceof AHSharesPerformanceTable)) {
				if (enableAddSubtractBtnSetStock) {
					plusMinusKeyTypedCount++;

					try {
						String currentPageNo = getText().trim();
						final String marketOfCurrentStock = DataBridge
								.getMarketFromPage(currentPageNo);

						if (marketOfCurrentStock.contains("SZ")) {
							currentPageNo = appendSzSuffix(currentPageNo);

							String newPageNo = DataBridge
									.getSZStockValidPostNo(currentPageNo);

							if (DataBridge.uniqueSZStockPage(newPageNo)) {
								newPageNo = newPageNo.replace(SZ_DOT, "");
							}

							if (plusMinusKeyTypedCount > 1) {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									super.setText(newPageNo);
								}
							} else {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									setText(newPageNo);
								}
							}
						} else if (marketOfCurrentStock.contains("SS")) {
							currentPageNo = appendSsSuffix(currentPageNo);

							String newPageNo = DataBridge
									.getSSStockValidPostNo(currentPageNo);

							if (DataBridge.uniqueSSStockPage(newPageNo)) {
								newPageNo = newPageNo.replace(SS_DOT, "");
							}

							if (plusMinusKeyTypedCount > 1) {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									super.setText(newPageNo);
								}
							} else {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									setText(newPageNo);
								}
							}
						} else {
							// Non-numeric text throws here, and the empty catch leaves the field
							// unchanged.
							int inputNo = Integer.parseInt(currentPageNo);

							int newNo = DataBridge.getStockValidPostNo(appId,
									inputNo);

							// When no next number is returned, scan upward, wrapping 9999 to 1,
							// for at most 10000 steps; from 9999 the first candidate is 1. If no
							// candidate is valid, newNo stays 0 and "0" is shown.
							int count = 0;
							while ((newNo == 0) && (count < 10000)) {
								count++;
								if (++inputNo > 9999) {
									inputNo = 1;
								}
								if (DataBridge.isValidNo(inputNo)) {
									newNo = inputNo;
								}
							}

							final String newNoStr = "" + newNo;
							if (plusMinusKeyTypedCount > 1) {
								super.setText(newNoStr);
								selectAll();
							} else {
								setText(newNoStr);
							}
						}
					} catch (final Exception e1) {
					}
				}
			}
			e.consume();
		} else if (e.getKeyChar() == '-') {

			if (!(SMP.getInstance().getWorkspace() instanceof AHSharesPerformanceTable)) {
				if (enableAddSubtractBtnSetStock) {
					plusMinusKeyTypedCount++;
					try {
						String currentPageNo = getText().trim();

						final String marketOfCurrentStock = DataBridge
								.getMarketFromPage(currentPageNo);
						if (marketOfCurrentStock.contains("SZ")) {
							currentPageNo = appendSzSuffix(currentPageNo);

							String newPageNo = DataBridge
									.getSZStockValidPreviousNo(currentPageNo);
							if (DataBridge.uniqueSZStockPage(newPageNo)) {
								newPageNo = newPageNo.replace(SZ_DOT, "");
							}

							if (plusMinusKeyTypedCount > 1) {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									super.setText(newPageNo);
								}
							} else {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									setText(newPageNo);
								}
							}
						} else if (marketOfCurrentStock.contains("SS")) {
							currentPageNo = appendSsSuffix(currentPageNo);

							String newPageNo = DataBridge
									.getSSStockValidPreviousNo(currentPageNo);
							if (DataBridge.uniqueSSStockPage(newPageNo)) {
								newPageNo = newPageNo.replace(SS_DOT, "");
							}

							if (plusMinusKeyTypedCount > 1) {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									super.setText(newPageNo);
								}
							} else {

								if (newPageNo != null
										&& newPageNo.trim().length() > 0) {
									setText(newPageNo);
								}
							}
						} else {
							int inputNo = Integer.parseInt(currentPageNo);

							int newNo = DataBridge.getStockValidPreviousNo(
									appId, inputNo);

							int count = 0;
							// Same scan downward: from 1 the next candidate is 9999.
							while ((newNo == 0) && (count < 10000)) {
								count++;
								if (--inputNo <= 0) {
									inputNo = 9999;
								}
								if (DataBridge.isValidNo(inputNo)) {
									newNo = inputNo;
								}
							}
							final String newNoStr = "" + newNo;
							if (plusMinusKeyTypedCount > 1) {
								super.setText(newNoStr);
							} else {
								setText(newNoStr);
							}
						}
					} catch (final Exception e1) {
					}
				}
			}
			e.consume();
		}

	}

	public void setUpperMultipleView(final boolean input) {
		isUpperMultipleView = input;
	}

	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "]["
				+ Thread.currentThread().getName() + "\t][PageInputBox] "
				+ slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}

	/**
	 * When true, setText does not open the mapped workspace and handles the page in this one.
	 */
	public boolean isWarrantSeriesToIndex(int mappedAppID) {
		// True only when this workspace is a warrant series, or the LP by underlying that lists
		// the same warrant pages, and the target is mappableWorkspace[1].
		return (DataBridge.isWarrantSeries(appId) || appId == DataBridge.AppID_LPConByUnderlying)
				&& mappedAppID == mappableWorkspace[1] ? true : false;
	}

	/**
	 * Adds the SZ dot unless already present: "000001" becomes "000001.", and "000001." is
	 * returned as is.
	 */
	public String appendSzSuffix(String currentPageNo) {
		return currentPageNo += !currentPageNo.endsWith(SZ_DOT) ? SZ_DOT : "";
	}

	public String appendSsSuffix(String currentPageNo) {
		return currentPageNo += !currentPageNo.endsWith(SS_DOT) ? SS_DOT : "";
	}

}
