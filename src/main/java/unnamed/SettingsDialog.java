/*
 * Dialog that edits a PrintSettings object for generating test data. createContent builds the
 * components, copies the settings into them and lists each module panel from the settings in a
 * scrolling column. Generate copies the checkboxes and parsed text fields back into the settings
 * and closes through onOk. Select all and deselect all act directly on the module panels.
 * isNonBlocking exposes a checkbox that is not written to the settings.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

public class SettingsDialog extends BaseDialog
{
    /**
     * One day.month.four-digit-year pattern is used both to show and to parse the date field, so
     * the shown text parses back to the same day.
     */
    private SimpleDateFormat dateFormat;
    private PrintSettings settings;
    private JPanel mainPanel;
    private InfoPanel infoPanel;
    private JPanel settingsPanel;
    private JComponent generalTitle;
    private JPanel generalPanel;
    private JPanel generalGrid;
    private JCheckBox overwriteCheck;
    private JLabel doubleLabel;
    private JTextField doubleField;
    private JCheckBox attachmentsCheck;
    private JLabel integerLabel;
    private JTextField integerField;
    private JCheckBox taxCheckersCheck;
    private JLabel dateLabel;
    private JTextField dateField;
    private JCheckBox nonBlockingCheck;
    private JComponent moduleTitle;
    private JLabel moduleInfoLabel;
    private JPanel moduleButtonsPanel;
    private JButton selectAllButton;
    private JButton deselectAllButton;
    private JScrollPane moduleScroll;
    private ButtonBar buttonBar;
    private JButton generateButton;
    private JButton cancelButton;
    
    public SettingsDialog(PrintSettings settings)
    {
    	super(Preferences2.getMainFrame());
	    this.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        this.settings = settings;
    }

    @Override
    protected Border createBorder()
    {
        return null;
    }
    
    @Override
    protected JComponent createMainComponent()
    {
        // Returns the panel that createContent builds, so it is null if called before
        // createContent.
        return this.mainPanel;
    }

    @Override
    protected JComponent createContent()
    {
        // The components must exist before any of the following lines touch them.
        initComponents();
        attachmentsCheck.setEnabled(AppConfig.getInstance().isAttachmentsEnabled());
        // The checkboxes map onto the settings crosswise: overwrite shows includeHidden,
        // taxCheckers shows attachments and attachmentsCheck shows autoFit. generate writes them
        // back through the same pairs.
        this.overwriteCheck.setSelected(this.settings.isIncludeHidden());
        this.taxCheckersCheck.setSelected(this.settings.isAttachments());
        this.attachmentsCheck.setSelected(this.settings.isAutoFit());
        this.doubleField.setText("" + this.settings.getScale());
        this.integerField.setText("" + this.settings.getCopies());
        this.dateField.setText(this.dateFormat.format(this.settings.getDate()));
        // Single-column layout; one preferred-height row is appended for each module panel.
        PanelBuilder b = new PanelBuilder(new FormLayout("P"));
        for (Iterator iter = this.settings.getItems().iterator(); iter.hasNext();)
        {
            ModulePanel item = (ModulePanel) iter.next();
            b.appendRow("P");
            b.add(item);
            b.nextRow();
        }
        // One scroll unit equals the height of the first module panel. getItems must hold at least
        // one element here, because get(0) is read unconditionally.
        this.moduleScroll.getVerticalScrollBar().setUnitIncrement(this.settings.getItems().get(0).getPreferredSize().height);
        this.moduleScroll.getVerticalScrollBar().setBlockIncrement(1);
        this.moduleScroll.setViewportView(b.getPanel());
        setDefaultButton2(this.generateButton);
        setFocusComponent(this.generateButton);
        setPreferredSize(new Dimension(1000, 800));
        return this.mainPanel;
    }
    
    /**
     * Values are written to the settings in order. If a text field fails to parse, the exception
     * is shown and onOk is skipped, while settings written before the failure keep their new
     * values. Example: a non-date in the date field leaves scale and copies already updated and
     * the dialog open.
     */
    void generate(ActionEvent e)
    {
        try
        {
            this.settings.setIncludeHidden(this.overwriteCheck.isSelected());
            this.settings.setAttachments(this.taxCheckersCheck.isSelected());
            this.settings.setAutoFit(this.attachmentsCheck.isSelected());
            this.settings.setScale(Double.parseDouble(this.doubleField.getText()));
            this.settings.setCopies(Integer.parseInt(this.integerField.getText()));
            this.settings.setDate(this.dateFormat.parse(this.dateField.getText()));
            this.onOk();              
        }        
        catch (Exception ex)
        {
            MessageDialogs.showException(this, "error", ex);            
        }
    }

    void confirm(ActionEvent e)
    {
       // Closes through onCancel without writing any field to the settings.
       onCancel();
    }

    void selectAll(ActionEvent e)
    {
        // Only enabled module panels are checked, whereas deselectAll unchecks every panel,
        // disabled ones included.
        for (Iterator iter = this.settings.getItems().iterator(); iter.hasNext();)
        {
            ModulePanel item = (ModulePanel) iter.next();
            if (item.isEnabled())
                item.setChecked(true);
        }
    }

    void deselectAll(ActionEvent e)
    {
        for (Iterator iter = this.settings.getItems().iterator(); iter.hasNext();)
        {
            ModulePanel item = (ModulePanel) iter.next();
            item.setChecked(false);
        }
    }
    
    public boolean isNonBlocking()
    {
        return this.nonBlockingCheck.isSelected();
    }    

	/**
	 * Creates every component and then lays them out in nested FormLayouts. mainPanel stacks the
	 * header, the settings and the button bar, and only the middle row grows.
	 */
	private void initComponents()
	{
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		mainPanel = new JPanel();
		infoPanel = new InfoPanel();
		settingsPanel = new JPanel();
		generalTitle = compFactory.createSeparator("General Settings");
		generalPanel = new JPanel();
		generalGrid = new JPanel();
		overwriteCheck = new JCheckBox();
		doubleLabel = new JLabel();
		doubleField = new JTextField();
		attachmentsCheck = new JCheckBox();
		integerLabel = new JLabel();
		integerField = new JTextField();
		taxCheckersCheck = new JCheckBox();
		dateLabel = new JLabel();
		dateField = new JTextField();
		nonBlockingCheck = new JCheckBox();
		moduleTitle = compFactory.createSeparator("Module Selection");
		moduleInfoLabel = new JLabel();
		moduleButtonsPanel = new JPanel();
		selectAllButton = new JButton();
		deselectAllButton = new JButton();
		moduleScroll = new JScrollPane();
		buttonBar = new ButtonBar();
		generateButton = new JButton();
		cancelButton = new JButton();
		CellConstraints cc = new CellConstraints();

		//======== mainPanel ========
		{
			mainPanel.setLayout(new FormLayout(
				"default:grow",
				"default, fill:default:grow, default"));

			//---- infoPanel ----
			infoPanel.setTitle("Generate Test Data");
			mainPanel.add(infoPanel, cc.xy(1, 1));

			//======== settingsPanel ========
			{
				settingsPanel.setBorder(Borders.DLU7_BORDER);
				// The repeat expands to eleven rows, so the components sit on the odd rows 1 to
				// 11, and row 11, the module scroll pane, takes the leftover height.
				settingsPanel.setLayout(new FormLayout(
					"default:grow",
					"default, $lgap, default, $pgap, 3*(default, $lgap), fill:default:grow"));

				//---- generalTitle ----
				settingsPanel.add(generalTitle, cc.xy(1, 1));

				//======== generalPanel ========
				{
					generalPanel.setLayout(new FormLayout(
						"default:grow",
						"default"));

					//======== generalGrid ========
					{
						// Checkboxes go in column 1, column 2 grows as a spacer, labels go in
						// column 3 and the 72dlu text fields in column 5. The row spec expands to
						// seven rows, used at rows 1, 3, 5 and 7.
						generalGrid.setLayout(new FormLayout(
							"default, default:grow, default, $lcgap, 72dlu",
							"3*(default, $lgap), default"));

						//---- overwriteCheck ----
						overwriteCheck.setText("Overwrite non-empty values");
						generalGrid.add(overwriteCheck, cc.xy(1, 1));

						//---- doubleLabel ----
						doubleLabel.setText("Test Double value:");
						generalGrid.add(doubleLabel, cc.xy(3, 1));
						generalGrid.add(doubleField, cc.xy(5, 1));

						//---- attachmentsCheck ----
						attachmentsCheck.setText("Generate Attachments");
						generalGrid.add(attachmentsCheck, cc.xy(1, 3));

						//---- integerLabel ----
						integerLabel.setText("Test Integer value:");
						generalGrid.add(integerLabel, cc.xy(3, 3));
						generalGrid.add(integerField, cc.xy(5, 3));

						//---- taxCheckersCheck ----
						taxCheckersCheck.setText("Try to satisfy tax checkers (also select stammdata module)");
						generalGrid.add(taxCheckersCheck, cc.xy(1, 5));

						//---- dateLabel ----
						dateLabel.setText("Test Date value:");
						generalGrid.add(dateLabel, cc.xy(3, 5));
						generalGrid.add(dateField, cc.xy(5, 5));

						//---- nonBlockingCheck ----
						nonBlockingCheck.setText("Don't block UI thread");
						generalGrid.add(nonBlockingCheck, cc.xy(1, 7));
					}
					generalPanel.add(generalGrid, cc.xy(1, 1));
				}
				settingsPanel.add(generalPanel, cc.xy(1, 3));
				settingsPanel.add(moduleTitle, cc.xy(1, 5));

				//---- moduleInfoLabel ----
				moduleInfoLabel.setText("Select the top level modules for which to generate test data.");
				settingsPanel.add(moduleInfoLabel, cc.xy(1, 7));

				//======== moduleButtonsPanel ========
				{
					moduleButtonsPanel.setLayout(new FormLayout(
						"default, $lcgap, default",
						"default"));

					//---- selectAllButton ----
					selectAllButton.setText("Select all");
					selectAllButton.addActionListener(new SelectAllListener(this));
					moduleButtonsPanel.add(selectAllButton, cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

					//---- deselectAllButton ----
					deselectAllButton.setText("Deselect all");
					deselectAllButton.addActionListener(new DeselectAllListener(this));
					moduleButtonsPanel.add(deselectAllButton, cc.xy(3, 1));
				}
				settingsPanel.add(moduleButtonsPanel, cc.xy(1, 9));

				//---- moduleScroll ----
				moduleScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				settingsPanel.add(moduleScroll, cc.xy(1, 11));
			}
			mainPanel.add(settingsPanel, cc.xy(1, 2));

			//---- buttonBar ----
			{
				Container buttomBarContainer = buttonBar.getContentPanel();
				// The growing first column pushes both buttons to the right edge.
				buttomBarContainer.setLayout(new FormLayout(
					"default:grow, $lcgap, default, $lcgap, $button",
					"default"));
				((FormLayout)buttomBarContainer.getLayout()).setColumnGroups(new int[][] {
					{3, 5}
				});

				//---- generateButton ----
				generateButton.setText("Generate");
				generateButton.setOpaque(false);
				generateButton.addActionListener(new GenerateListener(this));
				buttomBarContainer.add(generateButton, cc.xy(3, 1));

				//---- cancelButton ----
				cancelButton.setText("Cancel");
				cancelButton.setOpaque(false);
				cancelButton.addActionListener(new CancelListener(this));
				buttomBarContainer.add(cancelButton, cc.xy(5, 1));
			}
			mainPanel.add(buttonBar, cc.xy(1, 3));
		}
	}

}
