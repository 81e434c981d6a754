package unnamed;

import javax.swing.JLabel;

/**
 * Contents of a sample tab in the demonstration of {@link TabPane}.
 */
class ThirdSampleLabel extends JLabel {

    ThirdSampleLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }
}
