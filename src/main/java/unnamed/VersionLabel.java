package unnamed;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The status bar label that shows how the program connects to the
 * internet (directly or through a proxy); it follows the saved network
 * settings, and a click opens the preferences.
 */
class VersionLabel extends JButton {

    VersionLabel() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addActionListener(new DelegatingActionListener2(this));
        AppConfig.getInstance().getModuleCache().addListener(new ForwardingCallback(this));
        update();
    }

    /**
     * Shows the connection of the saved settings.
     */
    void update() {
        SettingsStore settings = AppConfig.getInstance().getModuleCache();
        if (settings.isRequired()) {
            setText(Messages.getString("Framework", "MainPage.Proxy.text") + " "
                    + settings.getText() + ":" + settings.getIndex());
        } else {
            setText(Messages.getString("Framework", "MainPage.DirectConnection.text"));
        }
    }

    /** Opens the preferences (label clicked). */
    void onClick(ActionEvent e) {
        Action preferences = ActionRegistry.get("openPreferences");
        if (preferences != null && preferences.isEnabled()) {
            preferences.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "openPreferences"));
        }
    }
}
