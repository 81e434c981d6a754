/*
 * Keeps the derived tax figures of a Module25Page current. The constructor binds every amount,
 * rate and result field by its key, takes the tax rate data from the application config, and
 * listens to eight owner fields and eight input amounts. Each change runs refresh, which clamps
 * the inputs and then fills the outputs in a fixed order, because later steps read what earlier
 * ones wrote. Section one writes amountD1 and section two writes rateBase, and computeFromTotal
 * and computeFromCode read both.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AppConfig;
import unnamed.DataTools;
import unnamed.Municipality2;
import unnamed.NumberRounder;
import unnamed.RoundedNumber;
import unnamed.TaxFootRecord;
import unnamed.TaxRate;
import unnamed.TaxRateData;

/**
 * Recalculates the derived tax amounts of an {@link Module25Page} using keys specified in
 * {@link YieldFieldKeys}.
 */
class YieldCalculator implements PropertyChangeListener {
    private RoundedNumber          amountA1;
    private RoundedNumber          amountA2;
    private RoundedNumber          amountA3;
    private RoundedNumber          amountB1;
    private RoundedNumber          amountB2;
    private RoundedNumber          amountB3;
    private RoundedNumber          amountC1;
    private RoundedNumber          amountC2;
    private RoundedNumber          amountC3;
    /**
     * Written by section one as its assessed amount, then read by computeFromTotal and
     * computeFromCode.
     */
    private RoundedNumber          amountD1;
    /**
     * Despite its name, it is filled as the assessed output of section two and then read as a base
     * by computeFromTotal and computeFromCode.
     */
    private RoundedNumber          rateBase;
    private RoundedNumber          rateExtra;
    private RoundedNumber          resultN;
    private RoundedNumber          resultO;
    private RoundedNumber          resultP;
    private RoundedNumber          resultQ;
    private RoundedNumber          resultR;
    private RoundedNumber          resultS;
    private RoundedNumber          resultT;
    private RoundedNumber          resultU;
    private RoundedNumber          resultV;
    private RoundedNumber          resultW;
    /**
     * Assessed output of section four; amountY, by contrast, is an input that drives the levy in
     * computeRatio.
     */
    private RoundedNumber          amountX;
    private RoundedNumber          amountY;
    private RoundedNumber          resultZ;
    private RoundedNumber          resultA;
    private RoundedNumber          resultB;
    /**
     * Fetched once in the constructor and then used for every tariff and rate lookup.
     */
    private final TaxRateData      calculator;
    final Module25Page             owner;

