/*
 * Builds the assistant's tool bars: one with previous and next step buttons and an optional
 * go-to-form button, and one with print, optional e-filing and navigator actions. Every button
 * comes from createButton, which takes the action's menu icon or small icon and applies the
 * gradient button UI. The instance listens to the controller's "assistent" property and, on each
 * change, shows or hides the shared go-to-form button and its spacer depending on whether form
 * data exists, enabling them only when the current step has a status.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uif.component.UIFToolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A navigation panel that differs according to the step.
 */
public final class AstNavigation implements PropertyChangeListener {

    private AbstractButton gotoFormButton;
    private Component spacer;

    public AstNavigation() {
        // Registration ties this instance to the controller, so each "assistent" change reruns
        // updateVisibility.
        AppController.getInstance().addPropertyChangeListener("assistent", this);

        // The go-to-form button and spacer are single components kept in fields, so
        // updateVisibility can toggle them after the step tool bar has been built.
        gotoFormButton = createButton(ActionRegistry.get("astGoToForm"), false);

        spacer = Box.createRigidArea(new Dimension(10, 10));
    }

    /**
     * Creates and configures a tool bar with two buttons
     * to go to the previous and next step of an Assistant.
     */
    public JToolBar createStepToolBar() {
        final UIFToolBar toolBar = new UIFToolBar("AstNavToolBar");
        toolBar.setUI(new ToolBarUI());
        toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
        toolBar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);
        toolBar.b();
        toolBar.addSeparator();
        toolBar.a(6);
        toolBar.add(createButton(ActionRegistry.get("astPrevStep"), true));
        toolBar.a(6);
        toolBar.add(createButton(ActionRegistry.get("astNextStep"), false));
        // They are added only when no form data exists at build time; a bar built with form data
        // never contains them, and later visibility changes then affect components outside it.
        if (!AppController.getInstance().hasFormData()) {
            toolBar.add(spacer);
            toolBar.add(gotoFormButton);
        }
        toolBar.a(6);
        toolBar.addSeparator();
        toolBar.b();
        toolBar.setBorder(
                BorderFactory.createEmptyBorder(
                        2,
                        2,
                        2,
                        2
                ));
        return toolBar;
    }

    /**
     * Creates and configures a tool bar with the print actions.
     */
    public JToolBar createPrintToolBar() {
        final UIFToolBar toolBar = new UIFToolBar("AstNavToolBar");
        toolBar.setUI(new ToolBarUI());
        toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
        toolBar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);
        toolBar.b();
        toolBar.addSeparator();
        toolBar.a(6);
        toolBar.add(createButton(ActionRegistry.get("astPrevStep"), true));
        // The e-filing button and the spacing before it appear only when configuration enables
        // e-filing.
        if (AppConfig.getInstance().isEfilingEnabled()) {
            toolBar.a(15);
            toolBar.add(createButton(ActionRegistry.get("eFiling"), true));
        }
        toolBar.a(15);
        Action a = ActionRegistry.get("printAllForms");
        UIFButton button = createButton(a, true);
        // The print button shows the short label stored under "shortName" by ActionConfigurer
        // instead of the action's full name.
        button.setText((String) a.getValue("shortName"));

        toolBar.add(button);
        toolBar.a(15);
        toolBar.add(createButton(Navigator.getInstance().getZurSteAction(), true));
        toolBar.a(6);
        toolBar.addSeparator();
        toolBar.b();
        toolBar.setBorder(
                BorderFactory.createEmptyBorder(
                        2,
                        2,
                        2,
                        2
                ));
        return toolBar;
    }

    /**
     * Creates and answers a button for the specified action.
     * boolean flag if the text of the button is at the right side useful for text to the right of the icon 
     */
    public UIFButton createButton(Action a, boolean textOnRight) {
        UIFButton b = new UIFButton(a);
        //Icon
        ImageIcon icon = (ImageIcon) a.getValue("smallMenuIcon");
        if (icon == null) {
            icon = (ImageIcon) a.getValue(Action.SMALL_ICON);
        }
        b.setIcon(icon);

        //Placing
        b.setVerticalTextPosition(SwingConstants.CENTER);
        if (textOnRight) {
            // TRAILING places the text after the icon in reading direction, LEADING places it
            // before.
            b.setHorizontalTextPosition(SwingConstants.TRAILING);
        } else {
            b.setHorizontalTextPosition(SwingConstants.LEADING);
        }

        //Appearance
        b.setOpaque(false);
        // Keeps the current font family and style but fixes the size at 12 points.
        b.setFont(b.getFont().deriveFont(12f));
        b.setUI(new GradientButtonUI());
        return b;
    }

    private void updateVisibility() {
        if (AppController.getInstance().hasFormData()) {
            gotoFormButton.setVisible(false);
            spacer.setVisible(false);
        } else {
            gotoFormButton.setVisible(true);
            spacer.setVisible(true);
            AssistantStep currentStep = AppController.getInstance().getCurrentStep();
            // With no form data, the go-to-form button is shown but enabled only once the current
            // step reports a status.
            boolean finished = currentStep.hasStatus();
            gotoFormButton.setEnabled(finished);
            spacer.setEnabled(finished);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String key = evt.getPropertyName();
        if ("assistent".equals(key)) {
            updateVisibility();
        }

    }

}
