package unnamed;

import javax.swing.JLabel;

/**
 * Contents of a sample tab in the demonstration of {@link TabPane}.
 */
class FirstSampleLabel extends JLabel {

    FirstSampleLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }
}
