/*
 * A Swing panel shows the market turnover and two index quotes, `.HSCE` and `.HSCC`, each with a
 * coloured change figure. `makeRequest` registers the panel with `DataBridge` under id 33 and asks
 * for data. Each message that arrives goes to `extractInfo`, which parses it into shared static
 * strings and then calls `updateData` to copy them into the labels. The title arrays hold captions
 * for locales 0–2, and slot 3 holds the latest formatted value. Because these strings are static,
 * every instance reads and writes the same values. `extractInfo` and `updateData` are synchronized
 * on the panel, so parsing and refreshing do not interleave.
 */
package com.taltelin.smn.qsm.infobar;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QInfoBar extends JPanel implements IInfoClient {
	// color
	private final Color fgColor = Color.white;
	private final Color bgColor = SMNUtil.color_darkerblue;
	private final Color UPColor = Color.green;
	private final Color DOWNColor = Color.red;
	/**
	 * The last ratios given to `rescale`, kept so the no-argument overload can reapply them.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	// fonts
	private static final Font[] CaptionFont = {SMNUtil.getFont("Arial", Font.BOLD, 12), SMNUtil.getFont("MingLiU", Font.PLAIN, 12),SMNUtil.getFont("MS Song", Font.PLAIN, 12)};
	private static final Font DataFont = SMNUtil.getFont("Arial", Font.BOLD, 12);

	// titles
	private static String[] Turnover={"Turnover:", "總成交額", "总成交额", ""};
	private static String[] HSCE={"CEI:", "國企指數", "国企指数", ""};
	/**
	 * Signed change text for the CEI. A leading "+" or "-" picks the colour and icon in
	 * `updateData`, and the sign itself is stripped before display.
	 */
	private static String HSCE_CHANGE="";
	private static String[] HSCC={"CCI:", "香港中資", "香港中资", ""};
	private static String HSCC_CHANGE="";

	// image icons
	private ImageIcon imgUp,imgDown,imgEmpty; 
	int imgSize = 10;

	// info
	private JLabel turnoverLabel;
	private JLabel turnoverValue;
	private JLabel hsceiLabel;
	private JLabel hsceiValue;
	private JLabel hsceiImageChange;
	private JLabel hsceiChange;
	private JLabel hscciLabel;
	private JLabel hscciValue;
	private JLabel hscciImageChange;
	private JLabel hscciChange;
	
	// end of decl.
	//==============================================
	public QInfoBar(Image imgUpIn, Image imgDownIn, Image imgEmptyIn) {
		super();				
		// The three icons are swapped in and out by `updateData`. The empty one is the neutral
		// state shown before the first change arrives and after a market-close reset.
		imgUp = new ImageIcon(imgUpIn);
		imgDown = new ImageIcon(imgDownIn);
		imgEmpty = new ImageIcon(imgEmptyIn);
		// Labels are built and added here, so `setLocale` and `updateData` can only run after
		// construction.
		init();
	}
	//------------------------------------
	private void init(){				
		loadSetting();
	}				
	//------------------------------------
	public void makeRequest(){
		// The panel registers before requesting so the replies can reach `extractInfo`. The
		// request goes out now only if the stream is ready; `dsReady` sends the same request as
		// well.
		DataBridge.setInfoClient(this, 33);
		if (DataBridge.checkInStreamReady()) {			
			requestData();
		}		
	}
	private void requestData(){
		// The same id 33 used at registration; the two null arguments carry no item or field
		// selection.
		DataBridge.sendRequest(null, null, 33);
	}
	//------------------------------------
	public void paintComponents(Graphics g){
		// Each paint re-reads the locale and refreshes all labels from the static values, so
		// captions follow a locale change without a new message arriving.
		super.paintComponents(g);
		int locale = DataBridge.getLocale();
		setLocale(locale);
		updateData(true);
	}
	//------------------------------------
	public void loadSetting() {
		// Absolute positioning in a 32-pixel-high strip. Turnover spans x 0–130 at full height.
		// The CEI and CCI blocks start at x 131 and 259, each with a caption row on top and a
		// value, icon and change row below.
		setLayout(null);
		setBackground(fgColor);
		
		turnoverLabel=new JLabel();
		turnoverLabel.setOpaque(true);
		turnoverLabel.setFont(CaptionFont[0]);		
		turnoverLabel.setForeground(fgColor);
		turnoverLabel.setBackground(bgColor);
		turnoverLabel.setBounds(0,0,65,32);
		
		turnoverValue=new JLabel();
		turnoverValue.setOpaque(true);
		turnoverValue.setFont(DataFont);
		turnoverValue.setForeground(fgColor);
		turnoverValue.setBackground(bgColor);
		turnoverValue.setBounds(65,0,65,32);

		hsceiLabel=new JLabel();
		hsceiLabel.setOpaque(true);
		hsceiLabel.setFont(CaptionFont[0]);
		hsceiLabel.setForeground(fgColor);
		hsceiLabel.setBackground(bgColor);
		hsceiLabel.setBounds(131,0,127,16);

		hsceiValue=new JLabel();
		hsceiValue.setOpaque(true);
		hsceiValue.setFont(DataFont);
		hsceiValue.setForeground(fgColor);
		hsceiValue.setBackground(bgColor);
		hsceiValue.setBounds(131,16,60,16);

		hsceiImageChange=new JLabel(imgEmpty);
		hsceiImageChange.setOpaque(true);
		hsceiImageChange.setBackground(bgColor);
		hsceiImageChange.setBounds(191,16,20,16);
		hsceiImageChange.setBackground(SMNUtil.color_darkblue);

		hsceiChange=new JLabel();
		hsceiChange.setOpaque(true);
		hsceiChange.setFont(CaptionFont[0]);
		hsceiChange.setForeground(fgColor);
		hsceiChange.setBackground(bgColor);
		hsceiChange.setBounds(211,16,47,16);

		hscciLabel=new JLabel();
		hscciLabel.setOpaque(true);
		hscciLabel.setFont(CaptionFont[0]);
		hscciLabel.setForeground(fgColor);
		hscciLabel.setBackground(bgColor);
		hscciLabel.setBounds(259,0,127,16);

		hscciValue=new JLabel();
		hscciValue.setOpaque(true);
		hscciValue.setFont(DataFont);
		hscciValue.setForeground(fgColor);
		hscciValue.setBackground(bgColor);
		hscciValue.setBounds(259,16,60,16);

		hscciImageChange=new JLabel(imgEmpty);
		hscciImageChange.setOpaque(true);		
		hscciImageChange.setBackground(bgColor);
		hscciImageChange.setBounds(319,16,20,16);
		hscciImageChange.setBackground(SMNUtil.color_darkblue);

		hscciChange=new JLabel();
		hscciChange.setOpaque(true);
		hscciChange.setFont(CaptionFont[0]);
		hscciChange.setForeground(fgColor);
		hscciChange.setBackground(bgColor);
		hscciChange.setBounds(339,16,47,16);

		// This must follow label creation because `setLocale` dereferences the caption labels.
		setLocale(DataBridge.getLocale());
		
		add(turnoverLabel);
		add(turnoverValue);
		add(hsceiLabel);
		add(hsceiValue);
		add(hsceiImageChange);
		add(hsceiChange);
		add(hscciLabel);
		add(hscciValue);
		add(hscciImageChange);
		add(hscciChange);

		validate();
	}
	//------------------------------------
	public int getAppId(){ return 0;}
	//------------------------------------
	public void setLocale(int inLocale){
		// `inLocale` must be 0–2, since `CaptionFont` has three entries; index 3 of the title
		// arrays is the value slot, not a caption.
		turnoverLabel.setFont(CaptionFont[inLocale]);
		turnoverLabel.setText(Turnover[inLocale]);
		hsceiLabel.setFont(CaptionFont[inLocale]);
		hsceiLabel.setText(HSCE[inLocale]);
		hscciLabel.setFont(CaptionFont[inLocale]);
		hscciLabel.setText(HSCC[inLocale]);
	}
	//------------------------------------
	private synchronized void updateData(boolean needUpdate){
		// When `needUpdate` is false, for a message with an unhandled item or field, every label
		// is left as it was.
		if (needUpdate){
			turnoverValue.setText(Turnover[3]);

			hsceiValue.setText(HSCE[3]);
			// For example, a change of "+12.34" turns the text green, shows the up icon and
			// displays "12.34". A "0" keeps the foreground colour with the empty icon and is shown
			// unchanged.
			if (HSCE_CHANGE.startsWith("+")){
				hsceiChange.setForeground(UPColor);
				hsceiImageChange.setIcon(imgUp);
			}else if (HSCE_CHANGE.startsWith("-")){
				hsceiChange.setForeground(DOWNColor);
				hsceiImageChange.setIcon(imgDown);
			}else{
				hsceiChange.setForeground(fgColor);
				hsceiImageChange.setIcon(imgEmpty);
			}
			if (HSCE_CHANGE.startsWith("+")||HSCE_CHANGE.startsWith("-")){
				String display = HSCE_CHANGE.substring(1);
				hsceiChange.setText (display);
			}else{
				hsceiChange.setText (HSCE_CHANGE);
			}

			hscciValue.setText(HSCC[3]);			
			if (HSCC_CHANGE.startsWith("+")){
				hscciChange.setForeground(UPColor);
				hscciImageChange.setIcon(imgUp);
			}else if (HSCC_CHANGE.startsWith("-")){
				hscciChange.setForeground(DOWNColor);
				hscciImageChange.setIcon(imgDown);
			}else{
				hscciChange.setForeground(fgColor);
				hscciImageChange.setIcon(imgEmpty);
			}
			if (HSCC_CHANGE.startsWith("+")||HSCC_CHANGE.startsWith("-")){
				String display = HSCC_CHANGE.substring(1);
				hscciChange.setText (display);
			}else{
				hscciChange.setText (HSCC_CHANGE);
			}

		}		
	}//------------------------	
	public synchronized void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception{
		String receivedMessage = null;
		String MsgId = null;
		String msgType = null;
		String item = null;
		String fid = null;
		String value = null;		
		boolean dataOK = false;
		try{
			// The expected form is comma-separated: message id, TYPE=ITEM, field id, then a token
			// holding the value in braces. For example, "7,U=.HSCE,304,{1234}" gives type "U",
			// item ".HSCE", field "304" and value "1234". Only the text between the first "{" and
			// the first "}" is kept.
			receivedMessage = new String(contentbuffer);
			StringTokenizer st = new StringTokenizer(receivedMessage, ",");
			MsgId=st.nextToken();
			item=st.nextToken();
			msgType=item.substring(0,item.indexOf("="));
			item=item.substring(item.indexOf("=")+1);
			fid=st.nextToken();
			value=st.nextToken();
			value=value.substring(value.indexOf("{")+1,value.indexOf("}"));
			dataOK = true;
		}catch(Exception e){ dataOK = false;}
		
		boolean needUpdate = true;
		if(item.equals(".HSCE") && fid.equals("304")){
			HSCE[3] = Formatter.formatUnsign2Decimal(value);
			// An update of type "U" whose formatted CEI value is "0.00" is treated as market
			// close. It resets both change strings to "0", which `updateData` shows in neutral
			// colour with the empty icon.
			if ((msgType.compareTo("U")==0)&&(HSCE[3].compareTo("0.00")==0)) {
				// market close
				if(DataBridge.isDebugMode()) System.out.println("[QInfoBar] closing run invoked");
				HSCE_CHANGE="0";		
				HSCC_CHANGE="0";						
			}
		}else if (item.equals(".HSCE")&&fid.equals("285")){
			HSCE_CHANGE = Formatter.formatSign2Decimal(value);
		}else if(item.equals(".HSCE") && fid.equals("304")){
			HSCE[3] = Formatter.formatUnsign2Decimal(value);
		}else if (item.equals(".HSCC")&&fid.equals("285")){
			HSCC_CHANGE = Formatter.formatSign2Decimal(value);
		}else if(item.equals(".HSCC") && fid.equals("304")){
			HSCC[3] = Formatter.formatUnsign2Decimal(value);
		}else if(item.equals("MAIN.HKG") && fid.equals("373")){
			// Turnover is formatted to four significant digits, while the index values and changes
			// use two decimals.
			Turnover[3] = Formatter.format4SignificantDigit(value);
		}else{
			needUpdate = false;
		}			
		// Labels refresh right after each message, still inside this synchronized call.
		updateData(needUpdate);
	}//------------------------	
	public void dsReady(boolean ready ) throws Exception{
		// Sends the request whatever the `ready` flag says.
		requestData();
	}	
	//-------------------------------------------
	public void loadColorScheme(){}
	//-------------------------------------------
	public void rescale(){ rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());}
	public void rescale(double displayRatioX, double displayRatioY){
		double fontRatio = displayRatioX<displayRatioY?displayRatioX:displayRatioY;
		// Only the ratios are stored; no component is resized or re-fonted here.
		this.displayRatioX = displayRatioX;	
		this.displayRatioY = displayRatioY;	
	}	

}
