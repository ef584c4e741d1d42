/*
 * Shows a compact index panel. The top row holds a localized header, the nominal value, an
 * up/down/empty arrow icon and the unsigned net change. A tick chart using application id 32 sits
 * below it. Field updates arrive through changeValue by field id, and changePage forwards a page
 * to the chart. The chart ignores a page equal to its current one. The icons come from the
 * three-image constructor; the no-argument constructor leaves them unset.
 */
package com.taltelin.smn.qsm.tickChart;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Index Chart panel in Quick Stock Monitor
 */
public class QIndexChart extends JPanel {

	private final Color UPColor = Color.green;

	private final Color DOWNColor = Color.red;

	private Font[] headerFont = LayoutProfile.QIndexChartHeaderFont;

	private Font dataFont = LayoutProfile.QIndexChartDataFont;

	/**
	 * Indexed by locale: 0 English, 1 traditional Chinese, 2 simplified Chinese.
	 */
	private static String[] HSI = { "HSI", "恆指", "恒指", "" };

	private static String NET_CHANGE = "";

	private final String SPACE = "   ";

	private Color bgColor = Color.white;

	private CellLabel headerLabel;

	private CellLabel nominalLabel;

	private CellLabel netChgLabel;

	private CellLabel netChgValue;

	private JLabel netChgImageChange;

	private CellLabel netChgChange;

	private ImageIcon imgUp;

	private ImageIcon imgDown;

	private ImageIcon imgEmpty;

	private int imgSize = 10;

	private TickChartPresenter tickChart;

	public QIndexChart() {
		init();
	}

	public QIndexChart(Image imgUp, Image imgDown, Image imgEmpty) {
		this.imgUp = new ImageIcon(imgUp);
		this.imgDown = new ImageIcon(imgDown);
		this.imgEmpty = new ImageIcon(imgEmpty);
		init();
	}

	private void init() {
		loadSetting();
	}

	public void reloadData() {
		System.out.println("[QIndexChart] reloadData()");
	}

	public void loadSetting() {
		// The header text is chosen from the locale at build time; later changes come through
		// setLocale.
		int locale = DataBridge.getLocale();

		setLayout(null);
		setBackground(bgColor);
		// Header Label
		headerLabel = new CellLabel(HSI[locale], headerFont[locale],
				LayoutProfile.QIndexChartHeaderFGColor,
				LayoutProfile.QIndexChartHeaderBGColor, (short) 2);
		headerLabel.setBounds(0, 0, 50, 17);

		nominalLabel = new CellLabel("", dataFont,
				LayoutProfile.QIndexChartHeaderFGColor,
				LayoutProfile.QIndexChartHeaderBGColor, (short) 2);
		nominalLabel.setBounds(50, 0, 60, 17);
		// Net Change
		netChgImageChange = new JLabel(imgEmpty);
		netChgImageChange.setOpaque(true);
		netChgImageChange.setBackground(bgColor);
		// This second call overrides the white background set just above.
		netChgImageChange.setBackground(LayoutProfile.QIndexChartHeaderBGColor);
		// The header row spans x=0 to 175 (50, 60, 20 and 45 pixels wide), matching the chart's
		// width below.
		netChgImageChange.setBounds(110, 0, 20, 17);

		netChgLabel = new CellLabel("", dataFont,
				LayoutProfile.QIndexChartHeaderFGColor,
				LayoutProfile.QIndexChartHeaderBGColor, (short) 1);
		netChgLabel.setBounds(130, 0, 45, 17);
		// Tick chart
		tickChart = new TickChartPresenter(false, false, null, null,
				32);
		tickChart.setBounds(0, 17, 175, 98);

		add(headerLabel);
		add(nominalLabel);
		add(netChgImageChange);
		add(netChgLabel);
		add(tickChart);
	}

	public void setLocale(int inLocale) {
		tickChart.setLocale(inLocale);
		headerLabel.setFont(headerFont[inLocale]);
		headerLabel.setValue(HSI[inLocale]);
	}

	public void stop() {
		tickChart.stop();
	}

	public void regIndexChart() {
		if (DataBridge.checkDSReady()) {
			// No request is sent when the data source is not ready, and nothing retries it here.
			DataBridge.sendRequest(null,
					".HSI", 32);
		}
	}

	public void changePage(String pageNo) {
		tickChart.setValue(pageNo, pageNo);
	}

	public void changeValue(int fid, String value) {

		switch (fid) {
		case 285:
			// Net Change
			double chg = 0.0;
			// A value that is not a number leaves chg at 0.0, so it shows white text and the empty
			// icon.
			try {
				chg = Double.valueOf(value).doubleValue();
			} catch (NumberFormatException e) {
				// do nothing
			}

			if (chg != 0.0) {
				// A nonzero value with no leading sign, such as "12.5", keeps the previous colour
				// and icon; "-35.20" turns red with the down icon.
				if (value.startsWith("-")) {
					netChgLabel.setForeground(DOWNColor);
					netChgImageChange.setIcon(imgDown);
				} else if (value.startsWith("+")) {
					netChgLabel.setForeground(UPColor);
					netChgImageChange.setIcon(imgUp);
				}
			} else {
				netChgLabel.setForeground(Color.white);
				netChgImageChange.setIcon(imgEmpty);
			}
			//Chg sign will be displayed to imgLabel, therefore sign symbol(+/-) can be removed 
			if (value.startsWith("+") || value.startsWith("-")) {
				// The sign is dropped because the icon already shows the direction, so "-35.20" is
				// formatted as "35.20".
				value = value.substring(1);
			}
			netChgLabel.setValue(Formatter.formatUnsign2Decimal(value));
			break;
		case 304:
			// nominal value
			nominalLabel.setValue(Formatter.formatUnsign2Decimal(value));
			break;
		// Any other field id is ignored.
		default:
			break;
		}
	}

}
