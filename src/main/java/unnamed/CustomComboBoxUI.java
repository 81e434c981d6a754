package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The look of a compact {@link ComboBoxField}: the box keeps its fixed size
 * while the popup list is as wide as its longest item.
 */
class CustomComboBoxUI extends BasicComboBoxUI {

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (c instanceof ComboBoxField) {
            Dimension size = super.getPreferredSize(c);
            int width = ((ComboBoxField) c).updatePreferredWidth();
            if (width > 0) {
                return new Dimension(width, size.height);
            }
            return size;
        }
        return super.getPreferredSize(c);
    }

    @Override
    protected ComboPopup createPopup() {
        return new BasicComboPopup(comboBox) {
            private static final long serialVersionUID = 1L;

            @Override
            public void show() {
                Dimension listSize = list.getPreferredSize();
                int width = Math.max(comboBox.getWidth(), listSize.width + 20);
                setPreferredSize(new Dimension(width, getPreferredSize().height));
                super.show();
            }
        };
    }
}
