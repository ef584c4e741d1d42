/*
 * Shows a three-column strip of banner images in a Swing panel; one column may instead hold a
 * recommended-stock view, chosen by a config value. A worker thread started by start() polls
 * SiteContentControl for banner packs and a switch interval. It then ticks about once a second,
 * counting down, hiding the bar, or filling the banner columns from the packs. A pack whose weight
 * is above one spans adjacent columns, each showing a horizontal slice of the same image. Column
 * updates run on the JavaFX thread, and visibility goes through the parent callback; stop() clears
 * the running flag and joins the worker.
 */
package com.taltelin.smn.sitecontentcontrol;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl.SiteImagePack;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl.ValueWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Rectangle2D;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SiteBannersBar implements Runnable
{
	/**
	 * One grid cell of the bar; both the image columns and the recommended-stock view fill this
	 * role.
	 */
	public static interface SiteBannerBarColumn
	{
		public Component getMainElement();
		
		public void configureImageLink(final String strLink);
		
		public void setImage(final Image img);
		
		/**
		 * Shows slice iCurrent of iTotal equal-width vertical strips of the current image.
		 */
		public void setImageViewPortion(final int iCurrent,final int iTotal);
		
		public void handleDimension(double width, double height);
		
		public void setLocale(final int id_Locale);
	}
	
	
	public static interface SiteBannersCallbackInterface
	{
		public void setBannerVisible(final boolean mIsVisible);
	}
	
	
	/**
	 * One column's worth of a chosen pack: the shared image plus which slice of it this column
	 * shows.
	 */
	public static class SiteImagePackForAds
	{
		public String strFilename;
		public String strLink;
		public Image pImage;
		/**
		 * The pack's uncapped weight, used as the slice count when setting the viewport.
		 */
		public int iWeight;
		public boolean bCountAds;
		/**
		 * Zero-based slice index; piece 0 marks the first column of a pack.
		 */
		public int iCurrentPiece;
	}
	
	
	/**
	 * Image column backed by a JFXPanel whose scene holds a single ImageView.
	 */
	private static class SiteBannerBarColumnBanner implements SiteBannerBarColumn
	{
		private JFXPanel  panelMain;
		private Group  bannerGroup;
		private Scene bannerScene;
		private ImageView bannerImage;
		
		public SiteBannerBarColumnBanner()
		{
			panelMain = new JFXPanel();
			bannerGroup = new Group();
			bannerScene = new Scene(bannerGroup);
			bannerImage = new ImageView(); 
			bannerGroup.getChildren().add(bannerImage);
            panelMain.setBackground(Color.GREEN);
            panelMain.setScene(bannerScene);
		}
		
		public Component getMainElement()
		{
			return panelMain;
		}
		
		public void configureImageLink(final String strLink)
		{
	        // Each call replaces the previous click handler, so a null or empty link leaves clicks
	        // doing nothing; browse errors are only printed.
	        bannerImage.setOnMouseClicked((MouseEvent event) -> 
	        {
	        	if (strLink!=null && strLink.equals("")==false)
	        	{
	        		try { Desktop.getDesktop().browse(new java.net.URL(strLink).toURI()); }
	        		catch (java.io.IOException | java.net.URISyntaxException ex) { ex.printStackTrace(); }
	        	}
	        });
		}
		
		public void setImage(final Image img)
		{
			bannerImage.setImage(img);
		}
		
		public void handleDimension(double width, double height)
		{
        	bannerImage.setFitWidth(width);
        	bannerImage.setFitHeight(height);
		}

		/**
		 * Image columns have no localized content, so the locale is ignored.
		 */
		@Override
		public void setLocale(int id_Locale) 
		{
		}

		@Override
		public void setImageViewPortion(int iCurrent, int iTotal) 
		{
			final javafx.scene.image.Image img=bannerImage.getImage();
			if (img!=null)
			{
				// A total of one clears the viewport so the whole image shows.
				if (iTotal==1)
					bannerImage.setViewport(null);
				else
				{
					// Example: a 900 px wide image with iTotal 3 and iCurrent 1 gives a viewport
					// from x=300, 300 wide, at full image height.
					final double dbWidth=img!=null?img.getWidth():0.0;
					final double dbEachWidth=dbWidth/iTotal;
					final Rectangle2D rect=new Rectangle2D(0 + iCurrent*dbEachWidth, 0, dbEachWidth, img.getHeight());
					bannerImage.setViewport(rect);
				}
			}
		}
	}
	
	
	private JPanel panel;
	private GridLayout gridLayout;
	private SiteBannersCallbackInterface pParentInterface;
	private SiteBannerBarRecommendedStock pRecommendedStock;
	/**
	 * -1 means no stock column; any value outside 0..2 also leaves all three columns as banners.
	 */
	private int iColumnForRecommendedStock;
			
	private static final int NUMBER_OF_SITE_BANNER_COLUMNS=3;
	/**
	 * Fixed in the constructor; used throughout run() as the number of image slots to fill.
	 */
	private final int lNumberOfColumnsForBanners;
	public int NumberOfColumnForBanners() { return lNumberOfColumnsForBanners; }
	
	SiteBannerBarColumn arrSiteBanners[];
	
	private boolean bRunning;
	private Thread pThread;
	
	private boolean IsColumnForRecommendedStock(final int iCol) { return iCol==iColumnForRecommendedStock; }
	private boolean IsColumnForBanners(final int iCol) { return IsColumnForRecommendedStock(iCol)==false; }
	
    public SiteBannersBar(SiteBannersCallbackInterface pParentInterfaceArg)
    {
    	pParentInterface=pParentInterfaceArg;
    	
    	{
    		final String strColumnForRecommendedStock=SMP.getConfig("jnlp.propertiesSiteBannersColumnForRecommendedStock");
    		writeLog("strColumnForRecommendedStock: "+strColumnForRecommendedStock);
    		try
    		{
    			// A missing or non-numeric setting falls back to -1, which makes every column an
    			// image column.
    			iColumnForRecommendedStock=strColumnForRecommendedStock!=null?Integer.parseInt(strColumnForRecommendedStock):-1;
    		}
    		catch(java.lang.NumberFormatException e)
    		{
    			iColumnForRecommendedStock=-1;
    		}
    	}
    	
    	panel=new JPanel();
    	gridLayout=new GridLayout(1, NUMBER_OF_SITE_BANNER_COLUMNS);
    	panel.setLayout(gridLayout);
    	
    	arrSiteBanners=new SiteBannerBarColumn[NUMBER_OF_SITE_BANNER_COLUMNS];
    	int lNumberOfColumnsForBannersCount=0;
    	for (int i=0;i<arrSiteBanners.length;i++)
    	{
    		// The two tests are exact opposites, so every slot gets a component before it is added
    		// to the panel.
    		if (IsColumnForBanners(i))
    		{
    			arrSiteBanners[i]=new SiteBannerBarColumnBanner();
    			++lNumberOfColumnsForBannersCount;
    		}
    		else
       		if (IsColumnForRecommendedStock(i))
    		{
    			pRecommendedStock=new SiteBannerBarRecommendedStock();
    			arrSiteBanners[i]=pRecommendedStock;
    		}
    		panel.add(arrSiteBanners[i].getMainElement());
    	}
    	lNumberOfColumnsForBanners=lNumberOfColumnsForBannersCount;
       	// Resizing rescales every column's image to the new panel size.
       	panel.addComponentListener(new ComponentListener()
       	{
       		@Override
			public void componentResized(ComponentEvent e)
       		{
       			autoResize();
       			panel.revalidate();
       			panel.repaint();
       		}
       		@Override
			public void componentMoved(ComponentEvent e) {}
			@Override
			public void componentShown(ComponentEvent e) {}
			@Override
			public void componentHidden(ComponentEvent e) {}
		});

       	bRunning=false;
       	pThread = null;
       	// Pushes the current locale to the columns, including the stock column, before anything is
       	// shown.
       	ResetLocale();
    }
    
    /**
     * Does nothing when no stock column was configured.
     */
    public void uninitRecommendedStockInfoClient()
    {
    	if (pRecommendedStock!=null)
    		pRecommendedStock.uninitStockObjectInfoClients();
    }
    
    public Component getDisplayElement()
    {
    	return panel;
    }
    
    public void start()
    {
        bRunning=true;
        pThread = new Thread(() -> { run(); });
        pThread.start();
    }
    
    /**
     * Interrupting wakes the worker from its one-second sleep so it sees the cleared flag. The
     * join is retried until it completes, ignoring interrupts of the calling thread.
     */
    public void stop()
    {
    	bRunning=false;
		if (pThread != null)
		{
			pThread.interrupt();
			while (true)
			{
				try
				{
					pThread.interrupt();
					pThread.join();
					pThread = null;
					break;
				}
				catch (java.lang.InterruptedException e)
				{
				}
			}
		}
    }
    
    private void autoResize()
    {
		for (int i=0;i<arrSiteBanners.length;i++)
		{
			final SiteBannerBarColumn col=arrSiteBanners[i];
        	// Each column gets a third of the width with integer division, e.g. a 1000 px panel
        	// gives 333 px.
        	col.handleDimension(panel.getWidth()/3, panel.getHeight());
		}   	
    }
    
	@Override
	public void run()
	{
		// Starts with invisible state
		{
			boolean bCurrentlyVisible=false;
			pParentInterface.setBannerVisible(bCurrentlyVisible);
		}
		
        // Set up before the first poll and torn down after the loop ends.
        SiteContentControl.InitSiteContentControlThread();
        SiteContentControl.SubscribeSiteContentControl(pRecommendedStock);
        
        {
	    	// Out-parameter that receives the switch interval; -1 means banners are disabled.
	    	final ValueWrapper<Long> lSwitchIntervalRet=new ValueWrapper<>(-1L);
	    	List<SiteImagePack> banners=SiteContentControl.GetBannerInfoBarSwitchIntervalAsList(lSwitchIntervalRet);
	    	// Fewer packs than image columns is treated as disabled, so the counter starts at -1
	    	// and the loop keeps polling.
	    	if (banners.size()<NumberOfColumnForBanners())
	    	{
	    		if (lSwitchIntervalRet.rValue!=-1L)
	    			writeLog("Number of banners too small, assuming to be banners disabled.");
	    		lSwitchIntervalRet.rValue=-1L;
	    	}
	    	
			// Counts loop ticks, each roughly one second.
			long lCurrentCounter=lSwitchIntervalRet.rValue;
			
	        boolean bCurrentlyVisible=false;
			while (bRunning==true)
			{
		    	final long lStartTime=System.nanoTime();

		    	// While disabled, the bar stays hidden and the packs and interval are fetched
		    	// again every tick.
		    	if (lCurrentCounter==-1L)
		    	{
		    		if (bCurrentlyVisible)
		    		{
		    			bCurrentlyVisible=false;
		    			pParentInterface.setBannerVisible(false);
		    		}
		    		banners=SiteContentControl.GetBannerInfoBarSwitchIntervalAsList(lSwitchIntervalRet);
			    	lCurrentCounter=lSwitchIntervalRet.rValue;
		    	}
		    	else
		    	if (lCurrentCounter<=0 || --lCurrentCounter<=0)
		    	{
		    		if (bCurrentlyVisible)
		    		{
		    			bCurrentlyVisible=false;
		    			pParentInterface.setBannerVisible(false);
		    			lCurrentCounter=lSwitchIntervalRet.rValue;
		    		}
		    		else
		    		{
				    	// Weights are capped at the column count before summing. Example: two
				    	// image columns and one weight-1 pack give a total of 1, so more packs are
				    	// fetched.
				    	int iTmpTotalWeights=0;
				    	for (final SiteImagePack pPack:banners)
				    		iTmpTotalWeights+=pPack.iWeight>NumberOfColumnForBanners()?NumberOfColumnForBanners():pPack.iWeight;
				    	if (iTmpTotalWeights<NumberOfColumnForBanners())
				    	{
				    		// Too small, we must fill more
				    		final ValueWrapper<Long> lSwitchIntervalRetNew=new ValueWrapper<>(-1L);
				    		final List<SiteImagePack> bannersNew=SiteContentControl.GetBannerInfoBarSwitchIntervalAsList(lSwitchIntervalRetNew);
				    		// A changed interval replaces the list; otherwise the new packs are
				    		// appended, and repeated filenames are held off by setImages below.
				    		if (lSwitchIntervalRetNew.rValue.longValue()!=lSwitchIntervalRet.rValue.longValue())
				    		{
				    			// Must force refresh
				    			banners=bannersNew;
				    			lSwitchIntervalRet.rValue=lSwitchIntervalRetNew.rValue;
				    		}
				    		else
				    		{
					    		banners.addAll(bannersNew);
				    		}
				    	}
			    	
				    	// The fresh fetch may have disabled banners, which sends the loop back to
				    	// polling.
				    	if (lSwitchIntervalRet.rValue==-1L)
				    	{
				    		lCurrentCounter=lSwitchIntervalRet.rValue;
				    	}
				    	else
				    	{
					    	// Chosen packs are removed from the front of banners, so successive
					    	// rounds rotate through the list. tmpRemovedImages keeps the chosen
					    	// originals in order so they can be put back.
					    	final List<SiteImagePackForAds> lstImagesToShow=new ArrayList<>();
					    	final Set<String> setImages=new TreeSet<String>();
					    	final List<SiteImagePack> tmpRemovedImages=new ArrayList<>(); 
					    	int i=0;
					    	while (i<NumberOfColumnForBanners())
					    	{
					    		if (banners.isEmpty())
					    			break;

					    		SiteImagePack pPackOrig=banners.remove(0);
					    		// A filename already chosen this round ends filling; the pack goes
					    		// back to the front for the next round.
					    		if (setImages.contains(pPackOrig.strFilename))
					    		{
					    			// Too small, we must fill more
					    			banners.add(0, pPackOrig);
					    			break;
					    		}
					    		
					    		int iWeight=pPackOrig.iWeight>NumberOfColumnForBanners()?NumberOfColumnForBanners():pPackOrig.iWeight;
					    		
					    		// Limits swaps to the current list length so the rotation below
					    		// cannot cycle forever.
					    		int iSwapsLeft=banners.size();
					    		// The loop runs only when i is above zero, since the capped weight
					    		// alone never overflows, so the list of slices is non-empty here.
					    		while ((i+iWeight)>NumberOfColumnForBanners())
					    		{
					    			// We must remove something from past list
					    			final SiteImagePackForAds pOldPack=lstImagesToShow.get(lstImagesToShow.size()-1);
					    			// A lighter last slice is dropped to make room. When its piece
					    			// 0 is dropped, the pack's original returns to the front of
					    			// banners and its filename is freed.
					    			if (pOldPack.iWeight<iWeight)
					    			{
					    				lstImagesToShow.remove(lstImagesToShow.size()-1);
					    				if (pOldPack.iCurrentPiece==0)
					    				{
					    					banners.add(0, tmpRemovedImages.get(tmpRemovedImages.size()-1));
					    					tmpRemovedImages.remove(tmpRemovedImages.size()-1);
					    					setImages.remove(pOldPack.strFilename);
					    				}
					    				--i;
					    				continue;
					    			}
					    			
					    			// Otherwise the current pack goes back and the next one is
					    			// tried. Example with three columns and packs A(2), B(2),
					    			// C(1): A fills two columns, B does not fit, C is swapped in,
					    			// giving A0, A1, C0.
					    			if (banners.isEmpty() || iSwapsLeft--<=0)
					    				break;
					    			final SiteImagePack pNextPackOrig=banners.remove(0);
					    			if (setImages.contains(pNextPackOrig.strFilename))
					    			{
					    				// Too small, we must fill more
					    				banners.add(0, pNextPackOrig);
						    			break;
					    			}
					    			banners.add(0, pPackOrig);
					    			pPackOrig=pNextPackOrig;
					    			iWeight=pPackOrig.iWeight>NumberOfColumnForBanners()?NumberOfColumnForBanners():pPackOrig.iWeight; 
					    		}
					    		
					    		// No fitting pack was found; the rest of the columns stay blank
					    		// this round.
					    		if ((i+iWeight)>NumberOfColumnForBanners())
					    		{
					    			banners.add(0, pPackOrig);
					    			break;
					    		}
					    		
					    		// Adds one entry per column the pack spans.
					    		for (int j=0;j<iWeight;j++)
					    		{
							    	final SiteImagePackForAds pPack=new SiteImagePackForAds();
							    	{
							    		pPack.bCountAds=true;
							    		pPack.iWeight=pPackOrig.iWeight;
							    		pPack.pImage=pPackOrig.pImage;
							    		pPack.strFilename=pPackOrig.strFilename;
							    		pPack.strLink=pPackOrig.strLink;
							    		pPack.iCurrentPiece=j;
							    		lstImagesToShow.add(pPack);
							    		++i;
					    			}
					    		}
					    		setImages.add(pPackOrig.strFilename);
					    		tmpRemovedImages.add(pPackOrig);
					    	}
					    	
					    	int iQueueCount=0;
							for (int iColumn=0;iColumn<arrSiteBanners.length;iColumn++)
							{
								final SiteBannerBarColumn col=arrSiteBanners[iColumn];
								if (col instanceof SiteBannerBarColumnBanner)
								{
									// Image columns take entries in order, skipping the stock
									// column; columns beyond the chosen entries are cleared.
									final int iNextIndex=iQueueCount++;
									final SiteImagePackForAds pPackFinal=lstImagesToShow.size()>iNextIndex?lstImagesToShow.get(iNextIndex):null;
									// JavaFX nodes are changed only on the JavaFX thread.
									Platform.runLater(() -> 
							    	{
							    		if (pPackFinal!=null)
							    		{
							    			col.setImage(pPackFinal.pImage);
											col.configureImageLink(pPackFinal.strLink);
							    			col.setImageViewPortion(pPackFinal.iCurrentPiece, pPackFinal.iWeight);
							    			// Only piece 0 adds to the display count, so a pack
							    			// spanning several columns counts once.
							    			SiteContentControl.addBannerDisplayCount(pPackFinal.strFilename,pPackFinal.iCurrentPiece==0?+1:0);
							    		}
							    		else
							    		{
							    			col.setImage(null);
							    			col.configureImageLink(null);
							    		}
							    	});
								}
							}
							
					    	bCurrentlyVisible=true;
					    	// Reloading the counter keeps the bar visible for one full interval.
					    	lCurrentCounter=lSwitchIntervalRet.rValue;
							pParentInterface.setBannerVisible(true);
							
							// This is queued on the Swing thread, then passed to the JavaFX
							// thread after the column updates, so resizing sees the new images.
							SwingUtilities.invokeLater(() ->
							{
					            Platform.runLater(() ->
					            {
					            	autoResize();
					            });
							});

				    	} // lSwitchIntervalRet.rValue!=-1
					} // bCurrentlyVisible
				} // lCurrentCounter==0	    	
				
		    	final long lEndTime=System.nanoTime();
		    	// Elapsed time in milliseconds; the sleep pads each tick to about one second.
		    	final long lTimeElapsed=(lEndTime-lStartTime)/1000000;
		    	if (lTimeElapsed<1000L)
		    	{
		    		try
					{
						Thread.sleep(1000L-lTimeElapsed);
					}
					catch (InterruptedException e)
					{
					}
		    	}				
			} // bRunning
        }
        
        // Reached only after stop() clears the running flag.
        SiteContentControl.UnSubscribeSiteContentControl(pRecommendedStock);
        SiteContentControl.UninitSiteContentControlThread();
        writeLog("Thread Exit");
	}
	
	/**
	 * Reads the locale from DataBridge and passes it to every column, so it can be called again
	 * when the locale changes.
	 */
	public void ResetLocale()
	{
		final int id_Locale=DataBridge.getLocale();
		for (int i=0;i<arrSiteBanners.length;i++)
		{
			final SiteBannerBarColumn col=arrSiteBanners[i];
      		col.setLocale(id_Locale);
		}
	}
	
	protected static void writeLog(String slog)
	{
		// The timestamp and thread-name prefix are built on every call, but output happens only in
		// debug mode.
		slog="["+DataBridge.getFormattedTime()+"]"+"["+Thread.currentThread().getName()+"\t]"+"[SiteBannerBar] "+slog;
		if 	(DataBridge.debugMode)
			System.out.println(slog);
	}
}
