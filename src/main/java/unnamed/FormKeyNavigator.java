/*
 * Handles key presses for one cell component of a FormGrid, at a row and column fixed when the
 * listener is created. Tab and Enter are handled first. Any other key goes first to the
 * component's formatter through handleStroke; only when the formatter declines do the vertical and
 * paging keys run, followed by the horizontal arrows. Moves past the grid's first or last cell go
 * through the grid's focusPreviousGrid and focusNextGrid. A key event is consumed only when focus
 * or caret handling happened here, so unconsumed keys still reach the component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Moves the focus between the cells of a form grid with the tab, enter, arrow,
 * page up/down and home/end keys. Inside text components the left and right arrow
 * keys move the caret first and leave the field only at its start or end.
 */
class FormKeyNavigator extends KeyAdapter {

    private JComponent component = null;
    final FormGrid formGrid;
    /**
     * Set once from the component's type, so a component swapped in later would not change it.
     */
    private boolean isTextComponent = true;
    /**
     * True for ChartPrinter components, which can veto vertical moves through canMoveUp and
     * canMoveDown and keep Enter for themselves.
     */
    private boolean isFieldNavigable = false;
    /**
     * Set again on every key other than Tab or Enter; it decides whether the horizontal step uses
     * the raw key code or the translated one.
     */
    private boolean strokeHandled = false;

    /**
     * Position of this listener's component inside formGrid. The -1 defaults are always replaced
     * by the constructor.
     */
    private int row = -1;
    private int column = -1;

    public FormKeyNavigator(FormGrid formGrid, JComponent component, int row, int column) {
        this.formGrid = formGrid;
        this.component = component;
        isTextComponent = this.component instanceof JTextComponent;
        isFieldNavigable = this.component instanceof ChartPrinter;
        this.row = row;
        this.column = column;
    }

    // Lets the component's formatter handle the stroke; returns true if it did
    private boolean handleStroke(JComponent c, KeyStroke stroke) {
        // A CheckPrinter handles strokes itself; a NumberEditor does so only while editing,
        // through its formatter; any other component returns false.
        CheckPrinter f = null;
        if (c instanceof CheckPrinter) {
            f = (CheckPrinter) c;
        } else if (c instanceof NumberEditor) {
            if (((NumberEditor) c).isEditing()) {
                f = ((NumberEditor) c).getFormatter();
            }
        }

        if (f != null) {
            return f.handleKeyStroke(stroke);
        }

        return false;
    }

