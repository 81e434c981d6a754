/*
 * Shows the heap usage of the Java runtime as text inside a bar and offers a label that runs the
 * garbage collector. A Swing timer calls updateMemory every 1.5 seconds, which reads the Runtime
 * figures, sets the label and repaints the bar content. collectGarbage, showHandCursor and
 * resetCursor take mouse events and act on the collector label or the figures. buildLayout runs
 * first in the constructor because the rest fills the panels it creates.
 */
package unnamed;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Displays the Java memory usage statistics. The user can run the garbage
 * collector manually.
 * 
 */
public class MemoryMonitorPanel extends JPanel {

    private static final Logger logger = Logger
            .getLogger(MemoryMonitorPanel.class.getName());

    static final Color TEXT_COLOR = new Color(0xe0e0e0);

    private DecimalFormat format = new DecimalFormat("0");

    private BarPanelContent barPanelContent;

    private JLabel label;

    /**
     * Heap in use, total minus free; package-visible like totalMemory.
     */
    long usedMemory;

    private long freeMemory;

    long totalMemory;

    private long maxMemory;

    private Timer timer;

    private JPanel barPanel;

    private JLabel gcLabel;

    public MemoryMonitorPanel() {
        buildLayout();
        gcLabel.setIcon(Messages.getIcon("Resource",
                "run.garbage.collector.icon"));
        label = new JLabel();
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);

        barPanelContent = new BarPanelContent(this);
        barPanelContent.setLayout(new BorderLayout());
        barPanelContent.add(label, BorderLayout.CENTER);

        barPanel.add(barPanelContent, BorderLayout.CENTER);

        // Ticks every 1500 ms; an initial delay of 0 shows the figures at once.
        timer = new Timer(1500, new ActionTrigger(this));
        timer.setInitialDelay(0);
        timer.start();

        setBorder(new PaddingBorder(2));

        addMouseListener(new HidePopupListener(this));
    }

    final void updateMemory() {
        freeMemory = Runtime.getRuntime().freeMemory();
        totalMemory = Runtime.getRuntime().totalMemory();
        maxMemory = Runtime.getRuntime().maxMemory();
        // Total 256 MB with 56 MB free gives 200 MB used.
        usedMemory = totalMemory - freeMemory;
        // Figures are shown in whole megabytes, e.g. " 200 of 256 (1024) MB ", with the maximum
        // heap in parentheses.
        String text = " "
                + format.format((double) usedMemory / (1024 * 1024))
                + " of "
                + format.format((double) totalMemory / (1024 * 1024))
                + " ("
                + format.format((double) maxMemory / (1024 * 1024))
                + ") MB ";
        label.setText(text);
        logger.finest(text);
        barPanelContent.repaint();
    }

    final void collectGarbage(final MouseEvent e) {
        // Requests a collection, then refreshes the figures at once instead of waiting for the
        // next tick.
        System.gc();
        updateMemory();
    }

    final void showHandCursor(final MouseEvent e) {
        gcLabel.setCursor(Cursor
                .getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    final void resetCursor(final MouseEvent e) {
        gcLabel.setCursor(null);
    }

    private void buildLayout() {
        barPanel = new JPanel();
        gcLabel = new JLabel();

        CellConstraints cc = new CellConstraints();

        // Column 1 grows with the bar, column 3 holds the collector label, each followed by a
        // 6-pixel gap.
        setLayout(new FormLayout("pref:grow, 6px, default, 6px",
                "fill:default:grow"));

        barPanel.setBackground(Color.white);
        barPanel.setLayout(new BorderLayout());
        add(barPanel, cc.xy(1, 1));

        gcLabel.setToolTipText("Run Gargabe Collector");
        gcLabel.addMouseListener(new MouseEventForwarder(this));
        add(gcLabel, cc.xy(3, 1));
    }
}
