/*
 * Handles an action event by asking DesktopUtils to open a fixed web address; the AboutDialog
 * passed in is kept in a field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebsiteLinkListener implements ActionListener
{
    final AboutDialog dialog;

    WebsiteLinkListener(AboutDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        DesktopUtils.openUrl("www.vendor.example");
    }
}
