/*
 * Modal dialog for choosing the forms and listings printers and editing the layout shift, all
 * backed by the shared PrintSettings2 instance. buildControls creates the two printer selectors,
 * the position editor and the OK/Cancel buttons. buildForm and buildButtonBar place those fields,
 * so buildControls has to run before createMainComponent. Of the handlers shown, only onOk saves
 * the settings, before passing on to BaseDialog.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog to set up the printers and the layout shift.
 */
public class PrinterSetupDialog extends BaseDialog {
  
  //--- Konstanten

  static ImageIcon upIcon = 
      IconLoader.getIcon("Verschiebungen.icon");

  static ImageIcon leftIcon = 
      IconLoader.getIcon("ArrowLeft.icon");

  static ImageIcon rightIcon = 
      IconLoader.getIcon("ArrowRight.icon");
  
  static ImageIcon upArrowIcon = 
      IconLoader.getIcon("ArrowUp.icon");
  
  static ImageIcon downIcon = 
      IconLoader.getIcon("ArrowDown.icon");


	//--- Members

	private UIFButton okButton;

	private UIFButton cancelButton;

	/**
	 * Initialised from the standard printer in the settings.
	 */
	private PrinterSelectionListener listingsPrinter;

	/**
	 * Initialised from the original printer in the settings.
	 */
	private PrinterSelectionListener formsPrinter;

	private PositionEditor layoutShift;

  /**
   * Fetched once per dialog, so the instance read in buildControls is the one saved in onOk.
   */
  private PrintSettings2 settings =
      PrintSettings2.getInstance(); 

	
	// Konstruktoren
	
  /**
   * Creates the printer setup dialog.
   */
  public PrinterSetupDialog() {
    // init as modal component
    super (Preferences2.getMainFrame ());
    // Runs a DelegatingAction over this dialog's layout and disposes of it at once.
    checkSizes();
  } 


  private void checkSizes() {
    DelegatingAction wrappedAction = new DelegatingAction(this);
    wrappedAction.layoutComponents();
    wrappedAction.dispose();
    wrappedAction = null;
  }
	
  
  /**
   * Focus keys are configured first, before any of the dialog's components are created.
   */
  void buildControls () {
    // build dialog
    configureFocusKeys();
    
    listingsPrinter = new PrinterSelectionListener(
      this,
      message("ListingsPrinter"), 
      settings.getStandardPrinter());

    formsPrinter = new PrinterSelectionListener(
      this,
      message("FormsPrinter"), 
      settings.getOriginalPrinter());
    
    layoutShift = new PositionEditor(
        message("LayoutShift"), 
        settings.getGlobalSettings());
    
    // create ok button
    okButton = new UIFButton (message ("btnOK"));
    // OK and Cancel each get their own listener type, wired to this dialog.
    okButton.addActionListener (new PrimaryActionListener (this));

    // create cancel button
    cancelButton = new UIFButton (message ("btnCancel"));
    cancelButton .addActionListener (new SecondaryActionListener (this));

  } 


  @Override
  protected void prepare() {
    // pack runs after setSize, so the window ends up at its preferred layout size.
    super.build(false);
    setSize(originalSize);
    pack();
  }


  /**
   * Saves the settings and redirects the action to the parent type.
   */
  @Override
  public void onOk ()
  {
    // Saving comes first; if save throws, super.onOk is not reached.
    settings.save();
    super .onOk ();
  }


  
  //--- implements BaseDialog

  @Override
  protected JComponent createHeader () {
    return new InfoPanel(
        message("MainTitle"),
        message("Header"),
        IconLoader.getIcon("printSetup.icon")
      );
  }
  
  
  @Override
  protected JComponent createMainComponent () {
    JPanel panel = new JPanel (new BorderLayout ());
    panel .add (buildForm (), "Center");
    panel .add (buildButtonBar (), "South");
    pack ();
    return panel;
  }

  
  private JComponent buildButtonBar () {
    JPanel b = ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
    b.setOpaque(false);
    return b;
  }


  private JComponent buildForm () {
    // One growable column at least 250 dialog units wide and ten rows. Odd rows 1, 3, 5, 7 and 9
    // are content rows, even rows fixed gaps; row 7 stays empty, so the listings printer sits two
    // gaps and an empty row above the separator.
    FormLayout layout = 
      new FormLayout(
        "250dlu:grow", // columns 
        "pref, 10dlu, pref, 6dlu, pref, 10dlu, pref, 10dlu, pref, 8dlu"); // rows 

    PanelBuilder builder = new PanelBuilder(layout);
  
    CellConstraints cc = new CellConstraints();
    
    int row = 1;
    builder.add(formsPrinter.createPanel(), cc.xy(1, row));
    
    row = 3;
    builder.add(layoutShift.buildPanel(), cc.xy(1, row));
    
    row = 5;
    builder.add(listingsPrinter.createPanel(), cc.xy(1, row));

    row = 9;
    builder.addSeparator("", cc.xy(1, row)); 

    return builder.getPanel();
  }

  
	/**
	 * Builds a key in the Framework bundle, e.g. "btnOK" becomes "dlgPrinterSetup.btnOK.text".
	 */
	static String message(final String key) {
	  return Messages.getString("Framework", "dlgPrinterSetup." + key 
	      + ".text");
	}

  /**
   * Adds Tab and Enter as forward focus traversal keys and Shift+Tab and
   * Shift+Enter as backward focus traversal keys.
   */
  private void configureFocusKeys() {
    // AWT hands out unmodifiable key sets, so each is copied before adding keys; the forward set
    // starts from the down-cycle keys and the backward set from the up-cycle keys.
    Set oldKeys = this.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
    Set newKeys = new HashSet(oldKeys);
    newKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    newKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newKeys);

    oldKeys = this.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
    newKeys = new HashSet(oldKeys);
    // SHIFT_MASK makes Shift+Tab and Shift+Enter move focus backward.
    newKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
    newKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK));
    this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newKeys);
  }

}
