/*
 * Computes tax from the inherited rate table, whose rows hold a threshold, a base amount and a
 * rate. Both paths scan for the first row whose threshold is above the base and use the row before
 * it, so rows must be in ascending threshold order.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

public final class BracketTable extends Tarif
{
	BracketTable(String name, Document doc)
	{
		super(name, doc);
	}

	BracketTable(String name, ResultSet rs) throws SQLException
	{
		super(name, rs);
	}

	/**
	 * With a chosen row at threshold 10000, base amount 500 and rate 0.05, a base of 12000 gives
	 * 500 + 2000 * 0.05 = 600. Past the last row the result is not clamped at zero.
	 */
	public double computeTax (double base)
	{
		if (isRomandy())
			return interpolateRounded(base);

		final int n = getRowCount();

		for (int i = 1; i < n; i++)
		{
			CurvePoint object = getRow(i);
			CurvePoint prev = getRow(i-1);

			if (base < object.getThreshold())
				return Math.max(0, prev.getBaseAmount() + (base - prev.getThreshold()) * prev.getRate());
		}

		CurvePoint o = getLastRow();
		return o.getBaseAmount() + (base - o.getThreshold()) * o.getRate();
	}

	/**
	 * The base is rounded to the nearest hundred (12345 becomes 12300), then multiplied in full by
	 * the chosen row's rate; the base amount and threshold play no part.
	 */
	private double interpolateRounded(double base)
	{
		base = 100 * Math.round(base/100.0);

		final int n = getRowCount();

		for (int i = 1; i < n; i++)
		{
			CurvePoint object = getRow(i);
			CurvePoint prev = getRow(i-1);

			if (base < object.getThreshold())
				return Math.max(0, base * prev.getRate());
		}

		CurvePoint o = getLastRow();
		return Math.max(0, base * o.getRate());
	}
}
