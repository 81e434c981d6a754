package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    final ErrorDialog2 dialog;

    WindowCloseAdapter(ErrorDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        ErrorDialog2.access$100(this.dialog, event);
    }
}
