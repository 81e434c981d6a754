package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

/**
 * The federal income tariff: the tax runs in a straight line from each row's tax to the next
 * row's; above the last row the last row's rate in percent applies to the whole income.
 */
public final class PiecewiseLinearFunction extends Tarif {

    PiecewiseLinearFunction(String code, Document doc) {
        super(code, doc);
    }

    PiecewiseLinearFunction(String code, ResultSet rs) throws SQLException {
        super(code, rs);
    }

    public double computeTax(double income) {
        if (getRowCount() == 0 || income <= getRow(0).getThreshold()) {
            return 0;
        }
        for (int i = 1; i < getRowCount(); i++) {
            CurvePoint from = getRow(i - 1);
            CurvePoint to = getRow(i);
            if (income < to.getThreshold()) {
                double share = (income - from.getThreshold()) / (to.getThreshold() - from.getThreshold());
                return from.getBaseAmount() + share * (to.getBaseAmount() - from.getBaseAmount());
            }
        }
        return income * getLastRow().getRate() / 100;
    }
}
