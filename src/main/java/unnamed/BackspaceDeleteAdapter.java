/*
 * Routes Backspace and Delete key presses to the editor's backward or forward delete, unless the
 * editor is read-only.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

  class BackspaceDeleteAdapter extends KeyAdapter {
	final Editor owner;

	BackspaceDeleteAdapter(Editor self) {
      owner = self;
    }

    public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
  	      e.getKeyCode() == KeyEvent.VK_DELETE) {
        // Returning here leaves the event unconsumed, so other listeners still receive it.
        if (owner.isReadOnly()) {
          return;
        }
  	    if (e.getKeyCode() == KeyEvent.VK_DELETE)
  	      owner.deleteForward();
  	    else
  	      owner.deleteBackward();
	    // Consuming the event stops further default handling of the key.
	    e.consume();
      }
    }
  }
