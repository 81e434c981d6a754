/*
 * Adds type-ahead search and keyboard navigation to the popup list of a CheckPrinter combo box.
 * When autoComplete is on, keyTyped builds a search text from the editor and the typed character,
 * finds a matching row, opens the popup and highlights that row. keyPressed then moves from that
 * row with the navigation keys, commits it with setSelectedIndex, and handles Escape, Alt+Up and
 * Down. The two share lastIndex, so navigation works only after a typed search has set it to a row
 * other than -1. Both paths skip the list work while the combo box's popup field is null.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

class ComboKeyHandler2 extends KeyAdapter {


    private boolean autoComplete;
    /**
     * Row last reached by typing or navigation. It is -1 until a typed search finds a match, and
     * is set back to -1 when a search fails.
     */
    private int lastIndex = -1;
    final CheckPrinter comboBox;

    public ComboKeyHandler2(CheckPrinter comboBox, boolean autoComplete) {
        super();
        this.comboBox = comboBox;
        this.autoComplete = autoComplete;
    }

    private boolean isNavigationKey(KeyEvent event) {

        // getModifiers() == 0 excludes any Shift, Ctrl, Alt or Meta press, so Alt+Up is not
        // treated as navigation and reaches the close branch of keyPressed.
        if ((event.getModifiers() == 0)
                && ((event.getKeyCode() == KeyEvent.VK_UP)
                || (event.getKeyCode() == KeyEvent.VK_DOWN)
                || (event.getKeyCode() == KeyEvent.VK_PAGE_UP)
                || (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
                || (event.getKeyCode() == KeyEvent.VK_HOME)
                || (event.getKeyCode() == KeyEvent.VK_END))) {

            return true;
        }

        return false;
    }

    private int navigationTarget(KeyEvent event) {

        if (event.getModifiers() == 0) {
            switch (event.getKeyCode()) {

                case KeyEvent.VK_PAGE_UP: {
                    // Page keys move by the combo's maximum row count and are clamped to the list:
                    // with lastIndex 3, 8 rows and 20 items, Page Up gives max(0, -5) = 0 and Page
                    // Down gives min(19, 11) = 11.
                    return Math.max(0, lastIndex - comboBox.getMaximumRowCount());
                }

                case KeyEvent.VK_PAGE_DOWN: {
                    return Math.min(comboBox.getItemCount() - 1,
                            lastIndex + comboBox.getMaximumRowCount());
                }

                case KeyEvent.VK_HOME: {
                    return 0;
                }

                case KeyEvent.VK_END: {
                    // With no items this yields -1, which keyPressed treats as no move.
                    return comboBox.getItemCount() - 1;
                }

                case KeyEvent.VK_UP: {
                    return Math.max(0, lastIndex - 1);
                }

                case KeyEvent.VK_DOWN: {
                    return Math.min(comboBox.getItemCount() - 1, lastIndex + 1);
                }

            }

        }

        // Reached for modified keys or any other key code; callers read -1 as no target.
        return -1;

    }

    private void selectIndex(int index) {
        highlightIndex(index, false);
    }

    private void highlightIndex(int index, boolean scroll) {

        int visibleIndex;

        // -1 means no match, so the selection is cleared instead of being left on a stale row.
        if (index == -1) {
            comboBox.popup.getList().getSelectionModel().clearSelection();
            return;
        }

        if (index == 0) {
            visibleIndex = 0;
        } else if (index >= (comboBox.getItemCount() - 1)) {
            visibleIndex = comboBox.getItemCount() - 1;
        } else {

            // For example, highlighting row 4 of 10 with scroll on brings row 5 into view, while
            // row 9 stays at 9 because it is the last.
            visibleIndex = index + (scroll ? 1 : 0);

        }

        //
        // when scrolling, the row after the selection
        // is made visible as well.
        //
        comboBox.popup.getList().setSelectedIndex(index);
        comboBox.popup.getList().ensureIndexIsVisible(visibleIndex);
    }

    @Override
    public void keyTyped(KeyEvent event) {

        // Action keys produce no character; they are consumed and end here.
        if (event.isActionKey()) {
            event.consume();
            return;
        }

        if (autoComplete) {

            String enteredText =
                    (String) comboBox.getEditor().getItem();

            // With an empty editor, the search starts from the typed character alone.
            if ((enteredText == null) || (enteredText.length() == 0)) {
                enteredText = String.valueOf(event.getKeyChar());
            } else {

                if (comboBox.getEditor() instanceof JTextComponent) {

                    JTextComponent thisEditor =
                            (JTextComponent) comboBox.getEditor();

                    // When the whole text is selected, the typed character replaces it; otherwise
                    // it is appended, so typing "b" after "A" searches "Ab".
                    if (enteredText.equalsIgnoreCase(thisEditor.getSelectedText())) {
                        enteredText = String.valueOf(event.getKeyChar());
                    } else {
                        enteredText += String.valueOf(event.getKeyChar());
                    }

                }

            }

            if ((enteredText != null)
                    && (enteredText.length() > 0)
                    && (comboBox.popup != null)) {

                // findIndex is tried first; the list's own prefix search from row 0 runs only when
                // findIndex gives -1.
                int newIndex = comboBox.findIndex(enteredText);

                if (newIndex == -1) {
                    try {

                        // JList.getNextMatch throws IllegalArgumentException for a start index
                        // outside the list, as with an empty list. The exception is ignored and
                        // newIndex stays -1.
                        newIndex = comboBox.popup.getList()
                                .getNextMatch(enteredText, 0,
                                        Position.Bias.Forward);

                    } catch (IllegalArgumentException e) {
                    }
                }

                if (!comboBox.isPopupVisible()) {
                    comboBox.showPopup();
                }

                // Scrolling is on, so the row after the match also comes into view. lastIndex
                // takes the result even when it is -1, which disables navigation until the next
                // match.
                highlightIndex(newIndex, true);
                lastIndex = newIndex;

            }

        }

    }

    @Override
    public void keyPressed(KeyEvent event) {

        if (comboBox.isPopupVisible()) {

            // Without a previous match (lastIndex -1), navigation keys skip this branch and are
            // not consumed by this handler.
            if (isNavigationKey(event) && (comboBox.popup != null)
                    && (lastIndex != -1)) {

                int newIndex = navigationTarget(event);

                if (newIndex != -1) {
                    selectIndex(newIndex);
                    lastIndex = newIndex;
                    // Commits the highlighted row as the combo box selection, not just as the list
                    // highlight.
                    comboBox.setSelectedIndex(lastIndex);
                }

                // Consumed even when the target is -1, so the key goes no further.
                event.consume();
                return;

            } else if ((event.getKeyCode() == KeyEvent.VK_ESCAPE)
                    || ((event.getKeyCode() == KeyEvent.VK_UP)
                    && event.isAltDown())) {

                comboBox.hidePopup();
                event.consume();
                return;
            }

        } else { // popup NOT visible

            // Down with the popup closed only opens it; the selection is left unchanged.
            if (event.getKeyCode() == KeyEvent.VK_DOWN) {
                event.consume();
                comboBox.showPopup();
                return;
            }

        }

    }
}
