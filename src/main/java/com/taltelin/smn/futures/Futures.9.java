package com.taltelin.smn.futures;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.util.InfoFormatter;
import java.awt.Image;
import java.awt.event.ItemListener;

import javax.swing.JApplet;
import javax.swing.JComboBox;

/**
 * Applet that shows a futures page in three InfoTables. table2 holds each row's latest trade and
 * change, and table3 holds the earlier trades that rippleLast1toLast4 shifts along.
 */
public class Futures extends JApplet implements ItemListener, IInfoClient,
		IBlinkPage, PageDisplay, PageInputBoxInterface, ScalableFontContainer,
		SavableLayout {

	/**
	 * Each count is how many width entries are applied from the matching defaultColumnWidth
	 * arrays, so it must not exceed their lengths (10, 23 and 23).
	 */
	private static int totalNoOfColumn1 			= 10;
	private static int totalNoOfColumn2 			= 23;
	private static int totalNoOfColumn3 			= 23;
	
	private static int [] defaultColumnWidth1={
		50,
		250,
		93,
		100,
		90,
		124,
		75,
		76,
		75,
		79
		};
	private static int [] defaultColumnWidth1_decimal={
		50,
		250,
		93,
		112,
		90,
		124,
		75,
		76,
		75,
		79
		};
	
	private static int [] defaultColumnWidth2={
			36,
			74,
			9,
			46,
			9,
			74,
			9,
			46,
			9,
			21,
			68,
			9,
			46,
			9,
			58,
			70,
			53,
			101,
			75,
			1,
			75,
			75,
			75
		};
		
		private static int [] defaultColumnWidth2_decimal={
				36,
				74,
				10,
				46,
				10,
				74,
				10,
				46,
				10,
				12,
				68,
				10,
				46,
				10,
				70,
				70,
				68,
				74,
				75,
				1,
				75,
				75,
				75
			};
			
			private static int [] defaultColumnWidth3={
				36,
				17,
				69,
				14,
				46,
				15,
				17,
				69,
				12,
				46,
				12,
				17,
				69,
				12,
				46,
				12,
				74,
				83,
				74,
				82,
				72,
				82,
				64
			};
			
			private static int [] defaultColumnWidth3_decimal={
				36,
				17,
				69,
				14,
				46,
				15,
				17,
				69,
				12,
				46,
				13,
				17,
				69,
				12,
				46,
				12,
				76,
				85,
				72,
				74,
				74,
				74,
				64
			};
	
	/**
	 * Stays null until the first changePage, which then skips unsubscribing because nothing has
	 * been subscribed yet.
	 */
	private String currentPage = null;

	public PageInputBox pageInputBox;
	
	private JComboBox pageChoice;
	
	private JComboBox hidenPageChoice;
	
	private InfoTable table1;

	private InfoTable table2;

	private InfoTable table3;
	
	private String[][] dropdownlist;
	
	private int choiceIndex;
	
	private int decimalplace = 0;
	
	private String currentMsgRic = null;
	
	private String currentUnderlyingRic = null;
	
	private String currentEasRic = null;
	
	private String last_input = null;
	private String lastValidPage;
	private int lastPageIndex = 0;
	
	// Shifts the previous last prices one slot along (last -> last1 -> last2 -> last3)
	private void rippleLast1toLast4(int row_no) {
		String temp_value = "";
		temp_value = "";
		temp_value = "";

		// Oldest slot first: each source cell is read before it is overwritten. Running these
		// steps in the opposite order would copy the newest value into every slot. A cell that
		// does not hold an Image[] just skips its shift.
		try {
			table3.setCellImage(row_no, 11, ((Image[])(Image[])table3.getCellValue(row_no, 6))[0] , ((Image[])(Image[])table3.getCellValue(row_no, 6))[1]);
		} catch (ClassCastException e) {

		}
		try {
			table3.setCellImage(row_no, 6, ((Image[])(Image[])table3.getCellValue(row_no, 1))[0] , ((Image[])(Image[])table3.getCellValue(row_no, 1))[1]);
		} catch (ClassCastException e) {

		}
		try {
			table3.setCellImage(row_no, 1, ((Image[])(Image[])table2.getCellValue(row_no, 9))[0] , ((Image[])(Image[])table2.getCellValue(row_no, 9))[1]);
		} catch (ClassCastException e) {
		}

		temp_value = "";
		if (table3.getCellValue(row_no, 7) != null)
			temp_value = table3.getCellValue(row_no, 7).toString();
		table3.setCellValue(row_no, 12, temp_value);
		setUpDownColor(3, row_no, 12, temp_value);

		temp_value = "";
		if (table3.getCellValue(row_no, 2) != null)
			temp_value = table3.getCellValue(row_no, 2).toString();
		table3.setCellValue(row_no, 7, temp_value);
		setUpDownColor(3, row_no, 7, temp_value);

		temp_value = "";
		if (table2.getCellValue(row_no, 10) != null)
			temp_value = table2.getCellValue(row_no, 10).toString();
		table3.setCellValue(row_no, 2, temp_value);
		setUpDownColor(3, row_no, 2, temp_value);

		temp_value = "";
		if (table3.getCellValue(row_no, 9) != null)
			temp_value = table3.getCellValue(row_no, 9).toString();
		table3.setCellValue(row_no, 14, temp_value);
		setUpDownColor(3, row_no, 14, temp_value);

		temp_value = "";
		if (table3.getCellValue(row_no, 4) != null)
			temp_value = table3.getCellValue(row_no, 4).toString();
		table3.setCellValue(row_no, 9, temp_value);
		setUpDownColor(3, row_no, 9, temp_value);

		temp_value = "";
		if (table2.getCellValue(row_no, 12) != null)
			temp_value = table2.getCellValue(row_no, 12).toString();
		table3.setCellValue(row_no, 4, temp_value);
		setUpDownColor(3, row_no, 4, temp_value);
		
		// Brackets are only added when both price and quantity are non-zero, and nothing here
		// removes old ones.
		if (!checkzero((String) table3.getCellValue(row_no, 2)) && !checkzero((String) table3.getCellValue(row_no, 4))) {
			table3.setCellValue(row_no, 3, "(");
			table3.setCellValue(row_no, 5, ")");
		}
		
		if (!checkzero((String) table3.getCellValue(row_no, 7)) && !checkzero((String) table3.getCellValue(row_no, 9))) {
			table3.setCellValue(row_no, 8, "(");
			table3.setCellValue(row_no, 10, ")");
		}
		
		if (!checkzero((String) table3.getCellValue(row_no, 12)) && !checkzero((String) table3.getCellValue(row_no, 14))) {
			table3.setCellValue(row_no, 13, "(");
			table3.setCellValue(row_no, 15, ")");
		}
	}
	
	// data_value has the form "price|quantity"
	private void rippleLastValue(int row_no, int col_no, String data_value) {

		int old_value = 0, new_value = 0;
		double d_new_value = 0, d_old_value = 0;

		String last_value, last_qty;
		// data_value must contain "|". Without it indexOf gives -1 and substring throws.
		last_value = data_value.substring(0, data_value.indexOf("|"));
		last_qty = data_value.substring(data_value.indexOf("|") + 1);

		// The quantity is cut to its whole part, e.g. "12.0" becomes "12".
		if (last_qty.indexOf(".") != -1) {
			last_qty = last_qty.substring(0, last_qty.indexOf("."));
		}

		if (last_value != null && last_qty != null) {
			int intValue = 0;
			try {
				intValue = Integer.parseInt(last_value);
			} catch (NumberFormatException ne) {
				intValue = 0;
			}
			// Only a price that parses as a positive integer shifts the history. "0", empty or
			// unparseable input leaves it as it is. This runs before table2 column 10 is
			// overwritten, so the previous last is what moves into table3.
			if (last_value.length() > 0 && intValue > 0) {
				rippleLast1toLast4(row_no);
			}
		}

		if (last_value != null) {
			if (last_value.indexOf(".") != -1) {
				if (decimalplace == 0) {
					last_value = last_value.substring(0, last_value.indexOf("."));
					try {
						new_value = Integer.parseInt(last_value);
					} catch (NumberFormatException ne) {
						new_value = 0;
					}
				} else {
					// Cuts to decimalplace digits without rounding, e.g. with 2, "123.4567"
					// becomes "123.45".
					if(last_value.length() > (last_value.indexOf(".") + decimalplace + 1)) {
						last_value = last_value.substring(0, (last_value.indexOf(".") + decimalplace + 1));
					}
					try {
						d_new_value = Double.parseDouble(last_value);
					} catch (NumberFormatException e) {
					}
				}
			} else {
				try {
					new_value = Integer.parseInt(last_value);
				} catch (NumberFormatException ne) {
					new_value = 0;
				}
			}
		}

		String tmpCellStr = null;
		tmpCellStr = (String) table2.getCellValue(row_no, 10);
		
		if (null != tmpCellStr) {
			if (tmpCellStr.length() > 0) {
				if (decimalplace == 0) {
					try {
						old_value = Integer.parseInt(getSettlementPriceValue(table2.getCellValue(row_no, 10).toString()));
					} catch (NumberFormatException ne) {
						old_value = 0;
					}
				} else {
					try {
						d_old_value = Double.parseDouble(getSettlementPriceValue(table2.getCellValue(row_no, 10).toString()));
					} catch (NumberFormatException ne) {
						d_old_value = 0;
					}
				}
			}

			// Only one pair of values is filled in, depending on decimalplace. The other stays 0
			// and compares equal, so one test decides the arrow.
			if ( (new_value > old_value) || (d_new_value > d_old_value)) {
				setCellImage(row_no, 9, 1, 2);
			} else if ( (new_value < old_value) || (d_new_value < d_old_value)) {
				setCellImage(row_no, 9, 2, 2);
			} else {
				setCellImage(row_no, 9, 0, 2);
			}
		}

		if (last_value != null) {
			// A zero or unparseable price clears the last, quantity, brackets and change cells and
			// resets the arrow.
			if ((decimalplace == 0 && new_value == 0) ||
				(decimalplace != 0 && d_new_value == 0)) {

				setCellImage(row_no, 9, 0, 2);

				table2.setCellValue(row_no, 10, "");
				table2.setCellValue(row_no, 11, "");
				table2.setCellValue(row_no, 12, "");
				table2.setCellValue(row_no, 13, "");
				table2.setCellValue(row_no, 14, "");
				table2.setCellValue(row_no, 15, "");
			} else {
				table2.setCellValue(row_no, 10, last_value);

				if (last_qty != null) {
					table2.setCellValue(row_no, 12, last_qty);
				}

				table2.setCellValue(row_no, 11, "(");
				table2.setCellValue(row_no, 13, ")");

				if (decimalplace == 0) {
					try {
						String last = getSettlementPriceValue((String) table2.getCellValue(row_no,10));
						if (Integer.parseInt(last) != 0) {
							String prvCls = getSettlementPriceValue((String) table2.getCellValue(row_no, 17));

							// Change is the last price against column 17. For example, 105 against
							// 100 gives "+5", and the integer branch adds "+" itself.
							int result = Integer.parseInt(last)	- Integer.parseInt(prvCls);
							if (result > 0) {
								table2.setCellValue(row_no, 14, "+" + Integer.toString(result));
							} else {
								table2.setCellValue(row_no, 14,	Integer.toString(result));
							}
							double dresult = InfoFormatter.getPercentageChange(Double.parseDouble(last), Double.parseDouble(prvCls));
							table2.setCellValue(row_no, 15, InfoFormatter.formatSign2Decimal(dresult));			
						}
					} catch (NumberFormatException ne) {
						table2.setCellValue(row_no, 14, "");
						table2.setCellValue(row_no, 15, "");
					}
				} else {
					try {
						double last = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(row_no, 10)));
						if (last != 0 ) {
							double prvCls = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(row_no, 17)));
							double dresult = last - prvCls;
							
							// Precisions above 4 fall back to two decimals.
							switch (decimalplace) {
								case 1:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign1Decimal(Double.toString(dresult)));
									break;
								case 2:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));
									break;
								case 3:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign3Decimal(Double.toString(dresult)));								
									break;
								case 4:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign4Decimal(Double.toString(dresult)));
									break;
								default:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));												
									break;
							}
							dresult = InfoFormatter.getPercentageChange(last, prvCls);
							table2.setCellValue(row_no, 15, InfoFormatter.formatSign2Decimal(dresult));															
						}
					} catch (NumberFormatException ne) {
						table2.setCellValue(row_no, 14, "");
						table2.setCellValue(row_no, 15, "");
					}
				}
				formatchgfieldcolor(row_no);
			}
		}
	}
	
	private String formatData(int row_id, int column_id, String in_data,
			int decimal_place) {
		String out_data = in_data;

		if (out_data != null && out_data.length() >= 0) {

			out_data = out_data.trim();

			if (column_id == 7) {
				if (in_data.indexOf("c") != -1) {
					out_data = out_data
							.substring(0, in_data.indexOf("c"));
				}
				if (in_data.indexOf("C") != -1) {
					out_data = out_data
							.substring(0, in_data.indexOf("C"));
				}
			}
			// These columns keep the untrimmed input.
			if (column_id == 11 || column_id == 14 || column_id == 17
					|| column_id == 20 || column_id == 23) {
				out_data = in_data;
			}

			// Price-like columns: "A.O." passes through unchanged, zero values become empty, and
			// unparseable values also become empty.
			if (column_id == 1 || column_id == 3 || column_id == 12 ||
				column_id == 6 || column_id == 7 || column_id == 8 ||
				column_id == 9 || column_id == 15 || column_id == 18 ||
				column_id == 21 || column_id == 24 || column_id == 26 ||
				column_id == 27) {
				if (in_data.equalsIgnoreCase("A.O.")) {
					out_data = in_data;
				} else {
					boolean hasIndication = false;
					// A trailing "*" is removed before parsing and put back afterwards, e.g.
					// "105.00*" with 0 decimals becomes "105*".
					if ((column_id == 6 || column_id == 12)
							&& out_data.endsWith("*")) {
						out_data = out_data.substring(0,
								out_data.length() - 1);
						hasIndication = true;
					}

					if (decimal_place == 0) {
						if (out_data.indexOf(".") != -1) {
							out_data = out_data.substring(0, out_data.indexOf("."));
						}
						
						try {
							if ((out_data.length() >= 1) && (Integer.parseInt(out_data) == 0)) {
								out_data = "";
							}
						} catch (NumberFormatException ne) {
							out_data = "";
						}
					} else {
						if (out_data.length() > (out_data.indexOf(".") + decimal_place + 1)) {
							out_data = out_data.substring(0, (out_data.indexOf(".") + decimal_place + 1));
						}
						if (out_data.indexOf(".") != -1) {
							try {
								if (Double.parseDouble(out_data) == 0)
									out_data = "";
							} catch (NumberFormatException ne) {
								out_data = "";
							}
						}
					}
					
					if (hasIndication) {
						out_data = out_data + "*";
					}
				}
			}

			if (column_id == 10) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}
				out_data = out_data.trim();
				
				try {
					if ((out_data.length() >= 1) && (Integer.parseInt(out_data) == 0)) {
						out_data = "";
					}
				} catch (NumberFormatException ne) {
					out_data = "";
				}
			}
			
			if (column_id == 28 && out_data.indexOf(".") != -1) {
				out_data = out_data.substring(0, out_data.indexOf("."));
			}
			if (column_id == 2 || column_id == 4) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}
			}
			if (column_id == 13 || column_id == 16 || column_id == 19
					|| column_id == 22 || column_id == 25) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}
			}

			// This column follows the field decimalplace rather than the decimal_place argument.
			// Positive whole numbers gain a "+".
			if (column_id == 5) {
				if (out_data.indexOf(".") != -1) {
					if (decimalplace == 2) {
						out_data = InfoFormatter.formatSign2Decimal(out_data);
					} else if (decimalplace == 1) {
						out_data = InfoFormatter.formatSign1Decimal(out_data);
					} else {
						out_data = out_data.substring(0, out_data.indexOf("."));
					}
				}
				
				if (out_data.indexOf("-") == -1 && out_data.indexOf("+") == -1 && out_data.length() >=1) {
					try {
						if (Integer.parseInt(out_data) > 0) {
							out_data = "+" + out_data;
						}
					} catch (NumberFormatException e) {
					}
				}
			}
			if (column_id == 29 || column_id == 31) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data .indexOf("."));
				}
				
				// "+" is added unless the value is negative, empty or exactly "0".
				if ((out_data.indexOf("-") == -1) && (out_data.length() >= 1) && (!out_data.equals("0"))) {
					out_data = "+" + out_data;
				}								
			}
			if (column_id == 30) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}				
			}

			// Converts "d-m-..." into "dd/mm"
			if (column_id == 32) {
				// For example, "5-3-2024" becomes "05/03".
				if (in_data.indexOf("-") != -1 && in_data.lastIndexOf("-") != -1) {
					String date = in_data.substring(0, in_data.indexOf("-"));
					String month = in_data.substring(in_data.indexOf("-") + 1,
							in_data.lastIndexOf("-"));
					
					if (date.length() == 1) {
						date = "0" + date;
					}
					if (month.length() == 1) {
						month = "0" + month;
					}
					
					out_data = date + "/" + month;
				}
			}
		}

		return out_data;
	}

	public String getPageNo() {
		return lastValidPage;
	}
	
	/**
	 * Row layout used here: [4] message RIC, [5] underlying RIC, [6] EAS RIC, [7] decimal places,
	 * [9] "N" flag.
	 */
	private void updateRicInfoFromDropdownlist(int index) {
		currentUnderlyingRic = dropdownlist[index][5];
		currentEasRic = dropdownlist[index][6];
		int tmpDecimalplace;
		
		// A missing or unparseable value counts as 0, which gives the whole-number layout.
		try {
			tmpDecimalplace = Integer.parseInt(dropdownlist[index][7]);			
		} catch (NumberFormatException ne) {
			tmpDecimalplace = 0;
		}
		
		// Widths are reapplied only when the precision changes. The assignment below must stay
		// after this comparison.
		if (decimalplace != tmpDecimalplace) {
			if (tmpDecimalplace > 0) {
				for(int i = 0; i< totalNoOfColumn1; i++ ){
					table1.setColumnWidth(i, defaultColumnWidth1_decimal[i]);
				}
				for(int i = 0; i< totalNoOfColumn2; i++ ){
					table2.setColumnWidth(i, defaultColumnWidth2_decimal[i]);
				}
				for(int i = 0; i< totalNoOfColumn3; i++ ){
					table3.setColumnWidth(i, defaultColumnWidth3_decimal[i]);
				}			
			} else {
				for(int i = 0; i< totalNoOfColumn1; i++ ){
					table1.setColumnWidth(i, defaultColumnWidth1[i]);
				}
				for(int i = 0; i< totalNoOfColumn2; i++ ){
					table2.setColumnWidth(i, defaultColumnWidth2[i]);
				}
				for(int i = 0; i< totalNoOfColumn3; i++ ){
					table3.setColumnWidth(i, defaultColumnWidth3[i]);
				}
			}
		}
		decimalplace = tmpDecimalplace;
	}
	
	@Override
	public void changePage() {

		if(DataBridge.isDebugMode()) {
			writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond
			            + "] : changePage()");
		}
		
		try {
			String newPage = pageInputBox.getText();
			last_input = newPage;
			
			// First page shown, so only a subscribe is sent.
			if (currentPage == null) {
				currentPage = newPage;
				int index = get_choice_index(currentPage);
				// -1 means the page is not in dropdownlist. It is then requested as a stock by
				// page number.
				if (index != -1) {
					
					if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals(""))
						resetunderlyingdata();	
					if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals(""))    
						resetEAS();    
					
					// Only "N" takes the RIC straight from [4]. Anything else goes through
					// getRICByButtonType. A null [9] throws and ends in the catch below.
					if (dropdownlist[index][9].equalsIgnoreCase("N")){
						currentMsgRic = dropdownlist[index][4];
					}
					else {
						currentMsgRic = getRICByButtonType(dropdownlist[index]);
					}
					DataBridge.sendFutureOptionRequest(true, currentMsgRic,dropdownlist[index][5],null, dropdownlist[index][6], 48);
					updateRicInfoFromDropdownlist(index);
				
					// The visible and hidden choices are kept on the same index.
					pageChoice.setSelectedIndex(index);
					hidenPageChoice.setSelectedIndex(index);
					
				} else {
					DataBridge.sendRequest(null, DataBridge.getStockRicnameFromPageNo(newPage), 48);
				}
			} else {
				String oldPage = currentPage;
				currentPage = newPage;
				int index = get_choice_index(currentPage);
				int oldindex = get_choice_index(oldPage);
				
				if (index != -1) {
					if (oldindex != -1) {
						
						if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals("")) 
							resetunderlyingdata();    
						if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals("")) 
							resetEAS();    
						
						// The unsubscribe must come before currentMsgRic is reassigned, because it
						// still names the old page's RIC.
						DataBridge.sendFutureOptionRequest(false, currentMsgRic, dropdownlist[oldindex][5], null, dropdownlist[oldindex][6], 48);					
						
						if (dropdownlist[index][9].equalsIgnoreCase("N")){
							currentMsgRic = dropdownlist[index][4];
						}
						else {
							currentMsgRic = getRICByButtonType(dropdownlist[index]);
						}
						DataBridge.sendFutureOptionRequest(true, currentMsgRic, dropdownlist[index][5], null, dropdownlist[index][6], 48);
						updateRicInfoFromDropdownlist(index);
					} else {
						if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals(""))
							resetunderlyingdata();
						if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals(""))
							resetEAS();

						if (dropdownlist[index][9].equalsIgnoreCase("N")){
							currentMsgRic = dropdownlist[index][4];
						}
						else {
							currentMsgRic = getRICByButtonType(dropdownlist[index]);
						}
						DataBridge.sendFutureOptionRequest(true, currentMsgRic, dropdownlist[index][5], null, dropdownlist[index][6], 48);
						updateRicInfoFromDropdownlist(index);
					}
					
					pageChoice.setSelectedIndex(index);
					hidenPageChoice.setSelectedIndex(index);
				} else {
					// Leaving a dropdown page for any other page drops its subscription and clears
					// the stored RICs.
					if (oldindex != -1) {
						DataBridge.sendFutureOptionRequest(false, currentMsgRic, dropdownlist[oldindex][5], null, dropdownlist[oldindex][6], 48);
						currentMsgRic = "";
						currentUnderlyingRic = "";
						currentEasRic = "";
					}
					DataBridge.sendRequest(null,DataBridge.getStockRicnameFromPageNo(newPage), 48);
				}
			}
			lastPageIndex = choiceIndex;
			
			repaint();
			pageInputBox.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
