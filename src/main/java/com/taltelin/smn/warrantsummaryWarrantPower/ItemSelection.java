/*
 * A Swing panel for choosing a sort, with a combo box of sort keys and two AWT checkboxes in one
 * CheckboxGroup for ascending and descending, labelled in one of three languages. Its state is
 * selectedItem, the combo index, and direction, +1 or -1; getOrder folds them into one signed int
 * and setOrder unpacks it. A main label whose name is "C/P" shifts the index by one and disables
 * the checkboxes for some keys. Texts arrive through the load methods, indexed by
 * DataBridge.getLocale(), and setLocale reapplies fonts, texts and combo items. The constructors
 * run init, which creates the components every other method uses.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ItemSelection extends JPanel implements ItemListener{

	private final int numOfLang = 3;
	private String[][] choiceItems=null;
        private JLabel mainLabel;
	/**
	 * +1 for ascending (the "UP" box), -1 for descending (the "DOWN" box).
	 */
	private int direction = -1;

	/**
	 * Zero-based combo index; in C/P mode getOrder reports it one higher.
	 */
	private int selectedItem = 0;

	/**
	 * Indexed by language 0 to 2.
	 */
	public final static Font[] fonts={SMNUtil.getFont("Tahoma" ,Font.BOLD,12),
					      SMNUtil.getFont("MingLiU" ,Font.PLAIN,12),
                                              SMNUtil.getFont("MS Song" ,Font.PLAIN,12)
						};

          private JComboBox choice;
	private final int CHOICE_BAR_X=31;
	private final int CHOICE_BAR_Y=15;
	private final int CHOICE_BAR_WIDTH=147;
	private final int CHOICE_BAR_HEIGHT=24;

        private JLabel checkbox_1_Label;
	private final int CHOICE_BOX1_LABEL_X=215;
	private final int CHOICE_BOX1_LABEL_Y=18;
	private final int CHOICE_BOX1_LABEL_WIDTH=116;
	private final int CHOICE_BOX1_LABEL_HEIGHT=14;
        
        private JLabel checkbox_2_Label;
	private final int CHOICE_BOX2_LABEL_X=215;
	private final int CHOICE_BOX2_LABEL_Y=40;
	private final int CHOICE_BOX2_LABEL_WIDTH=116;
	private final int CHOICE_BOX2_LABEL_HEIGHT=14;

        
	private CheckboxGroup group;

	private Checkbox checkbox_1;
	private final int CHOICE_BOX1_X=190;
	private final int CHOICE_BOX1_Y=20;
	private final int CHOICE_BOX1_WIDTH=13;
	private final int CHOICE_BOX1_HEIGHT=13;

        
	private Checkbox checkbox_2;
	private final int CHOICE_BOX2_X=190;
	private final int CHOICE_BOX2_Y=42;
	private final int CHOICE_BOX2_WIDTH=13;
	private final int CHOICE_BOX2_HEIGHT=13;

	private String[][] choiceContent = null;


	private String[] mainLabelStr={" "," "," "};
	private String[] checkbox1_str={"Ascending","Ascending","Ascending"};
	private String[] checkbox2_str={"Descenting","Descenting","Descenting"};


	/**
	 * An empty label name is not "C/P", so the panel starts with descending checked.
	 */
	public ItemSelection(int width,int height){

		this.setSize(width,height);
		setBackground(Color.lightGray);
                Border blackline = BorderFactory.createLineBorder(Color.black);
                setBorder(blackline);
		init("");

	}

	public ItemSelection(int width,int height,String input){
		this.setSize(width,height);
		setBackground(Color.lightGray); 
                Border blackline = BorderFactory.createLineBorder(Color.black);
                setBorder(blackline);
		init(input);

	}

	/**
	 * The main label is created and named first because the initial checkbox states and the
	 * listener's enabling rule test its name.
	 */
	public void init(String input){

		setLayout(null);

                mainLabel = new JLabel();
		setMainLabel(input);

		choice = new JComboBox();

         // In C/P mode, picking any index above 0 disables both checkboxes and index 0 re-enables
         // them.
         choice.addItemListener(new ItemListener(){
              public void itemStateChanged(ItemEvent e){
		if( e.getStateChange() == ItemEvent.SELECTED){
                         selectedItem = choice.getSelectedIndex();

			  if( mainLabel.getName().equalsIgnoreCase("C/P")) {
				if( selectedItem > 0 ) {
					if(DataBridge.isDebugMode()){
						System.out.println("[ItemSelection] Disable checkbox");
					}
					checkbox_1.disable();
					checkbox_2.disable();
				} else {
					if(DataBridge.isDebugMode()){
						System.out.println("[ItemSelection] Enable checkbox");
					}

					checkbox_1.enable();
					checkbox_2.enable();
				}
			  }
                 }
              }
             });


		choice.setBounds(CHOICE_BAR_X,CHOICE_BAR_Y,CHOICE_BAR_WIDTH,CHOICE_BAR_HEIGHT);

		group = new CheckboxGroup();

		// In C/P mode ascending starts checked with direction +1; otherwise descending is checked
		// and direction keeps its initial -1.
		if(mainLabel.getName().equalsIgnoreCase("C/P")) {
			direction = 1;
			checkbox_1 = new Checkbox(checkbox1_str[0],group,true);
		} else {
			checkbox_1 = new Checkbox(checkbox1_str[0],group,false);
		}

		checkbox_1.setBounds(CHOICE_BOX1_X,CHOICE_BOX1_Y,CHOICE_BOX1_WIDTH,CHOICE_BOX1_HEIGHT);
		checkbox_1.setName("UP");
		checkbox_1.addItemListener(this);

		if(mainLabel.getName().equalsIgnoreCase("C/P")) {
			checkbox_2 = new Checkbox(checkbox2_str[0],group,false);
		} else {
			checkbox_2 = new Checkbox(checkbox2_str[0],group,true);
		}

		checkbox_2.setName("DOWN");
                checkbox_2.addItemListener(this);
		checkbox_2.setBounds(CHOICE_BOX2_X,CHOICE_BOX2_Y,CHOICE_BOX2_WIDTH,CHOICE_BOX2_HEIGHT);

                checkbox_1_Label = new JLabel();
		checkbox_1_Label.setBounds(CHOICE_BOX1_LABEL_X,CHOICE_BOX1_LABEL_Y,CHOICE_BOX1_LABEL_WIDTH,CHOICE_BOX1_LABEL_HEIGHT);
		checkbox_2_Label = new JLabel();
		checkbox_2_Label.setBounds(CHOICE_BOX2_LABEL_X,CHOICE_BOX2_LABEL_Y,CHOICE_BOX2_LABEL_WIDTH,CHOICE_BOX2_LABEL_HEIGHT);

		add(checkbox_1);
		add(checkbox_2);
		add(checkbox_1_Label);
		add(checkbox_2_Label);
		add(choice);

		validate();
		// Applies fonts and label texts; the combo stays empty here because choiceContent is still
		// null.
		setLocale(DataBridge.getLocale());
		show();

	}


	public void resetAllCheckbox(){
		direction = -1;
		checkbox_1.setState(false);
		checkbox_2.setState(true);

	}

	/**
	 * name[0] holds the ascending texts and name[1] the descending texts, one per language; the
	 * labels update at once.
	 */
	public void loadCheckBoxName(String[][] name){
		checkbox1_str = name[0];
		checkbox2_str = name[1];
                checkbox_1_Label.setText(checkbox1_str[DataBridge.getLocale()]);
                checkbox_2_Label.setText(checkbox2_str[DataBridge.getLocale()]);

	}

	/**
	 * Only stores the texts; they appear on the next setLocale.
	 */
	public void loadCheckBox1Name(String[] name){
		checkbox1_str = name.clone();

	}

	public void loadCheckBox2Name(String[] name){
		checkbox2_str = name.clone();

	}

	public void loadChoiceItems(String[][] name){
		// Array clone copies only the outer array, so the per-language rows stay shared with the
		// caller.
		choiceContent = name.clone();
		setChoiceContent(DataBridge.getLocale());


	}
    private void setChoiceContent(int lang){

        if(choiceContent!=null){

            // Clearing and refilling the combo fires item events that reset selectedItem through
            // the listener, so the index is saved and restored. It must be below the new item
            // count or setSelectedIndex throws IllegalArgumentException.
            int keep = selectedItem;
            choice.removeAllItems();
            for(int i=0;i<choiceContent[lang].length;i++){
                choice.addItem(choiceContent[lang][i]);
            }
            selectedItem = keep;
            choice.setSelectedIndex(Math.abs(keep));
        }
    }

	/**
	 * Sets the component name, not the visible text; this is the key the "C/P" tests compare,
	 * while setHeaderLabel sets the text.
	 */
	public void setMainLabel(String name){

		mainLabel.setName(name);

	}

	public void setLocale(int lang){

		choice.setFont(fonts[lang]);
		checkbox_1_Label.setFont(fonts[lang]);
		checkbox_2_Label.setFont(fonts[lang]);
		checkbox_1_Label.setText(checkbox1_str[lang]);
		checkbox_2_Label.setText(checkbox2_str[lang]);


        setChoiceContent(lang);

	}

    /**
     * An out-of-range index falls back to item 0.
     */
    public void setSelectionItem(int i){
        if( choice != null ) {

            if (i >= 0 && i < choice.getItemCount() ) {
                choice.setSelectedIndex(i);
                selectedItem = i;
            } else {
                choice.setSelectedIndex(0);
                selectedItem = 0;

            }

        }


 		if( mainLabel.getName().equalsIgnoreCase("C/P")) {
			if( selectedItem > 0 ) {
				if(DataBridge.isDebugMode()){
					System.out.println("[ItemSelection] Disable checkbox");
				}
				checkbox_1.disable();
				checkbox_2.disable();
			} else {
				if(DataBridge.isDebugMode()){
					System.out.println("[ItemSelection] Enable checkbox");
				}

				checkbox_1.enable();
				checkbox_2.enable();
			}
		  }


    }

	/**
	 * true selects ascending (+1), false descending (-1).
	 */
	public void setOption( boolean b){
		if ( b == true )
			direction = 1;
		else
			direction = -1;

		checkbox_1.setState(b);
		checkbox_2.setState(!b);
	}

	public void setHeaderLabel(String name, int locale){

		mainLabel.setFont(fonts[locale]);
		mainLabel.setText(name);

	}

	//implements itemListener
	public void itemStateChanged(ItemEvent e){
		// Reads the group's current selection rather than the event, so whichever box is now
		// checked decides the direction.
		Checkbox box = (Checkbox)group.getSelectedCheckbox();

		if( box.getName().equalsIgnoreCase("UP")){
			direction = 1;
		} else if( box.getName().equalsIgnoreCase("DOWN") ) {
			direction = -1;
		}

  	}



	/**
	 * The sign gives the direction and the magnitude the index; zero keeps the direction and
	 * selects item 0. In C/P mode the index is lowered by one, and magnitudes above 1 disable the
	 * checkboxes. For example, setOrder(-3) gives direction -1 and index 2, and getOrder then
	 * returns -1*(2+1) = -3.
	 */
	public void setOrder(int i){

		if( i < 0 ){
			direction = -1;
			selectedItem = direction * i;
			checkbox_2.setState(true);

		} else if( i > 0 ){
			direction = 1;
			selectedItem = i;
			checkbox_1.setState(true);

		}else {
			selectedItem = 0;

		}



		if (mainLabel.getName().equalsIgnoreCase("C/P") && Math.abs(selectedItem) > 0 ){

			if ( Math.abs(selectedItem) > 1){

				if(DataBridge.isDebugMode()){
					System.out.println("[SorterSelection] Disable checkbox");
				}

				checkbox_1.disable();
				checkbox_2.disable();
			}

			selectedItem--;
		}


		choice.setSelectedIndex(selectedItem);

	}

	/**
	 * Inverse of setOrder: outside C/P mode index 4 with ascending gives 4; in C/P mode index 0
	 * gives +1 or -1.
	 */
	public int getOrder(){

		if( mainLabel.getName().equalsIgnoreCase("C/P")){
			return direction*(selectedItem+1);
		} else {
			return direction*selectedItem;
		}

	}

}
