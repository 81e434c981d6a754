/*
 * Shows a wait cursor and a covering glass pane on a dialog, frame or applet. Each window kind has
 * one static nesting counter: each show increments it, and a hide restores the cursor and hides
 * the glass pane only once the counter reaches zero. The no-argument variants act on the main
 * frame held by Preferences2, so show and hide calls must come in pairs.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Manages showing and hiding the wait cursor based on a depth counter. The
 * counter provides support for nested tasks.
 *
 */
public final class WaitCursorManager {
	/**
	 * The counters are per window kind, not per window. For example, show, show, hide leaves
	 * frameDepth at 1 with the wait cursor still on, and the second hide restores it.
	 */
	private static int dialogDepth = 0;
	private static int frameDepth = 0;
	private static int appletDepth = 0;
	/**
	 * Shows the wait cursor on the current frame.
	 */
	public static void showWaitCursor() {
		if (isGlassPaneFree()) {
			showWaitCursor(Preferences2.getMainFrame());
		}
	}
	/**
	 * Hides the wait cursor on the current frame.
	 */
	public static void hideWaitCursor() {
		if (isGlassPaneFree()) {
			hideWaitCursor(Preferences2.getMainFrame());
		}
	}
	/**
	 * False while the main frame's glass pane is a WaitGlassPane. True when there is no main
	 * frame, in which case showWaitCursor(null) matches no branch and does nothing.
	 */
	private static boolean isGlassPaneFree() {
		Component glassPane = null;
		if (Preferences2.getMainFrame() != null) {
			glassPane = Preferences2.getMainFrame().getGlassPane();
			if (glassPane instanceof WaitGlassPane) {
				return false;
			}
			if (glassPane instanceof WaitGlassPane) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Shows the wait cursor for the specified component.
	 */
	public static void showWaitCursor(Component component) {
		if (component instanceof JDialog) {
			dialogDepth++;
			JDialog dialog = (JDialog) component;
			// Cancel is disabled and close requests are ignored while the dialog waits.
			if (dialog instanceof BaseDialog) {
				 ((BaseDialog) dialog).setCancelAllowed(false);
			}
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A new glass pane replaces the old one on every call, even when nested.
			dialog.setGlassPane(new GlassPane());
			dialog.getGlassPane().setVisible(true);
		}
		else if (component instanceof JFrame) {
			frameDepth++;
			JFrame frame = (JFrame) component;
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			frame.setGlassPane(new GlassPane());
			frame.getGlassPane().setVisible(true);
		}
		else if (component instanceof JApplet) {
			appletDepth++;
			JApplet applet = (JApplet) component;
			applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			applet.setGlassPane(new GlassPane());
			applet.getGlassPane().setVisible(true);
		}
	}
	/**
	 * Hides the wait cursor for the specified component.
	 */
	public static void hideWaitCursor(Component component) {
		if (component instanceof JDialog) {
			dialogDepth--;
			// Clamped at zero, so a hide without a matching show (count -1) restores the default
			// cursor and leaves the count at 0.
			if (dialogDepth <= 0) {
				dialogDepth = 0;
				JDialog dialog = (JDialog) component;
				if (dialog instanceof BaseDialog) {
					 ((BaseDialog) dialog).setCancelAllowed(true);
				}
				dialog.getGlassPane().setVisible(false);
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else if (component instanceof JFrame) {
			frameDepth--;
			if (frameDepth <= 0) {
				frameDepth = 0;
				JFrame frame = (JFrame) component;
				frame.getGlassPane().setVisible(false);
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else if (component instanceof JApplet) {
			appletDepth--;
			if (appletDepth <= 0) {
				appletDepth = 0;
				JApplet applet = (JApplet) component;
				applet.getGlassPane().setVisible(false);
				applet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
}
