/*
 * On the first qualifying key press of a cell edit, empties the editor's text and value and puts
 * the caret at the start.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NumericKeyAdapter extends KeyAdapter {
	final Editor editor;
	
	NumericKeyAdapter(Editor editor) {
		super();
		this.editor = editor;
	}
	
	@Override
	public void keyPressed(KeyEvent InKeyEvent){
		// Qualifying keys are digits, minus when negatives are allowed, delete and backspace; a
		// read-only editor or read-only application blocks the clearing.
		if (editor.editedCell != null && editor.firstEdit && editor.editedCell.isEditable() && ! editor.readOnly 
				&& !AppConfig.isReadOnly() &&
			(Character.isDigit(InKeyEvent.getKeyChar())
				|| (editor.allowNegative && InKeyEvent.getKeyChar() == '-')
				|| InKeyEvent.getKeyChar() == '\u007F'
				|| InKeyEvent.getKeyChar() == '\b')) {
								// clear text when editing cell first time
								editor.clearText();
								editor.setValue((Object) null);
								editor.setCaretPosition(0);
		}
	}
}
