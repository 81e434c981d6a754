/*
 * Builds the main menu bar (File, View, Assistant, Forms and Help menus) from actions looked up by
 * ID in ActionRegistry, adding or leaving out items according to AppConfig and AppController
 * flags. createMenuBar keeps the Assistant and Forms menus in fields and hands them to the
 * controller. The builder listens to the controller for three property names and to the current
 * document's case processor, and swaps the tree-position and tax-checker items' actions or shows
 * and enables menus when those events arrive. Static helpers walk a menu tree recursively to fill,
 * re-icon, refresh, detach or clear its entries. The constructor registers its listeners at once,
 * while dispose clears the Forms menu, so dispose belongs after createMenuBar.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.swing.application.OSXApplicationMenu;
import com.jgoodies.uif.builder.MenuBuilder;
import com.jgoodies.uif.component.UIFMenuItem;
import com.jgoodies.uif.component.UIFRadioButtonMenuItem;
import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Builds the application's main menu bar from registered actions and keeps
 * its menus up to date.
 */
public final class MenuBarBuilder implements PropertyChangeListener, ChangeListener {

    private static final Logger logger = Logger.getLogger(MenuBarBuilder.class.getName());

    /** Holds the AppController instance */
    private AppController application = null;

    /**
     * Holds the Forms menu.
     */
    private JMenu formsMenu = null;

    /**
     * Holds the Assistant menu.
     */
    private JMenu assistantMenu = null;

    private UIFMenuItem treePositionItem;

    private UIFMenuItem taxCheckerItem;

    // Instance Creation ****************************************************

    /**
     * Constructs a MenuBarBuilder for the given application.
     * 
     * @param application
     *            the holding application
     */
    public MenuBarBuilder(AppController application) {
        // Only these three property names reach propertyChange, and dispose removes exactly the
        // same three.
        this.application = application;
        this.application.addPropertyChangeListener("new_tax_declaration", this);
        this.application.addPropertyChangeListener("open_tax_declaration", this);
        this.application.addPropertyChangeListener("toggle_tree_position", this);
    }

    // Releasing Resources **************************************************

    /**
     * Releases external resources such as listeners.
     */
    public void dispose() {
        application.removePropertyChangeListener("new_tax_declaration", this);
        application.removePropertyChangeListener("open_tax_declaration", this);
        application.removePropertyChangeListener("toggle_tree_position", this);
        // After this the instance holds no controller, so propertyChange and the tree-position
        // helpers must not run again.
        application = null;
        // formsMenu is cleared without a null check, unlike assistantMenu, so dispose relies on
        // createMenuBar having run first.
        clearMenu(formsMenu);
        formsMenu = null;
        if (assistantMenu != null) {
            clearMenu(assistantMenu);
            assistantMenu = null;
        }
    }

    // Public Builder API ***************************************************

