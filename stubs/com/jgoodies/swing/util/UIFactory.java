/*
 * Stand-in for JGoodies Swing's UIFactory (not served by any registry):
 * creates the plain components the program asks for, under the obfuscated
 * names it calls: a(Component) = scroll pane without border,
 * a(orientation, left, right, resizeWeight) = split pane without border,
 * a(String) = label, a(editable, opaque) = editor pane, b(String) = read-only
 * multi-line text, c(String) = read-only HTML text.
 */
package com.jgoodies.swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Creates preconfigured Swing components.
 */
public final class UIFactory {

    private UIFactory() {
    }

    /**
     * Creates a scroll pane without border that shows the given component.
     *
     * @param view the component to scroll
     * @return the scroll pane
     */
    public static JScrollPane a(Component view) {
        JScrollPane scrollPane = new JScrollPane(view);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }

    /**
     * Creates a split pane without border and without divider border.
     *
     * @param orientation  JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT
     * @param first        the left or top component
     * @param second       the right or bottom component
     * @param resizeWeight how extra space is shared, 0.0 to 1.0
     * @return the split pane
     */
    public static JSplitPane a(int orientation, Component first, Component second,
            double resizeWeight) {
        JSplitPane splitPane = new JSplitPane(orientation, first, second);
        splitPane.setBorder(BorderFactory.createEmptyBorder());
        splitPane.setOneTouchExpandable(false);
        splitPane.setContinuousLayout(true);
        splitPane.setResizeWeight(resizeWeight);
        return splitPane;
    }

    /**
     * Creates a label with the given text.
     *
     * @param text the label's text
     * @return the label
     */
    public static JLabel a(String text) {
        return new JLabel(text);
    }

    /**
     * Creates an editor pane for plain text in the label font.
     *
     * @param editable true if the user may edit the text
     * @param opaque   true if the pane paints its background
     * @return the editor pane
     */
    public static JEditorPane a(boolean editable, boolean opaque) {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(editable);
        editorPane.setOpaque(opaque);
        editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            editorPane.setFont(font);
        }
        return editorPane;
    }

    /**
     * Creates a read-only, transparent component that shows the given text,
     * breaking lines at the text's line feeds.
     *
     * @param text the text to show
     * @return the text component
     */
    public static JComponent b(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setBorder(BorderFactory.createEmptyBorder());
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            area.setFont(font);
        }
        Color foreground = UIManager.getColor("Label.foreground");
        if (foreground != null) {
            area.setForeground(foreground);
        }
        return area;
    }

    /**
     * Creates a read-only, transparent component that shows the given text
     * as HTML; line feeds in a text without &lt;html&gt; tag become line breaks.
     *
     * @param text the HTML text to show
     * @return the text component
     */
    public static JComponent c(String text) {
        JEditorPane editorPane = a(false, false);
        editorPane.setContentType("text/html");
        editorPane.setFocusable(false);
        editorPane.setBorder(BorderFactory.createEmptyBorder());
        String html = text;
        if (html != null && !html.trim().toLowerCase().startsWith("<html>")) {
            html = "<html><body>" + html.replace("\n", "<br>") + "</body></html>";
        }
        editorPane.setText(html);
        return editorPane;
    }
}
