package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class SecondPanel extends BaseTable {

    public SecondPanel(KurslisteDialog app, SecondModel dataModel) {
        super(app, dataModel);
    }

    @Override
    public void setColumnWidths() {
        getColumnModel().getColumn(0).setPreferredWidth(50);
        getColumnModel().getColumn(1).setPreferredWidth(70);
        getColumnModel().getColumn(2).setPreferredWidth(30);
        getColumnModel().getColumn(3).setPreferredWidth(30);
        getColumnModel().getColumn(4).setPreferredWidth(15);
        getColumnModel().getColumn(5).setPreferredWidth(30);
        getColumnModel().getColumn(6).setPreferredWidth(50);
    }

    @Override
    public void onSelectionChanged(ListSelectionEvent event) {
        ModelFactory.ignore(event);
        if (deferredSelection) {
            SwingUtilities.invokeLater(new FormHostRunner(this));
        } else {
            getApp().updateSelection();
        }
    }
}
