package unnamed;

import javax.swing.JLabel;

/**
 * Contents of a sample tab in the demonstration of {@link TabPane}.
 */
class SecondSampleLabel extends JLabel {

    SecondSampleLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }
}
