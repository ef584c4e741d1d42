/*
 * Builds a fixed-layout Swing panel for choosing a sort field from a combo box and a direction
 * from two AWT checkboxes in one radio group. Two fields carry the state: selectedItem holds the
 * combo index and direction holds +1 for ascending or -1 for descending. getOrder packs both into
 * one signed number, and setOrder unpacks one. When the main label's name is "C/P", that number is
 * shifted up by one, and picking any item after the first disables the direction boxes. Texts and
 * fonts are arrays indexed by a language number, and setLocale reapplies them.
 */
package com.taltelin.smn.warrantSearch;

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

public class ItemSelection extends JPanel implements ItemListener
{
	private final int numOfLang = 3;
	
	private String [][] choiceItems = null;
	
	private JLabel mainLabel;
	/**
	 * Starts at -1 to match checkbox_2 being checked by default outside C/P mode;
	 * itemStateChanged, setOption, setOrder and resetAllCheckbox keep it in step with the boxes.
	 */
	private int direction = -1;
	/**
	 * Stays zero or positive in the shown code; it is updated by the combo listener,
	 * setSelectionItem and setOrder.
	 */
	private int selectedItem = 0;
	
	// Fonts
	public static final Font [] fonts =
	{
		SMNUtil.getFont( "Tahoma", Font.BOLD, 12 ),
		SMNUtil.getFont( "MingLiU", Font.PLAIN, 12 ),
		SMNUtil.getFont( "MS Song", Font.PLAIN, 12 )
	};
	
	// Choice bar
	private JComboBox choice;
	/**
	 * Pixel bounds, used because init sets a null layout.
	 */
	private final int CHOICE_BAR_X = 31;
	private final int CHOICE_BAR_Y = 15;
	private final int CHOICE_BAR_WIDTH = 147;
	private final int CHOICE_BAR_HEIGHT = 24;

	// Checkbox 1 label
	private JLabel checkbox_1_Label;
	private final int CHOICE_BOX1_LABEL_X = 215;
	private final int CHOICE_BOX1_LABEL_Y = 18;
	private final int CHOICE_BOX1_LABEL_WIDTH = 116;
	private final int CHOICE_BOX1_LABEL_HEIGHT = 14;

	// Checkbox 2 label
	private JLabel checkbox_2_Label;
	private final int CHOICE_BOX2_LABEL_X = 215;
	private final int CHOICE_BOX2_LABEL_Y = 40;
	private final int CHOICE_BOX2_LABEL_WIDTH = 116;
	private final int CHOICE_BOX2_LABEL_HEIGHT = 14;

	// Check box
	private java.awt.CheckboxGroup group;
	private java.awt.Checkbox checkbox_1, checkbox_2;

	// Checkbox 1
	private final int CHOICE_BOX1_X = 190;
	private final int CHOICE_BOX1_Y = 20;
	private final int CHOICE_BOX1_WIDTH = 13;
	private final int CHOICE_BOX1_HEIGHT = 13;

	// Checkbox 2
	private final int CHOICE_BOX2_X = 190;
	private final int CHOICE_BOX2_Y = 42;
	private final int CHOICE_BOX2_WIDTH = 13;
	private final int CHOICE_BOX2_HEIGHT = 13;

	/**
	 * Holds one array of combo item texts per language, indexed [lang][item]; it stays null until
	 * loadChoiceItems is called, and until then setChoiceContent does nothing.
	 */
	private String [][] choiceContent = null;
	private String [] mainLabelStr =
	{
		" ",
		" ",
		" "
	};
	
	/**
	 * Indexed by language number, one entry for each of the three fonts.
	 */
	private String [] checkbox1_str =
	{
		"Ascending",
		"Ascending",
		"Ascending"
	};
	
	private String [] checkbox2_str =
	{
		"Descenting",
		"Descenting",
		"Descenting"
	};
	
	/**
	 * Gives the main label no name, so the panel never enters C/P mode and starts descending.
	 */
	public ItemSelection( int width, int height )
	{
		this.setSize( width, height );
		this.setBackground( Color.lightGray );
		Border blackline = BorderFactory.createLineBorder( Color.black );
	    this.setBorder( blackline );
	    
		init( null );
	}
	
	/**
	 * input becomes the main label's name, and "C/P" turns on the shifted order mode.
	 */
	public ItemSelection( int width, int height, String input )
	{
		this.setSize( width, height );
		this.setBackground( Color.lightGray );
		Border blackline = BorderFactory.createLineBorder( Color.black );
	    this.setBorder( blackline );

		init( input );
	}
	
