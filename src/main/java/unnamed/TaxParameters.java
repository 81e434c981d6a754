package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Element;

/**
 This class holds the parameters necessary to compute a cantons canton tax
 (Kanton), federal tax (Bund) or total tax (Total or be Kantonssteuer).<br> 
*/ 
public class TaxParameters extends ValueReader { 
    /**
     * Both constructors fill the same fields; XML tags are lowercase and database columns
     * capitalized.
     */
    private final double tMin, tMax;
    private final double qMin, qMax;
    private final double a1, a2;
    private final double b1, b2;
    private final double c0;
    private final double i0;
    private final double it, scaledC0;
    private final double wt1, wt2;

    public TaxParameters(Element e) { 
        tMin = readXmlDouble(e, "tmin");
        tMax = readXmlDouble(e, "tmax");
        qMin = readXmlDouble(e, "qmin");
        qMax = readXmlDouble(e, "qmax");
        a1 = readXmlDouble(e, "a1");
        a2 = readXmlDouble(e, "a2");
        b1 = readXmlDouble(e, "b1");
        b2 = readXmlDouble(e, "b2");
        c0 = readXmlDouble(e, "c0");
        i0 = readXmlDouble(e, "i0");
        it = readXmlDouble(e, "it");
        wt1 = readXmlDouble(e, "wt1");
        // Example: c0 = 100, it = 110, i0 = 100 gives 110. An i0 of 0 yields Infinity or NaN, not
        // an exception.
        scaledC0 = c0 * (it / i0);
        // Example: wt1 = 0.3 gives wt2 = 0.7, so the two weights sum to 1.
        wt2 = (1.0d - wt1);
    }

    public TaxParameters(ResultSet rs) throws SQLException {
        tMin = readBigDecimalOrZero(rs, "Tmin").doubleValue();
        tMax = readBigDecimalOrZero(rs, "Tmax").doubleValue();
        qMin = readBigDecimalOrZero(rs, "Qmin").doubleValue();
        qMax = readBigDecimalOrZero(rs, "Qmax").doubleValue();
        a1 = readBigDecimalOrZero(rs, "A1").doubleValue();
        a2 = readBigDecimalOrZero(rs, "A2").doubleValue();
        b1 = readBigDecimalOrZero(rs, "B1").doubleValue();
        b2 = readBigDecimalOrZero(rs, "B2").doubleValue();
        c0 = readBigDecimalOrZero(rs, "C0").doubleValue();
        i0 = readBigDecimalOrZero(rs, "I0").doubleValue();
        it = readBigDecimalOrZero(rs, "It").doubleValue();
        wt1 = readBigDecimalOrZero(rs, "wt1").doubleValue();
        // Same scaling as the XML constructor.
        scaledC0 = c0 * (it / i0);
        wt2 = (1.0d - wt1);
    }   

    /** This is the minimum income for single earners in totally untaxed
        room.
    */
    public double getTMin() {
      return tMin;
    }

    /** This is the upper boundary for mininum income for single
        earners. Above this limit we compute a linear tax.
    */
    public double getTMax() {
      return tMax;
    }

    /** This is the minimum household income for untaxed housholds.
    */
    public double getQMin() {
      return qMin;
    }

    /** This is the upper boundary for the household income. Above
        this income we compute a linear household tax.
    */
    public double getQMax() {
      return qMax;
    }

    /** This is the first quadratic lambda coefficient for single earners 
        on income y.
    */
    public double getA1() {
      return a1;
    }

    /** This is the second linear lambda coefficient for single earners
        on income y.
    */
    public double getA2() {
      return a2;
    }

    /** This is the first quadratic lamda coefficient for households on
        income z.
    */
    public double getB1() {
      return b1;
    }

    /** This is the second linear lambda coefficient for households on
        income z.
    */
    public double getB2() {
      return b2;
    }

    /** This the c0 coefficient linearly scaled by it / i0. 
    */
    public double getScaledC0() {
      return scaledC0;
    }

    /** This is the weight value for the first effective tax deduction
        rate.
    */
    public double getWt1() {
      return wt1;
    }

    /** This is the weight value for the second effective tax deduction
        rate (1 - wt1).
    */
    public double getWt2() {
      return wt2;
    }

    /** Builds the parameter file name.
     */
    public static String buildParamFileName(String inputFileName) {
        // Example: "abc" gives "abcTaxCalcParam.xml".
        return inputFileName + "TaxCalcParam" + ".xml";
    } 
}
