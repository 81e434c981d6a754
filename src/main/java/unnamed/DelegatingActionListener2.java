/*
 * Passes every action event on to onClick of the VersionLabel given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {

	final VersionLabel owner;

	DelegatingActionListener2(VersionLabel versionLabel) {
		super();
		owner = versionLabel;
	}

	public void actionPerformed(ActionEvent event) {
		owner.onClick(event);
	}

}