    /**
     * Creates the calculator, listens to the relevant fields of the model and calculates all
     * outputs.
     * 
     * @param owner
     */
    public YieldCalculator(Module25Page owner) {
        this.owner = owner;

        // Fields
        amountA1 = owner.getField(YieldFieldKeys.keyAmountA1);
        amountA2 = owner.getField(YieldFieldKeys.keyAmountA2);
        amountA3 = owner.getField(YieldFieldKeys.keyAmountA3);

        amountB1 = owner.getField(YieldFieldKeys.keyAmountB1);
        amountB2 = owner.getField(YieldFieldKeys.keyAmountB2);
        amountB3 = owner.getField(YieldFieldKeys.keyAmountB3);

        amountC1 = owner.getField(YieldFieldKeys.keyAmountC1);
        amountC2 = owner.getField(YieldFieldKeys.keyAmountC2);
        amountC3 = owner.getField(YieldFieldKeys.keyAmountC3);

        amountD1 = owner.getField(YieldFieldKeys.keyAmountD1);

        rateBase = owner.getField(YieldFieldKeys.keyRateBase);
        rateExtra = owner.getField(YieldFieldKeys.keyRateExtra);

        resultN = owner.getField(YieldFieldKeys.keyResultN);
        resultO = owner.getField(YieldFieldKeys.keyResultO);
        resultP = owner.getField(YieldFieldKeys.keyResultP);
        resultQ = owner.getField(YieldFieldKeys.keyResultQ);
        resultR = owner.getField(YieldFieldKeys.keyResultR);
        resultS = owner.getField(YieldFieldKeys.keyResultS);
        resultT = owner.getField(YieldFieldKeys.keyResultT);
        resultU = owner.getField(YieldFieldKeys.keyResultU);
        resultV = owner.getField(YieldFieldKeys.keyResultV);
        resultW = owner.getField(YieldFieldKeys.keyResultW);

        amountX = owner.getField(YieldFieldKeys.keyAmountX);
        amountY = owner.getField(YieldFieldKeys.keyAmountY);
        resultZ = owner.getField(YieldFieldKeys.keyResultZ);
        resultA = owner.getField(YieldFieldKeys.keyResultA);
        resultB = owner.getField(YieldFieldKeys.keyResultB);

        // Calculator
        calculator = AppConfig.getInstance().getTaxRates();

        // Listeners
        owner.monthsField.addValueListener(this);
        owner.statusFieldA.addValueListener(this);
        owner.statusFieldB.addValueListener(this);
        owner.extraField.addValueListener(this);
        owner.thirdField.addValueListener(this);
        owner.codeField.addValueListener(this);
        owner.countFieldA.addValueListener(this);
        owner.countFieldB.addValueListener(this);

        amountA1.addValueListener(this);
        amountA2.addValueListener(this);
        amountC1.addValueListener(this);
        amountC2.addValueListener(this);
        amountB1.addValueListener(this);
        amountB2.addValueListener(this);
        rateExtra.addValueListener(this);
        amountY.addValueListener(this);

        // Computes once so the outputs match the bound fields without waiting for a first change
        // event.
        refresh();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        refresh();
    }

    /**
     * Recalculates all outputs.
     */
    public void refresh() {
        // Zero or negative values of these six input amounts are written back as 0, so the
        // computations never see negatives; the other inputs are left as entered.
        if (DataTools.getDouble(amountA1) <= 0) {
            amountA1.setRawDouble(0);
        }
        if (DataTools.getDouble(amountA2) <= 0) {
            amountA2.setRawDouble(0);
        }
        if (DataTools.getDouble(amountC1) <= 0) {
            amountC1.setRawDouble(0);
        }
        if (DataTools.getDouble(amountC2) <= 0) {
            amountC2.setRawDouble(0);
        }
        if (DataTools.getDouble(amountB1) <= 0) {
            amountB1.setRawDouble(0);
        }
        if (DataTools.getDouble(amountB2) <= 0) {
            amountB2.setRawDouble(0);
        }
        computeSectionOne();
        computeSectionTwo();
        computeFromTotal();
        computeFromCode();
        computeRateSet();
        computeSectionFour();
    }

