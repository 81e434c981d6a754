/*
 * Event sink that feeds upload events into a DocumentController: messages go to its status,
 * progress to its onProgress, and the public key and the "postUrl" property into its fields.
 */
package unnamed;

import java.security.interfaces.RSAPublicKey;

class TransferListener implements EventSink {

    final DocumentController owner;

    TransferListener(DocumentController owner) {
        this.owner = owner;
    }

    public void onFlag(String name, boolean value) {
        if ("transferComplete".equals(name)) {
            //
            // Do the complete processing of the event when the upload process completes.
            //
            if (value) {
                // Only a true transferComplete flag acts here, passed on as progress value 6;
                // other flags and false values do nothing.
                onProgress(6);
            }
        }
    }

    public void onMessage(String message) {
        owner.setStatus(message);
    }

    public void onProgress(int percentage) {
        owner.onProgress(percentage);
    }

    public void onPublicKey(RSAPublicKey publicKey) {
        owner.publicKey = publicKey;
    }

    public void onProperty(final String propName, final String propValue) {
        if ("postUrl".equals(propName)) {
            owner.postUrl = propValue;
        }
    }
}
