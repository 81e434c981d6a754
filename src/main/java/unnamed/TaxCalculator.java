/*
 * Tarif subclass for the code "GE" that computes a tax amount from an income using the
 * TaxParameters. Built from a null document, it uses a closed-form formula (computeInterpolated).
 * Built from a document or a ResultSet, it uses the table rows. Up to the last row's threshold, it
 * starts from the base amount of the matching row and adds one marginal rate for each whole income
 * unit. Above that threshold, it subtracts the last row's rate from the closed-form result.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

public class TaxCalculator extends Tarif {
    private final boolean fromDocument;
    private final TaxParameters params;

    TaxCalculator(Document document, TaxParameters params) {
        super("GE", document);
        // A null document selects the formula-only path. The ResultSet constructor always selects
        // the table path.
        fromDocument = document != null;
        this.params = params;
    }

    TaxCalculator(ResultSet set, TaxParameters params) throws SQLException {
        super("GE", set);
        fromDocument = true;
        this.params = params;
    }

    private TaxParameters getParams() {
        return params;
    }

    @Override
    public double computeTax(double income) {
        if (!fromDocument) {
            return computeInterpolated(income);
        } else {
            return computeByIncome(income);
        }
    }

    public static String buildFileName(String prefix) {
        StringBuilder fileName = new StringBuilder();
        // With the prefix "x/", the result is "x/Tarif_Eink_bge_SS_GE.xml".
        fileName.append(prefix).append("Tarif_Eink_bge_SS_").append("GE").append(".xml");
        return fileName.toString();
    }

    private double computeInterpolated(double income) {
        // The income is rounded to a whole unit before the formula is applied.
        income = Math.round(income);
        // total interval of tax rates
        double tInt = (this.getParams().getTMax() - this.getParams().getTMin());
        // kink1 and kink2 are the factors of the antiderivatives of rateOne and rateTwo. The added
        // tInt * kink terms make each integral zero at an income of zero. A1 or A2 equal to 1
        // makes the divisor zero.
        double kink1 = this.getParams().getScaledC0() / (1.0 - this.getParams().getA1());
        double kink2 = this.getParams().getScaledC0() / (1.0 - this.getParams().getA2());
        // integrals of both rate functions over 0..income
        double val1 = this.getParams().getTMin() * income + tInt *
                (income - kink1 * Math.pow(1.0 + income / this.getParams().getScaledC0(),
                        1.0 - this.getParams().getA1())) + tInt * kink1;
        double val2 = this.getParams().getTMin() * income + tInt *
                (income - kink2 * Math.pow(1.0 + income / this.getParams().getScaledC0(),
                        1.0 - this.getParams().getA2())) + tInt * kink2;
        // weighted sum of both integrals
        return this.getParams().getWt1() * val1 + this.getParams().getWt2() * val2;
    }

    private double computeByIncome(double income) {
        // The last table row sets where the table stops. Rounded incomes up to its threshold are
        // integrated from the table.
        CurvePoint maxPoint = getLastRow();
        long roundH = Math.round(income);
        if (roundH <= maxPoint.getThreshold()) {
            return computeCumulative(roundH);
        } else {
            return computeAdjusted(roundH);
        }
    }

    private double computeCumulative(long income) {
        double result = 0.0;
        double tmpIncome = 0.0;
        double tmpTax = 0.0;
        // find the table segment we fall into
        CurvePoint curveEntry = getRow(0);
        // Keeps the last row whose threshold is not above the income, stopping at the first row
        // above it, so the rows must rise in threshold order. If even row 0 is above the income,
        // row 0 is kept and integrate restarts from zero.
        for (int i = 1; i < getRowCount(); i++) {
            CurvePoint point = getRow(i);
            if (point.getThreshold() > income) {
                break;
            }
            curveEntry = point;
        }
        tmpIncome = curveEntry.getThreshold();
        tmpTax = curveEntry.getBaseAmount();
        result = integrate(income, tmpIncome, tmpTax);
        return result;
    }

    private double integrate(long rounded, double tmpIncome, double tmpTax) {// integration loop - step over whole integer intervals
        // Happens only when row 0's threshold exceeds the income. The sum then starts at income 0
        // with a tax of 0.
        if (tmpIncome > rounded) {
            tmpIncome = 0.0;
            tmpTax = 0.0;
        }
        double result = tmpTax;
        // One term is added per whole unit, each evaluated at the unit's midpoint. For example,
        // from a threshold of 1000 to an income of 1003, the midpoints 1000.5, 1001.5 and 1002.5
        // give three terms. The loop runs once for each unit between the threshold and the income.
        for (long i = Math.round(tmpIncome) + 1; i <= rounded; i++) {
            double incomeMid = ((double) i) - 0.5;
            double age = baseShare(incomeMid);
            double val1 = blendedRate(incomeMid);
            double val2 = blendedRate(incomeMid / 2.0);

            // Mixes the rate at the full income with the rate at half the income. baseShare
            // decides the mix: a share of 1 gives the full-income rate, and 0 gives the
            // half-income rate.
            result += val2 + age * (val1 - val2);
        }
        return result;
    }

    private double baseShare(double income) {
        // The share rises from QMin at an income of 0 toward QMax as the income grows, for
        // positive B1 and B2.
        double age = 1.0 - Math.pow(1.0 + income / (2.0 * this.getParams().getScaledC0()), -this.getParams().getB1());
        age = Math.pow(age, this.getParams().getB2());
        return this.getParams().getQMin() + (this.getParams().getQMax() - this.getParams().getQMin()) * age;
    }

    private double blendedRate(double income) {
        double val1 = rateOne(income);
        double val2 = rateTwo(income);
        return this.getParams().getWt1() * val1 + this.getParams().getWt2() * val2;
    }

    private double rateOne(double income) {
        // Starts at TMin for an income of 0 and approaches TMax as the income grows, for positive
        // A1. rateTwo has the same shape but uses A2.
        return this.getParams().getTMin() + (this.getParams().getTMax() - this.getParams().getTMin())
                * (1.0 - Math.pow(1.0 + income / this.getParams().getScaledC0(), -this.getParams().getA1()));
    }

    private double rateTwo(double income) {
        return this.getParams().getTMin() + (this.getParams().getTMax() - this.getParams().getTMin())
                * (1.0 - Math.pow(1.0 + income / this.getParams().getScaledC0(), -this.getParams().getA2()));
    }

    private double computeAdjusted(long rounded) {
        CurvePoint maxPoint = getLastRow();
        // Above the table, the result is the closed-form amount minus the rate stored on the last
        // row.
        return computeInterpolated(rounded) - maxPoint.getRate();
    }
}
