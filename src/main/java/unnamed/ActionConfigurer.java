/*
 * Fills a Swing Action's standard and custom property values from localized strings in the
 * "Action" message category, keyed by the action id plus a suffix such as .label, .tooltip or
 * .icon. setActionValues looks up every value through lookupString, takes the display text and
 * mnemonic from the label's ampersand, parses the accelerator and loads icons through Messages,
 * then writes everything onto the action. lookupString falls back to a supplied default and, once
 * AppConfig is initialized, lets a .mac key override the base key when Utilities.a holds true.
 */
package unnamed;

import com.jgoodies.util.Utilities;

import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Provides common action configuration code.
 */
public class ActionConfigurer {

    private static final Logger logger =
            Logger.getLogger(ActionConfigurer.class.getName());

    private ActionConfigurer() {
        // Prevents this class from being instantiated.
    }

    /**
     * Configures the given action and gives it the specified name.
     *
     * @param action  the action to be configured
     * @param actionId   identifies the action key to be configured
     */
    public static void setActionValues(Action action, String actionId) {
        // Without a label entry the action id itself becomes the label. Example: label "Save
        // &As..." gives mnemonicIndex 5, text "Save As...", mnemonic key 'A' and a tooltip default
        // of "Save As".
        String key = actionId + "." + "label";
        String label = lookupString(key, actionId);
        int mnemonicIndex = findMnemonicIndex(label);
        String text = stripMnemonic(label, mnemonicIndex);
        Integer mnemonic = mnemonicKey(label, mnemonicIndex);
        // Stored as the custom "mnemonicIndex" value; it is -1 when the label has no ampersand.
        Integer mnemonicIndexValue = new Integer(mnemonicIndex);

        key = actionId + "." + "label.short";
        String labelShort = lookupString(key, actionId);

        // The null default means a missing accelerator entry yields a null KeyStroke without a
        // warning.
        String acceleratorKey = lookupString(actionId + '.' + "accelerator",
                null);
        KeyStroke accelerator = parseKeyStroke(actionId, acceleratorKey);
        // The tooltip defaults to the text without a trailing ellipsis, and the help text defaults
        // to the full text.
        String tip = lookupString(actionId + '.' + "tooltip",
                stripEllipsis(text));
        String helpText = lookupString(actionId + '.' + "helptext",
                text);
        String iconName = lookupString(actionId + '.' + "icon",
                null);
        // Each icon key is optional; a missing entry leaves the matching action value null.
        ImageIcon smallIcon = iconName == null ? null : loadIcon(iconName);
        iconName = lookupString(actionId + '.' + "icon.gray",
                null);
        ImageIcon smallGrayedIcon = iconName == null ? null : loadIcon(iconName);
        iconName = lookupString(actionId + '.' + "icon.menu",
                null);
        ImageIcon smallMenuIcon = iconName == null ? null : loadIcon(iconName);
        iconName = lookupString(actionId + '.' + "icon.big",
                null);
        ImageIcon bigIcon = iconName == null ? null : loadIcon(iconName);

        action.putValue("actionId", actionId);
        action.putValue(Action.NAME, text);
        action.putValue("shortName", labelShort);
        action.putValue("mnemonicIndex", mnemonicIndexValue);
        action.putValue(Action.ACCELERATOR_KEY, accelerator);
        action.putValue(Action.SHORT_DESCRIPTION, tip);
        action.putValue(Action.LONG_DESCRIPTION, helpText);
        action.putValue(Action.SMALL_ICON, smallIcon);
        action.putValue("smallGrayIcon",
                smallGrayedIcon);
        action.putValue("smallMenuIcon",
                smallMenuIcon);
        action.putValue("bigGenericIcon",
                bigIcon);
        // MNEMONIC_KEY is written only when a mnemonic exists, so a label without an ampersand
        // leaves any mnemonic already on the action unchanged.
        if (mnemonic != null) {
            action.putValue(Action.MNEMONIC_KEY, mnemonic);
        }
    }


    // Helper methods *********************************************************

    /**
     * The ampersand marks the following character as mnemonic.
     */
    private static int findMnemonicIndex(String label) {
        // Returns the first ampersand's index or -1; any later ampersands stay in the text.
        return label.indexOf('&');
    }

    private static String stripMnemonic(String label, int mnemonicIndex) {
        if (mnemonicIndex == -1) {
            return label;
        }
        return label.substring(0, mnemonicIndex) +
                label.substring(mnemonicIndex + 1);
    }

    private static Integer mnemonicKey(String label, int mnemonicIndex) {
        // Upper-cases the character after the ampersand, so "&save" and "&Save" both give the key
        // code of 'S'.
        return mnemonicIndex == -1
                ? null
                : new Integer((int) Character.toUpperCase(label.charAt(mnemonicIndex + 1)));
    }

    private static String stripEllipsis(String tip) {
        // Only a three-dot suffix is removed; a single ellipsis character stays.
        return tip.endsWith("...")
                ? tip.substring(0, tip.length() - ("...".length()))
                : tip;
    }

    private static ImageIcon loadIcon(String iconName) {
        return Messages.getIcon(iconName);
    }

    private static KeyStroke parseKeyStroke(String actionId, String acceleratorKey) {
        if (acceleratorKey == null) {
            return null;
        }
        // getKeyStroke returns null for a string it cannot parse, such as a misspelled modifier;
        // that null is logged and returned, so the action gets no accelerator.
        KeyStroke stroke = KeyStroke.getKeyStroke(acceleratorKey);
        if (stroke == null) {
            logger.warning(
                    "Action " + actionId + " has an invalid accelerator " + acceleratorKey
            );
        }
        return stroke;
    }


    // Action and Menu Support ************************************************

    /**
     * Looks up and answers a localized string identified by
     * a locale specific key and category "Action".
     *
     * @param key   identifies the localized string to be found
     * @param defaultString  the default string answered
     *                       if the lookup fails
     * @return the found localized string or if no value is found
     *         the defaultString
     */
    public static String lookupString(String key, String defaultString) {
        String value = defaultString;
        String category = "Action";
        // Before AppConfig is initialized only the base key is consulted; afterwards a key with
        // the .mac suffix, when present and Utilities.a holds true, replaces the base value.
        if (AppConfig.isNotInitialized()) {
            if (Messages.containsKey(category, key)) {
                value = Messages.getString(category, key);
            }
        } else {
            if (Messages.containsKey(category, key)) {
                value = Messages.getString(category, key);
            }
            if (Utilities.a) {
                String macKey = key + ".mac"; //$NON-NLS-1$
                if (Messages.containsKey(category, macKey)) {
                    value = Messages.getString(category, macKey);
                }
            }
        }
        return value;
    }


}
