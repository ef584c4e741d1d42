/*
 * Shows one teletext-style page. changePage turns the number in the input box into a RIC, makes it
 * currentRic and swaps the DataBridge subscription. extractInfo then fills title and text from
 * image (R14), update (R2) and not-found (R15) messages. Each message is checked against
 * currentRic, so replies for a page just left are dropped. The parsers write title and text, and
 * showPage copies both to the label and the text area. init registers with DataBridge under
 * getAppId, and stop drops both the subscription and the registration.
 */
package com.taltelin.smn.teletext;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.StreamDataParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Information pages: derivatives information (app 8) and forex (app 16), as SMP picks them with
 * setType. The page typed in the input box is subscribed through DataBridge with the page
 * template (FIDs 1, 451, 452); 452 is the title and 451 the text, one line per record separated
 * by char 30. A page the server does not have is reported in place of the text.
 */
public class Teletext extends JApplet implements IInfoClient, PageDisplay {
	public static final String workspaceName = "Teletext_";
	/**
	 * Indexed by locale (0, 1 or 2) to give the not-found notice in the user's language; setLocale
	 * keeps the index in that range.
	 */
	private static final String[] invalidPage = { "Page not available", "\u6c92\u6709\u6b64\u9801", "\u6ca1\u6709\u6b64\u9875" };

	public PageInputBox pageInputBox;
	private JLabel titleLabel;
	private JTextArea textArea;
	private String type = "derivatives";
	private int locale;
	/** RIC of the page shown, and its title and text as last received. */
	private String currentRic;
	private String title = "";
	private String text = "";

	/**
	 * "derivatives" for the information pages (app 8), "forex" for the forex pages (app 16).
	 * Called before init.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public int getAppId() {
		// Any type other than "forex" in any case, null included, gives 8; "FOREX" gives 16.
		return "forex".equalsIgnoreCase(type) ? 16 : 8;
	}

	public void init() {
		locale = DataBridge.getLocale();
		pageInputBox = new PageInputBox(this, false);
		pageInputBox.setPreferredSize(60, 20);
		titleLabel = new JLabel();
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		top.add(pageInputBox);
		top.add(titleLabel);
		textArea = new JTextArea();
		textArea.setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		// Registration comes after the components are built, since extractInfo writes into
		// textArea and titleLabel; loadColorScheme and rescale need them too.
		DataBridge.setInfoClient(this, getAppId());
		loadColorScheme();
		rescale();
		// dsReady opens a page only while none is shown, so calling it here for a data source that
		// is already ready never replaces a page.
		if (DataBridge.checkDSReady()) {
			dsReady(true);
		}
	}

	public void stop() {
		if (currentRic != null)
			DataBridge.sendRequest(currentRic, null, getAppId());
		// The request above uses changePage's (old, new) order with no new RIC, so the shown page
		// is dropped before the client is removed.
		DataBridge.removeInfoClient(this, getAppId());
	}

	/** Opens the last page of this app, or the first page of its group. */
	public void dsReady(boolean ready) {
		if (ready && currentRic == null) {
			String last = DataBridge.getLastPage(getAppId());
			// Only fills the input box; changePage reads the page back from it. A blank stored
			// page counts as none.
			pageInputBox.setText(last != null && !last.trim().isEmpty() ? last : firstPage());
		}
	}

