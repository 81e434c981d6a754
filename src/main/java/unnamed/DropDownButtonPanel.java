package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A tool bar button with a small arrow button beside it that opens a menu
 * of further commands below the button.
 */
public final class DropDownButtonPanel {

    private final JButton mainButton;

    private final JButton arrowButton;

    private final KeyNavigablePopupMenu popupMenu;

    /** Whether the arrow stays pressed while the menu is shown. */
    private boolean keepPressed = false;

    private boolean popupVisible = false;

    public DropDownButtonPanel(JButton mainButton, KeyNavigablePopupMenu popupMenu) {
        this.mainButton = mainButton;
        this.popupMenu = popupMenu;
        this.arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        Dimension size = new Dimension(12, mainButton.getPreferredSize().height);
        arrowButton.setPreferredSize(size);
        arrowButton.setMinimumSize(size);
        arrowButton.setMaximumSize(size);
        arrowButton.setFocusable(false);
        arrowButton.setOpaque(false);

        arrowButton.addActionListener(new ActionRelay(this));
        mainButton.getModel().addChangeListener(new ChangeEventRelay(this));
        arrowButton.getModel().addChangeListener(new StateChangeRelay(this));
        popupMenu.addPopupMenuListener(new PopupMenuRelay(this));
    }

    /**
     * @return the arrow button that opens the menu
     */
    public JButton getArrowButton() {
        return arrowButton;
    }

    /**
     * Sets whether the arrow button looks pressed while the menu is open.
     */
    public void setKeepPressed(boolean keepPressed) {
        this.keepPressed = keepPressed;
    }

    /**
     * Adds the button and its arrow to a tool bar.
     *
     * @param bar the tool bar
     */
    public void addToToolBar(HeaderToolBar bar) {
        bar.add(mainButton);
        bar.add(arrowButton);
    }

    /** Opens the menu below the main button (arrow clicked). */
    void onArrowClick(ActionEvent e) {
        if (popupVisible) {
            popupMenu.setVisible(false);
        } else {
            popupMenu.show(mainButton, 0, mainButton.getHeight());
        }
    }

    /** The menu opens: the arrow may stay pressed. */
    void onPopupWillBecomeVisible(PopupMenuEvent e) {
        popupVisible = true;
        if (keepPressed) {
            arrowButton.getModel().setPressed(true);
            arrowButton.getModel().setArmed(true);
        }
    }

    /** The menu closes: the arrow is released. */
    void onPopupWillBecomeInvisible(PopupMenuEvent e) {
        popupVisible = false;
        arrowButton.getModel().setArmed(false);
        arrowButton.getModel().setPressed(false);
        arrowButton.getModel().setRollover(false);
    }

    /** The arrow shows the rollover of the main button. */
    void syncMainState(ChangeEvent e) {
        ButtonModel main = mainButton.getModel();
        if (!popupVisible) {
            arrowButton.getModel().setRollover(main.isRollover());
        }
        arrowButton.setEnabled(mainButton.isEnabled());
    }

    /** The main button shows the rollover of the arrow. */
    void syncArrowState(ChangeEvent e) {
        ButtonModel arrow = arrowButton.getModel();
        if (mainButton.isEnabled()) {
            mainButton.getModel().setRollover(arrow.isRollover() || popupVisible);
        }
    }
}
