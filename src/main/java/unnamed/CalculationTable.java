package unnamed;

import java.util.logging.Level;

import javax.swing.event.ListSelectionEvent;

public class CalculationTable extends DialogTable {
  private PositionTableModel model;

  public CalculationTable(Launcher dialog, PositionTableModel model) {
    super(dialog, model);
    this.model = model;
    // Listening on the column selection model as well means that moving to another column in the
    // same row also reopens the editor and recomputes the values.
    this.getColumnModel().getSelectionModel().addListSelectionListener(this);
  }

  @Override
  public void configureColumnWidths() {
    // Assumes the model has at least six columns; getColumn throws for a missing index.
    getColumnModel().getColumn(0).setPreferredWidth(70);
    getColumnModel().getColumn(1).setPreferredWidth(50);
    getColumnModel().getColumn(2).setPreferredWidth(50);
    getColumnModel().getColumn(3).setPreferredWidth(50);
    getColumnModel().getColumn(4).setPreferredWidth(50);
    getColumnModel().getColumn(5).setPreferredWidth(50);
  }

  public int getExtraHeight() {
    // Preferred table height minus one row height, which is the space taken beyond a single row.
    return getPreferredSize().height - getRowHeight();
  }

  /**
   * Wird aufgerufen, sobald sich die Selektion der Zellen geändert hat.
   * <p>
   * Aktiviert den Editor der selektierten Zelle und aktualisiert die Werte.
   * </p>
   */
  @Override
  public void onSelectionChanged(ListSelectionEvent e) {
    ModelFactory.ignore(e);

    int selRow = getSelectedRow();
    int selCol = getSelectedColumn();

    // The editor is started only when both a row and a column are selected, but the values are
    // recomputed either way.
    if ((selRow != -1) && (selCol != -1)) {
      if (editCellAt(selRow, selCol))
        getEditorComponent().requestFocusInWindow();
    }

    // Updaten der Werte
    updateValues();
  }

  /*
   * Tabellen-Header initialisieren und anzeigen
   */
  private void updateHeader() {
    getColumnModel().getColumn(0).setHeaderValue(model.getColumnName(0));
    getTableHeader().resizeAndRepaint();
  }

  /**
   * Anstossen des Verarbeitungsprozesses, da das Model sich geändert hat.
   */
  public void refresh() {
    model.reload();

    updateHeader();
    invalidate();
    repaint();

    // Stopping the editor finishes any pending edit before updateValues reads the position data.
    if (getCellEditor() != null)
      getCellEditor().stopCellEditing();

    // Updaten der Werte
    updateValues();
  }

  /**
   * Berechnet die Werte der selektierten Position anhand der im
   * Kursliste-Dialog gewählten Wertschrift und Ausschüttungen neu.
   * <p>
   * Je nach Berechnungsart des Dialogs werden unterschiedliche Berechnungen
   * durchgeführt.
   * </p>
   */
  private void updateValues() {
    int mode = (getDialog()).getCalculationMode();
    int valueRow = 0;

    // Aktuelle Auswahl ermitteln
    if ((valueRow = getSelectedRow()) < 0)
      valueRow = 0;

    // Hole aktuelle Position aus Model
    Holding holding = model.getPositions();
    // With no selected row, row 0 is used, so the holding must contain at least one entry.
    Amounts data = holding.getEntry(valueRow);

    // Model abfragen was wir machen sollen
    Launcher dialog = getDialog();
    // There are three cases. With no security, no mode 3 and no distributions, everything is
    // reset. A security together with mode 3 or distributions triggers a recalculation. Any other
    // combination clears only the price and the withholding tax.
    if ((dialog.getSelectedValor() == null) && (mode != 3)
        && ((dialog.getAusschuettungen() == null) || (dialog.getAusschuettungen().size() == 0))) {
      // Wenn keine Wertschrift ausgesucht UND auch keine Ausschüttungen
      // vorhanden sind, dann die Werte zurücksetzen.
      data.setPrice(null);
      data.setTaxValue(null);

      resetResults(holding, data);
      return;
    }
    else if ((dialog.getSelectedValor() != null) && ((mode == 3)
        || ((dialog.getAusschuettungen() != null) && (dialog.getAusschuettungen().size() > 0)))) {
      // Berechnungsart 3 oder Ausschüttungen vorhanden

      holding.setComment(dialog.getSelectedTitleInfo());
      holding.setTaxWithheld(dialog.hasWithholdingTax());
      holding.setCurrency(dialog.getSelectedValor().getWaehrungscode());
      holding.setCategory(SecurityGroup.fromId(dialog.getSelectedValor()
          .getTitelgruppeId()));

      // nun machen wir verschiedene Berechnungen durch
      switch (mode) {
        case 0:
          holding.applyCurrencyEntry(data, dialog.getSelectedValor(), dialog
              .getAusschuettungen());
          break;

        // Modes 1 and 2 share the same calculation; mode 3 differs only by passing false.
        case 1:
        case 2:
          holding.applyDistributions(data, dialog.getSelectedValor(), dialog
              .getAusschuettungen(), true);
          break;

        case 3:
          holding.applyDistributions(data, dialog.getSelectedValor(), dialog
              .getAusschuettungen(), false);
          break;

        // An unknown mode is only logged, and the holding keeps the fields already set above the
        // switch.
        default:
          // nicht vorgesehen - trotzdem keine Exception   
          ModelFactory.logger
              .log(Level.WARNING, "Unexpected", new Exception(
                  "Kursliste. Unknown calculation type"));
      }
    }
    else {
      // Dient dem Zurücksetzen der Felder
      data.setPrice(null);
      data.setWithholdingTax(0.0);
      return;
    }
  }

  /**
   * Zeroes the holding's quantity, fraction and type flags and the entry's amounts; the caller
   * clears the price separately.
   */
  private static void resetResults(Holding bestand, Amounts periode) {
    bestand.setQuantity(0);
    bestand.setFraction(0);
    bestand.setShare(false);
    bestand.setBond(false);

    periode.setTaxValue(0.0);
    periode.setYield(0.0);
    periode.setWithholdingTax(0.0);
  }
}
