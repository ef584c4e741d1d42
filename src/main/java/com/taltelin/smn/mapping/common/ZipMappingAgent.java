/*
 * Downloads one zip archive from a fixed URL and feeds chosen entries to parsers that fill a
 * MappingUtil. Callers must call setMappingUtil before getDocument, because parseEachDocument
 * returns false without one. getDocument keeps the whole archive in bs, then parseEachDocument
 * scans it once per requested file name, and the name's position in the array picks the parser.
 * The thread set through setJob is only read by isAlive, which throws NullPointerException if none
 * was set.
 */
package com.taltelin.smn.mapping.common;

import com.taltelin.smn.mapping.parser.BrokerParser;
import com.taltelin.smn.mapping.parser.ChartsParser;
import com.taltelin.smn.mapping.parser.TopRankingParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>
 * The <code>ZipMappingAgent</code> downloads a zipped set of mapping files
 * from a URL and parses the listed entries into the <code>MappingUtil</code>
 * object.
 * </p>
 */

public class ZipMappingAgent {
  private String urlString;

  private MappingUtil mappingUtil;

  private Thread job;

  private int mapType;

  private String[] mappingFileList;
  
  private byte[] bs;
  
  public ZipMappingAgent(String inputSourceURL) {
    this.urlString = inputSourceURL;
    mappingUtil = null;
  }
  
  /**
   * Makes at most three attempts, pausing two seconds after each failure. A missing or
   * non-positive content length, a read or network exception, and a failed parse each use up an
   * attempt, so a parse failure downloads the archive again. Returns whether the last attempt
   * parsed successfully.
   */
  public boolean getDocument(String[] url_map) {
	  boolean chkValid = false;
	  mappingFileList = url_map;
	  int len=0;
	  int count=0;
	  int retry = 0;
	  while(!chkValid && retry < 3) {
		  try {
	      URL url = new URL(this.urlString);
	      URLConnection httpConn = url.openConnection();
	      httpConn.setDoInput(true);
	      httpConn.setDoOutput(true);
	      httpConn.setUseCaches(false);
	      System.out.println("[ZipMappingAgent] " + url.toString());
	      httpConn.connect();
	      len = httpConn.getContentLength();
	      InputStream is = httpConn.getInputStream();
	      if(len <= 0) {
	    	  System.out.println("[MappingAgent] retry ..." + retry);
	    	  chkValid = false;
	    	  retry++;
	    	  try {
              Thread.sleep(2000);
          } catch (InterruptedException ie) {
              ie.printStackTrace();
          }
	    	  continue;
	      }
	      System.out.println("[ZipMappingAgent] got zip file");
	      bs = new byte[len];
	      count = 0;
	      // read may return fewer bytes than asked, so this loops until exactly len bytes are in
	      // bs. A stream that ends early throws and counts as a failed attempt.
	      while (count<len) {
	          int read = is.read(bs,count,len-count);
	          if (read < 0) throw new EOFException("zip stream ended early");
	          count += read;
	      }
	      is.close();
	      System.out.println("[ZipMapping Agent] zip size : " + bs.length);
	      chkValid = parseEachDocument();
	    } catch (Exception e) {
	        System.out.println("[ZipMappingAgent] Exception : " + e);
	        e.printStackTrace();
	        retry++;
	        chkValid = false;
	        try {
              Thread.sleep(2000);
          } catch (InterruptedException ie) {
              ie.printStackTrace();
          }
	    }
	  }
	  System.out.println("[ZipMappingAgent] parse mapping final result : " + chkValid);
	  return chkValid;
	  
  }
  

  public MappingUtil getMappingUtil() {
    return mappingUtil;
  }

  public void setMappingUtil(MappingUtil mappingUtil) {
    this.mappingUtil = mappingUtil;
  }

  public Thread getJob() {
    return this.job;
  }

  public void setJob(Thread job) {
    this.job = job;
  }

  public int getMapType() {
    return this.mapType;
  }

  public void setMapType(int mapType) {
    this.mapType = mapType;
  }

  /**
   * parse a document
   */
  private boolean parseEachDocument() {
	boolean chkDataValid = true;
	if (this.mappingUtil != null) {
		  // A fresh ZipInputStream is built from bs for each requested name because the stream
		  // only moves forward through the entries.
		  for(int i=0; i<this.mappingFileList.length; i++) {
			  ZipInputStream zis;
			  zis = new ZipInputStream(new ByteArrayInputStream(bs));
			  try {
				  ZipEntry entry;
				  int temp=0;
				  while ((entry = zis.getNextEntry()) != null) {
					  if(entry.getName().equals(mappingFileList[i])) {
						  // The array index doubles as the map type: index 0 goes to
						  // TopRankingParser, 1 to BrokerParser and 2 to ChartsParser, matching
						  // MappingConstants. A name at index 3 or later matches no case, so its
						  // entry is skipped. mapType keeps the last index parsed.
						  mapType = i;
						  // Entries are decoded as Big5. The readers are left open because closing
						  // them would close zis and end the entry loop.
						  InputStreamReader isr = new InputStreamReader(zis, "Big5");
						  BufferedReader bufferedReader = new BufferedReader(isr);
						  System.out.println("[ZipMappingAgent]parsing file : " + entry.getName() + "," + mapType);
						  switch (mapType) {
						  case MappingConstants.TOPRANKING_MAP:
							  TopRankingParser topRankingParser = new TopRankingParser(bufferedReader);
							  topRankingParser.parseMappingData();
							  this.mappingUtil.setTopRanking(topRankingParser.getResultHash());
                this.mappingUtil.appendPageList(topRankingParser.getResultVec());
							  break;
						  case MappingConstants.BROKERS_MAP:
							  BrokerParser brokerParser = new BrokerParser(bufferedReader);
							  brokerParser.parseMappingData();
							  this.mappingUtil.setBrokers(brokerParser.getResultHash());
                this.mappingUtil.brokerList_EN = brokerParser.brokerList_EN;
                this.mappingUtil.brokerList_TW = brokerParser.brokerList_TW;
                this.mappingUtil.brokerList_CN = brokerParser.brokerList_CN;
                this.mappingUtil.brokerIDListHash = brokerParser.brokerIDListHash;

							  break;
						  case MappingConstants.CHARTS_MAP:
							  ChartsParser chartsParser = new ChartsParser(bufferedReader);
							  chartsParser.parseMappingData();
							  this.mappingUtil.setCharts(chartsParser.getResultHash());
							  break;
      }

					  }
					  zis.closeEntry();
				  }
			  } catch (Exception e) {
					System.out.println("[MappingAgent] : Exception - " + e);
					e.printStackTrace();
					// An exception marks the whole result false, but the loop goes on to the
					// remaining names.
					chkDataValid = false;
			  }
			  try {
				  zis.close();
		      } catch (Exception e) { System.out.println("[ZipMappingAgent]zis.close error");
		      e.printStackTrace();}
		  }
	} else {
		chkDataValid = false;
	}
	System.out.println("[MappingAgent] parse mapping result : " + chkDataValid);
    return chkDataValid;
  }

  public boolean isAlive() {
    return this.job.isAlive();
  }

}
