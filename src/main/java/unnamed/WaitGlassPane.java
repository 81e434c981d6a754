/*
 * Covers a container with a paled copy of itself and keeps a spinner component centered on top.
 * The constructor paints the covered container once into a snapshot, and paintComponent draws it
 * under half-transparent white. startTicker runs a daemon thread that queues a DeferredCaller on
 * the event thread every 80 ms. stopTicker clears the ticker field, which ends that loop, and
 * interrupts its sleep.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Covers a container with a pale picture of itself and a turning spinner
 * while a task runs.
 */
class WaitGlassPane extends JComponent {

    private static final Logger LOGGER = Logger.getLogger(WaitGlassPane.class.getName());

    /** Size of the spinner in pixels. */
    private static final int SPINNER_SIZE = 70;

    /** Milliseconds between two steps of the spinner. */
    private static final long TICK = 80;

    /** The background of the spinner. */
    BufferedImage spinnerImage;

    /** The current step of the spinner (0..13). */
    int frame = 0;

    private BufferedImage snapshot;
    private final SpinnerIcon spinner;
    private volatile Thread ticker;

    /**
     * @param covered the container shown behind the spinner, or null
     */
    WaitGlassPane(Container covered) {
        setLayout(null);
        setOpaque(covered != null);
        // The snapshot is skipped for a zero width or height, because BufferedImage rejects such
        // sizes; the pane then stays opaque but paints nothing behind the spinner.
        if (covered != null && covered.getWidth() > 0 && covered.getHeight() > 0) {
            snapshot = new BufferedImage(covered.getWidth(), covered.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics g = snapshot.getGraphics();
            covered.paint(g);
            g.dispose();
        }
        spinnerImage = createSpinnerBackground();
        spinner = new SpinnerIcon(this);
        add(spinner);
    }

    private static BufferedImage createSpinnerBackground() {
        BufferedImage image = new BufferedImage(SPINNER_SIZE, SPINNER_SIZE,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRoundRect(0, 0, SPINNER_SIZE, SPINNER_SIZE, 16, 16);
        g.dispose();
        return image;
    }

    @Override
    public void doLayout() {
        // Centers the spinner; for a 300 by 200 pane it lands at (115, 65).
        spinner.setBounds((getWidth() - SPINNER_SIZE) / 2, (getHeight() - SPINNER_SIZE) / 2,
                SPINNER_SIZE, SPINNER_SIZE);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (snapshot != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.drawImage(snapshot, 0, 0, null);
            // White at half alpha over the snapshot makes the covered content look pale and
            // inactive.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
    }

    /**
     * Turns the spinner by one step.
     */
    void animate() {
        // Wraps after 14 steps, so step 13 is followed by step 0.
        frame = (frame + 1) % 14;
        spinner.repaint();
    }

    /**
     * Starts turning the spinner.
     */
    synchronized void startTicker() {
        // A second start while a thread runs does nothing, so only one thread ticks at a time.
        if (ticker != null) {
            return;
        }
        ticker = new Thread("Wait-Spinner") {
            @Override
            public void run() {
                try {
                    // The loop lasts while this thread is still the current ticker, so a thread
                    // left over from an earlier start stops once the field changes.
                    while (ticker == this) {
                        Thread.sleep(TICK);
                        // Queued on the event thread, because Swing components may only be changed
                        // there.
                        SwingUtilities.invokeLater(new DeferredCaller(WaitGlassPane.this));
                    }
                } catch (InterruptedException e) {
                    LOGGER.log(Level.FINEST, "spinner stopped", e);
                }
            }
        };
        ticker.setDaemon(true);
        ticker.start();
    }

    /**
     * Stops turning the spinner.
     */
    synchronized void stopTicker() {
        Thread t = ticker;
        // The field is cleared before the interrupt, so the loop also ends if the interrupt
        // arrives while the thread is not sleeping.
        ticker = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
