/*
 * Splash window showing an image and a progress bar under a wait cursor. With capture on, it grabs
 * the desktop region behind the window and draws the icon over it, so transparent parts show the
 * desktop; otherwise an IconPanel paints the icon alone. Build it, optionally place or hide the
 * bar, call a() to show and b() to close.
 */
package unnamed;

import com.jgoodies.splash.SplashProvider;
import com.jgoodies.util.ScreenUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public final class SplashWindow extends JWindow implements WindowSplashProvider {

    /**
     * Filled by captureScreen() only when capture is requested.
     */
    BufferedImage screenshot;
    ImageIcon icon;
    private JProgressBar progressBar;
    private boolean useScreenCapture;
    private JPanel contentPanel;

    public SplashWindow(Frame parent, ImageIcon anImage, boolean useCapture) {
        super(parent);
        useScreenCapture = useCapture;
        this.icon = anImage;
        if (useScreenCapture) {
            captureScreen();
        }
        contentPanel = useScreenCapture ? new ImagePanel(this) : new IconPanel(this);
        // An icon-sized preferred size makes pack() fit the window to the image.
        contentPanel.setPreferredSize(
                new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        contentPanel.setOpaque(false);
        progressBar = new JProgressBar();
        progressBar.setOpaque(false);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        // Under IconPanel's null layout the bar has no size until setProgressBounds() is called.
        contentPanel.add(progressBar);
        setContentPane(contentPanel);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void a() {
        pack();
        // With capture, the window already sits centred where the screenshot was taken, so it is
        // not moved.
        if (!useScreenCapture) {
            ScreenUtils.centerComponent(this);
        }
        progressBar.setIndeterminate(true);
        setVisible(true);
    }

    /**
     * Drops the progress bar, so this must be the last call; any Throwable while closing is
     * ignored.
     */
    public void b() {
        try {
            progressBar.setIndeterminate(false);
            progressBar = null;
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            dispose();
        } catch (Throwable t) {
        }
    }

    public void a(int percent) {}

    public void a(String message) {}

    public Window getWindow() {
        return this;
    }

    public void a(boolean visible) {
        progressBar.setVisible(visible);
    }

    public void setProgressBounds(int x, int y, int width, int height) {
        progressBar.setBounds(x, y, width, height);
    }

    /**
     * Sizes and centres the window at the icon's size, captures that rectangle with a Robot, then
     * draws the icon on top. If the Robot fails, only the icon lands on the transparent image.
     */
    private void captureScreen() {
        int sw = icon.getIconWidth();
        int sh = icon.getIconHeight();
        setSize(new Dimension(sw, sh)); setLocationRelativeTo(null); 
        Rectangle screenRect = getBounds();
        screenshot = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB); 
        // capture
        Graphics2D gc = screenshot.createGraphics();  
        try {
          gc.drawImage(
            new Robot(getGraphicsConfiguration().getDevice()).createScreenCapture(
              new Rectangle(
                screenRect.x,
                screenRect.y,
                screenRect.width,
                screenRect.height)),
              null,0,0);      
        } catch (java.awt.AWTException e) { }
        gc.drawImage(icon.getImage(), 0, 0, this);
        gc.dispose();        
    }

    public static void main(String[] args) throws
        ClassNotFoundException, IllegalAccessException, InstantiationException,
        javax.swing.UnsupportedLookAndFeelException 
    {
        javax.swing.UIManager.setLookAndFeel(
            javax.swing.UIManager.getSystemLookAndFeelClassName());
        SplashWindow splash = new SplashWindow(null,
            new ImageIcon("src/resources/images/please_wait.png"), true);
        splash.a(true);
        splash.setProgressBounds(30, 100, 100, 12);
        splash.a();
    }
}