	/** The first page of the teletext group of this type ("INFO" or "FOREX"), from the list config. */
	private String firstPage() {
		String group = "forex".equalsIgnoreCase(type) ? "FOREX" : "INFO";
		if (DropDownListConstants.TELETEXT_LIST != null) {
			for (String[] g : DropDownListConstants.TELETEXT_LIST) {
				// The part of g[0] before the dash is taken, e.g. "601-699" gives "601"; rows with
				// an empty g[0] are passed over.
				if (group.equalsIgnoreCase(g[4]) && !g[0].isEmpty())
					return g[0].split("-")[0];
			}
		}
		// With no matching list row, forex falls back to DataBridge.basicForexPageNo[0] and other
		// types to an empty page, which changePage ignores.
		return "forex".equalsIgnoreCase(type) ? String.valueOf(DataBridge.basicForexPageNo[0]) : "";
	}

	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}

	/** Subscribes to the typed page and drops the one shown before. */
	public void changePage() {
		String page = pageInputBox.getText();
		if (page == null || page.trim().isEmpty())
			return;
		String ric = DataBridge.getStockRicnameFromPageNo(page.trim());
		// An unknown page number gives no RIC and keeps the shown page; entering the shown page
		// again sends no second request.
		if (ric == null || ric.equals(currentRic))
			return;
		String old = currentRic;
		currentRic = ric;
		// Cleared and shown before the request so the old page's contents don't stay under the new
		// number while waiting.
		title = "";
		text = "";
		showPage();
		DataBridge.setLastPage(getAppId(), page.trim());
		DataBridge.sendRequest(old, ric, getAppId());
	}

	/**
	 * R14 image of the page, R2 updates of its title or text, and R15 when the page is unknown.
	 */
	public void extractInfo(byte[] pbMsg, int size) throws Exception {
		if (currentRic == null)
			return;
		String msg = new String(pbMsg, 0, size, DataBridge.encoding);
		if (msg.startsWith("R14,")) {
			HashMap data = StreamDataParser.decodeR14(pbMsg, size);
			// The image's FID 411 must name the shown page; images for any other RIC are ignored.
			if (data == null || !currentRic.equals(((String) data.get(Short.valueOf((short) 411))).trim()))
				return;
			setField(452, (String) data.get(Short.valueOf((short) 452)));
			setField(451, (String) data.get(Short.valueOf((short) 451)));
		} else if (msg.startsWith("R2,")) {
			int eq = msg.indexOf('='), open = msg.indexOf('{'), close = msg.lastIndexOf('}');
			if (eq < 0 || open < eq || close < open)
				return;
			String[] head = msg.substring(eq + 1, open).split(",");
			if (!currentRic.equals(head[0]))
				return;
			// Limit -1 keeps trailing empty values, so an empty last value still clears its field;
			// the loop stops when either FIDs or values run out.
			String[] values = msg.substring(open + 1, close).split("\u001F", -1);
			for (int i = 1; i < head.length && i - 1 < values.length; i++) {
				if (!head[i].isEmpty())
					setField(Integer.parseInt(head[i].trim()), values[i - 1]);
			}
		} else if (msg.startsWith("R15,") && msg.contains("=" + currentRic + ",")) {
			title = "";
			text = invalidPage[locale];
		} else {
			// Any other message leaves the display untouched.
			return;
		}
		showPage();
	}

	private void setField(int fid, String value) {
		if (value == null)
			return;
		// NUL padding is stripped before trimming; FIDs other than 452 and 451 are ignored.
		value = value.replace("\0", "").trim();
		if (fid == 452)
			title = value;
		else if (fid == 451)
			text = value.replace('\u001E', '\n');
	}

	private void showPage() {
		titleLabel.setText(title);
		textArea.setText(text);
		// A new page is shown from its first line.
		textArea.setCaretPosition(0);
	}

	public void setLocale(int language) throws Exception {
		// Out-of-range values fall back to 0, e.g. 5 gives 0; the text already shown is not
		// redrawn.
		locale = (language >= 0 && language < 3) ? language : 0;
	}

	public void loadColorScheme() {
		textArea.setBackground(Theme.getColor("Common_obj_bg1"));
		textArea.setForeground(Theme.getColor("Common_obj_fg1"));
		getContentPane().setBackground(Theme.getColor("Common_app_bg"));
		titleLabel.setForeground(Theme.getColor("Common_app_fg"));
	}

	public void rescale() {
		rescale(1.0, 1.0);
	}

	public void rescale(double xscale, double yscale) {
		Font font = Theme.getFont(workspaceName + "text", Math.min(xscale, yscale));
		// Only the size comes from the theme font; the monospaced face keeps the columns of page
		// lines aligned.
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, font.getSize()));
		titleLabel.setFont(font);
	}
}
