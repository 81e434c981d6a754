/*
 * Registers a section called "FB" under NeTaxSpec.INSTANCE and binds thirteen public descriptors
 * to it: two byte columns, four reference links and seven base fields. All of them are created
 * once in the static initializer. Each one gets the section, its own name and an empty third
 * argument, so every user of the class shares the same constants.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.BaseField;
import unnamed.ByteTypeColumn;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.ReferenceLink;

public final class FBFields extends NormalizedName {
    /**
     * Private, so the single instance held in fbSection is the only one ever made.
     */
    private FBFields(ModuleDefinition definition, String name)
    {
        super(definition, name);
    }

    public static final ByteTypeColumn cb004;
    public static final ByteTypeColumn cb005;
    public static final ReferenceLink lb002;
    public static final ReferenceLink lbMsg;
    public static final ReferenceLink strNextTaxYear;
    public static final ReferenceLink strTaxYear;
    public static final BaseField tx000;
    public static final BaseField tx001;
    public static final BaseField tx002;
    public static final BaseField tx003;
    public static final BaseField txCcp1;
    public static final BaseField txCcp2;
    public static final BaseField txCcp3;
    private static final FBFields fbSection;

    static {
        // This must run before the descriptor assignments below, because each of them receives
        // fbSection and would otherwise see it still null.
        fbSection = new FBFields(NeTaxSpec.INSTANCE, "FB");
        cb004 = new ByteTypeColumn(fbSection, "Cb004", "");
        cb005 = new ByteTypeColumn(fbSection, "Cb005", "");
        lb002 = new ReferenceLink(fbSection, "Lb002", "");
        lbMsg = new ReferenceLink(fbSection, "LbMsg", "");
        strNextTaxYear = new ReferenceLink(fbSection, "StrNextTaxYear", "");
        strTaxYear = new ReferenceLink(fbSection, "StrTaxYear", "");
        // The seven base fields are identical apart from their names: each gets an empty string
        // and false.
        tx000 = new BaseField(fbSection, "Tx000", "", false);
        tx001 = new BaseField(fbSection, "Tx001", "", false);
        tx002 = new BaseField(fbSection, "Tx002", "", false);
        tx003 = new BaseField(fbSection, "Tx003", "", false);
        txCcp1 = new BaseField(fbSection, "TxCcp1", "", false);
        txCcp2 = new BaseField(fbSection, "TxCcp2", "", false);
        txCcp3 = new BaseField(fbSection, "TxCcp3", "", false);
    }
}