	public void init( String input )
	{
		this.setLayout( null );
		
		mainLabel = new JLabel();
		// The name must be set before the "C/P" checks below read it.
		setMainLabel( input );
		
		choice = new javax.swing.JComboBox();
		// In C/P mode the first item is the only one that keeps the direction boxes usable.
		choice.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if ( e.getStateChange() == ItemEvent.SELECTED )
				{
					selectedItem = choice.getSelectedIndex();
					
					if ( "C/P".equalsIgnoreCase( mainLabel.getName() ) )
					{
						if ( selectedItem > 0 )
						{
							if ( DataBridge.isDebugMode() )
								System.out.println( "[ItemSelection] Disable checkbox" );
							
							checkbox_1.disable();
							checkbox_2.disable();
						}
						else
						{
							if ( DataBridge.isDebugMode() )
								System.out.println( "[ItemSelection] Enable checkbox" );
							
							checkbox_1.enable();
							checkbox_2.enable();
						}
					}
				}
			}
		});
		choice.setBounds( CHOICE_BAR_X, CHOICE_BAR_Y, CHOICE_BAR_WIDTH, CHOICE_BAR_HEIGHT );
		
		group = new java.awt.CheckboxGroup();
		
		// C/P mode defaults to ascending and sets direction to match; otherwise direction keeps
		// its -1 and checkbox_2 starts checked.
		if ( "C/P".equalsIgnoreCase( mainLabel.getName() ) )
		{
			checkbox_1 = new Checkbox( checkbox1_str[0], group, true );
			direction = 1;
		}
		else
			checkbox_1 = new Checkbox( checkbox1_str[0], group, false );
		checkbox_1.setBounds( CHOICE_BOX1_X, CHOICE_BOX1_Y, CHOICE_BOX1_WIDTH, CHOICE_BOX1_HEIGHT );
		checkbox_1.setName( "UP" );
		checkbox_1.addItemListener( this );
		
		if ( "C/P".equalsIgnoreCase( mainLabel.getName() ) )
			checkbox_2 = new Checkbox( checkbox2_str[0], group, false );
		else
			checkbox_2 = new Checkbox( checkbox2_str[0], group, true );
		checkbox_2.setName( "DOWN" );
		checkbox_2.addItemListener( this );
		checkbox_2.setBounds( CHOICE_BOX2_X, CHOICE_BOX2_Y, CHOICE_BOX2_WIDTH, CHOICE_BOX2_HEIGHT );
		
		// The boxes are only 13 pixels wide, so their visible text comes from these labels.
		checkbox_1_Label = new JLabel();
		checkbox_1_Label.setBounds( CHOICE_BOX1_LABEL_X, CHOICE_BOX1_LABEL_Y, CHOICE_BOX1_LABEL_WIDTH, CHOICE_BOX1_LABEL_HEIGHT );
		checkbox_2_Label = new JLabel();
		checkbox_2_Label.setBounds( CHOICE_BOX2_LABEL_X, CHOICE_BOX2_LABEL_Y, CHOICE_BOX2_LABEL_WIDTH, CHOICE_BOX2_LABEL_HEIGHT );

		add( checkbox_1 );
		add( checkbox_2 );
		add( checkbox_1_Label );
		add( checkbox_2_Label );
		add( choice );
		
		validate();
		
		// Must come after every component exists, because setLocale writes to the combo and to
		// both labels.
		setLocale( DataBridge.getLocale() );
		show();
	}
	
	public void resetAllCheckbox()
	{
		direction = -1;
		checkbox_1.setState( false );
		checkbox_2.setState( true );
	}
	
	/**
	 * name[0] feeds box 1 and name[1] feeds box 2; unlike loadCheckBox1Name and loadCheckBox2Name,
	 * this also updates the shown labels at once.
	 */
	public void loadCheckBoxName( String [][] name )
	{
		checkbox1_str = name[0];
		checkbox2_str = name[1];
		checkbox_1_Label.setText( checkbox1_str[DataBridge.getLocale()] );
		checkbox_2_Label.setText( checkbox2_str[DataBridge.getLocale()] );
	}
	
	/**
	 * Only stores the texts; they appear on the next setLocale call.
	 */
	public void loadCheckBox1Name( String [] name )
	{
		checkbox1_str = name.clone();
	}
	
	public void loadCheckBox2Name( String [] name )
	{
		checkbox2_str = name.clone();
	}
	
	public void loadChoiceItems( String [][] name )
	{
		choiceContent = name.clone();
		setChoiceContent( DataBridge.getLocale() );
	}
	
	private void setChoiceContent( int lang )
	{
		if ( choiceContent != null )
		{
			// Rebuilding the list fires item events that can reset selectedItem through the
			// listener, so the index is saved first; it must be below the new item count, or
			// setSelectedIndex throws.
			int keep = selectedItem;
			choice.removeAllItems();
			
			for ( int i=0; i<choiceContent[lang].length; i++ )
				choice.addItem( choiceContent[lang][i] );
			
			choice.setSelectedIndex( Math.abs( keep ) );
		}
	}
	
	public void setMainLabel( String name )
	{
		mainLabel.setName( name );
	}
	
	/**
	 * lang indexes fonts and the text arrays, so it must be 0, 1 or 2.
	 */
	public void setLocale( int lang )
	{
		choice.setFont( fonts[lang] );
		checkbox_1_Label.setFont( fonts[lang] );
		checkbox_2_Label.setFont( fonts[lang] );
		
		checkbox_1_Label.setText( checkbox1_str[lang] );
		checkbox_2_Label.setText( checkbox2_str[lang] );
		
		setChoiceContent( lang );
	}

	/**
	 * To set selected a item of choice list
	 * @param index -  The index of items
	 */
	public void setSelectionItem( int index )
	{
		// An index out of range falls back to the first item.
		if ( choice != null )
		{
			if ( index >= 0 && index < choice.getItemCount() )
			{
				choice.setSelectedIndex( index );
				selectedItem = index;
			}
			else
			{
				choice.setSelectedIndex( 0 );
				selectedItem = 0;
			}
		}

		// Applies the same enable rule as the combo listener.
		if ( "C/P".equalsIgnoreCase( mainLabel.getName() ) )
		{
			if ( selectedItem > 0 )
			{
				if ( DataBridge.isDebugMode() )
					System.out.println( "[ItemSelection] Disable checkbox" );
				
				checkbox_1.disable();
				checkbox_2.disable();
			}
			else
			{
				if ( DataBridge.isDebugMode() )
					System.out.println( "[ItemSelection] Enable checkbox" );
				
				checkbox_1.enable();
				checkbox_2.enable();
			}
		}
	}
	
	/**
	 * true checks the ascending box and sets direction to 1; false does the reverse.
	 */
	public void setOption( boolean up )
	{
		if ( up )
			direction = 1;
		else
			direction = -1;

		checkbox_1.setState( up );
		checkbox_2.setState( !up );
	}
	
	public void setHeaderLabel( String name, int locale )
	{
		// Only the text changes here; the C/P mode check reads the label's name, which this method
		// does not touch.
		mainLabel.setFont( fonts[locale] );
		mainLabel.setText( name );
	}

	public void itemStateChanged( ItemEvent e ) 
	{
		// Reads the group's checked box rather than the event source, and maps its name "UP" or
		// "DOWN" to a direction.
		Checkbox box = group.getSelectedCheckbox();
		
		if ( box.getName().equalsIgnoreCase( "UP" ) )
			direction = 1;
		else if ( box.getName().equalsIgnoreCase( "DOWN" ) )
			direction = -1;
	}
	
	/**
	 * To set index of sorter and sort direction
	 * @param argOrder - The index of sorter, its absolute value present field index,
	 * and sign present sort direction.
	 */
	public void setOrder( int argOrder )
	{
		// Outside C/P mode, -3 gives descending with combo index 3. In C/P mode, -3 disables the
		// boxes and selects index 2, while 1 keeps them enabled and selects index 0. An order of 0
		// leaves direction unchanged.
		if ( argOrder < 0 )
		{
			direction = -1;
			selectedItem = direction * argOrder;
			
			checkbox_2.setState( true );
		}
		else
		{
			if ( argOrder > 0 )
			{
				direction = 1;
				selectedItem = argOrder;
				
				checkbox_1.setState( true );
			}
			else
			{
				selectedItem = 0;
			}
		}
		
		if ( "C/P".equalsIgnoreCase( mainLabel.getName() )
			&& Math.abs( selectedItem ) > 0 )
		{
			if ( Math.abs( selectedItem ) > 1 )
			{
				if ( DataBridge.isDebugMode() )
					System.out.println( "[SorterSelection] Disable checkbox" );
				
				checkbox_1.disable();
				checkbox_2.disable();
			}
			
			// Undoes the C/P shift that getOrder adds.
			selectedItem--;
		}
		
		choice.setSelectedIndex( selectedItem );
	}
	
	/**
	 * To get index of sorter
	 * @return The index of sorter
	 * 
	 */
	public int getOrder()
	{
		// Reverses setOrder: C/P mode with index 2 descending returns -3, and index 2 in the other
		// mode returns -2. Outside C/P mode, index 0 returns 0 in either direction.
		if ( "C/P".equalsIgnoreCase( mainLabel.getName() ) )
			return direction * (selectedItem + 1);
		else
			return direction * selectedItem;
	}
}
