/*
 * Runnable that writes the formatted IBAN of propertyName into the owner's input. When the owner
 * is not interactive, the listener is removed for the write and added back afterwards, so it is
 * not registered while the text is set.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class PropertyUnbindTask implements Runnable
{
	final PropertyChangeListener listener;
	final String propertyName;
	final IbanValidator owner;
	
	PropertyUnbindTask(
			final IbanValidator ibanValidator,
			final PropertyChangeListener listener,
			final String propertyName)
	{
		owner = ibanValidator;
		this.listener = listener;
		this.propertyName = propertyName;
	}

	public void run()
	{
		if (!owner.interactive)
		{
			owner.input.removeValueListener(listener);
		}
		
		owner.input.setRawText(IbanValidator.formatIban(propertyName));
		
		if (!owner.interactive)
		{
			owner.input.addValueListener(listener);
		}
	}
}
