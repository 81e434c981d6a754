package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

/**
 * A tariff on capital (capital benefits, "Kap"): the rate in percent of the row the amount
 * reaches applies to the whole amount.
 */
public final class CapitalTarif extends Tarif {

    CapitalTarif(String code, Document doc) {
        super(code, doc);
    }

    CapitalTarif(String code, ResultSet rs) throws SQLException {
        super(code, rs);
    }

    public double computeTax(double amount) {
        double rate = 0;
        for (int i = 0; i < getRowCount() && getRow(i).getThreshold() <= amount; i++) {
            rate = getRow(i).getRate();
        }
        return Math.max(0, amount * rate / 100);
    }
}
