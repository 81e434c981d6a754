package com.beltavia.module.NE.tax.data;

import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;

/**
 * Keys of the tax computation page (SB) read and written by the {@link YieldCalculator}.
 * The taxable and rate-determining amounts are the inputs; rates, coefficients and taxes
 * are computed from the tax-rate data.
 */
public final class YieldFieldKeys extends NormalizedName {
    private static final YieldFieldKeys form = new YieldFieldKeys(NeTaxSpec.INSTANCE, "SB");

    // Cantonal income tax: taxable income, rate-determining income, rate (%), simple tax
    public static final ReferenceItem keyAmountA1 = new ReferenceItem(YieldFieldKeys.form, "NrRevenuImposable_IC", "");
    public static final ReferenceItem keyAmountA2 = new ReferenceItem(YieldFieldKeys.form, "NrRevenuDeterminant_IC", "");
    public static final ReferenceItem keyAmountA3 = new ReferenceItem(YieldFieldKeys.form, "NrTauxRevenu_IC", "");
    public static final ReferenceItem keyAmountD1 = new ReferenceItem(YieldFieldKeys.form, "NrImpotBaseRevenu_IC", "");
    // Wealth tax: taxable wealth, rate-determining wealth, rate (per mille), simple tax
    public static final ReferenceItem keyAmountC1 = new ReferenceItem(YieldFieldKeys.form, "NrFortuneImposable", "");
    public static final ReferenceItem keyAmountC2 = new ReferenceItem(YieldFieldKeys.form, "NrFortuneDeterminante", "");
    public static final ReferenceItem keyAmountC3 = new ReferenceItem(YieldFieldKeys.form, "NrTauxFortune", "");
    public static final ReferenceItem keyRateBase = new ReferenceItem(YieldFieldKeys.form, "NrImpotBaseFortune", "");
    // Simple income tax taxed apart (added to the simple income tax)
    public static final ReferenceItem keyRateExtra = new ReferenceItem(YieldFieldKeys.form, "NrImpotBaseSupplement", "");
    // Federal tax: taxable income, rate-determining income, rate (%), tax
    public static final ReferenceItem keyAmountB1 = new ReferenceItem(YieldFieldKeys.form, "NrRevenuImposable_IFD", "");
    public static final ReferenceItem keyAmountB2 = new ReferenceItem(YieldFieldKeys.form, "NrRevenuDeterminant_IFD", "");
    public static final ReferenceItem keyAmountB3 = new ReferenceItem(YieldFieldKeys.form, "NrTauxRevenu_IFD", "");
    public static final ReferenceItem keyAmountX = new ReferenceItem(YieldFieldKeys.form, "NrImpotFederal", "");
    // Cantonal tax: coefficients (income, wealth), taxes and total
    public static final ReferenceItem keyResultR = new ReferenceItem(YieldFieldKeys.form, "NrCoefficientCantonalRevenu", "");
    public static final ReferenceItem keyResultS = new ReferenceItem(YieldFieldKeys.form, "NrCoefficientCantonalFortune", "");
    public static final ReferenceItem keyResultN = new ReferenceItem(YieldFieldKeys.form, "NrImpotCantonalRevenu", "");
    public static final ReferenceItem keyResultO = new ReferenceItem(YieldFieldKeys.form, "NrImpotCantonalFortune", "");
    public static final ReferenceItem keyResultV = new ReferenceItem(YieldFieldKeys.form, "NrImpotCantonalTotal", "");
    // Communal tax: coefficients (income, wealth), taxes and total
    public static final ReferenceItem keyResultT = new ReferenceItem(YieldFieldKeys.form, "NrCoefficientCommunalRevenu", "");
    public static final ReferenceItem keyResultU = new ReferenceItem(YieldFieldKeys.form, "NrCoefficientCommunalFortune", "");
    public static final ReferenceItem keyResultP = new ReferenceItem(YieldFieldKeys.form, "NrImpotCommunalRevenu", "");
    public static final ReferenceItem keyResultQ = new ReferenceItem(YieldFieldKeys.form, "NrImpotCommunalFortune", "");
    public static final ReferenceItem keyResultW = new ReferenceItem(YieldFieldKeys.form, "NrImpotCommunalTotal", "");
    // Church contribution: base, rate, share, contribution
    public static final ReferenceItem keyAmountY = new ReferenceItem(YieldFieldKeys.form, "NrContributionEcclesiastiqueBase", "");
    public static final ReferenceItem keyResultZ = new ReferenceItem(YieldFieldKeys.form, "NrContributionEcclesiastiqueTaux", "");
    public static final ReferenceItem keyResultB = new ReferenceItem(YieldFieldKeys.form, "NrContributionEcclesiastiquePart", "");
    public static final ReferenceItem keyResultA = new ReferenceItem(YieldFieldKeys.form, "NrContributionEcclesiastique", "");
    // Days of tax liability in the tax year (360 days a year)
    public static final ReferenceItem keyDays = new ReferenceItem(YieldFieldKeys.form, "NrJoursAssujettissement", "");

    private YieldFieldKeys(ModuleDefinition row, String field) {
        super(row, field);
    }
}
