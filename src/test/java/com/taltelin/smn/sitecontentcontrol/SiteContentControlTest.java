/*
 * Checks the site content packs: the logo pack is fetched directly after the session starts. The
 * banner list only appears once the background content thread has loaded it, so the test starts
 * that thread, polls for banners with an interval holder and stops the thread in finally.
 */
package com.taltelin.smn.sitecontentcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl.SiteImagePack;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl.ValueWrapper;

import java.util.List;

import org.junit.jupiter.api.Test;

class SiteContentControlTest {

    /** The logo and banner packs of the site give their images, as the shortcut bar and the banner bar take them. */
    @Test
    void logoAndBannerPacksGiveTheirImages() throws Exception {
        AppSession.start();
        // Logo index 0 is read straight after the session start, with no background thread
        // running.
        SiteImagePack logo = SiteContentControl.GetSiteLogo(SiteContentControl.SITE_CONTENT_LOGO_INDEX_0);
        assertNotNull(logo);
        // The file name is the failure message, which identifies a missing image.
        assertNotNull(logo.pImage, logo.strFilename);
        assertTrue(logo.strLink.endsWith("/web/announcement"), logo.strLink);

        // The thread is started only for the banners and is stopped in finally, so it does not
        // outlive the test.
        SiteContentControl.InitSiteContentControlThread();
        // The holder starts at -1, so reading 10 afterwards shows the call wrote the interval into
        // it.
        ValueWrapper<Long> interval = new ValueWrapper<>(-1L);
        List<SiteImagePack> banners = List.of();
        try {
            // Polling lasts up to 100 × 100 ms and ends when the thread has produced the banner
            // list.
            for (int i = 0; i < 100 && banners.isEmpty(); i++) {
                Thread.sleep(100);
                banners = SiteContentControl.GetBannerInfoBarSwitchIntervalAsList(interval);
            }
        } finally {
            SiteContentControl.UninitSiteContentControlThread();
        }
        // The interval holder was filled by the same call that returned the banners.
        assertEquals(10L, interval.rValue);
        assertEquals(2, banners.size());
        for (SiteImagePack banner : banners)
            assertNotNull(banner.pImage, banner.strFilename);
    }
}
