/*
 * A modal dialog for editing chart settings. The settings are lists of GraphValue entries grouped
 * by key. A GraphSettingPanel at the top shows the entries, a cut-down color chooser in the middle
 * sends each picked color to that panel through changeSquare, and a button row at the bottom
 * confirms, cancels or restores. In single-graph mode, OK writes colors for the first key, and it
 * saves preferences only when the panel asks to save to default. Otherwise OK validates the panel,
 * checks the default indicator count and the color conflicts, then updates the chart and saves
 * preferences on a new thread.
 */
package com.taltelin.smn.newCharts.colorSelector;

import com.taltelin.smn.newCharts.NewCharts;
import com.taltelin.smn.newCharts.SavePref;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphSettingDialog extends JDialog {
	/**
	 * Stays false unless an OK handler reaches its success path, so reading it after the dialog
	 * closes tells whether the settings were applied.
	 */
	public boolean updateSetting = false;
	boolean isSingleGraphSetting = false;
	
	int DIALOG_WIDTH = 370;
	/**
	 * Only a starting value: the resize listener replaces it with the height the panel reports.
	 */
	int graphSettingPanelHeight = 500;
	int COLOR_SELECTOR_PANEL_HEIGHT = 150;
	int BUTTON_PANEL_HEIGHT = 40;
	int currentHeight = 0;
	Color DEFAULT_COLOR = Color.red;
	
	JTextField foregroundText;
	
	JButton okButton, cancelButton, restoreDefaultButton;
	JPanel graphSettingPanel;
	JColorChooser colorChooser;
	ColorSelectionModel model;

	public LinkedHashMap<String, ArrayList<GraphValue>> setting;
	public NewCharts chart;
	
	public boolean saveToDefault = false;

	public GraphSettingDialog(JFrame frame, HashMap<String, ArrayList<GraphValue>> setting, NewCharts chart, boolean isSingleGraphSetting, String title) {
		super(frame, title, true);
		
		this.isSingleGraphSetting = isSingleGraphSetting;
		
		// The cast needs the caller to pass a LinkedHashMap, or it throws ClassCastException. Its
		// insertion order is what makes the first key at the single-mode OK handler predictable.
		this.setting = (LinkedHashMap<String, ArrayList<GraphValue>>)setting;
		this.chart = chart;
		
		// Starts at 150 + 40 = 190 pixels, before the graph panel has reported its height.
		int defaultDialogHeight = COLOR_SELECTOR_PANEL_HEIGHT + BUTTON_PANEL_HEIGHT;
		setSize(DIALOG_WIDTH, defaultDialogHeight);
		setResizable(false);
				
		// Setup graph setting panel
		setupGraphSettingPanel();
				
		// Setup small color selector panel
		setupColorSelectorPanel();
		
		// Setup button panel
		setupButtonPanel();
		
		// Add all listener here
		addAllListener();
		
		// Only the full settings dialog is centered on the frame; single-graph mode leaves
		// placement to the caller.
		if(!isSingleGraphSetting) setLocationRelativeTo(frame);
	}
	
	public GraphSettingDialog(JFrame frame, HashMap<String, ArrayList<GraphValue>> setting, NewCharts chart) {
		this(frame, setting, chart, false, NewCharts.m_langRes.getString("Setting"));
	}
	
	public void setupGraphSettingPanel() {

		graphSettingPanel = new GraphSettingPanel(setting, DIALOG_WIDTH, isSingleGraphSetting);
		graphSettingPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				graphSettingPanelHeight = ((GraphSettingPanel)graphSettingPanel).getPanelHeight();
				
				// For a panel height of 300, the dialog becomes 300 + 150 + 40 = 490 pixels tall.
				// Each resize of the panel recomputes this.
				setSize(new Dimension(DIALOG_WIDTH, graphSettingPanelHeight + COLOR_SELECTOR_PANEL_HEIGHT + BUTTON_PANEL_HEIGHT));
			}
		});
		
		add(graphSettingPanel, BorderLayout.NORTH);
	}
	
	public void setupColorSelectorPanel() {
		
		JPanel colorSelectorPanel = new JPanel();
		
		Dimension panelDimension = new Dimension(DIALOG_WIDTH, COLOR_SELECTOR_PANEL_HEIGHT);
		colorSelectorPanel.setPreferredSize(panelDimension);
		add(colorSelectorPanel, BorderLayout.CENTER);
		
		colorChooser = new JColorChooser();
		AbstractColorChooserPanel panels[] = colorChooser.getChooserPanels();
		AbstractColorChooserPanel accPanel = panels[0];
		// Keep only the main part of the first chooser panel
		JPanel colorPartPanel = (JPanel)accPanel.getComponent(0);
		// Index 2 is removed before index 1, so the first removal does not shift the child that
		// the second removal targets.
		colorPartPanel.remove(2);
		colorPartPanel.remove(1);
		// The panel stays bound to colorChooser, so a picked color still reaches the selection
		// model that addAllListener listens to.
		colorSelectorPanel.add(accPanel);
		
	}
	
	public void setupButtonPanel() {
		
		JPanel buttonPanel = new JPanel();
		
		Dimension panelDimension = new Dimension(DIALOG_WIDTH, BUTTON_PANEL_HEIGHT);
		buttonPanel.setPreferredSize(panelDimension);
		add(buttonPanel, BorderLayout.SOUTH);
		
		okButton = new JButton(NewCharts.m_langRes.getString("OK"));
		buttonPanel.add(okButton);
		
		cancelButton = new JButton(NewCharts.m_langRes.getString("Cancel"));
		buttonPanel.add(cancelButton);
		
		// The restore button exists only in multi-graph mode, and addAllListener wires it only in
		// that branch, so it is never used while null.
		if(!isSingleGraphSetting) {
			restoreDefaultButton = new JButton(NewCharts.m_langRes.getString("RestoreSetting"));
			buttonPanel.add(restoreDefaultButton);
		}
	}
	
	/**
	 * Reads the four color labels from the "general" list, which must exist or get returns null.
	 * The result is true only when all four are present and either background equals foreground or
	 * xyLabelBackground equals xyLabelForeground. If any label is missing, the result is false.
	 */
	public boolean isBgSameAsFg() {
		String bg = null, fg = null, tranB = null, tranF = null;
		ArrayList<GraphValue> generalSetting = setting.get("general");
		for(int i = 0; i < generalSetting.size(); i++) {
			GraphValue gv = generalSetting.get(i);
			String label = gv.getLabel();
			String value = gv.getValue();
			if(label.equals("background")) {
				bg = value;
			} else if (label.equals("foreground")) {
				fg = value;
			} else if (label.equals("xyLabelBackground")) {
				tranB = value;
			} else if (label.equals("xyLabelForeground")) {
				tranF = value;
			}
		}
		
		boolean isBgSameAsFg = false;
		if( bg != null &&
			fg != null && 
			tranB != null &&
			tranF != null) {
			
			if(	bg.equals(fg) ||
				tranB.equals(tranF)) 
			{
				isBgSameAsFg = true;
			}
		}
		
		return isBgSameAsFg;
	}
	
	public void addAllListener() {
		model = colorChooser.getSelectionModel();
		ChangeListener changeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeEvent) {
				Color newColor = colorChooser.getColor();
				((GraphSettingPanel)graphSettingPanel).changeSquare(newColor);
			 }
		};
		model.addChangeListener(changeListener);
		
		if(isSingleGraphSetting) {
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					
					// Uses the first key in insertion order; an empty map makes next() throw
					// NoSuchElementException.
					String indicatorStr = setting.keySet().iterator().next();
					((GraphSettingPanel)graphSettingPanel).updateColorSetting(indicatorStr);
					updateSetting = true;
					if(((GraphSettingPanel)graphSettingPanel).isSaveToDefault()) {
						saveToDefault = true;
						chart.updateDefaultSaveRef(setting);
			    		Hashtable prefSetting = NewCharts.getChangedSetting(setting, true);
			    		// Preferences are written on a separate thread, so dispose runs without
			    		// waiting for the save.
			    		Thread thread = new Thread(new SavePref(prefSetting));
			    		thread.start();
					}
					dispose();
				}
			
			});	
			
			cancelButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			
			});
		} else {
			okButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					
					// If validation fails, nothing else happens and the dialog stays open.
					if(((GraphSettingPanel)graphSettingPanel).isTaValid()) {
						((GraphSettingPanel)graphSettingPanel).updateModifyingSetting();
												
						// The check is strictly greater, so exactly numOfIndicator default
						// indicators is accepted.
						if(NewCharts.getDefaultTa(setting).size() > NewCharts.numOfIndicator) {
							JOptionPane.showMessageDialog(null, NewCharts.m_langRes.getString("MaxDefaultTAExceeded"));
						} else if(isBgSameAsFg()) {
							JOptionPane.showMessageDialog(null, NewCharts.m_langRes.getString("ConflictBgFg"));
						} else {
							chart.updateDefaultSaveRef(setting);
							Hashtable prefSetting = NewCharts.getChangedSetting(setting);
							Thread thread = new Thread(new SavePref(prefSetting));
							thread.start();
						
							updateSetting = true;
							
							// After dispose, control still falls through to redrawPanel. On both
							// warning paths the dialog stays open with the panel redrawn.
							dispose();
					    }
						
						((GraphSettingPanel)graphSettingPanel).redrawPanel();
					}
				}
			
			});	
			
			// Unlike single-graph mode, cancel here reverts the panel's edits before closing.
			cancelButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					((GraphSettingPanel)graphSettingPanel).recoverOriSetting();
					dispose();
				}
			
			});
			
			// Restore only reloads the original values into the panel; nothing is saved until OK
			// succeeds.
			restoreDefaultButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					((GraphSettingPanel)graphSettingPanel).restoreDefaultSetting(NewCharts.getOriginalSetting(setting));
				}
			});
		}
		
		// Closing the window reverts the panel's edits in both modes, so in single-graph mode it
		// differs from Cancel, which only disposes.
		this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            	((GraphSettingPanel)graphSettingPanel).recoverOriSetting();
            }
        });
	}
}
