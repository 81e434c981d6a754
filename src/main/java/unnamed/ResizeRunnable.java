/*
 * Restores a dialog that has become smaller than its recorded minimum, taking the dialog's
 * original size as that minimum on the first run. It then clears the dialog's closing flag under
 * the dialog's lock.
 */
package unnamed;

import java.awt.Dimension;

class ResizeRunnable implements Runnable
{
    final BaseDialog frame;

    ResizeRunnable(BaseDialog frame)
    {
        this.frame = frame;
    }

    /**
     * Resize dialog if size is less than the initial size.
     */
    public void run()
    {
        Dimension newSize = frame.getSize();

        if (this.frame.initialSize == null)
        {
            this.frame.initialSize = frame.originalSize;
        }

        // Either dimension below the minimum triggers it. With a minimum of 400x300, a size of
        // 380x320 is rebuilt, and the packed size becomes the new minimum.
        if (newSize.width < this.frame.initialSize.width || newSize.height < this.frame.initialSize.height)
        {
            frame.afterInit();
            frame.setSize(frame.originalSize);
            frame.pack();
            frame.afterBuild();

            this.frame.initialSize = frame.getSize();
        }

        synchronized (this.frame.lock)
        {
            this.frame.closing = false; // resize is completed
        }
    }
}
