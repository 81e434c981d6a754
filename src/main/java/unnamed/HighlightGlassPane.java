package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Shows which fields a formula uses: laid over the window as its glass
 * pane, it frames the controls of the fields the formula refers to (blue)
 * and the control of the formula's own field (red).
 */
final class HighlightGlassPane {

    private static final Color USED = new Color(0, 80, 200);

    private static final Color TARGET = new Color(200, 0, 0);

    /** The element whose formula is shown. */
    private final Element2 target;

    /** Names of the fields the formula refers to, in upper case. */
    private final List<String> references = new ArrayList<String>();

    private JRootPane rootPane = null;

    private Component previousGlassPane = null;

    /** The component laid over the window. */
    private final Painter painter = new Painter(this);

    /**
     * Returns the translucent color of a highlight shape: the deeper its
     * position in the formula, the paler the color.
     */
    static Color makeColor(int position, int red, int green, int blue) {
        int alpha = Math.max(60, 200 - 40 * Math.max(0, position));
        return new Color(red, green, blue, alpha);
    }

    HighlightGlassPane(Element2 target, Argument formula) {
        this.target = target;
        if (formula != null) {
            List list = new ArrayList();
            formula.collectReferences(list);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof CellReference) {
                    String name = ((CellReference) list.get(i)).getName();
                    if (name != null) {
                        references.add(Element2.suffixOf(name).toUpperCase());
                    }
                }
            }
        }
    }

    /** Lays the pane over the active window. */
    public void show() {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (!(window instanceof RootPaneContainer)) {
            return;
        }
        rootPane = ((RootPaneContainer) window).getRootPane();
        previousGlassPane = rootPane.getGlassPane();
        rootPane.setGlassPane(painter);
        painter.setVisible(true);
        painter.repaint();
    }

    /** Takes the pane off the window again. */
    public void hide() {
        painter.setVisible(false);
        if (rootPane != null && previousGlassPane != null) {
            rootPane.setGlassPane(previousGlassPane);
        }
        rootPane = null;
        previousGlassPane = null;
    }

    /** Frames the controls of the window's content. */
    void paintHighlights(Graphics g) {
        if (rootPane == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setStroke(new BasicStroke(2f));
            paintControls(g2, rootPane.getContentPane());
        } finally {
            g2.dispose();
        }
    }

    private void paintControls(Graphics2D g, Container parent) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component c = children[i];
            if (!c.isShowing()) {
                continue;
            }
            if (c instanceof FormComponent2) {
                String name = ((FormComponent2) c).getControlName();
                Color color = null;
                if (target != null && name != null && name.equalsIgnoreCase(target.getName())) {
                    color = TARGET;
                } else if (name != null && references.contains(Element2.suffixOf(name).toUpperCase())) {
                    color = USED;
                }
                if (color != null) {
                    Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), painter);
                    g.setColor(color);
                    g.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
                }
            }
            if (c instanceof Container) {
                paintControls(g, (Container) c);
            }
        }
    }

    /** The transparent component that paints the frames. */
    private static final class Painter extends JComponent {

        private static final long serialVersionUID = 1L;

        private final HighlightGlassPane owner;

        Painter(HighlightGlassPane owner) {
            this.owner = owner;
            setOpaque(false);
        }

        @Override
        protected void paintComponent(Graphics g) {
            owner.paintHighlights(g);
        }
    }
}
