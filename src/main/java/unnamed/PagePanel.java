package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * UI component that represents an open document page.
 */
public class PagePanel extends JPanel {

    /**
     * Read once, when the class is initialized.
     */
    public static final int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();

    // Instance Fields:

    private BaseElement page = null;
    private FormLayerPane view = null;

    private double scaleX = 1.0;
    private double scaleY = 1.0;

    protected boolean interactive = false;

    // Constructor:

    public PagePanel() {
        initLayout();
    }

    /**
     * Constructs the layout.
     */
    private void initLayout() {
        setOpaque(false);
        setLayout(null);
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public FormLayerPane getView() {
        return view;
    }

    /**
     * Returns the position dimension. Use this method instead of
     * <code>getPreferredSize()</code>.
     */
    public Dimension getPreferredPageSize() {
        // scaleX and scaleY hold the page's preferred width and height in points. A 595 point
        // width at zoom 1.0 and 96 dpi gives 595 / 72 * 96 = 793 pixels.
        double w = getScaleX() * ZoomSettings.getInstance().getScale();
        double h = getScaleY() * ZoomSettings.getInstance().getScale();
        return new Dimension(toPixels(w), toPixels(h));
    }

    /**
     * @see javax.swing.JComponent#paintComponent(Graphics)
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics.create();

        Dimension size=getSize();
        // Paint background
        g.setPaint(Color.WHITE);
        g.fill(new Rectangle(0, 0, size.width, size.height));

        g.dispose();
    }

    /**
     * Displays the specified page content.
     * @param page the page to show, or <code>null</code>
     */
    public void setPage(BaseElement page) {
        this.page = page;
        if (this.page != null) {
            scaleX = this.page.getPreferredWidth();
            scaleY = this.page.getPreferredHeight();

            // A new view is added on each call. clearPage must remove the previous one first, or
            // both stay in the panel.
            view =  new FormLayerPane(interactive);
            add(view);
            AppController.getInstance();
            // Controls are built and bound only when the page has no links yet; closeDocument
            // clears them so the next setPage rebinds.
            if (this.page.getLinks().size() == 0) {
                bindControls(this.page);
            }

            view.show(this.page, (float)scaleX, (float)scaleY, this.page.getLinks());
        }
        // Force to reflect new content
        invalidate();
        repaint();
    }

    /**
     * Converts a value given in points (1/72 inch) to screen pixels.
     */
    protected static int toPixels(double value) {
        // Rounds to the nearest pixel; 10 points at 96 dpi gives 13.3, so 13.
        return (int)Math.round(value / 72d * screenResolution);
    }

    /**
     * Sets the preferred size and resizes the view accordingly.
     * @param size the new preferred size
     */
    public void setPageSize(Dimension size) {
        setPreferredSize(size);

        updateViewBounds();
    }

    /**
     * Sizes the view with the current page size.
     */
    private void updateViewBounds() {
        if (page == null || view == null) {
            return;
        }
        Dimension size = getPreferredPageSize();
        // Bounds are set only when they changed, which avoids needless relayout.
        if (!view.getBounds().getSize().equals(size)) {
            view.setBounds(new Rectangle(size));
        }
    }

    /**
     * Clears this panel.
     */
    public void clearPage() {
        // Focus is cleared first, so no component inside the removed view stays the focus owner.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        closeDocument();
        if (view != null) {
            ClosablePanel.hideComboPopups(view);
            view.cleanup();
            remove(view); // Remove the old before setting the new one
            view = null;
        }
    }

    /**
     * Makes the controls of a page read from a page file and binds them to
     * the values of the open declaration (assistant pages come with theirs).
     */
    private static void bindControls(BaseElement page) {
        RecordCopier.copy(page, page.getLinks());
        AbstractTaxData data = AppController.getInstance().getCurrentDocument();
        if (data != null) {
            FieldTarget target = Navigator.getInstance().getCurrentTarget();
            // -1 is passed when there is no current target.
            int index = (target != null) ? target.getDynamicIndex() : -1;
            data.applyDataValues(page.getLinks(), index);
            data.applyDataValuesWithFlag(page.getLinks(), index);
        }
    }

    private void closeDocument() {
        if (page != null) {
            page.getLinks().clear();
        }
    }

    /**
     * Releases old resources.
     */
    public void releasePage() {
        // Unlike clearPage, this leaves the view component in the panel.
        page = null;
        if (view != null) {
            view.cleanup();
        }
        view = null;
    }

}
