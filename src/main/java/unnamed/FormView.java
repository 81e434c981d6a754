package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the current page of the form opened in the controller (the
 * "document" topic) in a scroll pane, following the page navigator.
 * Page Down / Page Up move to the next / previous page.
 */
public class FormView extends JPanel implements PropertyChangeListener, ChangeListener {

    private static final Logger logger = Logger.getLogger(FormView.class.getName());

    private AppController controller;
    private Document2 pane;
    private final PagePanel pagePanel;
    private final JPanel pageHolder;
    private final JScrollPane scrollPane;
    private boolean active = false;
    private boolean highlightRequired = false;

    public FormView(AppController controller, Document2 pane) {
        super(new BorderLayout());
        this.controller = controller;
        this.pane = pane;
        pagePanel = new PagePanel();
        pageHolder = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        pageHolder.setBackground(Color.GRAY);
        pageHolder.add(pagePanel);
        scrollPane = new JScrollPane(pageHolder);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        add(scrollPane, BorderLayout.CENTER);

        pageHolder.addMouseListener(new MouseClickForwarder(this));
        registerKeyboardAction(new ActionForwarder2(this), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionForwarderAlt(this), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Rectangle bounds = scrollPane.getViewport().getBounds();
                new ResizeWorker(FormView.this, bounds, pageHolder).execute(Thread.NORM_PRIORITY);
            }
        });
    }

    /**
     * Starts following the controller and shows the current page.
     */
    public void activate() {
        if (active || (controller == null)) {
            return;
        }
        active = true;
        controller.addPropertyChangeListener("document", this);
        PageNavigator.getInstance().addChangeListener(this);
        ZoomSettings.getInstance().addChangeListener(this);
        showCurrentPage();
    }

    /**
     * Stops following the controller.
     */
    public void deactivate() {
        if (!active) {
            return;
        }
        active = false;
        controller.removePropertyChangeListener("document", this);
        PageNavigator.getInstance().removeChangeListener(this);
        ZoomSettings.getInstance().removeChangeListener(this);
    }

    public void dispose() {
        deactivate();
        pagePanel.clearPage();
        pagePanel.releasePage();
        controller = null;
        pane = null;
    }

    /** A new form was opened: shown in the main page (as the assistant shows its step). */
    public void propertyChange(PropertyChangeEvent evt) {
        showCurrentPage();
        controller.showMainPage();
    }

    /** The page navigator moved to another page, or the zoom changed. */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof ZoomSettings) {
            if (!fitZoom()) {
                // the page keeps its controls and their values, drawn at the zoom's size
                followPageSize();
            }
            // else the zoom that fits was set: the page follows on that notification
            return;
        }
        showCurrentPage();
    }

    /**
     * In the fit modes (2 the window, 3 the width) sets the zoom at which the
     * page fits into the visible area.
     *
     * @return whether the zoom changed
     */
    private boolean fitZoom() {
        ZoomSettings zoom = ZoomSettings.getInstance();
        // the whole inside of the scroll pane, whatever scroll bars the last zoom left
        Insets insets = scrollPane.getInsets();
        Dimension view = new Dimension(scrollPane.getWidth() - insets.left - insets.right,
                scrollPane.getHeight() - insets.top - insets.bottom);
        int width = PagePanel.toPixels(pagePanel.getScaleX());
        int height = PagePanel.toPixels(pagePanel.getScaleY());
        if ((zoom.getZoomMode() == 0) || !isShowing() || (width <= 0) || (height <= 0)) {
            return false;
        }
        // the page holder leaves a 10 pixel gap around the page
        int fit = 100 * (view.width - 20) / width;
        if (zoom.getZoomMode() == 2) {
            fit = Math.min(fit, 100 * (view.height - 20) / height);
        } else if (height * fit / 100 + 20 > view.height) {
            // a page taller than the view leaves room for the vertical scroll bar
            fit = 100 * (view.width - 20 - scrollPane.getVerticalScrollBar().getPreferredSize().width) / width;
        }
        int old = zoom.getZoom();
        zoom.setZoom(fit);
        return zoom.getZoom() != old;
    }

    private void showCurrentPage() {
        pagePanel.clearPage();
        ProjectDocument form = (controller != null) ? controller.getCurrentForm() : null;
        if ((form != null) && (form.getSettings() != null)) {
            try {
                BaseElement page = form.getSettings().getElement(PageNavigator.getInstance().getCurrentPage());
                if (page != null) {
                    pagePanel.setPage(page);
                    // the control a navigation named (Navigator.navigateToKey, e.g. from the tax checker)
                    if (controller.getFormList().getCurrentId() != null) {
                        pagePanel.getView().focusComponent(controller.getFormList().getCurrentId(), controller.getFormList().getCurrentTag());
                    }
                }
                if (pane != null) {
                    pane.setViewTitle(form.getTitle());
                }
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "unable to show page of form " + form.getTitle(), e);
            }
        }
        followPageSize();
    }

    /** The page holder, and with it the scroll bars, follows the page's size at once. */
    private void followPageSize() {
        Rectangle bounds = scrollPane.getViewport().getBounds();
        setViewSize(bounds.width + 1, bounds.height + 1);
        pageHolder.revalidate();
        pageHolder.repaint();
    }

    /** Page Down: next page. */
    public void handleAction(ActionEvent e) {
        PageNavigator nav = PageNavigator.getInstance();
        if (nav.getCurrentPage() + 1 < nav.getPageCount()) {
            nav.setCurrentPage(nav.getCurrentPage() + 1);
        }
    }

    /** Page Up: previous page. */
    public void handleAlternateAction(ActionEvent e) {
        PageNavigator nav = PageNavigator.getInstance();
        if (nav.getCurrentPage() > 0) {
            nav.setCurrentPage(nav.getCurrentPage() - 1);
        }
    }

    /** A click beside the page takes the focus from the fields. */
    public void handleMouseClick(MouseEvent e) {
        requestFocusInWindow();
    }

    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        if (highlightRequired) {
            SwingUtilities.invokeLater(new PaintRunnable2(this, getGraphics()));
        }
    }

    /**
     * Frames the page in red while the required fields are highlighted.
     */
    public void paintDeferred(Graphics graphics) {
        if ((graphics == null) || !highlightRequired || (pagePanel.getView() == null)) {
            return;
        }
        Rectangle r = SwingUtilities.convertRectangle(pagePanel, new Rectangle(pagePanel.getSize()), this);
        graphics.setColor(Color.RED);
        graphics.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
        graphics.dispose();
    }

    /**
     * Sizes the page to the zoom and its holder to the page with the gap
     * around it. The viewport itself stretches the holder over a larger
     * visible area, so the view's size (width, height) is not taken in: a
     * holder kept that large kept stale scroll bars.
     */
    public void setViewSize(int width, int height) {
        Dimension size = pagePanel.getPreferredPageSize();
        pageHolder.setPreferredSize(new Dimension(size.width + 20, size.height + 20));
        pagePanel.setPageSize(size);
    }

    public boolean isReadOnly() {
        return (controller == null) || (controller.getCurrentDocument() == null)
                || controller.getCurrentDocument().isReadOnly();
    }

    /**
     * Tells whether a visible required field of the page is empty.
     */
    public boolean hasEmptyRequiredValues() {
        return visitRequired(pagePanel.getView(), false);
    }

    /**
     * Marks (or unmarks) the empty required fields of the page.
     */
    public void setHighlightRequired(boolean highlight) {
        highlightRequired = highlight;
        visitRequired(pagePanel.getView(), true);
        repaint();
    }

    private boolean visitRequired(Container container, boolean mark) {
        boolean found = false;
        if (container == null) {
            return false;
        }
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof EntryNode) {
                AbstractValue2 value = ((EntryNode) children[i]).getValue();
                if ((value != null) && value.isRequired() && value.isVisible() && isBlank(value)) {
                    found = true;
                    if (mark) {
                        value.setMarked(highlightRequired);
                    }
                }
            }
            if (children[i] instanceof Container) {
                found |= visitRequired((Container) children[i], mark);
            }
        }
        return found;
    }

    private static boolean isBlank(AbstractValue2 value) {
        String text = value.getText();
        return (text == null) || (text.trim().length() == 0);
    }
}