    // 1 = cantonal, 2 = cantonal old, 3 = bundes
    private void computeAmounts(RoundedNumber pct, RoundedNumber amount, RoundedNumber percentage,
                                RoundedNumber assessed, int mode, boolean moreAssessed) {
        // Shared by sections one, two and four: pct and amount are inputs, percentage and assessed
        // are outputs, and a non-positive input resets both outputs.
        if (DataTools.getDouble(pct) <= 0 || DataTools.getDouble(amount) <= 0) {
            percentage.reset();
            assessed.reset();
            return;
        }

        // Determine married
        int married = 0;
        switch (mode) {
        case 1: // Cantonal
        case 2: // Cantonal
            // A count above 1 in the mode's own count field means married: countFieldA for modes 1
            // and 2, countFieldB for mode 3.
            married = (owner.countFieldA.getCount()) > 1 ? 1 : 0;
            break;
        case 3: // Bundes
            married = (owner.countFieldB.getCount()) > 1 ? 1 : 0;
            break;
        }

        double base1 = 0;
        double base2 = 0;
        double betrag = 0;
        double taxRawAmount1 = 0;
        double taxRawAmount2 = 0;
        double amountV = DataTools.getDouble(amount);
        double pctV = DataTools.getDouble(pct);

        // All non existing values are fall backed to 0
        if (amountV <= 0) {
            amountV = 0;
        }

        // Round amount down
        switch (mode) {
        case 1: // Cantonal
            if (married == 1) {
                // Married amounts are taken at 55 percent, then floored through an int cast that
                // truncates. For example, 87,650 married becomes 48,207.5 and then 48,200, while
                // single gives 87,600. Mode 2 floors to thousands instead, giving 48,000 married.
                amountV = ((int) (((amountV) / 100 * 55) / 100)) * 100.0;
            } else {
                amountV = ((int) (amountV / 100)) * 100.0;
            }
            betrag = calculator.calculateKantonalTarif(1, amountV);
            break;
        case 2: // Cantonal old
            if (married == 1) {
                amountV = ((int) (((amountV) / 100 * 55) / 1000)) * 1000.0;
            } else {
                amountV = ((int) (amountV / 1000)) * 1000.0;
            }
            betrag = calculator.calculateKantonalTarif(3, amountV);
            break;
        case 3: // Bundes
            amountV = ((int) (amountV / 100)) * 100.0;
            // Mode 3 uses the full amount floored to hundreds, with tariff 2 when married and 1
            // otherwise.
            betrag = calculator.calculateBundesTarif((married == 1) ? 2 : 1, amountV);
            break;
        }
        if (betrag <= 0) {
            percentage.reset();
            assessed.reset();
        } else {
            // Effective rate, per mille in mode 2
            if (mode == 2) {
                // Mode 2 stores the effective rate per mille and the other modes per cent, but the
                // assessed amount uses the per cent rate in every mode. For example, a tariff of
                // 4,820 on 48,200 gives 10, and pct 50 yields roundAmount(0.5 * 10).
                percentage.setRawDouble((betrag / amountV) * 1000);
            } else {
                percentage.setRawDouble((betrag / amountV) * 100);
            }
            // Round amount
            assessed.setRawDouble(Module25Page.roundAmount((pctV / 100) * ((betrag / amountV) * 100)));
        }
    }

    private void computeSectionOne() {
        computeAmounts(amountA1, amountA2, amountA3, amountD1, 1, false);
    }

    private void computeSectionTwo() {
        computeAmounts(amountC1, amountC2, amountC3, rateBase, 2, false);
    }

    private void computeFromTotal() {
        // Without a rate from getKantonSteuerfuss, all five outputs of this step are reset.
        TaxRate rate = calculator.getKantonSteuerfuss();
        if (rate == null) {
            resultR.reset();
            resultS.reset();
            resultN.reset();
            resultO.reset();
            resultV.reset();
        } else {
            resultR.setRawDouble(rate.getRate());
            resultS.setRawDouble(rate.getRate());
            int married = (owner.countFieldA.getCount()) > 1 ? 1 : 0;
            double base1 = 0;
            double base2 = 0;
            double betrag = DataTools.getDouble(amountC2);
            NumberRounder.roundDown(((DataTools.getDouble(rateBase) / betrag) * 100) / 55, 5);
            // Two parts are scaled by the rate: amountD1 plus rateExtra, and rateBase, each
            // divided by 100. With 900, 100, 300 and rate 120 this gives 1,200 and 360. Rounding
            // comes before the months factor and is not repeated, so a months value of 180 (factor
            // 0.5) yields about 600, 180 and 780 for resultN, resultO and resultV.
            betrag = (DataTools.getDouble(amountD1) + DataTools.getDouble(rateExtra)) / 100;
            double amount1 = Module25Page.roundAmount(betrag * rate.getRate());
            betrag = Module25Page.roundAmount(DataTools.getDouble(rateBase) / 100 * rate.getRate());
            double factor = (DataTools.getDouble(owner.monthsField) / 360);
            amount1 *= factor;
            betrag *= factor;
            DataTools.updateOrResetNumber(resultN, amount1);
            DataTools.updateOrResetNumber(resultO, betrag);
            DataTools.updateOrResetNumber(resultV, amount1 + betrag);
        }
    }

