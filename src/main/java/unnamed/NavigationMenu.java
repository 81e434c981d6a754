package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * The small "go to" button shown beside the focused field of a form page
 * when the field has links to other forms: a click on it takes the user
 * to the linked form (the page is told by a change event whose source is
 * this button, see {@link FormLayerPane#stateChanged}).
 */
final class NavigationMenu extends JLabel {

    private static final long serialVersionUID = 1L;

    /** The icon of the button. */
    static final Icon ICON = IconLoader.getIcon("VerzweigenZu.icon");

    /** The text describing the button. */
    static final String TEXT = Messages.getString("Framework", "NavigationMenu.VerzweigenZu.text");

    /** Size of the icon at scale 1. */
    private static final int SIZE = 16;

    /** The last click on the button. */
    MouseEvent lastEvent = null;

    private FormLayerPane owner;

    private FormComponent2 target = null;

    private final ClickHandler clickHandler;

    NavigationMenu(FormLayerPane owner) {
        super(ICON);
        this.owner = owner;
        setToolTipText(TEXT);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setVisible(false);
        clickHandler = new ClickHandler(this);
        addMouseListener(clickHandler);
    }

    /** Sets the field the button belongs to. */
    void setTarget(FormComponent2 target) {
        this.target = target;
    }

    /** The field the button belongs to. */
    FormComponent2 getSelectedComponent() {
        return target;
    }

    /** Places the button at the right of its field, sized for the given scale. */
    void setPosition(double scaleX, double scaleY) {
        if (!(target instanceof Component)) {
            return;
        }
        double scale = Math.min(scaleX, scaleY);
        int size = (int) Math.max(10, Math.round(SIZE * ((scale > 0) ? Math.min(scale, 2.0) : 1.0)));
        Rectangle b = ((Component) target).getBounds();
        setBounds(b.x + b.width + 2, b.y + Math.max(0, (b.height - size) / 2), size, size);
    }

    /** Places the button again after the page was zoomed. */
    void setScale(double scaleX, double scaleY) {
        setPosition(scaleX, scaleY);
    }

    /** A click on the button: the page goes to the linked form. */
    void processClick() {
        if (target != null && owner != null) {
            owner.stateChanged(new ChangeEvent(this));
        }
    }

    /** Detaches the button from its page. */
    void release() {
        removeMouseListener(clickHandler);
        target = null;
        owner = null;
        lastEvent = null;
    }
}
