package unnamed;

import javax.swing.JLabel;

/**
 * Contents of a sample tab in the demonstration of {@link TabPane}.
 */
class SixthSampleLabel extends JLabel {

    SixthSampleLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }
}
