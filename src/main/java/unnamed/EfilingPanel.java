package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The e-filing panel of the NE declaration: explains the transmission and
 * starts it ({@link TaxDataUploader}: checks, transmission dialog, XML file,
 * upload page).
 */
public class EfilingPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    public EfilingPanel() {
        super(new BorderLayout(0, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(new JLabel("<html>" + Messages.getString("Framework", "EfilingPanel.Info.text") + "</html>"),
            BorderLayout.CENTER);
        JButton transfer = new JButton(Messages.getString("Framework", "EfilingPanel.Transfer.text"));
        transfer.addActionListener(this);
        add(transfer, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {
        // close the dialog showing this panel, then transfer
        java.awt.Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.dispose();
        }
        new TaxDataUploader().transferData();
    }
}
