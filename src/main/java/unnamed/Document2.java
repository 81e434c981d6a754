package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * A titled pane of the main window (forms tree, actions, checker, editor):
 * a header with icon, title and tool bar painted in a gradient, above the
 * content. A collapsible pane hides its content when the header is clicked.
 */
public class Document2 extends JPanel {

    /** Top colour of the header gradient. */
    public static final Color GRADIENT_TOP = new Color(0xE8, 0xEE, 0xF7);

    /** Bottom colour of the header gradient. */
    public static final Color GRADIENT_BOTTOM = new Color(0xC4, 0xD0, 0xE4);

    private final JLabel titleLabel;
    private final GradientHeader header;
    private final JPanel toolBarPanel;
    private JComponent content;
    private boolean collapsible = false;

    public Document2(String title) {
        super(new BorderLayout());
        titleLabel = new JLabel(title);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        toolBarPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        toolBarPanel.setOpaque(false);
        header = new GradientHeader();
        header.add(titleLabel, BorderLayout.CENTER);
        header.add(toolBarPanel, BorderLayout.EAST);
        header.addMouseListener(new HeaderClickListener());
        add(header, BorderLayout.NORTH);
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow") != null
                ? UIManager.getColor("controlShadow") : Color.GRAY));
    }

    /**
     * Creates the vertical gradient of the header for the given size.
     */
    public static GradientPaint createGradient(Dimension size, Color top, Color bottom) {
        return new GradientPaint(0, 0, top, 0, size.height, bottom);
    }

    public void setIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    public void setViewTitle(String title) {
        titleLabel.setText(title);
    }

    public String getViewTitle() {
        return titleLabel.getText();
    }

    /**
     * Sets the component shown below the header.
     */
    public void setContent(JComponent newContent) {
        if (content != null) {
            remove(content);
        }
        content = newContent;
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public JComponent getContent() {
        return content;
    }

    /**
     * Sets the tool bar shown at the right of the header; it is painted with
     * the header's gradient.
     */
    public void setToolBar(JToolBar toolBar) {
        toolBarPanel.removeAll();
        if (toolBar != null) {
            toolBar.setUI(new ColoredToolBarUI(this));
            toolBar.setFloatable(false);
            toolBar.setBorderPainted(false);
            toolBarPanel.add(toolBar);
        }
        toolBarPanel.revalidate();
        toolBarPanel.repaint();
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * Shows or hides the content (collapsible panes only).
     */
    public void setExpanded(boolean expanded) {
        if ((content != null) && (collapsible || expanded)) {
            content.setVisible(expanded);
            revalidate();
            repaint();
        }
    }

    public boolean isExpanded() {
        return (content == null) || content.isVisible();
    }

    /** The header: paints the gradient behind title and tool bar. */
    private final class GradientHeader extends JPanel {
        GradientHeader() {
            super(new BorderLayout());
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setPaint(createGradient(getSize(), GRADIENT_TOP, GRADIENT_BOTTOM));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }

    /** Toggles the content of a collapsible pane when the header is double-clicked. */
    private final class HeaderClickListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (collapsible && (e.getClickCount() == 2)) {
                setExpanded(!isExpanded());
            }
        }
    }
}
