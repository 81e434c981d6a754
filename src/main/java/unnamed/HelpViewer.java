package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import com.jgoodies.uif.component.UIFToolBar;

/**
 * The help pane of the main window: shows the context help of the field
 * in focus (from the help texts of {@link TranslationRegistry}) and the
 * field's action buttons; the zoom button shows the help in a dialog.
 */
public final class HelpViewer {

    private final Document2 pane;

    private JPanel content;

    private JEditorPane textPane;

    private JPanel actionHolder;

    /** Shows the help in a larger dialog (action "helpViewZoom"). */
    JButton zoomButton;

    private String title = "";

    private String description = "";

    public HelpViewer(Document2 pane) {
        this.pane = pane;
    }

    /**
     * Builds the pane's content and tool bar.
     *
     * @return the content
     */
    public JComponent buildComponent() {
        textPane = new JEditorPane("text/html", "");
        textPane.setEditable(false);
        textPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        textPane.addMouseListener(new DoubleClickTextListener(this, textPane));

        actionHolder = new JPanel(new BorderLayout());
        actionHolder.setOpaque(false);

        content = new JPanel(new BorderLayout());
        content.setBackground(Color.WHITE);
        content.add(new JScrollPane(textPane), BorderLayout.CENTER);
        content.add(actionHolder, BorderLayout.SOUTH);

        JToolBar toolBar = new UIFToolBar("HelpView");
        zoomButton = toolBar.add(ActionRegistry.get("helpViewZoom"));
        zoomButton.setVisible(false);
        pane.setToolBar(toolBar);
        loadHelpTexts();
        useDefaultLocale();
        return content;
    }

    /**
     * Loads the context help texts once, in the program's language: that of
     * the preferences (the default locale from the start on) where help files
     * are written in it, else French, the language of the program's own texts.
     */
    private static void loadHelpTexts() {
        TranslationRegistry registry = TranslationRegistry.getInstance();
        if (!registry.hasEntries()) {
            registry.loadDefault();
        }
        if (!registry.hasEntries()) {
            registry.load(Locale.FRENCH);
        }
    }

    /**
     * Shows the help of a field with the field's action buttons.
     *
     * @param actionPanel the action buttons of the field, may be <code>null</code>
     * @param path the key of the field's help text
     * @param fieldTitle the title of the field
     */
    public void showActions(JPanel actionPanel, String path, String fieldTitle) {
        actionHolder.removeAll();
        if (actionPanel != null) {
            actionHolder.add(actionPanel, BorderLayout.CENTER);
        }
        show(TranslationRegistry.getInstance().getEntry(path, ""), fieldTitle);
        actionHolder.revalidate();
        actionHolder.repaint();
    }

    /**
     * Shows a panel (e.g. the details of an attachment) in place of the
     * action buttons; <code>null</code> removes the panel shown.
     */
    public void setPanel(JPanel panel) {
        if (actionHolder == null) {
            return;
        }
        actionHolder.removeAll();
        if (panel != null) {
            actionHolder.add(panel, BorderLayout.CENTER);
        }
        actionHolder.revalidate();
        actionHolder.repaint();
    }

    /**
     * Shows a title and a text (e.g. the description of a checker error).
     */
    public void showDescription(String title, String text) {
        this.title = title == null ? "" : title;
        this.description = text == null ? "" : text;
        display();
    }

    /**
     * Shows the help text of the given name and key.
     *
     * @param name the name of the help text
     * @param key the key of the help text
     */
    public void applyLocale(String name, String key) {
        show(TranslationRegistry.getInstance().getEntry(name, key), title);
    }

    /**
     * Shows the general help text of the program.
     */
    public void useDefaultLocale() {
        title = Messages.getString("Framework", "MainPage.ActionsPane.text");
        description = Messages.getString("Framework", "HelpViewer.Default.text");
        display();
    }

    /**
     * @return the title of the help shown
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the help text shown
     */
    public String getDescription() {
        return description;
    }

    /**
     * Releases the components.
     */
    public void dispose() {
        if (actionHolder != null) {
            actionHolder.removeAll();
        }
        content = null;
        textPane = null;
        actionHolder = null;
    }

    private void show(HelpItem item, String fallbackTitle) {
        if (item != null && !item.isEmpty()) {
            title = item.getHeader() != null && item.getHeader().length() > 0 ? item.getHeader() : fallbackTitle;
            description = item.getText();
        } else {
            title = fallbackTitle == null ? "" : fallbackTitle;
            description = "";
        }
        display();
    }

    private void display() {
        if (textPane == null) {
            return;
        }
        pane.setViewTitle(title);
        textPane.setText(description == null ? "" : description);
        textPane.setCaretPosition(0);
        if (zoomButton != null) {
            zoomButton.setVisible(description != null && description.length() > 0);
        }
    }
}
