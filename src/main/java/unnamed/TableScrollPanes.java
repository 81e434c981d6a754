/*
 * Static helpers that put a table or scroll pane into a see-through wrapper. createScrollableTable
 * locks the column order, sets the visible height, lets the table configure its columns and then
 * calls wrapScrollPane. wrapScrollPane keeps the window color on the viewport and wraps the pane
 * for UIFactory.a. wrapScrollPanePlain skips the color and centers the pane in a TransparentPanel.
 */
package unnamed;

import com.jgoodies.swing.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class TableScrollPanes {

  public static final JComponent createScrollableTable(ConfigurableTable table, int visibleHeight) {
    if (table.getTableHeader() != null) {
      table.getTableHeader().setReorderingAllowed(false);
    }
    JScrollPane scrollPane = new JScrollPane(table);
    // visibleHeight is a pixel height; the 1-pixel width requests almost no width.
    table.setPreferredScrollableViewportSize(new Dimension(1, visibleHeight));
    table.configureColumns();
    return wrapScrollPane(scrollPane);
  }

  public static final JComponent wrapScrollPane(JScrollPane scrollPane) {

    Color bg = UIManager.getColor("window");
    // Viewport and scroll pane are both transparent; the viewport keeps the window background color.
    scrollPane.getViewport().setOpaque(false);
    scrollPane.getViewport().setBackground(bg);
    scrollPane.setOpaque(false);
    // Empty panels fill the two right-hand corners beside the vertical scroll bar.
    scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
    scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());

    JPanel main = new WrapperPanel(new GridLayout(0, 1));
    main.add(scrollPane);

    return UIFactory.a(main);
  }

  public static JPanel wrapScrollPanePlain(JScrollPane pane) {
    pane.setOpaque(false);
    pane.getViewport().setOpaque(false);
    pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
    pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
    JPanel plain = new TransparentPanel();
    plain.setLayout(new BorderLayout());
    plain.add(pane, BorderLayout.CENTER);
    return plain;
  }

}
