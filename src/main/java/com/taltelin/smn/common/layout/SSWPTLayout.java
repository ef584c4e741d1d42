/*
 * Places a container's children side by side as full-height columns whose widths are per-mille
 * fractions of the container's current width, separated by 1-pixel gaps. layoutContainer remembers
 * the container and runs one of two arrangements, picked once by the constructor flag.
 * setDescInvisible reuses that remembered container to lay out again at once, so before the first
 * layoutContainer it only records the flag. A child that is not visible counts as width 0, and
 * later columns move left.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class SSWPTLayout implements LayoutManager2 {

   private int vgap;
   private int minWidth = 0, minHeight = 0;
   private int preferredWidth = 0, preferredHeight = 0;
   private boolean sizeUnknown = true;
   /**
    * When false, the older arrangement shrinks the fourth column to 569/1000 of its usual width,
    * which leaves more width for the fifth column.
    */
   private boolean isDescInvisible = true;
   private Container parent;

   /**
    * Fixed at construction; decides which drawing method both layoutContainer and setDescInvisible
    * use.
    */
   private boolean m_bNewLayout = false;

   /**
    * Creates a SSWPTLayout using the old layout.
    */
   public SSWPTLayout() 
   {
   }


   public SSWPTLayout(boolean newLayout) 
   {
	   m_bNewLayout = newLayout;
   }

  /**
   * Not used for this class. Required
   * for interface conformance.
   *
   * @param name String
   * @param comp Component
   */
  public void addLayoutComponent(String name, Component comp) {}

   /**
    * Removes the specified component from the layout. Not used by this class.
    * @param comp the component to remove.
    */
   public void removeLayoutComponent(Component comp) {}


   /**
    * A new zero size is returned on each call, so column widths come only from the container's
    * current width and never from the children.
    */
   public Dimension preferredLayoutSize(Container parent) {
      Dimension dim = new Dimension(0, 0);
      return dim;
   }

   public Dimension minimumLayoutSize(Container parent) {
      Dimension dim = new Dimension(0, 0);
      return dim;
   }

   /**
    * Lays out the container.
    * @param parent the container to be laid out.
    */
   public void layoutContainer(Container parent) 
   {

	   // Kept so setDescInvisible can lay out again without being passed the container; both
	   // drawing methods do nothing while it is null.
	   this.parent = parent;

	   if( m_bNewLayout ){
		   drawNewLayout();
	   }else{
		   drawLayout( true );
	   }
   }

   /**
    * Returns the string representation of this layout's values.
    * @return  a string representation of this layout.
    */
   public String toString() 
   {
      String str = "";
      return getClass().getName() + "[vgap=" + vgap + str + "]";
   }

    public void addLayoutComponent(Component comp, Object constraints) {}

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(0, 0);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0f;
    }

    public void invalidateLayout(Container target) {}

    /**
     * The older arrangement is rerun with false, so the fourth column keeps its previous bounds
     * until the next layoutContainer, while its new width already moves and resizes the fifth
     * column.
     */
    public void setDescInvisible (boolean inDescInvisible) {
       isDescInvisible = inDescInvisible;
       if( m_bNewLayout ){
    	   drawNewLayout();		   
       }else{
    	   drawLayout( false );
       }
    }
    
	/**
	 * Needs at least four children, since getComponent throws ArrayIndexOutOfBoundsException for a
	 * missing index. At width 1000 the first column spans 0 to 250, the second starts at 251 with
	 * width 150, and the third starts at 402 with width 598.
	 */
	private void drawNewLayout() {
	      if (parent != null) {
	         int mainWidth = parent.getWidth();
	         int mainHeight = parent.getHeight();
	         int c1w=0, c1h=0;
	         int c2w=0, c2h=0;
	         int c3w=0, c3h=0;
	         int c4w=0, c4h=0;
	         int c5w=0, c5h=0;
	
	         Component c1 = parent.getComponent(0);
	         c1h = mainHeight;
	         if( c1.isVisible() ){
		         c1w = (250 * mainWidth) / 1000;
		          c1.setBounds(0, 0, c1w, c1h);
	         }
	
	         Component c2 = parent.getComponent(1);
	         c2h = mainHeight;
	         if( c2.isVisible() ){
	               c2w = (150 * mainWidth) / 1000;
	               c2.setBounds(0 + c1w + 1, 0, c2w, c2h);
	         }
	
	         Component c3 = parent.getComponent(2);
	         c3h = mainHeight;
	         if( c3.isVisible() ){
	               c3w = (mainWidth - c1w - c2w) - 2;
	               c3.setBounds(0 + c1w + 1 + c2w + 1, 0, c3w, c3h );
	         }
	
	         // components 3 and 4 share the same area
	         Component c4 = parent.getComponent(3);
	         c4h = mainHeight;
	         // Gets exactly the third column's bounds, so the two overlap and their visibility
	         // decides which one is seen.
	         if( c4.isVisible() ){
		         c4w = (mainWidth - c1w - c2w) - 2;
	             c4.setBounds(0 + c1w + 1 + c2w + 1, 0, c4w, c4h );
	         }
	
	
	      }
	}


