/*
 * Rescales an applet whenever its window is resized. On each resize it divides the content pane's
 * current width and height by the design size held in SMP. It passes the two ratios to the rescale
 * method matching the applet's concrete type, then refreshes the shared screen configuration. Only
 * resize events do any work; move, show and hide events are ignored.
 */
package com.taltelin.smn.dock.listener;

import com.taltelin.smn.SMP;
import com.taltelin.smn.brokerSearch.BrokerSearch;
import com.taltelin.smn.client.ScreensConfiguration;
import com.taltelin.smn.common.interFace.AppManager;
import com.taltelin.smn.limitalert.LimitAlert;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.multipleView_25.MultipleView_25Applet;
import com.taltelin.smn.multipleView_4.MultipleView_4Applet;
import com.taltelin.smn.multipleView_8.MultipleView_8Applet;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;

public class FontSizeListener implements ComponentListener {
	
	private JApplet jApplet;
	
	public FontSizeListener(JApplet jApplet) {
		this.jApplet = jApplet;
	}
	
	public void resize(){
		double width = jApplet.getContentPane().getWidth();
		double height = jApplet.getContentPane().getHeight();
		// Returns before any ratio is made while the pane has no area, so rescale never sees a
		// zero or negative ratio.
		if(width <= 0 || height <=0) return;
		// Example: a pane twice the design width and equal to the design height gives ratios 2.0
		// and 1.0.
		AtomicReference<Double> displayRatioX = new AtomicReference<Double>(width / SMP.appDesignWidth);
		AtomicReference<Double> displayRatioY = new AtomicReference<Double>(height / SMP.appDesignHeight);
		// Only the first matching type is rescaled. An applet of none of these types is not
		// rescaled, but the configuration refresh below still runs.
		if ( jApplet != null && (jApplet instanceof SingleStockWarrantPower)) {
			((SingleStockWarrantPower) jApplet).rescale(displayRatioX.get(),
					displayRatioY.get());
		} else if (jApplet != null && (jApplet instanceof MultipleViewApplet)) {
			((MultipleViewApplet) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		} else if (jApplet != null && (jApplet instanceof MultipleView_4Applet)){
			((MultipleView_4Applet) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		} else if (jApplet != null && (jApplet instanceof MultipleView_8Applet)){
			((MultipleView_8Applet) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		} else if (jApplet != null && (jApplet instanceof MultipleView_25Applet)){
			((MultipleView_25Applet) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		} else if (jApplet instanceof BrokerSearch) {
			((BrokerSearch) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		} else if (jApplet instanceof LimitAlert) {
			((LimitAlert) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		} else if (jApplet instanceof AppManager) {
			((AppManager) jApplet).rescale(
					displayRatioX.get(), displayRatioY.get());
		}
		// Runs after every resize with a non-empty pane, whatever the applet type.
		ScreensConfiguration.getInstance().refresh();
	}
	
	@Override
	public void componentResized(ComponentEvent e) {
		resize();
	}
	@Override
	public void componentMoved(ComponentEvent e) {
	}
	@Override
	public void componentShown(ComponentEvent e) {
	}
	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