    public void keyPressed(KeyEvent ke) {
        // Events another listener already consumed are skipped, so one stroke never moves focus
        // twice.
        if (ke.isConsumed()) {
            return;
        }

        // The grid may remap key codes, so all of the comparisons below use the translated code.
        int keyCode = formGrid.translateKeyCode(ke.getKeyCode());

        if (keyCode == KeyEvent.VK_TAB || keyCode == KeyEvent.VK_ENTER) {
            // Returning without consuming leaves Enter to the ChartPrinter itself.
            if (isFieldNavigable && keyCode == KeyEvent.VK_ENTER) {
                return;
            }
            ke.consume();
            if (ke.isShiftDown()) {
                // Only the first cell crosses into the previous grid; every other cell uses
                // standard backward focus traversal.
                if (formGrid.isFirstCell(row, column)) {
                    if (!formGrid.focusPreviousGrid()) {
                        // set focus to first control in last row of previous grid
                        formGrid.getPreviousGrid().getFirstInRow(formGrid.previousRowCount - 1).requestFocusInWindow();
                    }
                } else {
                    component.transferFocusBackward();
                }
            } else {
                if (formGrid.isLastCell(row, column)) {
                    if (!formGrid.focusNextGrid()) {
                        // set focus to first control in first row of next grid
                        formGrid.getNextGrid().getFirstInRow(0).requestFocusInWindow();
                    }
                } else {
                    component.transferFocus();
                }
            }

        } else {

            // check handling of the stroke specifically
            KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(ke);
            // When the formatter handles the stroke, the vertical and paging branches below are
            // skipped entirely.
            strokeHandled = handleStroke(component, stroke);

            // if the formatter did not handle the stroke, move between rows
            if (!strokeHandled) {
                if (keyCode == KeyEvent.VK_UP) {
                    // A vetoed move returns without consuming, so the component still receives the
                    // key.
                    if (isFieldNavigable && !((ChartPrinter) component).canMoveUp()) {
                        return;
                    }
                    // Row 0 has no row above it, so focus goes to the previous grid instead.
                    if (row > 0) {
                        formGrid.getComponentAt(row - 1, column).requestFocusInWindow();
                    } else {
                        formGrid.focusPreviousGrid();
                    }

                    ke.consume();
                    return;
                } else if (keyCode == KeyEvent.VK_PAGE_UP) {
                    if (isFieldNavigable && !((ChartPrinter) component).canMoveUp()) {
                        return;
                    }
                    // When pageUp(true) returns false, focus falls back to row 0 of the same
                    // column.
                    if (!formGrid.pageUp(true)) {
                        formGrid.getComponentAt(0, column).requestFocusInWindow();
                    }

                    ke.consume();
                    return;
                } else if (keyCode == KeyEvent.VK_HOME) {
                    // Home never changes focus. A ChartPrinter only gets its veto check, a text
                    // field moves its caret to the start, and any other component simply has the
                    // key consumed.
                    if (isFieldNavigable) {
                        if (!((ChartPrinter) component).canMoveUp()) {
                            return;
                        }
                    } else if (isTextComponent) {
                        moveCaretToStart((JTextComponent) component);
                    }

                    ke.consume();
                    return;
                } else if (keyCode == KeyEvent.VK_DOWN) {
                    if (isFieldNavigable && !((ChartPrinter) component).canMoveDown()) {
                        return;
                    }
                    // The last row is rowCount - 1. With rowCount 5, row 3 moves to row 4, while
                    // row 4 moves on to the next grid.
                    if (row < (formGrid.rowCount - 1)) {
                        formGrid.getComponentAt(row + 1, column).requestFocusInWindow();
                    } else {
                        formGrid.focusNextGrid();
                    }

                    ke.consume();
                    return;
                } else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
                    if (isFieldNavigable && !((ChartPrinter) component).canMoveDown()) {
                        return;
                    }
                    // When pageDown(true) returns false, focus falls back to the last row of the
                    // same column.
                    if (!formGrid.pageDown(true)) {
                        formGrid.getComponentAt(formGrid.rowCount - 1, column)
                            .requestFocusInWindow();
                    }

                    ke.consume();
                    return;
                } else if (keyCode == KeyEvent.VK_END) {
                    if (isFieldNavigable) {
                        if (!((ChartPrinter) component).canMoveDown()) {
                            return;
                        }
                    } else if (isTextComponent) {
                        moveCaretToEnd((JTextComponent) component);
                    }

                    ke.consume();
                    return;
                }
            }

            // When the formatter handled the stroke, the raw key code is used without translation;
            // otherwise the code is translated again.
            if (strokeHandled) {
                keyCode = ke.getKeyCode();
            } else {
                keyCode = formGrid.translateKeyCode(ke.getKeyCode());
            }
            if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
                if (keyCode == KeyEvent.VK_LEFT) {
                    if (isTextComponent) {
                        // With the caret past position 0, returning unconsumed lets the text field
                        // move the caret, so the left arrow leaves the field only from its start.
                        if (((JTextComponent) component).getCaretPosition() > 0) {
                            return;
                        }
                    }

                    // Only cell (0,0) moves to the previous grid here, whereas Tab uses
                    // isFirstCell for the same decision.
                    if ((column == 0) && (row == 0)) {
                        formGrid.focusPreviousGrid();
                    } else {
                        component.transferFocusBackward();
                    }

                    ke.consume();
                    return;
                } else {
                    if (isTextComponent) {
                        String text = ((JTextComponent) component).getText();
                        // For the text "abc", a caret at 3 leaves the field while a caret at 2
                        // stays. A null text always leaves.
                        if ((text != null) && ((JTextComponent) component).getCaretPosition() < text.length()) {
                            return;
                        }
                    }

                    if (formGrid.isLastCell(row, column)) {
                        formGrid.focusNextGrid();
                    } else {
                        component.transferFocus();
                    }

                    ke.consume();
                    return;
                }
            }
        }
    }

    private void moveCaretToEnd(JTextComponent component) {
        String value = component.getText();
        // Blank text leaves the caret where it is; for other text, the caret moves to its length,
        // which is the last valid position.
        if (StringUtils.isNotBlank(value)) {
            component.setCaretPosition(value.length());
        }
    }

    private void moveCaretToStart(JTextComponent component) {
        component.setCaretPosition(0);
    }
}
