/*
 * Dialog that lists entries in a selectable table, jumps to the first row that matches the typed
 * text in a chosen column, and confirms the selection. The constructor hides every data source
 * entry, builds the Swing layout in initComponents, then places a SelectionTableModel and
 * HeaderRendererTable in the results panel and replaces the placeholder texts with localized
 * labels. Separate listener classes reach the private handlers through the static bridge methods
 * at the end. When the limit check is on, continuing is refused if the selection would exceed the
 * controller's total.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ItemSearchDialog extends BaseDialog
{
    /**
     * Entries whose visibility checkSizes clears; may be null.
     */
    ValueSource2 dataSource;
    private HeaderRendererTable resultTable;
    private SelectionTableModel tableModel;
    /**
     * When true, confirmContinue checks the selection against AppController's counts before
     * closing.
     */
    private boolean checkLimit = false;
    private JPanel mainPanel;
    private InfoPanel exportPanel;
    private JPanel searchPanel;
    private IconTextLabel searchColumnLabel;
    private IconTextLabel searchLabel;
    private JComboBox columnCombo;
    private JTextField searchField;
    private BackgroundPanel resultsPanel;
    private ButtonBar buttonPanel;
    private JButton selectAllButton;
    private JButton selectNoneButton;
    private JButton continueButton;
    private JButton cancelButton;

    @SuppressWarnings("unchecked")
    public ItemSearchDialog(ValueSource2 dataSource)
    {
        super(Preferences2.getMainFrame());
        this.dataSource = dataSource;
        // Hides every data source entry before the table model is created.
        checkSizes();
        // Must run before everything below, which uses the components it creates.
        initComponents();

        tableModel = new SelectionTableModel(this);
        tableModel.addTableModelListener(new TableModelRefreshListener(this));
        // Called only once the model exists, because it reads the model's row count and selection.
        updateButtons();
        resultTable = new HeaderRendererTable(this, tableModel);
        // The table sits in the center of resultsPanel with a preferred viewport height of 100
        // pixels.
        resultsPanel.add(TableScrollPanes.wrapScrollPane(createScrollPane(resultTable, 100)), BorderLayout.CENTER);

        searchColumnLabel.setText(loadLabel("SuchenIn"));
        columnCombo.setModel(new DefaultComboBoxModel(tableModel.getColumnNames()));
        // Preselects the last column name.
        columnCombo.setSelectedIndex(columnCombo.getItemCount() - 1);

        searchLabel.setText(loadLabel("SuchenNach"));
        searchField.getDocument().addDocumentListener(new DocumentChangeListener(this));

        selectAllButton.setText(loadLabel("AlleMark"));
        selectNoneButton.setText(loadLabel("MarkAufh"));
        continueButton.setText(loadLabel("Weiter"));
        // The button starts disabled; each call to updateButtons then sets it from hasSelection.
        continueButton.setEnabled(false);
        cancelButton.setText(loadLabel("Abbrechen"));
        setDefaultButton2(continueButton);
        setFocusComponent(searchField);
        setPreferredSize(new Dimension(700, 550));
    }

    @Override
    protected Border createBorder()
    {
        return null;
    }

    @Override
    public JComponent createMainComponent()
    {
        return mainPanel;
    }

    /**
     * Getter for the field exportPanel.
     *
     * @return Value of the field exportPanel.
     */
    public InfoPanel getExportPanel()
    {
        return exportPanel;
    }

    final void updateButtons()
    {
        // Select-all and select-none need at least one row, and continue needs a selection.
        boolean canSelect = tableModel.getRowCount() > 0;
        selectAllButton.setEnabled(canSelect);
        selectNoneButton.setEnabled(canSelect);
        continueButton.setEnabled(tableModel.hasSelection());
    }

    public void setCheckLimit(boolean checkLimit)
    {
        this.checkLimit = checkLimit;
    }

    private void checkSizes()
    {
        if (dataSource != null)
        {
            // Sets every entry to invisible by index, from 0 to getCount minus 1.
            for (int i = 0; i < dataSource.getCount(); i++)
                dataSource.setVisible(i, false);
        }
    }

    protected static String loadLabel(String id)
    {
        // Reads dlgSelectSTE.<id>.text from the Framework messages; for example, id Weiter gives
        // dlgSelectSTE.Weiter.text.
        return Messages.getString("Framework", "dlgSelectSTE." + id + ".text");
    }

    final void performSearch()
    {
        String query = searchField.getText();
        // Blank text clears the selection. Otherwise the combo index is shifted by one before the
        // table is asked for the first match, so combo entry 0 searches table column 1.
        if (StringUtils.isBlank(query))
        {
            resultTable.clearSelection();
        }
        else
        {
            resultTable.selectFirstMatch(columnCombo.getSelectedIndex() + 1, query);
        }
    }

    private void selectSearchText(FocusEvent e)
    {
        // Selecting the whole text on focus lets new typing replace the previous query.
        searchField.selectAll();
    }

    private void selectAllRows(ActionEvent e)
    {
        tableModel.setAllSelected(true);
    }

    /**
     * Puts the result table into a scroll pane of the visible height and sets up its columns.
     */
    private static JScrollPane createScrollPane(SortableTable table, int visibleHeight)
    {
        JScrollPane scrollPane = new JScrollPane(table);
        // A preferred viewport width of 1 leaves the width to the layout; only the height is
        // fixed.
        table.setPreferredScrollableViewportSize(new Dimension(1, visibleHeight));
        table.configureColumns();
        return scrollPane;
    }

    private void selectNoRows(ActionEvent e)
    {
        tableModel.setAllSelected(false);
    }

    private void confirmContinue(ActionEvent e)
    {
        if (checkLimit)
        {
            int totalCount = AppController.getInstance().getTotalCount();
            int currentCount = AppController.getInstance().getCurrentCount();
            // A value of -1 from either count skips the check. Example: total 10, current 8 and 3
            // selected gives 11, and 10 minus 11 is negative, so the warning is shown.
            if (totalCount != -1 && currentCount != -1)
            {
                currentCount += tableModel.getSelectedCount();
                if (totalCount - currentCount < 0)
                {
                    // Every percent sign in the label is replaced with the total, and the dialog
                    // stays open.
                    MessageDialogs.showWarning(loadLabel("OverLimit").replaceAll("%", String.valueOf(totalCount)));
                    return;
                }
            }
        }
        onOk();
    }

    private void cancelDialog(ActionEvent e)
    {
        onCancel();
    }

    final void onSearchAction(ActionEvent e)
    {
        performSearch();
    }

    private void initComponents()
    {
  // Builds a three-row FormLayout with the export panel on top, the growing search panel in the
  // middle and the button bar at the bottom. The bracketed label and button texts are placeholders
  // that the constructor replaces.
  mainPanel = new JPanel();
  exportPanel = new InfoPanel();
  searchPanel = new JPanel();
  searchColumnLabel = new IconTextLabel();
  searchLabel = new IconTextLabel();
  columnCombo = new JComboBox<>();
  searchField = new JTextField();
  resultsPanel = new BackgroundPanel();
  buttonPanel = new ButtonBar();
  selectAllButton = new JButton();
  selectNoneButton = new JButton();
  continueButton = new JButton();
  cancelButton = new JButton();
  CellConstraints cc = new CellConstraints();

  //======== mainPanel ========
  {
      mainPanel.setBorder(null);
      mainPanel.setLayout(new FormLayout(
          "default:grow",
          "default, fill:default:grow, default"));

      //---- exportPanel ----
      exportPanel.setTitle("[export / import tax declarations]");
      mainPanel.add(exportPanel, cc.xy(1, 1));

      //======== searchPanel ========
      {
          searchPanel.setBorder(Borders.DLU7_BORDER);
          // Row 1 holds the two labels, row 3 the column combo and the search field, and row 5 the
          // results panel, which spans all five columns and takes the extra height.
          searchPanel.setLayout(new FormLayout(
              "pref, $lcgap, 20dlu, $lcgap, default:grow",
              "fill:default, $lgap, default, $lgap, fill:default:grow"));

          //---- searchColumnLabel ----
          searchColumnLabel.setText("[searchColumnLabel]");
          searchPanel.add(searchColumnLabel, cc.xy(1, 1));

          //---- searchLabel ----
          searchLabel.setText("[searchLabel]");
          searchPanel.add(searchLabel, cc.xy(5, 1));

          //---- columnCombo ----
          columnCombo.addActionListener(new TreeActionForwarderC(this));
          searchPanel.add(columnCombo, cc.xy(1, 3));

          //---- searchField ----
          searchField.addFocusListener(new FocusGainedHandler(this));
          searchPanel.add(searchField, cc.xy(5, 3));

          //======== resultsPanel ========
          {
              resultsPanel.setLayout(new BorderLayout());
          }
          searchPanel.add(resultsPanel, cc.xywh(1, 5, 5, 1));
      }
      mainPanel.add(searchPanel, cc.xy(1, 2));

      //======== buttonPanel ========
      {
          Container buttonPanelContentPanel = buttonPanel.getContentPanel();
          // The column group of columns 1 and 3 gives select-all and select-none equal widths, and
          // the growing column pushes continue and cancel to the right.
          buttonPanelContentPanel.setLayout(new FormLayout(
              "2*($button, $lcgap), default:grow, $lcgap, [100dlu,default], $lcgap, default",
              "default"));
          ((FormLayout)buttonPanelContentPanel.getLayout()).setColumnGroups(
              new int[][] {
                  { 1, 3 }
              });

          //---- selectAllButton ----
          selectAllButton.setText("[selectAllButton]");
          selectAllButton.setOpaque(false);
          selectAllButton.addActionListener(new TreeActionForwarderA(this));
          buttonPanelContentPanel.add(selectAllButton, cc.xy(1, 1));

          //---- selectNoneButton ----
          selectNoneButton.setText("[selectNoneButton]");
          selectNoneButton.setOpaque(false);
          selectNoneButton.addActionListener(new TreeActionForwarderB(this));
          buttonPanelContentPanel.add(selectNoneButton, cc.xy(3, 1));

          //---- continueButton ----
          continueButton.setText("[continueButton]");
          // Keeps the existing font style and adds bold.
          continueButton.setFont(continueButton.getFont().deriveFont(continueButton.getFont().getStyle() | Font.BOLD));
          continueButton.setOpaque(false);
          continueButton.addActionListener(new SecondDialogActionListener(this));
          buttonPanelContentPanel.add(continueButton, cc.xy(7, 1));

          //---- cancelButton ----
          cancelButton.setText("[cancelButton]");
          cancelButton.setOpaque(false);
          cancelButton.addActionListener(new FirstDialogActionListener(this));
          buttonPanelContentPanel.add(cancelButton, cc.xy(9, 1));
      }
      mainPanel.add(buttonPanel, cc.xy(1, 3));
  }
    }

    /**
     * These static bridges let the separate listener classes call the private handlers of a given
     * dialog.
     */
    static void searchFieldFocused(ItemSearchDialog dialog, FocusEvent e)
    {
        dialog.selectSearchText(e);
    }

    static void selectAllPressed(ItemSearchDialog dialog, ActionEvent e)
    {
        dialog.selectAllRows(e);
    }

    static void selectNonePressed(ItemSearchDialog dialog, ActionEvent e)
    {
        dialog.selectNoRows(e);
    }

    static void continuePressed(ItemSearchDialog dialog, ActionEvent e)
    {
        dialog.confirmContinue(e);
    }

    static void cancelPressed(ItemSearchDialog dialog, ActionEvent e)
    {
        dialog.cancelDialog(e);
    }
}
