package com.taltelin.smn.mapping.common;

/**
 * <p>
 * The <code>MappingConstants</code> class to store all the shared constant value.
 * </p>
 */

public final class MappingConstants {

  /**
   * These are indexes into the file-name array passed to ZipMappingAgent.getDocument. Position i
   * in that array picks the parser, and only 0, 1 and 2 have one there, so reordering these values
   * changes which parser reads which file.
   */
  public final static int TOPRANKING_MAP=0;
  public final static int BROKERS_MAP=1;
  public final static int CHARTS_MAP=2;
  public final static int INFOBAR_MAP=3;
  public final static int LANG_MAP=4;
  public final static int PAGES_MAP=5;
  public final static int HKFUTURE_MAP=6;
  
 
  /** This field holds the layout names */
  public final static String LAYOUT[] = {"stock","topRanking","teleText",	"chart"};

  /** This field holds the value of <code>","</code> */
  public final static String LAYOUT_DELIMITER = ",";


  /** This field hold the Delimiter for next page */
  public final static String NEXTPAGE_DELIMITER = "|";

  /**
   * This field holds the delimiter used in Super Warrant mapping file (to
   * delimit a range for a filter).
   */
  public final static String RANGE_DELIMITER = ",";

  /**
   * This field holds the delimiter used in Super Warrant mapping file (to
   * delimit a starting range for a filter).
   */
  public final static String STARTRANGE_DELIMITER = "-";

  /** This field holds the value of <code>"^"</code> */
  public final static String DATA_DELIMITER = "^";

  /**
   * This field holds the value of <code>"***"</code> which is used in
   * some mapping files
   */
  public final static String CATEGORY_HEADER = "***";

  /**
   * This field holds the value of <code>"##"</code> which is used as
   * comments line header in Super Warrant mapping file
   */
  public final static String COMMENT_HEADER = "##";
  
  /** This field holds the value of <code>" "(Whitespace)"</code> */
  public final static String WHITESPACE_DELIMITER = " ";
  
  /** This field holds the delimiter for Info Bar info page data*/
  public final static String  INFOBAR_DISPLAY_DELIMITER = String.valueOf((char)0x03);
  
  /** This field holds the delimiter for Info in infobar mapping files */
  public final static String RS_DELIMITER = String.valueOf((char)0x1E);
  
  /** This field holds the delimiter for Info in infobar mapping files */
  public final static String US_DELIMITER = String.valueOf((char)0x1F);
  
  /** This field holds the delimiter for Info in infobar mapping files */
  public final static String GS_DELIMITER = String.valueOf((char)0x1D);
  
  /** This field holds the value used for Info Bar mapping files  */
  public final static String INFOBAR_DISPLAY_FORMAT_VALUE = "\\V";
  
  /**
   * Brace markers used in mapping text. Changing them changes the file format that must be read.
   */
  public final static String OPEN_BRACKET = "{";
  
  public final static String CLOSE_BRACKET = "}";

  /**
   * LAYOUT_DELIMITER, RANGE_DELIMITER and this field are separate constants that all hold ",".
   * Changing one leaves the others as they are.
   */
  public final static String COMMA_DELIMITER = ",";
  
  
  
  public final static int TOPRANKING_FIELDTYPE = -24;
  
  /**
   * The private constructor prevents instances; the class only holds static constants.
   */
  private MappingConstants() {
  }
}
