/*
 * Shows a print options dialog that edits the local layout shift of the shared PrintSettings2
 * instance and saves those settings when the user confirms with OK. The constructor fetches the
 * settings, sets the localized title and runs initComponents, which sets the focus keys and
 * creates the position editor and both buttons. createMainComponent then stacks the editor panel
 * and a separator above a right-aligned Print/Cancel bar, so it relies on initComponents having
 * created those fields first. Every label comes from localize.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PrintOptionsDialog extends BaseDialog
{
   //---------------------------------------------------------------------------
   // member variables
   //---------------------------------------------------------------------------
   
   private       UIFButton printButton;
   private       UIFButton cancelButton;
   /**
    * Edits the local part of printSettings; its panel fills the first row of the content grid.
    */
   private       PositionEditor layoutShift;

   /**
    * Taken from PrintSettings2.getInstance in the constructor; onOk saves it.
    */
   private PrintSettings2 printSettings;

   //---------------------------------------------------------------------------
   // constructor
   //---------------------------------------------------------------------------
   
   public PrintOptionsDialog()
   {
      super(Preferences2.getMainFrame());
      // Must be set before initComponents, which hands its local settings to the position editor.
      printSettings = PrintSettings2.getInstance();
      setTitle(localize("MainTitle")); //$NON-NLS-1$
      initComponents();
   }
   
   //---------------------------------------------------------------------------
   // initialization
   //---------------------------------------------------------------------------

   void initComponents()
   {
      configureFocusKeys();

      layoutShift = new PositionEditor(
         localize("LocalLayoutShift"), printSettings.getLocalSettings()); //$NON-NLS-1$

      printButton = new UIFButton(localize("btnPrint"));
      // The bold font is derived from the button's current font, so only the weight changes.
      printButton.setFont(printButton.getFont().deriveFont(Font.BOLD));
      setDefaultButton2(printButton);
      printButton.addActionListener(new PrintActionListener(this));
      cancelButton = new UIFButton(localize("btnCancel"));
      cancelButton.addActionListener(new CancelActionListener(this));
   }

   //---------------------------------------------------------------------------
   // implementation
   //---------------------------------------------------------------------------
   
   @Override
   protected JComponent createMainComponent()
   {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(buildContent(), BorderLayout.CENTER);
      panel.add(buildButtons(), BorderLayout.SOUTH);
      pack();
      
      return panel;
   }
   private JComponent buildContent()
   {
      // Build a FormLayout grid with one column and four rows
      FormLayout layout = new FormLayout(
         "250dlu:grow",                       //$NON-NLS-1$
         "pref, 10dlu, pref, 8dlu"            //$NON-NLS-1$
      );
      
      // Create a builder object for the panel
      PanelBuilder builder = new PanelBuilder(layout);
      
      // Create a constraints object for convenience
      CellConstraints cc = new CellConstraints();

      // Add components to panel builder
      builder.add(layoutShift.buildPanel(),          cc.xy(1, 1));
      // Row 1 holds the editor panel, row 2 is a 10dlu gap, row 3 this untitled separator and row
      // 4 an 8dlu space below it.
      builder.addSeparator("",                                cc.xy(1, 3));  //$NON-NLS-1$
      
      // Return the complete panel
      return builder.getPanel();
   }
   
   private JComponent buildButtons()
   {
      ButtonBarBuilder builder = new ButtonBarBuilder();
      // The glue after the leading gap pushes both buttons to the right edge, with a related gap
      // between Print and Cancel.
      builder.addUnrelatedGap();
      builder.addGlue();
      builder.addFixed(printButton);
      builder.addRelatedGap();
      builder.addFixed(cancelButton);
      return builder.getPanel();
   }
   
   @Override
   protected void prepare() {
    super.build(false);
    setSize(originalSize);
    pack(); 
   }
   
   //---------------------------------------------------------------------------
   // interface implementation
   //---------------------------------------------------------------------------
   
   @Override
   public void onOk()
   {
      // Within this dialog's code the settings are saved only here, before the base class finishes
      // the OK handling.
      printSettings.save();
      super.onOk();
   }
   
   //---------------------------------------------------------------------------
   // static part
   //---------------------------------------------------------------------------
   
   static String localize(String key)
   {
      // Builds keys in the Framework bundle, e.g. "btnPrint" becomes
      // "dlgPagePrintOptions.btnPrint.text".
      return Messages.getString("Framework", "dlgPagePrintOptions." + key + ".text"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
   }
   
   //---------------------------------------------------------------------------
   // private part
   //---------------------------------------------------------------------------

   /**
    * Makes Tab and Enter move the focus forward, Shift-Tab and Shift-Enter backward.
    */
   private void configureFocusKeys() {
      // forward keys: down-cycle keys plus tab and enter
      Set keysFwd = getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
      // Copied into a new set so the set returned by getFocusTraversalKeys is left unchanged.
      Set keysFwdNew = new HashSet(keysFwd);
      keysFwdNew.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
      keysFwdNew.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      // The forward set starts from the down-cycle keys, not the current forward keys, so
      // afterwards Tab, Enter and any down-cycle keys move focus forward.
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keysFwdNew);
      
      // backward keys: up-cycle keys plus shift-tab and shift-enter
      Set keysBwd = getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
      Set keysBwdNew = new HashSet(keysBwd);
      // Shift+Tab and Shift+Enter, added to the up-cycle keys, form the new backward set.
      keysBwdNew.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
      keysBwdNew.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK));
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keysBwdNew);
   }

}