    /**
     * Creates and answers a new JMenuBar.
     * 
     * @return the created JMenuBar
     */
    public JMenuBar createMenuBar(Action[] steuerAmtActions) {
        JMenuBar menuBar = new JMenuBar();
        // When Utilities.a is false, a rigid area 5 pixels wide is placed before the first menu.
        if (!Utilities.a) {
            menuBar.add(Box.createRigidArea(new Dimension(5, 0)));
        }
        // Client properties read by the JGoodies look and feel for the bar's header style and
        // border style.
        menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
        menuBar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);
        // Menus are added left to right in this order: File, View, Assistant, Forms, Help.
        menuBar.add(createFileMenu());
        menuBar.add(createViewMenu());
        // The Assistant and Forms menus are kept in fields and also passed to the controller,
        // because propertyChange and dispose work on them later.
        assistantMenu = createAssistantMenu();
        menuBar.add(assistantMenu);
        application.setSecondaryMenu(assistantMenu);
        formsMenu = createFormsMenu();
        menuBar.add(formsMenu);
        application.setFormMenu(formsMenu);
        menuBar.add(createHelpMenu(steuerAmtActions));
        return menuBar;
    }

    // Building Parts *******************************************************

    /**
     * Creates and answers the File menu.
     * 
     * @return the created File menu
     */
    private JMenu createFileMenu() {
        // "File"
        String resName = Messages.getString("Framework", "MainMenu.word.File.text");
        // The first character of the localized title is passed along with it, so an empty resource
        // string would make charAt(0) throw.
        MenuBuilder builder = new MenuBuilder(resName, resName.charAt(0));
        if (AppConfig.getInstance().canCreateDocuments()) {
            addItem(builder, "newDocument");
        }
        if (AppConfig.getInstance().isDeclarationConfigurable()) {
            addItem(builder, "configureDeclaration");
        }
        addItem(builder, "closeDocument");
        builder.d();
        addItem(builder, "save");
        builder.d();
        addItem(builder, "printCurrentForm");
        addItem(builder, "printAllForms");
        // The two original-form print items are offered only while the controller reports a
        // pending print.
        if (AppController.getInstance().isPendingPrint()) {
            addItem(builder, "printFormOnOriginal");
            addItem(builder, "printOriginals");
        }
        // Password entry needs both document creation and password support, and its item is added
        // only with H2 storage; otherwise a warning with a stack trace is logged and no item
        // appears.
        if (AppConfig.getInstance().canCreateDocuments() && AppConfig.getInstance().isPasswordEnabled()) {
            if (AppConfig.getInstance().isH2Storage()) {
                builder.d();
                addItem(builder, "setPassword");
            }
            else {
                logger.log(Level.WARNING, "Unexpected.", new Exception(
                        "Password protectection is only applicable to database based storage."));
            }
        }
        if (canShowPreferences()) {
            builder.d();
            addItem(builder, "openPreferences");
        }
        // The exit item is left out when the OS X application menu already has a quit handler
        // registered.
        if (!OSXApplicationMenu.isRegisteredQuit()) {
            builder.d();
            addItem(builder, "exitWithLabel");
        }
        return builder.c();
    }

    private boolean canShowPreferences() {
        // A standard menu always shows Preferences; otherwise it appears only when the OS X
        // application menu has no preferences handler, so the command is not offered twice.
        if (AppController.getInstance().isStandardMenu()) {
            return true; // always show menu item
        }
        return !OSXApplicationMenu.isRegisteredPreferences();
    }

    private boolean canShowAbout() {
        // Same rule as canShowPreferences, applied to the About handler.
        if (AppController.getInstance().isStandardMenu()) {
            return true;
        }
        return !OSXApplicationMenu.isRegisteredAbout();
    }

    /**
     * Adds a menu item for the registered action with the given id.
     */
    public static UIFMenuItem addItem(MenuBuilder builder, String actionID) {
        // Every ID-based item goes through addActionItem and so gets the same icon handling.
        return addActionItem(builder, ActionRegistry.get(actionID));
    }

    public static UIFMenuItem addActionItem(MenuBuilder builder, Action action) {
        // The action's smallMenuIcon property must hold an ImageIcon or null, since any other Icon
        // type fails this cast.
        ImageIcon menuIcon = (ImageIcon)action.getValue("smallMenuIcon");
        UIFMenuItem item = builder.a(action);
        if (menuIcon != null) {
            item.setIcon(menuIcon);
        }
        // A missing icon is replaced by Icons.emptyMenuIcon, so every item added here ends up with
        // an icon.
        if (item.getIcon() == null) {
            item.setIcon(Icons.emptyMenuIcon);
        }
        return item;
    }

    public static UIFRadioButtonMenuItem addRadioItem(MenuBuilder builder, String actionID, ButtonGroup group) {
        Action action = ActionRegistry.get(actionID);
        ImageIcon menuIcon = (ImageIcon)action.getValue("smallMenuIcon");
        // The item joins the caller's ButtonGroup, so selecting it deselects the other members of
        // that group.
        UIFRadioButtonMenuItem item = new UIFRadioButtonMenuItem(action);
        if (menuIcon != null) {
            item.setIcon(menuIcon);
        }
        if (item.getIcon() == null) {
            item.setIcon(Icons.emptyMenuIcon);
        }
        group.add(item);
        builder.a(item);
        return item;
    }

    /**
     * Creates and answers the Forms menu.
     * 
     * @return the created Forms menu
     */
    public static JMenu createFormsMenu() {
        // "Formulare"
        String resName = Messages.getString("Framework", "MainMenu.word.Forms.text");
        MenuBuilder builder = new MenuBuilder(resName, resName.charAt(0));
        // The form groups are added to the menu obtained from builder.c() before builder.c() is
        // returned.
        populateFormsMenu(builder.c());
        return builder.c();
    }

    /**
     * Adds a submenu for each form group that is not hidden.
     */
    public static void populateFormsMenu(JMenu menu) {
        Object formgroup = null;
        CurrentUser forms = AppController.getInstance().getFormList();
        // Locked items are skipped and a separator follows any item flagged for one; for items A,
        // B (locked) and C with A flagged, the menu gets A, a separator, then C.
        for (int i = 0; i < forms.getItemCount(); ++i) {
            FieldTarget r = forms.getItem(i);
            if (CurrentUser.isItemLocked(r))
                continue;
            addFormGroup(menu, r);
            if (r.hasSeparatorAfter())
                menu.addSeparator();
        }
    }

    private static void addFormGroup(JMenu menu, FieldTarget r) {
        // The lock check is repeated here because this method also recurses into children, which
        // populateFormsMenu never checks.
        if (CurrentUser.isItemLocked(r))
            return;
        // Child groups become nested submenus before the page entries; a group with two children
        // and three pages lists both child submenus, then pages 1, 2 and 3.
        JMenu jm = new JMenu(new ToolbarAction(r));
        for (int i = 0; i < r.getChildCount(); ++i)
            addFormGroup(jm, r.getChild(i));
        // Page actions are numbered from 1, and a group that hides its pages gets only its child
        // submenus.
        if (!r.hidesPages()) {
            for (int i = 0; i < r.getPageCount(); ++i)
                jm.add(new ToolbarAction(r, i + 1));
        }
        menu.add(jm);
    }

    public static JMenu createAssistantMenu() {
        // "Assistent"
        String resName = Messages.getString("Framework", "MainMenu.word.Assistent.text");
        MenuBuilder builder = new MenuBuilder(resName, resName.charAt(0));
        populateAssistantMenu(builder.c());
        // The menu stays hidden when no selectable assistant step produced an entry.
        builder.c().setVisible((builder.c()).getMenuComponentCount() > 0);
        return builder.c();
    }

    /**
     * Adds an entry for each shown assistant step.
     */
    private static void populateAssistantMenu(JMenu menu) {
        // Any exception ends the loop silently, so the menu keeps whatever entries were added
        // before it.
        try {
            Object pending = null;
            StepNavigator nav = AppController.getInstance().getAssistant();
            for (int i = 0; i < nav.getNodeCount(); ++i) {
                AssistantStep step = nav.getNode(i);
                // A step that is not selectable gets no entry, and neither do its children.
                if (!step.isSelectable())
                    continue;
                addAssistantItem(menu, step);
            }
        }
        catch (Exception e) {
            // errors while building the menu are ignored
        }
    }

    private static void addAssistantItem(JMenu menu, AssistantStep step) {
        // A step with two or more children becomes a submenu whose children are grouped by base
        // type, starting from the parent's own type.
        if (step.hasChildren() && step.getChildCount() > 1) {
            JMenu smenu = new JMenu(new ActionAdapter(step));
            JMenu sub2 = null;
            int prevTyp = step.getBaseType();
            for (int j = 0; j < step.getChildCount(); ++j) {
                // Each change of base type opens a new nested submenu titled by the child that
                // changed it; with parent type 1 and children of types 1, 2, 2 and 3, child 0 goes
                // straight into smenu, children 1 and 2 into a submenu titled by child 1, and
                // child 3 into one titled by itself.
                if (prevTyp != step.getChild(j).getBaseType()) {
                    prevTyp = step.getChild(j).getBaseType();
                    sub2 = new JMenu(new ActionAdapter(step.getChild(j)));
                    smenu.add(sub2);
                }
                // The child that opened sub2 is also added inside it, so it appears both as the
                // submenu title and as an entry.
                addAssistantItem(sub2 != null ? sub2 : smenu, step.getChild(j));
            }
            menu.add(smenu);
        }
        else if (step.hasChildren()) {
            // A single child takes its parent's place: the child's adapter, built with the extra
            // true flag, is added directly to menu.
            menu.add(new ActionAdapter(step.getChild(0), true));
        }
        else
            menu.add(new ActionAdapter(step));
    }

    /**
     * Creates and answers the View menu with the zoom, navigation and tree
     * position items.
     * 
     * @return the created View menu
     */
    private JMenu createViewMenu() {
        // "Ansicht"
        String resName = Messages.getString("Framework", "MainMenu.word.View.text");
        MenuBuilder builder = new MenuBuilder(resName, resName.charAt(0));
        ButtonGroup zoomGroup = new ButtonGroup();
        final UIFRadioButtonMenuItem windowFitItem = addRadioItem(builder, "viewFitWindow", zoomGroup);
        final UIFRadioButtonMenuItem pageFitItem = addRadioItem(builder, "viewFitWidth", zoomGroup);

        // A hidden member gives the group a selectable state in which neither visible fit item
        // shows as selected, since a ButtonGroup otherwise keeps one member selected once any is.
        final UIFRadioButtonMenuItem emptyZoomItem = new UIFRadioButtonMenuItem();
        emptyZoomItem.setVisible(false);
        zoomGroup.add(emptyZoomItem);

        // The listener gets this builder and all three radio items and is registered with the
        // shared ZoomSettings instance.
        ZoomModeListener modeListener = new ZoomModeListener(this, windowFitItem, pageFitItem, emptyZoomItem);

        ZoomSettings.getInstance().addChangeListener(modeListener);

        builder.d();
        // Back and forward come from the Navigator singleton instead of the registry, so
        // addActionItem is used directly.
        addActionItem(builder, Navigator.getInstance().getBackAction());
        addActionItem(builder, Navigator.getInstance().getForwardAction());
        builder.d();
        // Kept in a field so updateTreePositionItem can swap its action later.
        treePositionItem = createTreePositionItem();
        builder.a(treePositionItem);
        // taxCheckerItem is assigned only when the tax checker is enabled, and
        // updateTaxCheckerItem checks the same flag before using it.
        if (AppConfig.getInstance().isTaxCheckerEnabled()) {
            builder.d();
            taxCheckerItem = addItem(builder, "taxCheckerStatus");
        }
        return builder.c();
    }

    private UIFMenuItem createTreePositionItem() {
        Action action;
        // The item always offers the opposite side: with the tree at the left it carries the
        // treePositionRight action.
        if (application.isTreeAtLeft()) {
            action = ActionRegistry.get("treePositionRight");
        }
        else {
            action = ActionRegistry.get("treePositionLeft");
        }
        ImageIcon menuIcon = (ImageIcon)action.getValue("smallMenuIcon");
        UIFMenuItem item = new UIFMenuItem(action);
        if (menuIcon != null) {
            item.setIcon(menuIcon);
        }
        if (item.getIcon() == null) {
            item.setIcon(Icons.emptyMenuIcon);
        }
        return item;
    }

    private void updateTreePositionItem() {
        Action action;
        if (application.isTreeAtLeft()) {
            action = ActionRegistry.get("treePositionRight");
        }
        else {
            action = ActionRegistry.get("treePositionLeft");
        }
        // setAction reconfigures the button from the action, so the smallMenuIcon is applied
        // afterwards; unlike createTreePositionItem, there is no empty-icon fallback here.
        treePositionItem.setAction(action);
        treePositionItem.setIcon((Icon)action.getValue("smallMenuIcon"));
    }

    private void updateTaxCheckerItem() {
        if (AppConfig.getInstance().isTaxCheckerEnabled()) {
            Action action = ActionRegistry.get("taxCheckerStatus");
            // The registered action is set again and its current smallMenuIcon applied, so the
            // item shows whatever icon the action holds now.
            taxCheckerItem.setAction(action);
            taxCheckerItem.setIcon((Icon)action.getValue("smallMenuIcon"));
        }
    }

    /**
     * Creates and answers the Help menu.
     * 
     * @return the created Help menu
     */
    private JMenu createHelpMenu(Action[] steuerAmtActions) {
        // "Hilfe"
        String resName = Messages.getString("Framework", "MainMenu.word.Help.text");
        MenuBuilder builder = new MenuBuilder(resName, resName.charAt(0));
        addActionItem(builder, ActionRegistry.get("helpTaxInstructions"));
        // steuerAmtActions may be null; otherwise each of its actions is added in array order
        // right after the tax instructions item.
        if (steuerAmtActions != null) {
            for (int i = 0; i < steuerAmtActions.length; ++i) {
                addActionItem(builder, steuerAmtActions[i]);
            }
        }
        if (AppConfig.getInstance().hasTaxOfficeHelp()) {
            builder.d();
            addItem(builder, "helpSteueramt");
        }
        builder.d();
        if (AppConfig.getInstance().hasOnlineSupport()) {
            addItem(builder, "helpOnlineSupport");
        }
        // Remote support is always offered, while online support depends on configuration.
        addItem(builder, "helpRemoteSupport");
        if (AppConfig.getInstance().hasFeedback()) {
            builder.d();
            addItem(builder, "helpFeedback");
        }
        if (AppConfig.getInstance().hasKursliste()) {
            builder.d();
            addItem(builder, "helpKursliste");
        }
        builder.d();
        addItem(builder, "helpLiveUpdates");
        addItem(builder, "showUsageHelp");
        if (canShowAbout()) {
            addItem(builder, "helpAboutDialog");
        }
        // Test-mode items come last, after all other groups.
        if (AppConfig.getInstance().isTestMode()) {
            builder.d();
            addItem(builder, "runTests");
            addItem(builder, "generateTestData");
            addItem(builder, "cleanupPage");
        }
        return builder.c();
    }

    // HELPER ****************************************************

    /**
     * Updates the icons of the menu's submenus recursively.
     */
    public static void applyIconsToMenu(JMenu menu) {
        // Only top-level submenus are processed; plain items placed directly in menu keep their
        // icons.
        Component[] components = menu.getMenuComponents();
        for (int i = 0; i < components.length; ++i) {
            if (components[i] instanceof JMenu) {
                applyIconsRecursive((JMenu)components[i]);
            }
        }
    }

    /**
     * Sets each of a menu's children the current icon of its action; errors
     * are ignored.
     */
    private static void applyIconsRecursive(JMenu menu) {
        Component[] components = menu.getMenuComponents();
        if (components == null) {
            return;
        }
        // Every action is cast to ToolbarAction; any other action type, or any other Throwable,
        // ends the walk silently and leaves later items and this menu's own icon unchanged.
        try {
            Object action = null;
            for (int i = 0; i < components.length; ++i) {
                if (components[i] instanceof JMenu) {
                    // A nested submenu is handled recursively and then, being an AbstractButton
                    // too, has its icon set again from its own action below.
                    applyIconsRecursive((JMenu)components[i]);
                }
                if (!(components[i] instanceof AbstractButton))
                    continue;
                action = ((AbstractButton)components[i]).getAction();
                if (action != null) {
                    Icon icon = ((ToolbarAction)action).currentIcon();
                    ((AbstractButton)components[i]).setIcon(icon);
                }
            }
            // The menu's own action must also be a ToolbarAction, and this line runs only after
            // all its children succeeded.
            menu.setIcon(((ToolbarAction)menu.getAction()).currentIcon());
            action = null;
        }
        catch (Throwable t) {

        }
    }

    /**
     * Clears all components from the given menu and releases the actions of
     * its items. Recurses into sub menus, which become cleared too.
     */
    protected static void clearMenu(JMenu menu) {
        Component[] components = menu.getMenuComponents();
        if (components == null) {
            return;
        }
        Object action = null;
        for (int i = 0; i < components.length; ++i) {
            // Submenus are emptied recursively, but a submenu's own action is neither released nor
            // cleared, because the else branch is skipped for it.
            if (components[i] instanceof JMenu) {
                clearMenu((JMenu)components[i]);
            }
            else if (components[i] instanceof AbstractButton) {
                // Items with a ToolbarAction are released and items with an ActionAdapter are
                // cleared; items with any other action or none are only removed.
                action = ((AbstractButton)components[i]).getAction();
                if (action instanceof ToolbarAction) {
                    ((ToolbarAction)action).release();
                }
                else if (action instanceof ActionAdapter) {
                    ((ActionAdapter)action).clearAction();
                }
            }
        }
        // All children, separators included, are removed after every item's action has been
        // handled.
        menu.removeAll();
        action = null;
    }

    public void propertyChange(PropertyChangeEvent ev) {
        String name = ev.getPropertyName();
        // Tree-position changes are handled whatever the tax checker setting; the two document
        // events are acted on only while the tax checker is enabled.
        if ("toggle_tree_position".equals(name)) {
            updateTreePositionItem();
            return;
        }
        if (AppConfig.getInstance().isTaxCheckerEnabled()) {
            if ("new_tax_declaration".equals(name)) {
                // Only a new declaration enables the Forms menu; both events set the Assistant
                // menu's visibility from hasAssistantItem and subscribe this builder to the
                // current document's case processor, which later drives stateChanged.
                formsMenu.setEnabled(true);
                if (assistantMenu != null) {
                    assistantMenu.setVisible(application.hasAssistantItem());
                }
                application.getCurrentDocument().getCaseProcessor().addChangeListener(this);
            }
            else if ("open_tax_declaration".equals(name)) {
                if (assistantMenu != null) {
                    assistantMenu.setVisible(application.hasAssistantItem());
                }
                application.getCurrentDocument().getCaseProcessor().addChangeListener(this);
            }
        }
    }

    /**
     * Updates icon and enabled state of the menu's submenus recursively from
     * the status of their assistant steps.
     */
    public static void refreshMenuState(final JMenu menu) {
        // A null menu is ignored, and, as in applyIconsToMenu, only top-level submenus are walked.
        if (menu != null) {
            Component[] components = menu.getMenuComponents();
            for (int i = 0; i < components.length; ++i) {
                if (components[i] instanceof JMenu) {
                    refreshMenuStateRecursive((JMenu)components[i]);
                }
            }
        }
    }

    private static void refreshMenuStateRecursive(final JMenu menu) {
        Component[] components = menu.getMenuComponents();
        if (components == null) {
            return;
        }
        Object pending = null;
        for (int i = 0; i < components.length; ++i) {
            if (components[i] instanceof JMenu) {
                refreshMenuStateRecursive((JMenu)components[i]);
            }
            if (components[i] instanceof AbstractButton) {
                // Every button's action must be an ActionAdapter, and unlike applyIconsRecursive
                // nothing here catches a ClassCastException.
                AssistantStep step = ((ActionAdapter)((AbstractButton)components[i]).getAction()).getAction();
                ((AbstractButton)components[i]).setIcon(step.getStatusIcon());
                ((AbstractButton)components[i]).setEnabled(step.hasStatus());
            }
        }
        // The submenu then takes its icon and enabled state from its own step, so a step without
        // status disables the whole submenu.
        AssistantStep step = ((ActionAdapter)menu.getAction()).getAction();
        menu.setIcon(step.getStatusIcon());
        menu.setEnabled(step.hasStatus());
        pending = null;
    }

    /**
     * Removes the actions from a menu and its direct items.
     */
    public static void detachActions(Component c) {
        // Only direct children are detached and each must be a JMenuItem; a component that is not
        // a JMenu is ignored.
        if (c instanceof JMenu) {
            for (int i = 0; i < ((JMenu)c).getMenuComponentCount(); ++i) {
                ((JMenuItem)((JMenu)c).getMenuComponent(i)).setAction(null);
            }
            ((JMenu)c).setAction(null);
        }
    }
    
    
    /** 
     * Updates the tax checker menu item when the case processor changes.
     */
    public void stateChanged(ChangeEvent e) {
        // Change events from any other source are ignored, so only case processor changes refresh
        // the tax checker item.
        if(e.getSource() instanceof CaseProcessor){
            updateTaxCheckerItem();
        }
    }
}
