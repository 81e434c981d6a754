package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class GlassPane extends JPanel
{
    boolean hiddenFlag = true;
    private Component previousFocusOwner = null; //see setVisible

    public GlassPane()
    {
        super();
        setName("GlassPane");
        // Starts hidden. No focus owner has been recorded yet, so hiding requests no focus.
        setVisible(false);
        super.setOpaque(false);

        // Make sure we see all events.
        enableEvents(-1L);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        //Try to remove focus from the components under the glass-pane
        setInputVerifier(new DelegatingInputVerifier(this));
    }

    /**
     * Consumes the mouse events.
     *
     * @param e MouseEvent
     */
    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        // Only click, press and release are consumed. The event still reaches super, so registered
        // mouse listeners run, and other mouse event ids pass unconsumed.
        if (e.getID() == MouseEvent.MOUSE_CLICKED || e.getID() == MouseEvent.MOUSE_RELEASED
                || e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            e.consume();
        }
        super.processMouseEvent(e);
    }

    /**
     * Consumes the key events.
     *
     * @param e KeyEvent
     */
    @Override
    protected void processKeyEvent(KeyEvent e)
    {
        // super is not called, so key listeners on the pane never see key events.
        e.consume();
    }

    /**
     * Shows or hides the glass pane, taking the focus while shown and handing it back when hidden.
     *
     * @param status boolean
     */
    @Override
    public void setVisible(boolean status)
    {
        // A repeated call with the same state returns early, so the pane itself is never
        // remembered as the previous focus owner.
        if (isVisible() == status)
            return;
        hiddenFlag = !status;
        super.setVisible(status);
        if (status)
        { //remember the focus owner and take the focus
            previousFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (previousFocusOwner != null)
                requestFocusInWindow();
        }
        else if (previousFocusOwner != null)
        {
            previousFocusOwner.requestFocusInWindow();
        }
    }
}
