/*
 * Window listener that calls initializeComponents on the frame given at construction whenever that
 * window is being closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ClosingAdapter extends WindowAdapter
{
	final BoundsRememberingFrame owner;

	ClosingAdapter(BoundsRememberingFrame ownerFrame)
	{
		owner = ownerFrame;
	}

	@Override
	public void windowClosing(WindowEvent windowEvent)
	{
		owner.initializeComponents();
	}

}
