/*
 * Shows one row for a context node: a check box named after the node's class, a label with its
 * title and a label with its string form, laid out in three columns. Callers read isChecked and
 * getNode to learn which nodes the user picked.
 */
package unnamed;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModulePanel extends JPanel
{

    private Context node;

    private JCheckBox checkBox;
    private JLabel    namespaceLabel;
    private JLabel    infoLabel;

    public ModulePanel(Context node)
    {
        this.node = node;

        // Must run before the setText calls below, because it creates the check box and the
        // labels.
        buildLayout();
        checkBox.setText(this.node.getClass().getSimpleName());
        namespaceLabel.setText(this.node.getTitle());
        infoLabel.setText(this.node.toString());
        // Tax form nodes start checked. Comment elements, locked modules and nodes titled VORLAGE
        // in any case are disabled, and a node can be both checked and disabled.
        if (this.node instanceof TaxFormBase)
        {
            setChecked(true);
        }
        if (this.node instanceof CommentsElement || this.node instanceof LockedModule
            || this.node.getTitle().equalsIgnoreCase("VORLAGE"))
        {
            setEnabled(false);
        }
    }

    public boolean isChecked()
    {
        return checkBox.isSelected();
    }

    public void setChecked(boolean b)
    {
        checkBox.setSelected(b);
    }

    /**
     * Passes the state on to the children, since disabling the panel alone does not grey out its
     * contents.
     */
    @Override
    public void setEnabled(boolean enabled2)
    {
        super.setEnabled(enabled2);
        checkBox.setEnabled(enabled2);
        namespaceLabel.setEnabled(enabled2);
        infoLabel.setEnabled(enabled2);
    }

    public Context getNode()
    {
        return this.node;
    }

    private void buildLayout()
    {
        checkBox = new JCheckBox();
        namespaceLabel = new JLabel();
        infoLabel = new JLabel();

        final CellConstraints cc = new CellConstraints();

        setLayout(new FormLayout("100dlu, $lcgap, 60dlu, $ugap, default", "default"));

        checkBox.setText("<module>");
        add(checkBox, cc.xy(1, 1));

        namespaceLabel.setText("<namespace>");
        add(namespaceLabel, cc.xy(3, 1));

        infoLabel.setText("<module info>");
        add(infoLabel, cc.xy(5, 1));

    }

}
