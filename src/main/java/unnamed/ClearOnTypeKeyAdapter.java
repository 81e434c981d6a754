/*
 * Wipes a picture control's attached value, when clear-on-type is set and the application is not
 * read-only, as soon as a key that can start new input is pressed, then returns the caret to zero.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ClearOnTypeKeyAdapter extends KeyAdapter {
	
	final PictureControl owner;
	
	ClearOnTypeKeyAdapter(PictureControl owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if (owner.value != null && owner.clearOnType && owner.value.isAttached()) {
			if (!AppConfig.isReadOnly()) {
				// Control and meta chords are left alone so shortcuts keep the value.
				if (Character.isJavaIdentifierPart(e.getKeyChar()) && !e.isControlDown() && !e.isMetaDown()) {
					owner.clear();
					owner.setValue((Object) null);
					owner.setCaretPosition(0);
					
					return;
                }

				if ((e.getKeyChar() == (char) 127) || (e.getKeyChar() == (char) 8)) {
					owner.clear();
					owner.setValue((Object) null);
					owner.setCaretPosition(0);
					
					return;
				}
			}
		}
	}

}
