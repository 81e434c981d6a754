/*
 * Named toggle holding one text, written and read as UTF; a non-blank text disables the toggle,
 * and blank text enables it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TextSetting extends NamedToggle {
	private String text = "";
	
	public TextSetting( String name ) {
		super(name);
	}
	
	public static boolean isValid( String aString ) {
		return StringUtils.isNotBlank(aString);
	}
	
	public String getText() {
		return text;
	}
	
	public void setText( String aString ) {
		if( isValid(aString) ) { 
			text = aString;
			setEnabled(false);
		} else {
			text = "";
			setEnabled(true);
		}
	}
	
	protected void writeData(DataOutputStream outStr) throws IOException {
		outStr.writeUTF(getText());
	}
	
	/**
	 * Reading goes through setText, so the enabled flag is restored along with the text.
	 */
	protected void readData(DataInputStream inStr) throws IOException	{
		setText(inStr.readUTF());
	}
}
