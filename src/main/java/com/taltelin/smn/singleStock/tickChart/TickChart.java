/*
 * Panel that stacks tick chart panels as cards. Any action event from a registered panel switches
 * to the next card, and the last card wraps round to the first.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class TickChart extends JPanel implements ActionListener {
	private CardLayout fCardLayout;
	
	public TickChart(){
		super();
		setLayout(fCardLayout = new CardLayout());
	}
	
	public void addTickChartPanel(TickChartPanel tickChartPanel){
		tickChartPanel.addActionListener(this);
		// The card is named by the panel's toString.
		add(tickChartPanel.toString(), tickChartPanel);
	}
	
	public void actionPerformed(ActionEvent e) {
		fCardLayout.next(this);
	}
}
