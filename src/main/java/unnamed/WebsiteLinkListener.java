package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebsiteLinkListener implements ActionListener
{
    final AboutDialog dialog;

    WebsiteLinkListener(AboutDialog aboutdialog)
    {
        dialog = aboutdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        DesktopUtils.openUrl("www.vendor.example");
    }
}
