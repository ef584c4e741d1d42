package com.taltelin.smn.singleStock;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

public class StockSummary extends JPanel {

	public Color captionFg;
	public Color captionBg;
	public Color dataFg;
	public Color dataBg;
	protected String stockCaption_EN[];
	protected String stockCaption_TW[];
	protected String stockCaption_CN[];
	protected JPanel captionPanel, dataPanel;
	protected int locale;
	protected int SWOption;
	protected PageInfo pageInfo;

	protected String VCMTrigger[];
	protected Color colorVCMTriggerOn = Color.red;
	protected Color fgcolorVCMTriggerOn = Color.white;

	protected int upperLowerLimPos, coolingCounterPos;
	 protected Vector<JPanel> vecPanel = new Vector<JPanel>();
	 
	 /**
	  * Ticks roughly once a second while pageInfo matches the trigger conditions, redrawing the
	  * cooling-off countdown. Otherwise it restores the normal colours and parks on sendevent
	  * until StartVCM or interrupt wakes it.
	  */
	 public class UpdateVCMCountDownThread extends Thread {

			private final Object sendevent = new Object();
			private boolean bStopThread = false;
			private int countdownMin;
			private int countdownSecond;
			private String strCountdownMin;
			private String strCountdownSecond;

			protected void processVCMCountDown() {

				try {
					if (DataBridge.isDebugMode())
						System.out.println("[VCM] AlertMsg: "
								+ pageInfo.VCMTriggerForAlertMessage
								+ "cooling end time: "+ pageInfo.VCMCoolingOffEndTime + "coolingCountPos"+coolingCounterPos);

					// A negative position means there is no cooling column, so nothing is drawn.
					if (coolingCounterPos < 0)
						return;

					CellLabel label = (CellLabel) dataPanel
							.getComponent(coolingCounterPos);

					/* Show the count down while a VCM cooling-off period is active */

					if (pageInfo != null
							&& (pageInfo.VCMCoolingOffEndTime != null)
							&& ((pageInfo.VCMTriggerForAlertMessage != null && ((pageInfo.VCMTriggerForAlertMessage
									.equals("2") && !AliveLight.isAfternoon()) || (AliveLight
									.isAfternoon() && pageInfo.VCMTriggerForAlertMessage
									.equals("4"))))

									|| (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator
											.equals("2")))) {

						if (pageInfo.VCMCoolingOffEndTime != null) {

							// Expects at least three comma-separated fields (hour, minute,
							// second). Fewer fields, or non-numeric ones, throw and are caught at
							// the bottom.
							String endTime[] = pageInfo.VCMCoolingOffEndTime
									.split(",");
							String endHour = endTime[0];
							String endMin = endTime[1];
							String endSecond = endTime[2];

							int endTimeStamp = (Integer.parseInt(endHour) * 3600)
									+ (Integer.parseInt(endMin) * 60)
									+ Integer.parseInt(endSecond);

							// The clock text is expected as "HH:mm:ss", in the same day-seconds
							// scale as the end time.
							String nowTimeLbl[] = ((AliveLight) DataBridge
									.getInfoClient(9))
									.getTime().split(":");

							int nowTime = Integer.parseInt(nowTimeLbl[0])
									* 3600
									+ Integer.parseInt(nowTimeLbl[1])
									* 60
									+ Integer.parseInt(nowTimeLbl[2]);

							// An end time already passed clamps to 0, which takes the
							// stop-and-wait branch instead of showing a negative count.
							int countdownTimeStamp = Math.max(endTimeStamp
									- nowTime, 0);
							// Example: end "10,15,30" gives 36930 and now "10:14:00" gives 36840,
							// so the difference is 90. That yields minute 1 and second 30, shown
							// as "01:30". Whole hours are dropped by the % 60.
							countdownMin = (countdownTimeStamp / 60) % 60;

							countdownSecond = countdownTimeStamp % 60;

							if ((countdownMin) == 0 && (countdownSecond) == 0) {
								stopCountDown();
								// Only legal because run() calls this method while holding
								// sendevent. The wait releases the lock and parks until StartVCM
								// or interrupt calls notifyAll.
								sendevent.wait();
							} else {
								if (countdownMin < 10)
									strCountdownMin = "0" + countdownMin;
								else
									strCountdownMin = String
											.valueOf(countdownMin);

								if (countdownSecond < 10)
									strCountdownSecond = "0" + countdownSecond;
								else
									strCountdownSecond = String
											.valueOf(countdownSecond);

								label.setVisible(true);
								label.setValue(strCountdownMin + ":"
										+ strCountdownSecond);
								label.setBackground(colorVCMTriggerOn);
								label.setForeground(fgcolorVCMTriggerOn);

								label = (CellLabel) captionPanel
										.getComponent(coolingCounterPos);

								label.setBackground(colorVCMTriggerOn);
								label.setForeground(fgcolorVCMTriggerOn);

								Component temp[] = ((JPanel) dataPanel.getComponent(upperLowerLimPos)).getComponents();

								for (Component lbl : temp) {

									((CellLabel) lbl).setVisible(true);
									((CellLabel) lbl).setBackground(colorVCMTriggerOn);
									((CellLabel) lbl).setForeground(fgcolorVCMTriggerOn);

								}
								
								label = (CellLabel) captionPanel
										.getComponent(upperLowerLimPos);

								label.setBackground(colorVCMTriggerOn);
								label.setForeground(fgcolorVCMTriggerOn);

							}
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

				setName("VCMCountDownThread" + getId());

				while (!isInterrupted() && !bStopThread) {
					try {

						synchronized (sendevent) {

							if ((pageInfo != null)
									&& ((pageInfo.VCMTriggerForAlertMessage != null && ((pageInfo.VCMTriggerForAlertMessage
											.equals("2") && !AliveLight
											.isAfternoon()) || (AliveLight
											.isAfternoon() && pageInfo.VCMTriggerForAlertMessage
											.equals("4"))))

											|| (pageInfo.VCMCASIndicator != null && pageInfo.VCMCASIndicator
													.equals("2")))

							) {
				
								processVCMCountDown();
								// Waiting 1000 minus this value wakes near the next whole second.
								// For example, at .300 it waits 700 ms, so the display ticks in
								// step with the clock.
								long millisWithinSecond = System.currentTimeMillis() % 1000;
								
								// isChangePage starts true, and StartVCM sets it again. One pass
								// then skips the wait so a new page is drawn at once. The flag is
								// cleared so later passes fall back to the timed wait.
								if(isChangePage.get() == false){
						
									sendevent.wait(1000 - millisWithinSecond);
								}
							else{
							
									isChangePage.set(false);
								}
							}

							else {
								stopCountDown();
								sendevent.wait();
							}
						}
					} catch (InterruptedException ie) {
						// Java clears the interrupt flag when it throws this exception, so the
						// loop ends through bStopThread, which interrupt() sets first.
						stopCountDown();
					} catch (Exception e) {
						e.printStackTrace();
						stopCountDown();
					}
				}
			}

			@Override
			public void interrupt() {
				// Sets the flag and notifies under the lock so a thread parked in an untimed wait
				// wakes and sees it.
				bStopThread = true;

				synchronized (sendevent) {
					sendevent.notifyAll();

				}
				super.interrupt();
			}
			
			private AtomicBoolean isChangePage = new AtomicBoolean(true);
			
			public void StartVCM(boolean changePage) {
				
				isChangePage.set(true);
				synchronized (sendevent) {					
					sendevent.notifyAll();
				}
			
			}
			
			

		}
	
	 /**
	  * Restores the cooling and limit cells to their normal colours. When a qualifying trigger is
	  * present, it shows the cooling start time instead of a blank. Any exception is printed and
	  * swallowed.
	  */
	 public void stopCountDown() {
			try {

				 if(dataPanel==null || captionPanel==null) return;
				 if(dataPanel.getComponentCount()<coolingCounterPos || captionPanel.getComponentCount()<coolingCounterPos ||(dataPanel.getComponentCount()==0&&captionPanel.getComponentCount()==0)) return;
				 System.out.println(dataPanel.getComponentCount()+", "+captionPanel.getComponentCount()+" coolingCounterPos "+coolingCounterPos); 
					CellLabel label = (CellLabel) dataPanel
							.getComponent(coolingCounterPos);
					CellLabel coolingCounterLabel = (CellLabel) captionPanel
							.getComponent(coolingCounterPos);

					// With SWOption non-zero, the cooling cells are reset in the else branch
					// below, without their values changing.
					if (coolingCounterPos > -1 && SWOption == 0) {

						label.setBackground(dataBg);
						label.setForeground(dataFg);

						coolingCounterLabel.setBackground(captionBg);
						coolingCounterLabel.setForeground(captionFg);

						boolean isAf = AliveLight.isAfternoon();
						boolean isVcmTriggered = false;
						
						if(pageInfo != null) {
							if(pageInfo.VCMCoolingOffStartTime != null && pageInfo.VCMTriggerForAlertMessage != null) {
								String vcmTrigger = pageInfo.VCMTriggerForAlertMessage;
								if((vcmTrigger.equals("3") && !isAf) || (vcmTrigger.equals("5") && isAf))
									isVcmTriggered = true;
							}
							
							if(!isVcmTriggered && pageInfo.VCMCASIndicator != null) {
								String vcmIndicator = pageInfo.VCMCASIndicator;
								if(vcmIndicator.equals("2"))
									isVcmTriggered = true;
							}
						}
		
						if (isVcmTriggered) {
							// Shows the start time's first two fields as given, e.g. "9,30,0"
							// becomes "9:30".
							String triggerTime[]=pageInfo.VCMCoolingOffStartTime.split(",");
						    String hour = triggerTime[0];
						    String min = triggerTime[1];
							label.setValue(hour+":"+min);
							coolingCounterLabel.setValue(VCMTrigger[locale]);
						} else {
							if(SWOption == 0)
								label.setValue("");
							switch (locale) {
							case 0:
								if (stockCaption_EN != null)
									coolingCounterLabel
											.setValue(stockCaption_EN[coolingCounterPos]);
								break;
							case 1:
								if (stockCaption_TW != null)
									coolingCounterLabel
											.setValue(stockCaption_TW[coolingCounterPos]);
								break;
							case 2:
								if (stockCaption_CN != null)
									coolingCounterLabel
											.setValue(stockCaption_CN[coolingCounterPos]);
								break;
							}
						}

					}
					
					if (SWOption == 0) {
						
						label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
						label.setBackground(captionBg);
						label.setForeground(captionFg);

						Component temp[] = ((JPanel) dataPanel.getComponent(upperLowerLimPos)).getComponents();

						for (Component lbl : temp) {

							((CellLabel) lbl).setVisible(true);
							((CellLabel) lbl).setBackground(dataBg);
							((CellLabel) lbl).setForeground(dataFg);

						}
						
					} else {
						
						label = (CellLabel) captionPanel.getComponent(upperLowerLimPos);
						label.setBackground(captionBg);
						label.setForeground(captionFg);
						
						label = (CellLabel) captionPanel.getComponent(coolingCounterPos);
						label.setBackground(captionBg);
						label.setForeground(captionFg);
						
						Component temp[] = ((JPanel) dataPanel.getComponent(upperLowerLimPos)).getComponents();

						for (Component lbl : temp) {

							((CellLabel) lbl).setVisible(true);
							((CellLabel) lbl).setBackground(dataBg);
							((CellLabel) lbl).setForeground(dataFg);

						}
						
						label = (CellLabel) dataPanel.getComponent(coolingCounterPos);
						label.setBackground(dataBg);
						label.setForeground(dataFg);
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				
		}
	 
	  /**
	   * compareTime and each label's timeStamp must share the unit used by highlightsec.
	   * Non-CellLabel components are skipped.
	   */
	  protected void turnOffComponentHighlight(Component[] labels,
				long compareTime, int highlightsec) {
			try {
				if (labels != null && labels.length > 0) {
					for (Component c : labels) {
						if (c instanceof CellLabel) {
							CellLabel label = (CellLabel) c;
							if (compareTime - label.timeStamp > highlightsec)
								label.turnOffHighlight();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	  
	  public void turnOffHighlight(long compareTime, int highlightsec) {
			// Hidden panels are skipped, so their highlights stay on until they are visible during
			// a call.
			for (JPanel _ItemPanel : vecPanel) {
				if (_ItemPanel.isVisible()) {
					turnOffComponentHighlight(_ItemPanel.getComponents(),
							compareTime, highlightsec);
				}
			}
		}
}
