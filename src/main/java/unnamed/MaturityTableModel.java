/*
 * Read-only table model for KassenOblDialog. The first column holds fourteen fraction labels, and
 * nine date-range columns hold computed rates. Row 0 repeats the HTML column headers as data,
 * which is why getRowCount is the label count plus one. The header years are derived from the tax
 * year in AppConfig.
 */
package unnamed;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

class MaturityTableModel extends AbstractTableModel {

	private int extraRows = 0;

	private final DecimalFormat percentFormat = new DecimalFormat("###0.000");

	private final DecimalFormat twoDigitFormat = new DecimalFormat("00");

	private String[] labels;

	final KassenOblDialog owner;

	public MaturityTableModel(KassenOblDialog dialog) {
		owner = dialog;
		initLabels();
	}

	private void initLabels() {
		labels = new String[14];
		labels[0] = "1 3/4 " + KassenOblDialog.localize("UndHoeher");
		labels[1] = "1 5/8";
		labels[2] = "1 1/2";
		labels[3] = "1 3/8";
		labels[4] = "1 1/4";
		labels[5] = "1 1/8";
		labels[6] = "1";
		labels[7] = "7/8";
		labels[8] = "3/4";
		labels[9] = "5/8";
		labels[10] = "1/2";
		labels[11] = "3/8";
		labels[12] = "1/4";
		labels[13] = "1/8";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public int getRowCount() {
		return labels.length + 1;
	}

	/**
	 * Unlike getRowCount, this adds extraRows, which nothing here changes from 0, so it returns
	 * 14.
	 */
	public int getRowTotal() {
		return labels.length + extraRows;
	}

	public int getColumnCount() {
		return 10;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex == 0) {
			StringBuffer buffy = new StringBuffer();
			buffy.append("<html><center>");
			buffy.append(KassenOblDialog.localize("Faelligkeit"));
			buffy.append("<br><br>%");
			buffy.append("</center></html>");
			return buffy.toString();
		} else {
			return getDateHeader(columnIndex);
		}
	}

	/**
	 * For tax year T, column 1 spans 01.01. to 30.06. of T+1, and column 2 spans 01.07. of T+1 to
	 * 30.06. of T+2. Each later column moves both years on by one. Years are printed as two digits
	 * of year minus 2000.
	 */
	private String getDateHeader(int columnIndex) {
		int k = columnIndex - 1;
		StringBuffer buffy = new StringBuffer();
		buffy.append("<html><center>");
		if (k == 0) {
			buffy.append("01.01.");
		} else {
			buffy.append("01.07.");
		}
		buffy.append(twoDigitFormat.format(AppConfig
				.getInstance().getTaxYear()
				+ 1 - 2000 + k - ((k > 0) ? 1 : 0)));
		buffy.append(" - <br>30.06.");
		buffy.append(twoDigitFormat.format(AppConfig
				.getInstance().getTaxYear()
				+ 1 - 2000 + k));
		buffy.append("<br>%");
		buffy.append("</center></html>");
		return buffy.toString();
	}

	/**
	 * A negative row gives null. Row 0 shows header text, column 0 shows the label, and every
	 * other cell shows the rate with three decimals.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		if (rowIndex < 0) {
		} else if (rowIndex == 0) {
			result = getColumnName(columnIndex);
		} else {
			if (columnIndex == 0) {
				result = labels[rowIndex - 1];
			} else {
				result = percentFormat.format(computeRate(rowIndex - 1,
						columnIndex - 1));
			}
		}
		return result;
	}

	/**
	 * The rate is 100 minus 0.125 times row times column, so row 1, column 2 gives 99.75. Because
	 * getValueAt subtracts one from both, the first label row and the first date column always
	 * show 100.000.
	 */
	public double computeRate(int row, int col) {
		double base = 100.0;
		double delta = 0.125;
		if ((row != 0) && (col != 0)) {
			return base - (delta * col * row);
		}
		return base;
	}

}
