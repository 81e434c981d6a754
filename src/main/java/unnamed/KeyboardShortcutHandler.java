package unnamed;

import com.jgoodies.util.Utilities;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * ===================================================================================================================
 * Handles keyboard events. Supports shortcuts for cut & paste and delete. Also handles moving the
 * selection.
 * ===================================================================================================================
 */
class KeyboardShortcutHandler extends KeyAdapter
{
  /**
   * Panel with which this handler gets registered.
   */
  final FormGrid panel;

  /**
   * Constructor.
   *
   * @param panel
   */
  KeyboardShortcutHandler(FormGrid panel)
  {
    super();

    this.panel = panel;
  }

  /**
   * ----------------------------------------------------------------------------------------------------------------
   * Deletes, clears, copies, cuts or pastes the selection, or moves it.
   * ----------------------------------------------------------------------------------------------------------------
   *
   * @param e
   */
  @Override
  public void keyPressed(KeyEvent e)
  {
    // Deletion
    if (e.getKeyCode() == KeyEvent.VK_DELETE)
    {
      // Delete and Escape work without a modifier. Every handled key is consumed so no other
      // listener acts on it.
      this.panel.deleteSelection();
      e.consume();
      return;
    }

    // Deselection
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      this.panel.clearSelection();
      this.panel.repaint();
      e.consume();
      return;
    }

    // The shortcut modifier depends on the platform; see isShortcutModifier.
    if (isShortcutModifier(e))
    {
      // COPY
      if (e.getKeyCode() == KeyEvent.VK_C)
      {
        this.panel.copySelection();
        this.panel.repaint();

        e.consume();
        return;
      }

      // CUT
      if (e.getKeyCode() == KeyEvent.VK_X)
      {
        this.panel.cutSelection();
        this.panel.repaint();

        e.consume();
        return;
      }

      // PASTE
      if (e.getKeyCode() == KeyEvent.VK_V)
      {
        try
        {
          // A failed clipboard read leaves contents null, and the paste filter decides on that
          // too.
          Transferable contents = null;
          try
          {
            contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
          }
          catch (Exception e1)
          {
            // no need to handle the exception
          }

          boolean checkOk = this.panel.pasteFilter.accepts(contents);
          if (checkOk)
          {
            this.panel.paste(contents);
            this.panel.repaint();
            // The key is consumed only when the filter accepts the contents.
            e.consume();
          }
        }
        catch (IllegalStateException ise)
        {
          // ignored
        }
        // Returns even when the paste is refused, so the paste shortcut never reaches navigation.
        return;
      }
    }

    // Navigation keys only act while the editor component is visible.
    if (!this.panel.editorComponent.isVisible())
    {
      return;
    }
    // Key codes are matched after translateKeyCode, so the panel can remap keys before navigation.
    switch (this.panel.translateKeyCode(e.getKeyCode()))
    {
      case KeyEvent.VK_UP:
        this.panel.moveSelection(-1, false);
        e.consume();
        break;
      case KeyEvent.VK_DOWN:
        this.panel.moveSelection(+1, false);
        e.consume();
        break;
      case KeyEvent.VK_PAGE_UP:
        this.panel.pageUp(false);
        e.consume();
        break;
      case KeyEvent.VK_PAGE_DOWN:
        this.panel.pageDown(false);
        e.consume();
        break;
      case KeyEvent.VK_HOME:
        this.panel.moveToStart(false);
        e.consume();
        break;
      case KeyEvent.VK_END:
        this.panel.moveToEnd(false);
        e.consume();
        break;
      default:
        break;
    }

  }

  /**
   * Checks and answers whether the given key event is a shortcut event.
   *
   * @param ev
   *          the key event to check.
   * @return true if the event is a shortcut, false otherwise.
   */
  private boolean isShortcutModifier(KeyEvent ev)
  {
    // When Utilities.a is set, Meta is the shortcut modifier, otherwise Control.
    if (Utilities.a)
    {
      return ev.isMetaDown();
    }
    else
    {
      return ev.isControlDown();
    }
  }

}
