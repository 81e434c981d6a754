/*
 * Shows a read-only rich-text message in a dialog owned by the main frame, with a checkbox to
 * suppress it later. showIfNeeded reads a boolean field of the tax data's first annex and calls
 * display only while that field is unchecked. createMainComponent builds the widgets, loads the
 * message from a resource and returns the panel. The close button runs onOk, which writes the
 * checkbox state back into that same field before the base class finishes.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.module.NE.tax.data.TaxData;
import com.beltavia.module.NE.tax.data.WhFieldSet;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

/**
 * Dialog showing a context message with a "don't show again" option.
 */
public class TaxNoticeDialog extends BaseDialog {

	private static final Logger logger = Logger.getLogger(TaxNoticeDialog.class.getName());

	private TaxData taxData;

	public TaxNoticeDialog( TaxData taxData ){
		super( Preferences2.getMainFrame() );

		this.taxData = taxData;
	}

	/**
	 * Shows the dialog, but only if the option "don't show again" is not set.
	 */
	public void showIfNeeded(){
		// onOk writes this same field, so ticking the checkbox before an earlier close keeps the
		// dialog from showing again.
		if( taxData.getAnnex1().getBooleanValue( WhFieldSet.cbSkipContextMessageWhPage2 ).isChecked() )
			return;

		display();
	}
	
	// hide default border
	@Override
	protected Border createBorder(){
		return null;
	}

	// the dialog's content
	@Override
	protected JComponent createMainComponent(){
		initComponents();

		// The path joins the session's resource path, the module code and a fixed file name, and
		// its leading slash makes getResourceAsStream resolve it from the classpath root rather
		// than this class's package.
		String path = "/" + Preferences2.getSession().getResourcePath() + AppConfig.getInstance().getModuleCode() + "/ContextMessage_NP_NE_WH_PAGE_2.rtf";
		try{
			// Any failure while reading is logged and leaves the pane empty; the dialog is still
			// built.
			String text = FileDumper.readString( TaxNoticeDialog.class.getResourceAsStream( path ), (String) null );
			textPane.setText( text );
		}
		catch( Throwable throwable ){
			logger.log( Level.WARNING, "failed to read message file: '" + path + "'", throwable );
		}

		// default and focus on the close button
		setDefaultButton2( closeButton );
		setFocusComponent( closeButton );
		
		setPreferredSize( new Dimension( 400, 300 ) );
		return mainPanel;
	}

	@Override
	public void onOk(){
		// store the "don't show again" choice
		taxData.getAnnex1().getBooleanValue( WhFieldSet.cbSkipContextMessageWhPage2 ).setValue( dontShowAgain.isSelected() );

		super.onOk();
	}

	private void onCloseClicked( ActionEvent event ){
		onOk();
	}	
	
	private JPanel mainPanel;
	private JPanel textPanel;
	private JScrollPane scrollPane;
	private JTextPane textPane;
	private ButtonBar buttonBar;
	private JCheckBox dontShowAgain;
	private JButton closeButton;
	
	private void initComponents(){
		mainPanel = new JPanel();
		textPanel = new JPanel();
		scrollPane = new JScrollPane();
		textPane = new JTextPane();
		buttonBar = new ButtonBar();
		dontShowAgain = new JCheckBox();
		closeButton = new JButton();

		CellConstraints cc = new CellConstraints();
		
		// The text area takes all spare height and the button bar below it keeps its natural
		// height.
		mainPanel.setLayout( new FormLayout(
			"default:grow",
			"fill:default:grow, default"
		) );

		textPanel.setBorder( Borders.DLU7_BORDER );
		textPanel.setLayout( new FormLayout(
			"default:grow",
			"fill:default:grow"
		) );

		textPane.setContentType( "text/rtf" );
		textPane.setEditable( false );
		textPane.setMargin( new Insets( 5, 5, 5, 5 ) );
		scrollPane.setViewportView( textPane );
		textPanel.add( scrollPane, cc.xy( 1, 1 ) );
		mainPanel.add( textPanel, cc.xy( 1, 1 ) );
		
		Container barPanel = buttonBar.getContentPanel();
		// The checkbox sits in the growing left column and the close button in the right one,
		// separated by the standard gap.
		barPanel.setLayout( new FormLayout(
			"default:grow, $lcgap, default",
			"default"
		) );

		dontShowAgain.setText( "Ne plus montrer" );
		dontShowAgain.setOpaque( false );
		barPanel.add( dontShowAgain, cc.xy( 1, 1 ) );
		
		closeButton.setText( "Fermer" );
		closeButton.setOpaque( false );
		closeButton.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent event ){
				onCloseClicked( event );
			}
		} );
		barPanel.add( closeButton, cc.xy( 3, 1 ) );

		mainPanel.add( buttonBar, cc.xy( 1, 2 ) );
	}
	
}
