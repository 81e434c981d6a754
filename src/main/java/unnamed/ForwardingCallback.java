/*
 * Calls update on the VersionLabel given at construction each time a state change is reported.
 */
package unnamed;

class ForwardingCallback implements StateListener {

	final VersionLabel owner;

	ForwardingCallback(VersionLabel versionLabel) {
		super();
		owner = versionLabel;
	}

	public void stateChanged() {
		owner.update();
	}

}
