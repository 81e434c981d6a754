/*
 * Builds the page-navigation tool bar and keeps its page counter and an extra navigation button in
 * step with the application. The constructor creates that button from Navigator's action and
 * listens for the "document" property on AppController. createToolBar lays out the page buttons
 * from ActionRegistry, a fixed-width page field and, when the menu is visible, the navigation
 * button, then listens to PageNavigator. stateChanged rewrites the counter and refreshes
 * Navigator's action states, and propertyChange hides the button at the last declaration.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.component.UIFToolBar;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class NavigationToolBar implements PropertyChangeListener, ChangeListener {

    /**
     * Sets the full size of every tool bar button and the height of the navigation button.
     */
    private static final Dimension BUTTON_SIZE = new Dimension(22, 22);

    /**
     * Stays null until createToolBar runs; stateChanged writes to it.
     */
    PageNumberField pageLabel = null;
    private AbstractButton navButton;


    /**
     * Creates the navigation button and listens for document changes.
     */
    public NavigationToolBar() {
        this.initNavButton();

        // Registered after the button exists, since propertyChange toggles its visibility.
        AppController.getInstance().addPropertyChangeListener("document", this);
    }


    private void initNavButton() {
        navButton = createNavButton();        
    }


    /**
     * Builds and returns the navigation tool bar.
     *
     * @return a UIFToolBar with the page navigation buttons
     */
    public JToolBar createToolBar() {
        UIFToolBar tb = new UIFToolBar("NavToolBar");
        tb.setUI(new NavToolBarUI());
        tb.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
        tb.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);

        tb.b();
        tb.addSeparator();

        tb.a(6);
        tb.add(createToolBarButton(ActionRegistry.get("navigateFirstPage")));
        tb.add(createToolBarButton(ActionRegistry.get("navigatePrevPage")));

        tb.a(6);
        // The sample text " 00 / 00 " sets the size, and pinning minimum, maximum and preferred
        // size to it keeps the width fixed while the counter text changes.
        pageLabel = new PageNumberField(this, " 00 / 00 ");
        Dimension dim = pageLabel.getPreferredSize();
        pageLabel.setMaximumSize(dim);
        pageLabel.setMinimumSize(dim);
        pageLabel.setPreferredSize(dim);
        pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tb.add(pageLabel);

        tb.a(6);
        tb.add(createToolBarButton(ActionRegistry.get("navigateNextPage")));
        tb.add(createToolBarButton(ActionRegistry.get("navigateLastPage")));

        tb.a(6);
        tb.addSeparator();

        tb.a(6);
        tb.add(createToolBarButton(ActionRegistry.get("navigateBack")));
        tb.a(8);
        tb.add(createToolBarButton(ActionRegistry.get("navigateForward")));

        tb.a(6);
        tb.addSeparator();
        
        // The navigation button is added only when the menu is visible, but propertyChange still
        // sets its visibility either way.
        if (AppController.getInstance().isMenuVisible()) {
            tb.a(8);
            tb.add(navButton);
        }
        
        tb.b();

        tb.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        
        // Registered only after pageLabel is created, so stateChanged never meets a null field
        // from this tool bar.
        PageNavigator.getInstance().addChangeListener(this);
        return tb;
    }


    /**
     * Builds a non-opaque 22x22 button with GradientButtonUI for any action.
     */
    public static AbstractButton createToolBarButton(Action action) {
        ToolBarButton b = new ToolBarButton(action);
        b.setMinimumSize(BUTTON_SIZE);
        b.setPreferredSize(BUTTON_SIZE);
        b.setMaximumSize(BUTTON_SIZE);
        b.setOpaque(false);
        b.setUI(new GradientButtonUI());
        return b;
    }


    public static AbstractButton createNavButton() {
        JButton button = new JButton(Navigator.getInstance().getZurSteAction());

        // Width follows the button's own preferred size for its text; height matches the other
        // buttons.
        Dimension dim = new Dimension(button.getPreferredSize().width, BUTTON_SIZE.height);
        button.setMinimumSize(dim);
        button.setPreferredSize(dim);
        button.setMaximumSize(dim);

        button.setUI(new GradientButtonUI());
        button.setOpaque(false);
        return button;
    }


    public void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof PageNavigator) {
            PageNavigator navigator = PageNavigator.getInstance();
            int max = navigator.getPageCount();
            if (max > 0) {
                // The navigator's page is zero-based: page 0 of 5 shows " 1 / 5 ".
                int index = navigator.getCurrentPage() + 1;
                String pageText = " " + index + " / " + max + " ";
                
                pageLabel.setText(pageText);
            }
            else {
                // With no pages, the counter is cleared instead of showing "1 / 0".
                pageLabel.setText("");
            }
            // Runs after every navigator change, including the empty case.
            Navigator.getInstance().updateActionStates();
        }
    }


    /**
     * This method gets called when a bound property is changed.
     * We check the property name.
     *
     * @param e A PropertyChangeEvent object describing the event source and
     * the property that has changed.
     *
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Compared ignoring case; any other property is ignored.
        if (e.getPropertyName().equalsIgnoreCase("document")) {
            // hide the button at the last declaration page
            navButton.setVisible(!AppController.getInstance().isAtLastDeclaration());
        }
    }
}
