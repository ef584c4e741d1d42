package com.taltelin.smn.newCharts;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class NewCharts extends AbstractAFEApplet implements IInfoClient,
		ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp {

	private static final String[] status = { DataBridge.copyRight,
	 DataBridge.copyRight,DataBridge.copyRight,};

	// Reads the supported and delayed index symbol lists from config.properties,
	// falling back to the built-in lists when reading fails
	public static String[] loadFiles() {
		// A non-null DataBridge.chartConfig is returned as is and the file is not read; this
		// method never assigns it.
		if (DataBridge.chartConfig != null) {
			return DataBridge.chartConfig;
		}

		// Slot 0 holds the supported list and slot 1 the delayed list, each as one comma-separated
		// string. If the file reads without error but lacks a key, that slot is returned as null.
		String[] STR_CHART_SYMBOLS_old = new String[2];
		try {
			// If config.properties is not on the classpath, the stream is null and building the
			// reader throws, so the outer catch fills both slots with the built-in list.
			InputStream is = NewCharts.class.getClassLoader()
					.getResourceAsStream("config.properties");

			BufferedReader bufferedReader = null;
			Vector<String> count = new Vector<String>(2000);
			InputStreamReader reader = new InputStreamReader(is);
			bufferedReader = new BufferedReader(reader);
			String lin = "";
			// Reading stops as soon as both slots are set. Until then, a later line matching a key
			// that is already set replaces its earlier value.
			while ((lin = bufferedReader.readLine()) != null
					&& ((STR_CHART_SYMBOLS_old[0] == null) || (STR_CHART_SYMBOLS_old[1] == null))) {
				try {
					lin = lin.trim();

					// This is a case-sensitive substring match anywhere in the trimmed line.
					// "delayIndices.supported" does not match here because of its capital I, but
					// any other line containing this key text does.
					if (lin.indexOf("indices.supported") != -1) {
						// When the line has no '=', indexOf gives -1, so the whole trimmed line is
						// kept.
						STR_CHART_SYMBOLS_old[0] = lin.substring(lin
							.indexOf("=") + 1);
					}

					if (lin.indexOf("delayIndices.supported") != -1) {
						STR_CHART_SYMBOLS_old[1] = lin.substring(lin
							.indexOf("=") + 1);
					}

				} catch (Exception e) {
					writeLog("fail :" + e);
					// A failure on one line fills whichever slots are still null, and with both
					// set the loop then ends.
					if (STR_CHART_SYMBOLS_old[0] == null) {
						STR_CHART_SYMBOLS_old[0] =
										".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
					}
					if (STR_CHART_SYMBOLS_old[1] == null) {
						STR_CHART_SYMBOLS_old[1] =
										".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
					}
				}
			}
		} catch (Exception e) {
			// Covers a missing resource and read errors. Slots already parsed are kept, and only
			// null ones take the built-in list.
			e.printStackTrace();
			if (STR_CHART_SYMBOLS_old[0] == null) {
				STR_CHART_SYMBOLS_old[0] =
						".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
			}
			if (STR_CHART_SYMBOLS_old[1] == null) {
				STR_CHART_SYMBOLS_old[1] =
				".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
			}

		}
		return STR_CHART_SYMBOLS_old;
	}

}
