package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

/**
 * A cantonal income tariff by brackets: the tax at the start of the bracket the income falls in
 * ("Steuer"), plus the bracket's rate in percent ("Prozent") on the part of the income above the
 * start of the bracket ("Einkomen").
 */
public final class ProgressiveTax extends Tarif {

    ProgressiveTax(String code, Document doc) {
        super(code, doc);
    }

    ProgressiveTax(String code, ResultSet rs) throws SQLException {
        super(code, rs);
    }

    public double computeTax(double income) {
        if (getRowCount() == 0 || income <= getRow(0).getThreshold()) {
            return 0;
        }
        CurvePoint bracket = getRow(0);
        for (int i = 1; i < getRowCount() && getRow(i).getThreshold() <= income; i++) {
            bracket = getRow(i);
        }
        return bracket.getBaseAmount() + (income - bracket.getThreshold()) * bracket.getRate() / 100;
    }
}
