package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * The link button shown beside the field of a form page that leads to
 * another form: a click tells the {@link FormLayerPane}, which goes to the
 * field's target.
 */
class NavigationMenu extends JLabel {

    /** Icon of the link button. */
    static final ImageIcon ICON = Messages.getIcon("VerzweigenZu.icon");

    /** Text naming the link button. */
    static final String TEXT = Messages.getString("Framework", "NavigationMenu.VerzweigenZu.text");

    private FormLayerPane owner;
    private FormComponent2 target;
    private final ClickHandler clickHandler;

    /** The last click on the button. */
    MouseEvent lastEvent;

    NavigationMenu(FormLayerPane owner) {
        super(ICON);
        this.owner = owner;
        setToolTipText(TEXT);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setVisible(false);
        clickHandler = new ClickHandler(this);
        addMouseListener(clickHandler);
    }

    /**
     * Shows the button beside the given field.
     */
    void setTarget(FormComponent2 target) {
        this.target = target;
    }

    /**
     * @return the field the button belongs to
     */
    FormComponent2 getSelectedComponent() {
        return target;
    }

    /**
     * Places the button at the right upper corner of its field for the
     * page's scale.
     */
    void setPosition(double scaleX, double scaleY) {
        if (target == null) {
            return;
        }
        Rectangle2D bounds = target.getBounds();
        int w = (ICON != null) ? ICON.getIconWidth() : 16;
        int h = (ICON != null) ? ICON.getIconHeight() : 16;
        int x = (int) Math.round(bounds.getMaxX() * scaleX) + 1;
        int y = (int) Math.round(bounds.getY() * scaleY);
        setBounds(x, y, Math.max(w, 1), Math.max(h, 1));
    }

    /**
     * The page's scale changed.
     */
    void setScale(double scaleX, double scaleY) {
        setPosition(scaleX, scaleY);
    }

    /**
     * The button was clicked: the page goes to the field's target.
     */
    void processClick() {
        if (owner != null && target != null) {
            setVisible(false);
            owner.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Releases the page and the field.
     */
    void release() {
        removeMouseListener(clickHandler);
        owner = null;
        target = null;
        lastEvent = null;
    }
}
