/*
 * Shows the pages of a PrintableData in a modal preview window over the main frame, with a toolbar
 * of commands above and a page counter below. Each toolbar button wraps a PreviewAction built from
 * one command key, and the same key selects the button's localized text. Printing hands the same
 * pages back to the editor, while writing to a file passes the item group and the chosen path to
 * the editor instead. Disposing the dialog also empties the PrintableData, so it shows no pages
 * until they are built again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Shows the pages of a print job before they are printed; prints them or
 * writes them into a PDF file.
 */
class PrintPreviewDialog extends JDialog {

    /**
     * The array order is the toolbar order from left to right, and each key is also looked up as
     * "PrintPreview.<key>.text" for the button label.
     */
    private static final String[] COMMANDS = {
        "previewFirstPage", "previewPrevPage", "previewNextPage", "previewLastPage",
        "previewZoomIn", "previewZoomOut", "previewPrint", "previewPrintToFile", "previewClose"};

    private final FormEditor editor;

    private final ItemGroup group;

    private final PrintableData pages;

    private final PrintPreviewComponent previewPanel;

    private final JLabel pageLabel = new JLabel();

    PrintPreviewDialog(FormEditor editor, ItemGroup group, PrintableData pages) {
        super(Preferences2.getMainFrame(), localize("Title"), true);
        this.editor = editor;
        this.group = group;
        this.pages = pages;

        previewPanel = new PrintPreviewComponent(pages);
        previewPanel.addMouseWheelListener(new ZoomController(this));
        // ViewportDragScroller finds the viewport three parents up
        JScrollPane scrollPane = new JScrollPane(new CenteringPanel(new CenteringPanel(previewPanel)));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        for (int i = 0; i < COMMANDS.length; i++) {
            JButton button = new JButton(new PreviewAction(this, COMMANDS[i]));
            button.setText(localize(COMMANDS[i]));
            toolBar.add(button);
        }
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        labelPanel.add(pageLabel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(labelPanel, BorderLayout.SOUTH);

        // The width grows with the toolbar: a preferred toolbar width of 900 gives 920, one of 500
        // keeps 800, and the height is always 900.
        setSize(Math.max(800, toolBar.getPreferredSize().width + 20), 900);
        setLocationRelativeTo(getOwner());
        // The zoom is set before the first label update so the preview opens at full size.
        previewPanel.changeZoom(1.0);
        updatePageLabel();
    }

    private static String localize(String key) {
        return Messages.getString("Framework", "PrintPreview." + key + ".text");
    }

    public PrintPreviewComponent getPreviewPanel() {
        return previewPanel;
    }

    /**
     * Shows "page n / m".
     */
    public void updatePageLabel() {
        // The page index is zero-based, so index 0 of a 5-page job reads "1 / 5".
        pageLabel.setText((previewPanel.getPageIndex() + 1) + " / " + pages.getNumberOfPages());
    }

    /**
     * Prints the pages on the printer.
     */
    public void print() {
        editor.printPages(pages, this, true);
    }

    /**
     * Writes the pages into a PDF file the user chooses.
     */
    public void printToFile() {
        // A null file leaves the method without writing anything.
        File file = PrintController.chooseSaveFile(editor.getFileName());
        if (file != null) {
            editor.print(file.getAbsolutePath(), group);
        }
    }

    @Override
    public void dispose() {
        // After this, pages.release() leaves an empty page list in the shared PrintableData.
        previewPanel.dispose();
        pages.release();
        super.dispose();
    }

    /**
     * Keeps the page in the middle of the visible area.
     */
    private static final class CenteringPanel extends JPanel {
        CenteringPanel(JComponent page) {
            // The 10-pixel gaps and the gray background frame the page, and the outer panel adds
            // another such margin.
            super(new FlowLayout(FlowLayout.CENTER, 10, 10));
            setBackground(Color.GRAY);
            add(page);
        }
    }
}
