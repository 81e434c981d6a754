/*
 * Event sink for a DocumentController that passes status messages to the owner and applies a
 * "server.url" property through setName; flags, progress and public keys are ignored.
 */
package unnamed;

import java.security.interfaces.RSAPublicKey;

class ServerUrlListener implements EventSink {

    final DocumentController owner;

    ServerUrlListener(DocumentController owner) {
        this.owner = owner;
    }

    public void onFlag(String name, boolean value) {
    }

    public void onMessage(String message) {
        owner.setStatus(message);
    }

    public void onProgress(int percentage) {
    }

    public void onPublicKey(RSAPublicKey publicKey) {
    }

    public void onProperty(final String propName, final String propValue) {
        if ("server.url".equals(propName)) {
            try {
                // A failure from setName is shown as the owner's status rather than thrown.
                owner.setName(propValue);
            }
            catch (Exception e) {
                owner.setStatus(e.getMessage());
            }
        }
    }
}