    private void computeFromCode() {
        // Look up the municipality and its rate
        String name = DataTools.getAsString(owner.codeField);
        // The municipality is looked up by the code field's text; a missing municipality, or a
        // missing rate record for the query with 4, resets all five outputs of this step.
        Municipality2 gemeinde = calculator.getVGemeindeByName(name);
        if (gemeinde == null) {
            resultT.reset();
            resultU.reset();
            resultP.reset();
            resultQ.reset();
            resultW.reset();
        } else {
            TaxFootRecord fuss = calculator.getVGemeindeFuss(gemeinde.getId(), 4);
            if (fuss == null) {
                resultT.reset();
                resultU.reset();
                resultP.reset();
                resultQ.reset();
                resultW.reset();
            } else {
                resultT.setRawDouble(fuss.getAmount());
                resultU.setRawDouble(fuss.getAmount());
                int married = (owner.countFieldA.getCount()) > 1 ? 1 : 0;
                DataTools.getAsString(owner.extraField);
                double base1 = 0;
                double base2 = 0;
                // Same two-part formula as computeFromTotal, with the municipality amount in place
                // of the getKantonSteuerfuss rate and the results written to resultP, resultQ and
                // resultW.
                double betrag = (DataTools.getDouble(amountD1) + DataTools.getDouble(rateExtra)) / 100;
                double amount1 = Module25Page.roundAmount(betrag * fuss.getAmount());
                betrag = Module25Page.roundAmount(DataTools.getDouble(rateBase) / 100 * fuss.getAmount());
                double factor = (DataTools.getDouble(owner.monthsField) / 360);
                amount1 *= factor;
                betrag *= factor;
                DataTools.updateOrResetNumber(resultP, amount1);
                DataTools.updateOrResetNumber(resultQ, betrag);
                DataTools.updateOrResetNumber(resultW, amount1 + betrag);
            }
        }
    }

    private void computeRateSet() {
        // Married status
        int isHom = owner.countFieldA.getCount() > 1 ? 1 : 0;

        // Status other than 4 or 5
        int hasImprt = owner.statusFieldA.getCount() != 5 && owner.statusFieldA.getCount() != 4 ? 1
            : 0;

        // Status other than 4 or 5
        int hasHim = owner.statusFieldB.getCount() != 5 && owner.statusFieldB.getCount() != 4 ? 1
            : 0;

        // For a single person, the first status alone decides. For a married couple, both flags
        // set gives (true, true), neither gives (false, false), and exactly one gives (true,
        // false).
        if (isHom == 0) {
            if (hasImprt == 1) {
                computeRatio(false, true);
            } else {
                computeRatio(false, false);
            }
        } else {
            if (hasImprt == 1 && hasHim == 1) {
                computeRatio(true, true);
            } else {
                if (hasImprt == 0 && hasHim == 0) {
                    computeRatio(false, false);
                } else {
                    computeRatio(true, false);
                }
            }
        }
    }

    private void computeRatio(boolean home, boolean impert) {
        // The defaults give rate 11 and share 10, and any call with impert true keeps them. (true,
        // false) halves them to 5.5 and 5, while (false, false) sets both to 0.
        double rate = 11;
        double tot = 1;
        double tot2 = 10;

        if (home && !impert) {
            tot = 2;
        } else if (!home && !impert) {
            tot2 = 0;
            rate = 0;
        }

        // Copy rates
        double share = tot2 / tot;
        DataTools.updateOrResetNumber(resultB, share);
        resultZ.setRawDouble(rate / tot);

        // Compute levy
        double betrag = 0;
        double betrag2 = 0;
        // The levy is amountY times the rate in per cent, divided by tot: amountY 1,000 gives
        // roundAmount(110), or roundAmount(55) when tot is 2.
        double levy = Module25Page.roundAmount(DataTools.getDouble(amountY) * rate / 100 / tot);
        double total = levy + share;
        DataTools.updateOrResetNumber(resultA, levy);
    }

    private void computeSectionFour() {
        // Mode 3 on the B amounts, writing its assessed value to amountX.
        computeAmounts(amountB1, amountB2, amountB3, amountX, 3, true);
    }
}
