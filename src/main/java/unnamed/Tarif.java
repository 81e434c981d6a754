/*
 * The base for tax-rate tables. It holds a canton code and a list of CurvePoint rows (income, tax,
 * rate) read from either XML Tarif elements or database rows, in source order. Subclasses
 * implement computeTax over those rows through getRow, getRowCount and getLastRow. The static
 * create and createFromXml methods map a rate type from 1 to 21 onto a subclass. buildFileName
 * maps the same type onto the XML file name. Unknown types are logged and give null.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Tarif {

    private static final Logger LOGGER = Logger.getLogger(Tarif.class.getName());

    private final String code;
    /**
     * Filled in read order and never sorted. The XML constructor creates the list only when the
     * document is non-null.
     */
    private ArrayList rows;

    /**
     * Reads the rate rows from a Tarif XML document.
     *
     * @param code tax code
     * @param doc XML document
     */
    public Tarif(String code, Document doc) {
        this.code = code;
        if (doc != null) {
            // Each Tarif element under the first dataroot supplies Einkomen, Steuer and Prozent as
            // income, tax and rate.
            List elements = XmlUtil.getChildElements(doc.getElementsByTagName("dataroot").item(0), "Tarif");
            int size = elements.size();
            rows = new ArrayList();
            for (int i = 0; i < size; i++) {
                Element element = (Element) elements.get(i);
                addRow(
                        readAttribute(element, "Einkomen"),
                        readAttribute(element, "Steuer"),
                        readAttribute(element, "Prozent"));
            }
        }
    }

    public Tarif(String code, ResultSet rs) throws SQLException {
        this.code = code;
        // Always created here, so a null ResultSet gives an empty table.
        rows = new ArrayList();
        if (rs != null) {
            while (rs.next()) {
                // Goes through readRow, which subclasses can override to read other columns.
                readRow(rs);
            }
        }
    }

    public boolean isRomandy() {
        // True only for the codes FR and GE, with case ignored.
        return code.equalsIgnoreCase("FR") ||
               code.equalsIgnoreCase("GE");
    }

    protected double readAttribute(Element element, String attrName) {
        String value = element.getAttribute(attrName);
        // DOM returns an empty string for a missing attribute, so a missing or empty attribute
        // reads as 0.0.
        if (value.length() == 0) {
            value = "0.0";
        }

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            System.err.println("Invalid Tarif Value. Attribute '" + attrName +
                    "', Value=[" + value + "]. " + e.getMessage());
            // An unparsable value such as "abc" is reported on standard error and read as 0.
            return 0;
        }
    }

    /**
     * Creates instance of specified Tax Rate type
     */
    public static Tarif create(String code, int tarifType, boolean isFed, ResultSet rs, TaxParameters data) throws SQLException {
        // Types 1 and 2 pick a piecewise-linear function for federal tables. The non-federal GE
        // code gets a TaxCalculator: for type 1 with no document, ignoring rs, and for type 2
        // built from rs. Other cantons get ProgressiveTax. Types 3, 4 and 10 give BracketTable; 5
        // and 6 give CapitalTarif; 8 and 9 give ProgressiveTax; 7 and 11 to 21 give TableTarif.
        switch (tarifType) {
        case 1:
            if (isFed) return new PiecewiseLinearFunction(code, rs);
            else      if ("GE".equalsIgnoreCase(code)) return new TaxCalculator((Document) null, data);
            else      return new ProgressiveTax(code, rs);
        case 2:
            if (isFed) return new PiecewiseLinearFunction(code, rs);
            else      if ("GE".equalsIgnoreCase(code)) return new TaxCalculator(rs, data);
            else    return new ProgressiveTax(code, rs);
        case 3:
            return new BracketTable(code, rs);
        case 4:
            return new BracketTable(code, rs);
        case 5:
            return new CapitalTarif(code, rs);
        case 6:
            return new CapitalTarif(code, rs);
        case 7:
            return new TableTarif(code, rs);
        case 8:
            return new ProgressiveTax(code, rs);
        case 9:
            return new ProgressiveTax(code, rs);
        case 10:
            return new BracketTable(code, rs);
        case 11:
             return new TableTarif(code, rs);
        case 12:
            return new TableTarif(code, rs);
        case 13:
            return new TableTarif(code, rs);
        case 14:
             return new TableTarif(code, rs);
        case 15:
            return new TableTarif(code, rs);
        case 16:
            return new TableTarif(code, rs);
        case 17:
	        return new TableTarif(code, rs);
        case 18:
	        return new TableTarif(code, rs);
        case 19:
            return new TableTarif(code, rs);
        case 20:
	        return new TableTarif(code, rs);
        case 21:
            return new TableTarif(code, rs);
        default:
            LOGGER.severe("Tarif " + tarifType + " is unknown");
            return null;
        }
    }

    /**
     * Creates instance of specified Tax Rate type
     */
    public static Tarif createFromXml(String code, int tarifType, boolean isFed, Document doc) {
        // This mapping differs from create: GE gets no special case, and types 8, 9 and 10 give
        // TableTarif here. isFed is consulted only for types 1 and 2.
        switch (tarifType) {
        case 1:
        case 2:
            if (isFed) return new PiecewiseLinearFunction(code, doc);
            else       return new ProgressiveTax(code, doc);
        case 3:
        case 4:
            return new BracketTable(code, doc);
        case 5:
        case 6:
            return new CapitalTarif(code, doc);
        case 7:
            return new TableTarif(code, doc);
        case 8:
            return new TableTarif(code, doc);
        case 9:
            return new TableTarif(code, doc);
        case 10:
            return new TableTarif(code, doc);
        case 11:
            return new TableTarif(code, doc);
        case 12:
            return new TableTarif(code, doc);
        case 13:
            return new TableTarif(code, doc);
        case 14:
            return new TableTarif(code, doc);
        case 15:
            return new TableTarif(code, doc);
        case 16:
            return new TableTarif(code, doc);
        case 17:
            return new TableTarif(code, doc);
        case 18:
            return new TableTarif(code, doc);
        case 19:
            return new TableTarif(code, doc);
        case 20:
            return new TableTarif(code, doc);
        case 21:
            return new TableTarif(code, doc);
        default:
            LOGGER.severe("Tarif " + tarifType + " is unknown");
            return null;
        }
    }

    public static Tarif createFromDocument(Document doc, TaxParameters data) {
        // Builds a TaxCalculator directly from the document and parameters, without a code or rate
        // type.
        return new TaxCalculator(doc, data);
    }

    /**
     * Builds the tax rate XML file name
     *
     */
    public static String buildFileName(String code, int tarifType, boolean isFed, String path) {
        // The name is path + prefix + code + ".xml"; for example, type 1, federal, code ZH and
        // path "p/" give "p/Tarif_Eink_a_BS_ZH.xml". Only types 1, 2, 11 and 20 switch between BS_
        // and SS_ on isFed, and every other type always uses SS_.
        StringBuffer sb = new StringBuffer(path);
        switch (tarifType) {
        case 1:
            sb.append("Tarif_Eink_a_");
            if (isFed) sb.append("BS_");
            else sb.append("SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 2:
            sb.append("Tarif_Eink_b_");
            if (isFed) sb.append("BS_");
            else sb.append("SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 3:
            sb.append("Tarif_Verm_a_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 4:
            sb.append("Tarif_Verm_b_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 5:
            sb.append("Tarif_Kap_a_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 6:
            sb.append("Tarif_Kap_b_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

         case 7:
             sb.append("Tarif_Fwr_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

        case 8:
            sb.append("Tarif_Gmd_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 9:
            sb.append("Tarif_Uzlb_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 10:
            sb.append("Tarif_Verm_z_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

        case 11:
            if (isFed) sb.append("Tarif_Rein_k_BS_");
            else sb.append("Tarif_Rein_k_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

         case 12:
             sb.append("Tarif_Kap_o_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

         case 13:
             sb.append("Tarif_Kap_h_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

         case 14:
             sb.append("Tarif_Kap_d_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

         case 15:
             sb.append("Tarif_Kapl_g_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

        case 16:
            sb.append("Tarif_Rein_h_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

         case 17:
             sb.append("Tarif_Min_1_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

         case 18:
             sb.append("Tarif_Min_2_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

        case 19:
            sb.append("Tarif_Grund_SS_");
            sb.append(code);
            sb.append(".xml");
            return sb.toString();

         case 20:
             if (isFed) sb.append("Tarif_Rein_v_BS_");
             else sb.append("Tarif_Rein_v_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();

         case 21:
             sb.append("Tarif_Kap_v_SS_");
             sb.append(code);
             sb.append(".xml");
             return sb.toString();
         }

        // A type outside 1 to 21 falls out of the switch, is logged and gives null.
        LOGGER.severe("Tarif " + tarifType + " is unknown");
        return null;
    }

    /**
     * Computes the tax for the given income.
     *
     * @param margincalc the income to be used for tax computation.
     * @return the calculated amount
     */
    public abstract double computeTax(double margincalc);

    protected void readRow(ResultSet rs) throws SQLException {
        // Reads the Betrag, Steuer and Prozent columns as BigDecimal and passes their double
        // values as income, tax and rate.
        addRow(
                rs.getBigDecimal("Betrag").doubleValue(),
                rs.getBigDecimal("Steuer").doubleValue(),
                rs.getBigDecimal("Prozent").doubleValue());
    }

    protected void addRow(double income, double tax, double rate) {
        rows.add(new CurvePoint(income, tax, rate));
    }

    protected CurvePoint getRow(int index) {
        return (CurvePoint) rows.get(index);
    }

    protected int getRowCount() {
        return rows.size();
    }

    protected String getCode() {
        return code;
    }

    protected CurvePoint getLastRow() {
        // The table must hold at least one row: an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        return getRow(getRowCount() - 1);
    }

}
