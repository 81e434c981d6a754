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

  public void completed(String status, boolean success) {
    DocumentController.applyFlag(owner, success);
  }

  public void statusChanged(String status) {
    owner.showStatus(status);
  }
  
  public void progressChanged(int progress) {
  }

  public void publicKeyReceived(RSAPublicKey key) {
  }

  public void propertyReceived(String name, String value) {
  }

}
