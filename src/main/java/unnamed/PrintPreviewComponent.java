/*
 * Swing component that paints one page of a Pageable, scaled by a zoom factor, over a gray
 * backdrop, and creates a ViewportDragScroller for itself. The page index and zoom are shared
 * state: setPageIndex, movePages, changeZoom and zoomToFit change them, updateSize then resizes
 * the component to the scaled page plus 6 pixels, and paintComponent draws from them. zoomToFit
 * acts only while zoom is still 0.0, and it reads the parent's size, so it needs a parent. dispose
 * removes the mouse listeners and drops the pageable.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

class PrintPreviewComponent extends JComponent {

   private static final Color backgroundColor = Color.GRAY;

   protected int pageIndex = 0;
   /**
    * Zero means not yet fitted; zoomToFit computes a zoom only while it is still zero.
    */
   protected double zoom = 0.0;
   protected Pageable pageable;

   public PrintPreviewComponent(Pageable pageable) {
      this.pageable = pageable;
      new ViewportDragScroller(this);
   }

   /**
    * After this the pageable is null, so a later paint throws NullPointerException, which
    * paintComponent catches and answers with invalidate.
    */
   public void dispose() {
      MouseListener[] ml = getMouseListeners();
      for(int i = 0; i < ml.length; i++)
         removeMouseListener(ml[i]);
      MouseMotionListener[] mml = getMouseMotionListeners();
      for(int i = 0; i < mml.length; i++)
         removeMouseMotionListener(mml[i]);
      pageable = null;
   }

   /**
    * The sizes are truncated to int, and the border is drawn one pixel short so it stays inside
    * the filled area.
    */
   protected void drawPageBorder(Graphics g, PageFormat pageFormat) {
      g.setColor(Color.white);
      //white background
      g.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat
              .getHeight());
      g.setColor(Color.black);
      //black page border
      g.drawRect(0, 0, (int) pageFormat.getWidth() - 1, (int) pageFormat
              .getHeight() - 1);
   }

   public void paintComponent(Graphics g) {
      try {
         Dimension d = getSize();
         PageFormat pageFormat = pageable.getPageFormat(pageIndex);
         Printable printable = pageable.getPrintable(pageIndex);
         //gray background
         g.setColor(backgroundColor);
         // Starting at (6,6) leaves a 6-pixel band on the top and left, matching the 6 pixels
         // updateSize adds to each dimension.
         g.fillRect(6, 6, d.width - 6, d.height - 6);
         //creating copy of graphics
         Graphics2D g2 = (Graphics2D)g.create();
         g2.scale(zoom, zoom);
         drawPageBorder(g2, pageFormat);
         printable.print(g2, pageFormat, pageIndex);
         g2.dispose();
      } catch(PrinterException e) {}
      catch(IndexOutOfBoundsException e) {}
      catch(java.lang.NullPointerException e) {
         invalidate();
      }
   }

   //------------------------------------------------------
   //- Methods for controlling component behavior externally

   //move for positive and negative starting page index
   public void movePages(int delta) {
      // Targets out of range are ignored by setPageIndex, so for example delta -1 on page 0 stays
      // on page 0.
      setPageIndex(pageIndex + delta);
   }

   public int getLastPageIndex() {
      return pageable.getNumberOfPages() - 1;
   }

   public int getPageIndex() { return pageIndex; }

   public void setPageIndex(int pageIndex) {
      // Indices below 0 or above the last page are dropped silently; a valid one resizes and
      // repaints.
      if(pageIndex < 0) return;
      if(pageIndex > getLastPageIndex()) return;
      try {
         this.pageIndex = pageIndex;
         updateSize();
         repaint();
      } catch(IndexOutOfBoundsException e) {}
   }

   public void changeZoom(double amount) {
      // Zoom never drops below 0.1; for example zoom 0.15 with amount -0.1 gives 0.1, not 0.05.
      zoom = Math.max(0.1, zoom + amount);
      updateSize();
      centerInParent();
   }

   public void updateSize() {
      Rectangle bounds = getBounds();
      PageFormat pageFormat = pageable.getPageFormat(pageIndex);
      // For example a page 595 points wide at zoom 0.5 gives (int) 297.5 + 6 = 303 pixels.
      int ww = (int) (pageFormat.getWidth() * zoom) + 6;
      int hh = (int) (pageFormat.getHeight() * zoom) + 6;
      int dx = ww - bounds.width;
      int dy = hh - bounds.height;
      setPreferredSize(new Dimension(ww, hh));
      // Moving the origin by half the size change makes the component grow or shrink around its
      // center.
      setBounds(bounds.x - dx / 2, bounds.y - dy / 2, ww, hh);
      revalidate();
   }

   public void centerInParent() {
      Dimension pd = getParent().getSize();
      Dimension d = getSize();
      setLocation(pd.width / 2 - d.width / 2, pd.height / 2 - d.height / 2);
   }

   /**
    * Fits the longer page side into 90% of the parent's smaller dimension: a parent of 800x600 and
    * a portrait page 842 high give zoom 540/842, about 0.64.
    */
   public void zoomToFit() {
      if(zoom != 0.0) return;
      Dimension pd = getParent().getSize();
      double minX = Math.min(pd.width, pd.height);
      double c = 0.9;
      minX *= c;
      PageFormat pageFormat = pageable.getPageFormat(pageIndex);
      if(pageFormat.getOrientation() == PageFormat.PORTRAIT) {
         zoom = minX / pageFormat.getHeight();
      } else {
         zoom = minX / pageFormat.getWidth();
      }
      updateSize();
   }

   /**
    * Minimum and maximum both follow the preferred size set by updateSize, so layouts hold the
    * component at the scaled page size.
    */
   public Dimension getMinimumSize() { return getPreferredSize(); }

   public Dimension getMaximumSize() { return getPreferredSize(); }

}
