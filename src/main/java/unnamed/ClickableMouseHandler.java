package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickableMouseHandler extends MouseAdapter {

    final NodeButton owner;


    ClickableMouseHandler(NodeButton owner) {
        super();
        this.owner = owner;
    }


     /**
     * Überschreibt den Event-Handler für Mausklicks
     * und informiert darauf das Model
     *
     * @param e   The mouse event
     */
    @Override
    public void mouseClicked(MouseEvent e) {
         // Only left-button clicks count. The event is stored on the owner before notifying, so
         // the model can read it.
         if (e.getButton() == MouseEvent.BUTTON1) {
            owner.lastMouseEvent = e;
            owner.notifyModel();
        }
    }
}
