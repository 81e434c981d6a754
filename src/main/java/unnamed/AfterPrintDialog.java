package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

/**
 * Information dialog shown after printing.
 */
public final class AfterPrintDialog 
extends BaseDialog {

  /* ---------------------------------------------
   * UI variables
   * --------------------------------------------- */

  private JPanel      outerPanel;
  private JPanel      contentPanel;
  private JScrollPane scrollPane;
  private JTextPane   infoPane;
  private ButtonBar footerPanel;
  private JCheckBox   skipCheckBox;
  JButton             continueButton;

  /**
   * Creates the dialog.
   */
  public AfterPrintDialog() {
    // The main frame is the dialog's owner.
    super( Preferences2.getMainFrame() );
  }

  /**
   * Disallows border creation.
   */
  protected Border createBorder() {
    // No border from the base dialog. The content panel brings its own DLU7 border.
    return null;
  }

  /**
   * Creates the components and returns the main panel.
   *
   * @return the main component of this dialog
   */
  public JComponent createMainComponent() {

    initComponents();
    
    setTitle( getLocalizedText( "MainTitle" ) );
    
    // Texts are set after initComponents, replacing the bracketed placeholder texts set there.
    continueButton.setText( getLocalizedText( "btnContinue" ) );

    skipCheckBox.setText( getLocalizedText( "btnNoMore" ) );
    // In hidden mode the checkbox is not shown, and shouldSkip ignores the stored flag, so the
    // dialog always appears.
    skipCheckBox.setVisible( !AppOptions.getInstance().isHidden() );
    // Same preference key as in onOk and shouldSkip.
    skipCheckBox.setSelected( 
	  Preferences2.getPreferences()
	     .getBoolean( "DO_NOT_SHOW_AFTER_PRINT_DLG", false ));

    // Path is base dir, then module code, then the trimmed resource path, joined by "/".
    String text = IconLoader.loadText( 
      AppConfig.getInstance().getBaseDir() + "/" + 
      AppConfig.getInstance().getModuleCode() + "/" + 
      Messages.getString( "Resource", "fileAfterPrint.path" ).trim() );
    infoPane.setText( text );

    // make continue the default button
    setDefaultButton2( continueButton );
    
    // request focus when the dialog is opened
    addWindowListener( new FocusOnOpenListener( this ) );  

    // Panel width and height are dialog units, converted to pixels for this dialog's font.
    setPreferredSize( new Dimension(
        Sizes.dialogUnitXAsPixel( AppOptions.getInstance().getPanelWidth(), this ),
        Sizes.dialogUnitYAsPixel( AppOptions.getInstance().getPanelHeight(), this ) ) );

    return outerPanel;
  }

  public void onOk()  {
    // save flag:
    Preferences2.getPreferences()
	  .putBoolean( "DO_NOT_SHOW_AFTER_PRINT_DLG", skipCheckBox.isSelected() );
    super.onOk();
  }

  /**
   * Static accessor to check shouldSkip flag.
   */
  public static boolean shouldSkip() {
    // Hidden mode never skips, whatever the stored flag says.
    if ( AppOptions.getInstance().isHidden() )
      return false;
    return Preferences2.getPreferences()
	  .getBoolean( "DO_NOT_SHOW_AFTER_PRINT_DLG", false );
  }

  /**
   * @return a localized text identified by key
   */
  protected static String getLocalizedText( String rawKey ) {
    return Messages.getString( "Framework", "dlgAfterPrint." + rawKey + ".text" );
  }

  /**
   * Called when the continue button has been hit.
   *
   * @param e incoming action event, not interesting
   */
  void onContinue( ActionEvent e )  {
    onOk();
  }

  /**
   * Creates and lays out the components.
   */
  private void initComponents() {
    outerPanel      = new JPanel();
    contentPanel    = new JPanel();
    scrollPane      = new JScrollPane();
    infoPane        = new JTextPane();
    footerPanel     = new ButtonBar();
    skipCheckBox    = new JCheckBox();
    continueButton  = new JButton();

    //======== outerPanel ========
      outerPanel.setBorder( null );
      outerPanel.setLayout(new FormLayout(
        "default:grow",  // columns
        // rows
        "fill:default:grow, default"
      ));
      CellConstraints cc = new CellConstraints();

      //======== contentPanel ========
      {
        contentPanel.setBorder( Borders.DLU7_BORDER );
        contentPanel.setLayout(new FormLayout(
          "default:grow",  // columns
          "fill:default:grow"   // rows
        ));

          //---- infoPane ----
          infoPane.setContentType( "text/rtf" );
          infoPane.setEditable( false );
          infoPane.setMargin(new Insets( 5, 5, 5, 5 ));
          scrollPane.setViewportView( infoPane );

        contentPanel.add( scrollPane,   cc.xy( 1, 1 )  );
      }
	  outerPanel.add( contentPanel,   cc.xy( 1, 1 ) );

      //======== footerPanel ========

        // Access to the content panel to which all components are to be added:
        Container footerContainer = footerPanel.getContentPanel();
        // The checkbox takes the growing column 1. The button sits in column 3, after a gap.
        footerContainer.setLayout(new FormLayout(
          "default:grow, $lcgap, default",  // columns
		      // rows
          "default"
        ));

        //---- skipCheckBox ----
        skipCheckBox.setText( "[skipCheckBox]" );
        skipCheckBox.setOpaque( false );
        footerContainer.add( skipCheckBox, cc.xy( 1, 1 )  );

        //---- continueButton ----
        continueButton.setText( "[continueButton]" );
        continueButton.setOpaque( false );
        continueButton.addActionListener( new ActionRelay2(this) );
        footerContainer.add( continueButton, cc.xy( 3, 1 )  );

      outerPanel.add( footerPanel    ,  cc.xy( 1, 2 ) );
  }
}
