package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.CheckBoxField;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceItem;
import unnamed.TableField;
import unnamed.TaxFormItem;

/**
 * Field keys of the main declaration form (GH).
 */
public final class DeclarationFieldSet extends NormalizedName {
    /**
     * Must stay above the keys. Static fields are set up in text order, so a key declared above
     * this line would get a null form.
     */
    private static final DeclarationFieldSet form = new DeclarationFieldSet(NeTaxSpec.INSTANCE, "GH");
    public static final BaseField idPart1 = new BaseField(form, "Tx013", "", false);
    public static final BaseField idPart2 = new BaseField(form, "Tx014", "", false);
    public static final BaseField idPart3 = new BaseField(form, "Tx015", "", false);
    public static final BaseField name = new BaseField(form, "Tx000", "", false);
    /**
     * Module25Page connects its taxable and rate-determining amounts to these four keys. Changing
     * a code string changes which stored value they refer to.
     */
    public static final ReferenceItem taxableIncome = new ReferenceItem(form, "NrRevenuImposable", "");
    public static final ReferenceItem rateIncome = new ReferenceItem(form, "NrRevenuTaux", "");
    public static final ReferenceItem taxableWealth = new ReferenceItem(form, "NrFortuneImposable", "");
    public static final ReferenceItem rateWealth = new ReferenceItem(form, "NrFortuneTaux", "");
    /**
     * Salary, income and deduction items come in pairs: the same code with the suffix _ST and with
     * the suffix _EG.
     */
    public static final ReferenceItem mainSalary = new ReferenceItem(form, "NrSalairePrincipal_ST", "");
    public static final ReferenceItem sideSalary = new ReferenceItem(form, "NrSalaireAccessoire_ST", "");
    public static final ReferenceItem partnerMainSalary = new ReferenceItem(form, "NrSalairePrincipal_EG", "");
    public static final ReferenceItem partnerSideSalary = new ReferenceItem(form, "NrSalaireAccessoire_EG", "");
    public static final ReferenceItem consumerCreditInterest = new ReferenceItem(form, "NrInteretsCreditConsommation", "");
    public static final ReferenceItem consumerCreditBalance = new ReferenceItem(form, "NrSoldeCreditConsommation", "");
    public static final ReferenceItem taxpayerIncome = new ReferenceItem(form, "NrRevenuActivite_ST", "");
    public static final ReferenceItem partnerIncome = new ReferenceItem(form, "NrRevenuActivite_EG", "");
    public static final ReferenceItem taxpayerFirstDeduction = new ReferenceItem(form, "NrCotisationsAVS_ST", "");
    public static final ReferenceItem partnerFirstDeduction = new ReferenceItem(form, "NrCotisationsAVS_EG", "");
    public static final ReferenceItem taxpayerSecondDeduction = new ReferenceItem(form, "NrCotisationsLPP_ST", "");
    public static final ReferenceItem partnerSecondDeduction = new ReferenceItem(form, "NrCotisationsLPP_EG", "");
    /**
     * The child fields below are keys of this same GH form, like every other key here.
     */
    public static final TableField childrenTable = new TableField(form, "TbEnfants", "");
    public static final BaseField childName = new BaseField(form, "TxNomEnfant", "", false);
    public static final TaxFormItem childBirthDate = new TaxFormItem(form, "DtNaissanceEnfant", "");
    public static final BaseField childInfo = new BaseField(form, "TxFormationEnfant", "", false);
    public static final CheckBoxField childIndicator = new CheckBoxField(form, "CbEnfantACharge", "");

    /**
     * Private, so the only instance is the form above.
     */
    private DeclarationFieldSet(ModuleDefinition definition, String code) {
        super(definition, code);
    }
}