/**
    * Lays out the container using the old layout.
    * @param bOnLayout whether the fourth component is positioned as well.
    */
   private void drawLayout(boolean bOnLayout) {
      // Needs at least five children. Each width is truncated by integer division, so at width 999
      // the first column is 109, not 110.
      if (parent != null) {
         int mainWidth = parent.getWidth();
         int mainHeight = parent.getHeight();
         int c1w=0, c1h=0;
         int c2w=0, c2h=0;
         int c3w=0, c3h=0;
         int c4w=0, c4h=0;
         int c5w=0, c5h=0;

         Component c1 = parent.getComponent(0);
         c1h = mainHeight;
         if( c1.isVisible() ){
	         c1w = (110 * mainWidth) / 1000;
             c1.setBounds(0, 0, c1w, c1h);
         }

         Component c2 = parent.getComponent(1);
         c2h = mainHeight;
         if( c2.isVisible() ){
	         c2w = (134 * mainWidth) / 1000;
             c2.setBounds(0 + c1w + 1, 0, c2w, c2h);
         }

         Component c3 = parent.getComponent(2);
         c3h = mainHeight;
         if( c3.isVisible() ){
	         c3w = (427 * mainWidth) / 1000;
	         if( m_bNewLayout ){
	        	 c3w = (440 * mainWidth) / 1000;
	         }
             c3.setBounds(0 + c1w + 1 + c2w + 1, 0, c3w, c3h );
         }

         Component c4 = parent.getComponent(3);
         c4h = mainHeight;
         if( c4.isVisible() ){
	         c4w = (427 * mainWidth) / 1000;
	         // With the description shown and width 1000, 427 becomes 427 * 569 / 1000 = 242.
	         if (!isDescInvisible && !m_bNewLayout) c4w = (c4w * 569) / 1000;
	         if( m_bNewLayout ){
	        	 c4w = (440 * mainWidth) / 1000;
	         }
	         // Skipped when called from setDescInvisible, but c4w still feeds the fifth column's
	         // start and width below.
	         if (bOnLayout)
	         	c4.setBounds(0 + c1w + 1 + c2w + 1 + c3w, 0, c4w, c4h );
         }

         // the fifth component takes the remaining width
         Component c5 = parent.getComponent(4);
         c5h = mainHeight;
         // At width 1000 with the description shown, 110 + 134 + 427 + 242 = 913, so c5w is 87 and
         // c5start is 916, because the start adds three 1-pixel gaps that the width does not
         // subtract.
         c5w = (mainWidth - (c1w + c2w + c4w + c3w));
         int c5start = 0 + c1w + 1 + c2w + 1 + c4w + c3w + 1;
         if( m_bNewLayout ){
        	 c5w = (310 * mainWidth) / 1000;
         }
         // Runs whatever the fifth child's visibility, unlike the first four columns.
         c5.setBounds(c5start, 0, c5w, c5h );
         
         int c6w = 0;
         if (m_bNewLayout)
         {
             Component c6 = parent.getComponent(5);
             int c6h = mainHeight;
             c6w = ( mainWidth - (c1w + c2w + c4w + c3w + c5w) );
             int c6start = c5w + 1 + c1w + 1 + c2w + 1 + c4w + c3w + 1;
             c6.setBounds(c6start, 0, c6w, c6h );
         }
      }
   }

}
