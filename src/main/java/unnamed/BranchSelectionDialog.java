/*
 * Dialog that lists branch targets built from a list of strings and reports which one the user
 * picks. The constructor builds the widgets first. It then turns each item into a label through
 * Navigator, using the parsed branch name and the branch index, keeps only non-blank labels and
 * preselects the first entry. Continue, double-click and cancel reach onOk or onCancel through
 * static bridge methods. Afterwards the caller reads the choice with getSelectedIndex.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

public final class BranchSelectionDialog extends BaseDialog {
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * Raw list; each element is cast to String while the list model is filled, so any other
     * element type fails with ClassCastException.
     */
    private List items;
    private String branchName;
    /**
     * Handed to Navigator.linkToString for every resolved link.
     */
    private int branchIndex;
    private JPanel mainPanel;
    private InfoPanel titleLabel;
    private JPanel listPanel;
    private JScrollPane listScroll;
    private JList branchList;
    private ButtonBar buttonPanel;
    private JButton continueButton;
    private JButton cancelButton;

    public BranchSelectionDialog(List items, String branchName, int branchIndex) {
        super(Preferences2.getMainFrame());
        this.items = items;
        this.branchName = branchName;
        this.branchIndex = branchIndex;
        this.initComponents();
        this.titleLabel.setTitle(localize("MainTitle"));
        this.titleLabel.setIcon(Messages.getIcon("Resource", "dlgBranchTo.icon"));
        // The header icon is clickable, so it gets a hand cursor and its own mouse listener.
        this.titleLabel.getIconLabel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.titleLabel.getIconLabel().addMouseListener(new TitleIconMouseListener(this));
        this.continueButton.setText(localize("btnContinue"));
        this.cancelButton.setText(localize("btnCancel"));

        // only entries that resolve to a non-blank label are offered
        for (int i = 0; i < this.items.size(); ++i) {
            String item = (String) this.items.get(i);
            LinkKey key = Navigator.parseKey(this.branchName);
            String label = Navigator.linkToString(Navigator.resolveLink(key.getName(), key.getIndex(), item), this.branchIndex);
            if (StringUtils.isNotBlank(label)) {
                // Skipped blank labels shift positions, so an index from getSelectedIndex matches
                // an index into items only when no label was blank.
                this.listModel.addElement(label);
            }
        }

        this.branchList.setModel(this.listModel);
        // On an empty model JList ignores this, so nothing is selected and getSelectedIndex
        // returns -1.
        this.branchList.setSelectedIndex(0);
        this.setDefaultButton2(this.continueButton);
        this.setPreferredSize(new Dimension(400, 400));
    }

    @Override
    protected Border createBorder() {
        return null;
    }

    @Override
    public JComponent createMainComponent() {
        return this.mainPanel;
    }

    public int getSelectedIndex() {
        // Returns -1 both before the list exists and when nothing is selected.
        return this.branchList != null ? this.branchList.getSelectedIndex() : -1;
    }

    /**
     * Builds a key of the form dlgBranchTo.<key>.text in the Framework bundle; for example
     * btnContinue becomes dlgBranchTo.btnContinue.text.
     */
    private static String localize(String key) {
        return Messages.getString("Framework", "dlgBranchTo." + key + ".text");
    }

    private void onContinue(ActionEvent event) {
        this.onOk();
    }

    private void onCancelButton(ActionEvent event) {
        this.onCancel();
    }

    private void onBranchDoubleClick(MouseEvent event) {
        // Only a left-button double click confirms; single clicks just move the selection.
        if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
            int index = this.branchList.locationToIndex(event.getPoint());
            // locationToIndex gives -1 only for an empty list, so a double click below the last
            // row still picks the closest row and confirms it.
            if (index != -1) {
                this.branchList.setSelectedIndex(index);
                this.onOk();
            }
        }

    }

    private void initComponents() {
        this.mainPanel = new JPanel();
        this.titleLabel = new InfoPanel();
        this.listPanel = new JPanel();
        this.listScroll = new JScrollPane();
        this.branchList = new JList();
        this.buttonPanel = new ButtonBar();
        this.continueButton = new JButton();
        this.cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();
        this.mainPanel.setBorder(null);
        // Three rows: the header, a list area that takes all spare height, and the button bar.
        this.mainPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));
        this.mainPanel.add(this.titleLabel, cc.xy(1, 1));
        this.listPanel.setBorder(Borders.DLU7_BORDER);
        this.listPanel.setLayout(new FormLayout("default:grow", "fill:default:grow"));
        this.branchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.branchList.addMouseListener(new BranchListMouseListener(this));
        this.listScroll.setViewportView(this.branchList);
        this.listPanel.add(this.listScroll, cc.xy(1, 1));
        this.mainPanel.add(this.listPanel, cc.xy(1, 2));
        Container buttonPanel2 = this.buttonPanel.getContentPanel();
        // The growing first column pushes both buttons to the right, and grouping columns 3 and 5
        // gives them equal width.
        buttonPanel2.setLayout(new FormLayout("default:grow, 2*($lcgap, default)", "default"));
        ((FormLayout) buttonPanel2.getLayout()).setColumnGroups(new int[][]{{3, 5}});
        // Placeholder caption; the constructor sets the localized text after initComponents
        // returns.
        this.continueButton.setText("[continueButton]");
        this.continueButton.addActionListener(new ContinueActionListener(this));
        buttonPanel2.add(this.continueButton, cc.xy(3, 1));
        this.cancelButton.setText("[cancelButton]");
        this.cancelButton.addActionListener(new ForwardingActionListener(this));
        buttonPanel2.add(this.cancelButton, cc.xy(5, 1));
        this.mainPanel.add(this.buttonPanel, cc.xy(1, 3));
    }

    /**
     * Static entry points let the separate listener classes reach the private handlers.
     */
    static void branchDoubleClicked(BranchSelectionDialog dialog, MouseEvent event) {
        dialog.onBranchDoubleClick(event);
    }

    static void continuePressed(BranchSelectionDialog dialog, ActionEvent event) {
        dialog.onContinue(event);
    }

    static void cancelPressed(BranchSelectionDialog dialog, ActionEvent event) {
        dialog.onCancelButton(event);
    }
}
