/*
 * Passes success flags and status messages from an EventSink on to its DocumentController.
 * Progress, public-key and property notifications are ignored.
 */
package unnamed;

import java.security.interfaces.RSAPublicKey;

/**
 * Forwards event sink notifications to a {@link DocumentController}.
 */
class ListenerAdapter
  implements EventSink {

  final DocumentController owner;

  ListenerAdapter(DocumentController owner) {
    this.owner = owner;
  }

  public void onFlag(String status, boolean success) {
    // The status text is dropped; only the success flag reaches applyFlag.
    DocumentController.applyFlag(owner, success);
  }

  public void onMessage(String status) {
    owner.setStatus(status);
  }
  
  public void onProgress(int progress) {
  }

  public void onPublicKey(RSAPublicKey key) {
  }

  public void onProperty(String name, String value) {
  }

}
