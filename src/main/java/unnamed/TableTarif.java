package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

/**
 * A tariff read off a table: the row the amount reaches gives a fixed tax ("Steuer") and a rate in
 * percent ("Prozent") on the whole amount; either may be 0.
 */
public final class TableTarif extends Tarif {

    TableTarif(String code, Document doc) {
        super(code, doc);
    }

    TableTarif(String code, ResultSet rs) throws SQLException {
        super(code, rs);
    }

    public double computeTax(double amount) {
        CurvePoint row = null;
        for (int i = 0; i < getRowCount() && getRow(i).getThreshold() <= amount; i++) {
            row = getRow(i);
        }
        if (row == null) {
            return 0;
        }
        return row.getBaseAmount() + amount * row.getRate() / 100;
    }
}
