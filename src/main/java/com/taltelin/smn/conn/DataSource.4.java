package com.taltelin.smn.conn;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DataSource implements Runnable {

	private static Hashtable pages_PriceAlert;

	private static String page_GeneralWorkSpace[];
	private static String templateid[];

	private SendRequestManager sender = null;

	private long seqNo = 1;

	/**
	 * unReqPage and reqPage are ';'-separated page lists; appID picks the request format, and an
	 * appID with no case builds and sends nothing.
	 */
	public long sendTableRicRequest(String unReqPage, String reqPage, int appID) {
		String argString = null;
		// The wrap is checked only once per call, so case 51, which can issue up to four numbers
		// in one call, may go past 999 before the next reset.
		if (seqNo >= 999) {
			seqNo = 1;
		}
		// Snapshot requests are built but not recorded as pages in use, and no unregister part is
		// added for them.
		boolean addRegToHash = true;
		if (DataBridge.snapshot) {
			String requestType = "D";
			addRegToHash = false;
		}
		switch (appID) {
			case 4 :
			case 45 : {
				String requestType = "B";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					StringBuffer pPA = new StringBuffer();
					StringBuffer npPA = new StringBuffer();

					String c6part = null, c2part = null;
					pPA.setLength(0);
					npPA.setLength(0);

					// price-alert pages and the current stock pages go to C6, the rest to C2
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						// && binds tighter than ||, so each last-page comparison runs only when
						// its own getLastPage result is non-null.
						if (pages_PriceAlert.containsKey(currentToken)
								|| DataBridge.getLastPage(13) != null
								&& currentToken.equals(DataBridge.getStockRicnameFromPageNo(DataBridge
										.getLastPage(13)))
								|| DataBridge.getLastPage(93) != null
								&& currentToken.equals(DataBridge.getStockRicnameFromPageNo(DataBridge
										.getLastPage(93)))) {
							pPA.append(currentToken + ";");
						} else {
							npPA.append(currentToken + ";");
						}
					}
					if (pPA.length() > 0) {
						pPA.delete(pPA.length() - 1, pPA.length());
						c6part = "C6=" + pPA + ",1,304,285,286,372,373,2260";
					}
					if (npPA.length() > 0) {
						npPA.delete(npPA.length() - 1, npPA.length());
						c2part = "C2=" + npPA;
					}

					// Parts are joined with '^'; if both are null, argString stays null.
					if (c6part != null && c2part != null) {
						argString = c6part + "^" + c2part;
					} else if (c6part != null && c2part == null) {
						argString = c6part;
					} else if (c6part == null && c2part != null) {
						argString = c2part;
					}

				}
				if (reqPage != null) {
					if (argString != null && argString.length() > 0) {
						argString = argString + "^";
					} else {
						argString = "";
					}
					// Post-increment puts the current number into the request, e.g. seqNo 5 and
					// page X give "B10,5=X,54"; seqNo - 1 below is that number.
					argString = argString + requestType + "10," + (seqNo++) + "=" + reqPage + "," + 54;
					if (addRegToHash) {
						DataBridge.addPageInUse(reqPage, "54", true, appID);
					}
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				break;
			}
			case 17 :
			case 30 : {
				String requestType = "B";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					StringBuffer pPA = new StringBuffer();
					StringBuffer npPA = new StringBuffer();

					String c6part = null, c2part = null;
					pPA.setLength(0);
					npPA.setLength(0);

					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						if (pages_PriceAlert.containsKey(currentToken)
								|| DataBridge.getLastPage(13) != null
								&& currentToken.equals(DataBridge.getLastPage(13) + ".HK")) {
							pPA.append(currentToken + ";");
						} else {
							npPA.append(currentToken + ";");
						}
					}
					if (pPA.length() > 0) {
						pPA.delete(pPA.length() - 1, pPA.length());
						c6part = "C6=" + pPA + ",304,285,286,301,302,1,1852";
					}
					if (npPA.length() > 0) {
						npPA.delete(npPA.length() - 1, npPA.length());
						c2part = "C2=" + npPA;
					}

					if (c6part != null && c2part != null) {
						argString = c6part + "^" + c2part;
					} else if (c6part != null && c2part == null) {
						argString = c6part;
					} else if (c6part == null && c2part != null) {
						argString = c2part;
					}

				}
				if (reqPage != null) {
					if (argString != null && argString.length() > 0) {
						argString = argString + "^";
					} else {
						argString = "";
					}
					argString = argString + requestType + "10," + (seqNo++) + "=" + reqPage + "," + 55;
					if (addRegToHash) {
						DataBridge.addPageInUse(reqPage, "54", true, appID);
					}
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				break;
			}
			
			case 50 : {
				String requestType = "B";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					String tempArgStr = "";
					argString = "";
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						tempArgStr = DataBridge.getUnRegContent(currentToken, templateid[appID], true, appID);
						if (tempArgStr != null && tempArgStr.length() > 0) {
							argString = argString + tempArgStr;
							argString = argString + "^";
						}
					} // while (stk.hasMoreTokens())

					if (argString.length() > 0) {
						argString = argString.substring(0, argString.length() - 1);
					}
					ArrayList totalPart = new ArrayList();
					ArrayList c2Part = new ArrayList();

					// merge all C2 parts into a single C2 entry at the end
					StringTokenizer stka = new StringTokenizer(argString, "^");
					while (stka.hasMoreTokens()) {
						String cont = stka.nextToken();
						if (cont.startsWith("C2")) {
							// Only the text after '=' is kept, so every C2 list can be rejoined
							// under one "C2=" key, e.g. "C6=a,1^C2=b^C2=c" becomes
							// "C6=a,1^C2=b;c".
							c2Part.add(cont.substring(cont.indexOf("=") + 1));
						} else {
							totalPart.add(cont);
						}
					}
					StringBuffer fBuff = new StringBuffer();
					for (int i = 0; i < totalPart.size(); i++) {
						fBuff.append(totalPart.get(i));
						fBuff.append("^");
					}
					if (c2Part.size() > 0) {
						fBuff.append("C2=");
						for (int i = 0; i < c2Part.size(); i++) {
							fBuff.append(c2Part.get(i));
							fBuff.append(";");
						}
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					} else if (totalPart.size() > 0) {
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					}
					argString = fBuff.toString();
				}
				if (reqPage != null) {
					if (argString != null && argString.length() > 0) {
						argString = argString + "^";
					} else {
						argString = "";
					}
					// All pages of reqPage share one request and one sequence number, but each
					// page is recorded separately.
					argString = argString + requestType + "10," + (seqNo++) + "=" + reqPage + "," + templateid[appID];
					if (addRegToHash) {
						StringTokenizer stk = new StringTokenizer(reqPage, ";");
						while (stk.hasMoreTokens()) {
							String currentToken = stk.nextToken();
							DataBridge.addPageInUse(currentToken, templateid[appID], true, appID);
						}
					}
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				break;
			}

			case 51 : {
				String requestType = "B";
				String warrantTemplateID = "55";
				String cbbcTemplateID = "56";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					argString = "";
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						StringTokenizer unreqPageTokens = new StringTokenizer(currentToken, ",");
						// Each token must be "page,flag"; a missing flag throws
						// NoSuchElementException, and a flag other than W, C, U or N is skipped.
						currentToken = unreqPageTokens.nextToken();
						String EXflag = unreqPageTokens.nextToken();
						String tempArgStr = null;
						if (EXflag.equals("W")) { // unreg with warrant template
							tempArgStr = DataBridge.getUnRegContent(currentToken, warrantTemplateID, true, appID);
						} else if (EXflag.equals("C")) { // unreg with CBBC template
							tempArgStr = DataBridge.getUnRegContent(currentToken, cbbcTemplateID, true, appID);
						} else if (EXflag.equals("U")) { // unreg with 431,304 template
							tempArgStr = DataBridge.getUnRegContent(currentToken, "431,304", false, appID);
						} else if (EXflag.equals("N")) { // unreg with only 304 template
							tempArgStr = DataBridge.getUnRegContent(currentToken, "304", false, appID);
						}
						if (tempArgStr != null && tempArgStr.length() > 0) {
							argString = argString + tempArgStr;
							argString = argString + "^";
						}
					} // while (stk.hasMoreTokens())

					if (argString.length() > 0) {
						argString = argString.substring(0, argString.length() - 1);
					}
					ArrayList totalPart = new ArrayList();
					ArrayList c2Part = new ArrayList();

					StringTokenizer stka = new StringTokenizer(argString, "^");
					while (stka.hasMoreTokens()) {
						String cont = stka.nextToken();
						if (cont.startsWith("C2")) {
							c2Part.add(cont.substring(cont.indexOf("=") + 1));
						} else {
							totalPart.add(cont);
						}
					}
					StringBuffer fBuff = new StringBuffer();
					for (int i = 0; i < totalPart.size(); i++) {
						fBuff.append(totalPart.get(i));
						fBuff.append("^");
					}
					if (c2Part.size() > 0) {
						fBuff.append("C2=");
						for (int i = 0; i < c2Part.size(); i++) {
							fBuff.append(c2Part.get(i));
							fBuff.append(";");
						}
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					} else if (totalPart.size() > 0) {
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					}
					argString = fBuff.toString();
				}
				if (reqPage != null) {
					// Unlike the other cases no '^' is added here; each group below prefixes its
					// own '^' and a leading one is removed afterwards.
					if (argString == null || argString.length() <= 0) {
						argString = "";
					}

					StringTokenizer stk = new StringTokenizer(reqPage, ";");

					StringBuffer wPA = new StringBuffer();
					StringBuffer cPA = new StringBuffer();
					StringBuffer uPA = new StringBuffer();
					StringBuffer nPA = new StringBuffer();

					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						StringTokenizer reqPageTokens = new StringTokenizer(currentToken, ",");
						// This overwrites reqPage with the bare page of each token, so after the
						// loop it holds only the last page parsed, and that is what
						// page_GeneralWorkSpace receives below.
						reqPage = reqPageTokens.nextToken();
						String EXflag = reqPageTokens.nextToken();

						if (EXflag.equals("W")) {
							wPA.append(reqPage); // warrant
							wPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, warrantTemplateID, true, appID);
							}
						} else if (EXflag.equals("C")) {
							cPA.append(reqPage); // CBBC
							cPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, cbbcTemplateID, true, appID);
							}
						} else if (EXflag.equals("U")) { // without warrant and CBBC: reg with 431,304 template
							uPA.append(reqPage);
							uPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, "431,304", false, appID);
							}
						} else if (EXflag.equals("N")) { // reg with only 304 template
							nPA.append(reqPage);
							nPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, "304", false, appID);
							}
						}
					}

					String finalW = wPA.toString(), finalC = cPA.toString(), finalU = uPA.toString(), finalN = nPA.toString();

					if (finalW.length() > 0) {
						finalW = finalW.substring(0, finalW.length() - 1);
						argString = argString + "^" + requestType + "10," + (seqNo++) + "=" + finalW + "," + warrantTemplateID;
					}
					if (finalC.length() > 0) {
						finalC = finalC.substring(0, finalC.length() - 1);
						argString = argString + "^" + requestType + "10," + (seqNo++) + "=" + finalC + "," + cbbcTemplateID;
					}
					if (finalU.length() > 0) {
						finalU = finalU.substring(0, finalU.length() - 1);
						// The U and N groups use "1," after the request type, not "10,".
						argString = argString + "^" + requestType + "1," + (seqNo++) + "=" + finalU + "," + "431,304";
					}
					if (finalN.length() > 0) {
						finalN = finalN.substring(0, finalN.length() - 1);
						argString = argString + "^" + requestType + "1," + (seqNo++) + "=" + finalN + "," + "304";
					}

					if (argString.startsWith("^")) {
						argString = argString.substring(1, argString.length());
					}
					// Only the last sequence number issued in this call is recorded, even when
					// several groups were sent.
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				// An empty result becomes null so that nothing is sent.
				if (argString != null && argString.length() == 0) {
					argString = null;
				}
				break;
			}
		}

		// The array is indexed by appID, so it must hold at least 101 entries; an appID with no
		// case still stores reqPage here.
		if (appID < 101) {
			page_GeneralWorkSpace[appID] = reqPage;
		}
		if (DataBridge.isDebugMode() && !DataBridge.isDevelopMode()) {
			writeLog("sendTableRicRequest: " + argString + "    unreg: " + unReqPage + "   reg: " + reqPage + "    id: " + appID);
		}
		if (argString != null && sender != null) {
			// In snapshot mode every appID except 0, 21 and 23 also gets the info-bar request
			// appended.
			if (DataBridge.snapshot && appID != 0 && appID != 21 && appID != 23) {
				argString += "^D" + InfoBarReqStr;
			}
			sender.SendRequest(argString);
		}
		// Returns the last number issued; when nothing was issued it is the previous one, or 0
		// right after a wrap.
		return seqNo - 1L;
	}
	/**
	 * Only B10, C1 and C6 items are passed on and everything else is dropped; a C6 item is kept
	 * only when getUnRegContent returns a non-empty string. Each B10 and C1 entry and each C6 item
	 * needs a ',' after '=', or substring throws.
	 */
	public void sendProxyRequest(String request) {
		StringTokenizer token = new StringTokenizer(request, "^");
		StringBuffer result = new StringBuffer();
		while (token.hasMoreTokens()) {
			String item = token.nextToken();
			if (item.startsWith("B10")) {
				String temp = item.substring(item.indexOf("=") + 1);
				DataBridge.addPageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",") + 1), true, 69);
				if (result.length() > 0) {
					result.append("^");
				}
				result.append(item);
			} else if (item.startsWith("C1")) {
				String temp = item.substring(item.indexOf("=") + 1);
				StringTokenizer token1 = new StringTokenizer(temp, "|");
				while (token1.hasMoreTokens()) {
					temp = token1.nextToken();
					DataBridge.addPageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",") + 1), false, 69);
				}
				if (result.length() > 0) {
					result.append("^");
				}
				result.append(item);
			} else if (item.startsWith("C6")) {
				String temp = item.substring(item.indexOf("=") + 1);
				temp = DataBridge.getUnRegContent(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",") + 1), false, 69);
				if (temp.length() > 0) {
					if (result.length() > 0) {
						result.append("^");
					}
					result.append(item);
				}
			}
		}
		// Sent even when no item survived, in which case the request is empty.
		sender.SendRequest(result.toString());
	}

	/**
	 * Passes 0 as the fourth argument.
	 */
	public long sendRequest(String unReqPage, String reqPage, int appID) {
		return sendRequest(unReqPage, reqPage, appID, 0);
	}
}
