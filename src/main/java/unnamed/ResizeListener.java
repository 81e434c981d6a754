/*
 * Reacts to resizes of a BoundsRememberingFrame by comparing the new size with the frame's initial
 * size, which is read once at construction; nothing happens if that size is null.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

class ResizeListener extends ComponentAdapter {

  Dimension initialSize;
  protected Dimension minSize;
  final BoundsRememberingFrame owner;

  public ResizeListener(BoundsRememberingFrame owner) {
    super();
    this.owner = owner;
    initialSize = owner.getInitialSize();
  }

  @Override
  public void componentResized(ComponentEvent ce) {
    if (initialSize != null) {
      Dimension size = owner.getSize();
      // At or below the initial size in either dimension, the frame resets its split panes.
      if (size.width <= initialSize.width || size.height <= initialSize.height) {
        owner.resetSplitPanes(owner);
      }
      if (minSize == null) {
        minSize = initialSize;
      }
      // Below the minimum, which defaults to the initial size, one FrameResizeRunnable is queued
      // on the event thread; the ready flag, checked and set under the frame's lock, stops later
      // events from queuing another.
      if (size.width < minSize.width || size.height < minSize.height) {
        synchronized (owner.lock) {
          if (!owner.ready) {
            SwingUtilities.invokeLater(new FrameResizeRunnable(this));
            owner.ready = true;
          }
        }
      }
    }
  }
}
