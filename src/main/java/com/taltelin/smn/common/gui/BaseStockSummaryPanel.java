/*
 * Turns off highlighting on stale CellLabel cells one level down: it walks the panel's direct
 * children, keeps the visible JPanels, and checks each of their CellLabel children against a time
 * threshold.
 */
package com.taltelin.smn.common.gui;

import java.awt.Component;

import javax.swing.JPanel;

public class BaseStockSummaryPanel extends JPanel {

	/**
	 * Turns off a label when compareTime - timeStamp exceeds highlightsec, so all three values
	 * must use the same unit; for example, 100 - 97 = 3 > 2 turns it off. An exception is printed,
	 * and the rest of the array is skipped.
	 */
	protected void turnOffComponentHighlight(Component labels[], long compareTime, int highlightsec) {
		try {
			if (labels != null && labels.length > 0)	
				for (Component c : labels) {
					if (c instanceof CellLabel) {
						CellLabel label = (CellLabel) c;
						if (compareTime - label.timeStamp > highlightsec)							
							label.turnOffHighlight();						
					}
				}		

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}

	/**
	 * Only the children of direct child panels are checked; deeper nested panels are not searched.
	 */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		
		Component[] CompanentArray = null; 
		JPanel _ItemPanel;
		JPanel[] jPanelArray = null;

		CompanentArray = this.getComponents();
		for( Object compObj : CompanentArray)
		{
			if( compObj != null)
			{
				jPanelArray = null;
				if( compObj instanceof JPanel)
				{
					jPanelArray = new JPanel[1];
					jPanelArray[0] = (JPanel) compObj; 
				}    
				else if(compObj instanceof JPanel[])                        
				{
					jPanelArray = (JPanel[])compObj;
				}
				
				// children that are not panels have nothing to turn off
				if( jPanelArray == null)
				{
					continue;
				}
				
				for( JPanel _iPanel: jPanelArray)
				{
					_ItemPanel = (JPanel)_iPanel;
					
					// Hidden panels keep their highlights.
					if( _ItemPanel.isVisible())
					{  
						turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime,highlightsec);
					}  
				}
			}
		}
	}	
}
