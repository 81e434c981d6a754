package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * The look of an {@link IconTextLabel}: a plain label that leaves the text
 * out when the label shows its icon only.
 */
class IconTextLabelUI extends BasicLabelUI {

    final IconTextLabel label;

    IconTextLabelUI(IconTextLabel label) {
        this.label = label;
    }

    @Override
    protected String layoutCL(JLabel l, FontMetrics fontMetrics, String text, Icon icon,
                              Rectangle viewR, Rectangle iconR, Rectangle textR) {
        if (!label.isShowText()) {
            text = null;
        }
        return super.layoutCL(l, fontMetrics, text, icon, viewR, iconR, textR);
    }
}
