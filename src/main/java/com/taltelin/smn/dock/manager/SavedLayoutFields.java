/*
 * String keys for saved layout values: existing and current page number, layout id, font size
 * offset and the two display ratios. The class holds only constants.
 */
package com.taltelin.smn.dock.manager;

public class  SavedLayoutFields {

    public static final String LAYOUT_NODE_EXISTING_PAGE_NO = "LayoutNodeExistingPageNo";
    public static final String PAGE_NO                      = "PageNo";
    public static final String LAYOUT_ID                    = "layoutId";
    public static final String FONT_SIZE_OFFSET             = "fontSizeOffset";
    public static final String DISPLAY_RATIO_X              = "displayRatioX";
    public static final String DISPLAY_RATIO_Y              = "displayRatioY";

    public SavedLayoutFields() {

    }

}
