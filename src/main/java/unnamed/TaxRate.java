/*
 * Cantonal tax rate record holding two ids and a rate, read either from an XML element or from a
 * database row. The static file and table names locate its source.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

/**
 * Kantonaler Steuerfuss.
 */
public final class TaxRate extends ValueReader {

	private static String fileName = "Fuss_Kt.xml";

	public static String appendFileName(String path) {
		return path + fileName;
	}

	TaxRate(Element ele) {
		fussKtId = readXmlInt(ele, "FussKtID");
		kantonId = readXmlInt(ele, "KantonID");
		rate = readXmlDouble(ele, "Steuerfuss");
	}
	
	public TaxRate(ResultSet rs) throws SQLException {
		fussKtId = readInt(rs, "FussKtID");
		kantonId = readInt(rs, "KantonID");
		// The decimal column is read as a BigDecimal and narrowed to double, so very precise
		// values may round slightly.
		rate = readBigDecimalOrZero(rs, "Steuerfuss").doubleValue();
	}

	public int getKantonId() {
		return kantonId;
	}

	public double getRate() {
		return rate;
	}

	private int fussKtId;
	private int kantonId;
	private double rate;

	static String tableName = "Fuss_Kt";

}
