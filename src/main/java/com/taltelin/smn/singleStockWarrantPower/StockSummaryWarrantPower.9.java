package com.taltelin.smn.singleStockWarrantPower;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class StockSummaryWarrantPower extends JPanel {
	// /// The caption foreground.
	public Color captionFg ;
	// /// The caption background.
	public Color captionBg ;
	// /// The data foreground.
	public Color dataFg;
	// /// The data background.
	public Color dataBg;
	// /// The interval background color.
	public Color BGIntervalColor ;

	// ====================[ System table's caption strings ]======================================
	// The caption strings for the summary items in English.
	protected String[] stockCaption_EN;
	// The caption strings for the summary items in Chinese.
	protected String[] stockCaption_TW;
	// The caption strings for the summary items in Simple Chinese.
	protected String[] stockCaption_CN;

	// The caption panel of the summary.
	protected JPanel captionPanel;

	// The data panel of the summary.
	protected JPanel dataPanel;

	// The locale of the page: 0 = English, 1 = Traditional Chinese, 2 = Simple
	// Chinese.
	protected int locale;

	// The summary table option; 0 = single stock mode.
	protected int SWOption;


	// The page information.
	protected PageInfo pageInfo;

	// The VCM Trigger caption of the summary.
	protected String[] VCMTrigger;

	/** Determine the color of VCMTrigger Color. **/
	protected Color colorVCMTriggerOn = Color.red;

	/** Determine the color of VCM Trigger Font Color. **/
	protected Color fgcolorVCMTriggerOn = Color.white;

	protected UpdateVCMCountDownThread VCMCountdownThread;

	protected int upperLowerLimPos;

	protected int coolingCounterPos;

	protected Vector<JPanel> vecPanel = new Vector<JPanel>();
	protected Vector<CellLabel> dataLabelList = new Vector<CellLabel>();

	/**
	 * Set upper and lower price depending on VCMCASIndicator
	 */
	public void setVCMCASUpperLowerPrice() {
		// A position of -1 means there is no limit row. label[0] holds the upper price and
		// label[2] the lower price.
		if ((pageInfo != null) && (upperLowerLimPos > -1)) {
			Component[] label = ((JPanel) dataPanel.getComponent(upperLowerLimPos))
					.getComponents();
			if (((pageInfo.VCMFlag != null
					&& pageInfo.VCMFlag.equals("1"))
					|| (pageInfo.CASFlag != null
					&& pageInfo.CASFlag.equals("1")) || 
					(pageInfo.POSFlag != null &&
					pageInfo.POSFlag.equals("1")))
					&& pageInfo.VCMCASIndicator != null) {

				// Indicator 1 shows estimated prices, 2 shows VCM prices and 3 shows CAS prices.
				// Any other value leaves the previous text in place.
				if (pageInfo.VCMCASIndicator.equals("1")) {
					((CellLabel) label[0]).setValue(Formatter
							.formatPrice(
									pageInfo.EstimatedVCMUpperPrice, false));
					((CellLabel) label[2]).setValue(Formatter
							.formatPrice(
									pageInfo.EstimatedVCMLowerPrice, false));
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					((CellLabel) label[0]).setValue(Formatter
							.formatPrice(pageInfo.VCMUpperPrice, false));
					((CellLabel) label[2]).setValue(Formatter
							.formatPrice(pageInfo.VCMLowerPrice, false));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					((CellLabel) label[0]).setValue(Formatter
							.formatPrice(pageInfo.CASUpperPrice, false));
					((CellLabel) label[2]).setValue(Formatter
							.formatPrice(pageInfo.CASLowerPrice, false));
				}
			} else {
				((CellLabel) label[0]).setValue("");
				((CellLabel) label[2]).setValue("");
			}

		}
	}

	/**
	 * Whether currently in VCM cooling off period
	 * 
	 * @param isChangePage
	 *            whether the page has been changed
	 */
	public void setVCMTrigger(boolean isChangePage) {

		// Only single stock mode (SWOption 0) shows the countdown. Every other case resets the
		// colours.
		if (pageInfo != null && SWOption == 0) {
			if (pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) {
				CellLabel label = (CellLabel) dataLabelList
						.get(summaryItemIndex.DATAITEM_COOLING.getValue());
				if ((pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator
						.equals("2"))
						|| (pageInfo.VCMTriggerForAlertMessage != null
						&& (pageInfo.VCMTriggerForAlertMessage.equals("2") && (!AliveLight
						.isAfternoon()) || pageInfo.VCMTriggerForAlertMessage
						.equals("4") && AliveLight.isAfternoon()))) {
					// This only wakes the thread, which checks the conditions itself. With no
					// thread set, nothing happens.
					if (VCMCountdownThread != null) {
						VCMCountdownThread.StartVCM(isChangePage);
					}
				} else {
					stopVCMCountDownThread();
				}
			} else {
				stopVCMCountDownThread();
			}
		} else {
			stopVCMCountDownThread();
		}
	}

	/**
	 * Stop the VCM count down display.
	 */
	public void stopVCMCountDownThread() {
		stopCountDown();
	}

	/**
	 * Stop threads.
	 */
	public void stop() {
		// Ends the thread for good. stopVCMCountDownThread only resets the display and leaves the
		// thread waiting.
		if (VCMCountdownThread != null) {

			VCMCountdownThread.interrupt();

		}
	}

	/**
	 * The Class UpdateVCMCountDownThread.
	 */
	public class UpdateVCMCountDownThread extends Thread {

		// The sendevent.
		private final Object sendevent = new Object();

		// The b stop thread.
		private boolean bStopThread;

		/** The countdown min. */
		private int countdownMin;

		/** The countdown second. */
		private int countdownSecond;

		/** Countdown minute in string format. **/
		private String strCountdownMin;

		private String strCountdownSecond;

		private AtomicBoolean isChangePage;

		/**
		 * Instantiates a new update vcm count down thread.
		 */
		public UpdateVCMCountDownThread() {
			bStopThread = false;
			// Starts true, so the first pass after start redraws without waiting.
			isChangePage = new AtomicBoolean(true);
		}

		/**
		 * Process vcm count down.
		 */
		protected void processVCMCountDown() {
			try {
				if (DataBridge.isDebugMode()) {
					System.out.println("[VCM] AlertMsg: "
							+ pageInfo.VCMTriggerForAlertMessage
							+ "cooling end time: "
							+ pageInfo.VCMCoolingOffEndTime
							+ "coolingCounterPosition" + coolingCounterPos);
				}
				// Set visible "VCMCoolingOnAlert" on label by color
				if (coolingCounterPos < 0) {
					// A negative position means this page has no cooling cell.
					return;
				}

				CellLabel label = (CellLabel) dataPanel
						.getComponent(coolingCounterPos);
				// This is the same trigger test as in run(): alert "2" in the morning, alert "4"
				// in the afternoon, or indicator "2".
				if (pageInfo != null
						&& pageInfo.VCMCoolingOffEndTime != null
						&& ((pageInfo.VCMTriggerForAlertMessage != null &&
								// AM=morning(Y)
								((pageInfo.VCMTriggerForAlertMessage.equals("2") && !AliveLight
								.isAfternoon()) ||
								// PM(Y)
								(AliveLight.isAfternoon() &&
										pageInfo.VCMTriggerForAlertMessage
										.equals("4")))) || (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2")))) {

					if (DataBridge.isDebugMode()) {
						System.out.println("["+ 
								AliveLight.getCurrentHour() + ":" +
								AliveLight.getCurrentMin()
								+ ":" + AliveLight.getUpdateSecond() + "] " + pageInfo.PageNo
								+ "---VCM Triggering...");
					}


					// count down
					String[] endTime = pageInfo.VCMCoolingOffEndTime
							.split(",");

					// VCMCoolingOffEndTime is read as "hour,min,second". Fewer parts or
					// non-numeric text throws, and the catch below only prints the error.
					String endHour = endTime[0];
					String endMin = endTime[1];
					String endSecond = endTime[2];

					// total seconds since 0:00:00
					int endTimeStamp = Integer.parseInt(endHour) * 3600
							+ Integer.parseInt(endMin) * 60
							+ Integer.parseInt(endSecond);

					// Client time
					String[] nowTimeLbl = ((AliveLight) DataBridge.getInfoClient(9)).getTime().split(":");
					// Client time "H:M:S" is turned into seconds since midnight, the same scale as
					// endTimeStamp. For example, 10:15:30 gives 36930.
					int nowTime = Integer.parseInt(nowTimeLbl[0]) * 3600
							+ Integer.parseInt(nowTimeLbl[1]) * 60
							+ Integer.parseInt(nowTimeLbl[2]);

					// remaining cool down period
					int countdownTimeStamp = Math
							.max(endTimeStamp - nowTime, 0);

					// convert to min
					countdownMin = (countdownTimeStamp / 60) % 60;
					// For example, 125 seconds remaining gives 2 min 5 s, shown as "02:05".
					countdownSecond = countdownTimeStamp % 60;
					// A time at or past the end clamps to 0, so the colours are reset and the
					// thread waits for the next StartVCM.
					if (countdownMin == 0 && countdownSecond == 0) {
						stopCountDown();
						// The sendevent lock is already held by run(). This parks the thread until
						// StartVCM or interrupt notifies it, and then run() checks its loop
						// condition again.
						sendevent.wait();
					} else {
						// convert to string
						if (countdownMin < 10) {
							strCountdownMin = "0" + countdownMin;
						} else {
							strCountdownMin = String.valueOf(countdownMin);
						}
						if (countdownSecond < 10) {
							strCountdownSecond = "0" + countdownSecond;
						} else {
							strCountdownSecond = String
									.valueOf(countdownSecond);
						}

						// row 1 data
						label.setVisible(true);
						label.setValue(strCountdownMin + ":"
								+ strCountdownSecond);
						// The countdown cell, its caption and the whole limit row all take the
						// trigger colours while the countdown is running.
						label.setBackground(colorVCMTriggerOn);
						label.setForeground(fgcolorVCMTriggerOn);

						// row 1 caption
						label = (CellLabel) captionPanel
								.getComponent(coolingCounterPos);
						label.setBackground(colorVCMTriggerOn);
						label.setForeground(fgcolorVCMTriggerOn);

						// row 2(caption and data)
						// data or cells
						Component[] temp = ((JPanel) dataPanel.getComponent(upperLowerLimPos))
								.getComponents();
						for (Component lbl : temp) {
							((CellLabel) lbl).setVisible(true);
							((CellLabel) lbl).setBackground(colorVCMTriggerOn);
							((CellLabel) lbl).setForeground(fgcolorVCMTriggerOn);
						}
						// caption
						label = (CellLabel) captionPanel
								.getComponent(upperLowerLimPos);
						label.setBackground(colorVCMTriggerOn);
						label.setForeground(fgcolorVCMTriggerOn);
					}
				} else {
					stopCountDown();
					sendevent.wait();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			this.setName("VCMCountDownThread:" + this.getId());
			while (!isInterrupted() && !bStopThread) {
				try {
					// Every wait and notify uses this lock. processVCMCountDown runs inside it,
					// which its own sendevent.wait() calls need.
					synchronized (sendevent) {
						// Start to process if alive condition if satisfied,
						// else,
						// sleep
						// Either sleep happened within processVCMCountDown() or
						// start condition is not satisfied
						if ((pageInfo != null && ((pageInfo.VCMTriggerForAlertMessage != null &&
								// AM=morning(Y)
								((pageInfo.VCMTriggerForAlertMessage.equals("2") && !AliveLight
								.isAfternoon()) ||
								// PM(Y)
								(AliveLight.isAfternoon() &&
										pageInfo.VCMTriggerForAlertMessage
										.equals("4")))) || (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2"))))) {
							processVCMCountDown();
							long millisWithinSecond = System
									.currentTimeMillis() % 1000;
							// change page will trigger to wake countdown
							// thread to
							// process.
							if (!isChangePage.get()) {
								// Waits only until the next whole second, so the countdown changes
								// near second boundaries. For example, at 400 ms past a second it
								// waits 600 ms.
								sendevent.wait(1000 - millisWithinSecond);
							} else {
								// reset the flag to process performance only
								// when click another page.
								isChangePage.set(false);
							}
						} else {
							sendevent.wait();
						}
					}
				} catch (java.lang.InterruptedException ie) {
					stopCountDown();
				}catch (Exception e) {

					e.printStackTrace();
					stopCountDown();
				}

			}
		}

		@Override
		public void interrupt() {
			// The flag is set before the notify, so the woken thread sees it in the loop condition
			// and leaves. super.interrupt() also breaks a wait that is in progress.
			bStopThread = true;
			synchronized (sendevent) {

				sendevent.notifyAll();
			}
			super.interrupt();
		}

		public void StartVCM(boolean changePage) {
			// While this flag is set, run() skips its one-second wait after processing, so a new
			// page is redrawn at once. run() then clears the flag.
			isChangePage.set(true);
			synchronized (sendevent) {

				sendevent.notifyAll();
			}
		}
	}

	/**
	 * Stop vcm count down.
	 */
	public void stopCountDown() {
		try {
			if (dataPanel == null || captionPanel == null
					|| coolingCounterPos < 0) {
				return;
			}
			if (dataPanel.getComponentCount() < coolingCounterPos
					|| captionPanel.getComponentCount() < coolingCounterPos) {
				return;
			}
			// row 1 data
			CellLabel label = (CellLabel) dataPanel
					.getComponent(coolingCounterPos);

			CellLabel coolingCounterLabel = (CellLabel) captionPanel
					.getComponent(coolingCounterPos);
			if (coolingCounterPos > -1 && SWOption == 0) {
				label.setBackground(dataBg);
				label.setForeground(dataFg);

				// Caption
				coolingCounterLabel.setBackground(captionBg);
				coolingCounterLabel.setForeground(captionFg);

				// The start time and the trigger caption are shown for alert "3" in the morning,
				// alert "5" in the afternoon, or indicator "2". Otherwise the caption for the
				// current locale is restored.
				if ((pageInfo != null && pageInfo.VCMCoolingOffStartTime != null
						&& pageInfo.VCMTriggerForAlertMessage != null

						&& (
						// AM = morning(no)
						(pageInfo.VCMTriggerForAlertMessage.equals("3") && !AliveLight
						.isAfternoon()) ||
						// PM(no)
						(pageInfo.VCMTriggerForAlertMessage.equals("5") && AliveLight
						.isAfternoon()))) || (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator.equals("2"))) {
					String[] triggerTime = pageInfo.VCMCoolingOffStartTime
							.split(",");
					// Only the hour and minute of "hour,min,second" are shown.
					String hour = triggerTime[0]; // cooling off start time
					String min = triggerTime[1];

					label.setValue(hour + ":" + min);
					coolingCounterLabel.setValue(VCMTrigger[locale]);
				} else {
					if (SWOption == 0) {
						label.setValue("");
					}
					// A locale outside 0 to 2 leaves the caption unchanged.
					switch (locale) {
					case 0: {
						if (stockCaption_EN != null)
							coolingCounterLabel
									.setValue(stockCaption_EN[summaryItemIndex.SITEM_COOLING
											.getValue()]);
					}
						break;

					case 1: {
						if (stockCaption_TW != null)
							coolingCounterLabel
									.setValue(stockCaption_TW[summaryItemIndex.SITEM_COOLING
											.getValue()]);
					}
						break;

					case 2: {
						if (stockCaption_CN != null)
							coolingCounterLabel
									.setValue(stockCaption_CN[summaryItemIndex.SITEM_COOLING
											.getValue()]);
					}
						break;
					}
				}
			}
			if (SWOption == 0) {
				// row 2(caption and data)
				// caption
				label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
				label.setBackground(captionBg);
				label.setForeground(captionFg);

				// data or cells

				Component[] temp = ((JPanel) dataPanel.getComponent(upperLowerLimPos))
						.getComponents();
				for (Component lbl : temp) {
					((CellLabel) lbl).setVisible(true);
					((CellLabel) lbl).setBackground(dataBg);
					((CellLabel) lbl).setForeground(dataFg);
				}

			} else {
				// PosWarrant Mode Caption

				// row 2
				label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
				// In modes other than single stock, both rows use the interval background and are
				// never given trigger colours.
				label.setBackground(BGIntervalColor);
				label.setForeground(captionFg);

				// row 3
				label = (CellLabel) captionPanel.getComponent(coolingCounterPos);
				label.setBackground(BGIntervalColor);
				label.setForeground(captionFg);

				// PosWarrant Mode Data
				Component[] temp = ((JPanel) dataPanel
						.getComponent(upperLowerLimPos)).getComponents();
				for (Component lbl : temp) {
					((CellLabel) lbl).setVisible(true);
					((CellLabel) lbl).setBackground(BGIntervalColor);
					((CellLabel) lbl).setForeground(dataFg); // Data Foreground.
				}

				// row 3
				label = (CellLabel) dataPanel.getComponent(coolingCounterPos);
				label.setBackground(BGIntervalColor);
				label.setForeground(dataFg); // Data Foreground.

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turn off component highlight.
	 *
	 * @param labels
	 *            the labels
	 * @param compareTime
	 *            the compare time
	 * @param highlightsec
	 *            the highlightsec
	 */
	protected void turnOffComponentHighlight(Component[] labels,
			long compareTime, int highlightsec) {
		try {
			if (labels != null && labels.length > 0) {
				for (Component c : labels) {
					// Components that are not CellLabels are skipped.
					if (c instanceof CellLabel) {
						CellLabel label = (CellLabel) c;
						// A label is cleared only once its highlight is more than highlightsec
						// older than compareTime. compareTime and timeStamp must be in the same
						// unit as highlightsec.
						if (compareTime - label.timeStamp > highlightsec) {
							label.turnOffHighlight();
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Turn off all child component highlight.
	 *
	 * @param compareTime
	 *            the compare time
	 * @param highlightsec
	 *            the highlightsec
	 */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		for (Iterator<JPanel> iterator = vecPanel.iterator(); iterator
				.hasNext();) {
			JPanel _ItemPanel = iterator.next();
			// Hidden panels are skipped, so their highlights stay until a call made while they are
			// visible.
			if (_ItemPanel.isVisible()) {
				turnOffComponentHighlight(_ItemPanel.getComponents(),
						compareTime, highlightsec);
			}
		}
	}

	/**
	 * Write the message to the log file.
	 *
	 * @param slog
	 *            is the string to be written.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "]["
				+ Thread.currentThread().getName() + "\t]["
				+ StockSummaryWarrantPower.class.getSimpleName() + "] " + slog;

		// Output appears only in debug mode, although the string is built on every call.
		if (DataBridge.debugMode)
			System.out.println(slog);
	}

}
