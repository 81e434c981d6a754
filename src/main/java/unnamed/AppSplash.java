package unnamed;

import com.jgoodies.splash.SplashProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * The default splash screen of the framework: the splash image with a
 * progress bar and a note below it.
 */
public final class AppSplash extends JWindow implements SplashProvider {

    private final JProgressBar progressBar;

    private final JLabel noteLabel;

    /**
     * Creates the splash screen.
     *
     * @param owner the frame that owns the splash, may be <code>null</code>
     */
    public AppSplash(Frame owner) {
        super(owner);
        ImageIcon image = Messages.getIcon("Resource", "splash.image");
        JLabel imageLabel = new JLabel(image);

        progressBar = new JProgressBar(0, 100);
        progressBar.setBorderPainted(false);
        noteLabel = new JLabel(" ");

        JPanel south = new JPanel(new BorderLayout(0, 2));
        south.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));
        south.add(noteLabel, BorderLayout.NORTH);
        south.add(progressBar, BorderLayout.SOUTH);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        content.add(imageLabel, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(null);
    }

    /** Opens the splash screen. */
    public void a() {
        setVisible(true);
        toFront();
    }

    /** Closes the splash screen. */
    public void b() {
        setVisible(false);
        dispose();
    }

    /**
     * Sets the progress.
     *
     * @param percent the progress in percent
     */
    public void a(int percent) {
        progressBar.setValue(percent);
    }

    /**
     * Sets the note that describes the current step.
     *
     * @param note the note
     */
    public void a(String note) {
        noteLabel.setText(note == null || note.length() == 0 ? " " : note);
    }
}
