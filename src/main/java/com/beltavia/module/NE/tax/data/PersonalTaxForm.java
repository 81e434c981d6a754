package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;

import unnamed.AbstractStammdataNp;
import unnamed.DateValue;
import unnamed.FormExporter;
import unnamed.IntegerValue;
import unnamed.SelectableValue;

/**
 * The personal data form of the NE declaration (PD): taxpayer, spouse, address,
 * representative and the reference number of the declaration.
 */
public class PersonalTaxForm extends AbstractStammdataNp {

    /** The two parts of the reference number the user types in. */
    private static final String REF_NR_INPUT_1 = translate("RefNrInput_1");
    private static final String REF_NR_INPUT_2 = translate("RefNrInput_2");
    /** The reference number as printed, e.g. "2010 / 001 / 234". */
    private static final String REFERENCE_NR = translate("ReferenceNr");
    /** The reference number without blanks, as written into the barcode. */
    private static final String REFERENCE_NR_BC = translate("ReferenceNrBC");
    /** The three parts of the barcode reference number. */
    private static final String REFERENCE_NR_1 = translate("ReferenceNr_1");
    private static final String REFERENCE_NR_2 = translate("ReferenceNr_2");
    private static final String REFERENCE_NR_3 = translate("ReferenceNr_3");
    /** The classification number, built from the parts typed in (see ReferenceFormatter). */
    private static final String CLASSIFICATION_NR = translate("PersonalCode");
    /** The private phone number as printed, and its two typed parts. */
    private static final String PHONE_DISPLAY = translate("TelP_Display");
    private static final String PHONE_PREFIX = translate("TelP_Prefix");
    private static final String PHONE_NUMBER = translate("TelP_Number");
    /** The reference of the representative (type P or E and number), and its parts. */
    private static final String REPRESENTATIVE_PID = translate("VertreterPid");
    private static final String REPRESENTATIVE_PID_TYPE = translate("VertreterPidType");
    private static final String REPRESENTATIVE_PID_NR = translate("VertreterPidNr");

    private TaxData taxData;

    public PersonalTaxForm(TaxData taxData) {
        super(taxData, (byte) 1);
        this.taxData = taxData;
    }

    /**
     * Creates a copy of the given form (the profile of a declaration).
     */
    public PersonalTaxForm(PersonalTaxForm source) {
        super(source);
        this.taxData = source.taxData;
    }

    /**
     * The reference number is typed in its two input parts; the values computed
     * from them can't be edited, whether the form is new or restored.
     */
    @Override
    protected void updateEditControls(boolean enableEditing) {
        getRefNr().setLocked(true);
        getReferenceNrWithoutWhitespace().setLocked(true);
        getIdPart1().setLocked(true);
        getIdPart2().setLocked(true);
        getIdPart3().setLocked(true);
    }

    /**
     * Builds the reference number from its inputs and keeps the phone number
     * display up to date.
     */
    @Override
    public void onDeactivate() {
        super.onDeactivate();
        new RefNrSync(this);
        new ReferenceFormatter(this);
        new TelephoneFieldSync(this);
    }

    /**
     * Adds the NE checks: e-mail addresses and the representative reference.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        addConsistencyCheck(new EmailValidator2(this, getEmailSt()));
        addConsistencyCheck(new EmailValidator2(this, getEmailEg()));
        addConsistencyCheck(new RepresentativePidValidator(this));
    }

    @Override
    public FormExporter getBarcodeDataWriter() {
        return new PersonalDataSheet(this);
    }

    // ------------------------------------------------------------ reference number

    /**
     * @return the reference number as printed, e.g. "2010 / 001 / 234"
     */
    public SelectableValue getRefNr() {
        return getComboByName(REFERENCE_NR);
    }

    /**
     * @return the reference number without blanks
     */
    public SelectableValue getReferenceNrWithoutWhitespace() {
        return getComboByName(REFERENCE_NR_BC);
    }

    /**
     * @return the first part (tax year) of the reference number
     */
    public SelectableValue getIdPart1() {
        return getComboByName(REFERENCE_NR_1);
    }

    /**
     * @return the second part of the reference number
     */
    public SelectableValue getIdPart2() {
        return getComboByName(REFERENCE_NR_2);
    }

    /**
     * @return the third part of the reference number
     */
    public SelectableValue getIdPart3() {
        return getComboByName(REFERENCE_NR_3);
    }

    /**
     * @return the complete name of the taxpayer(s)
     */
    public SelectableValue getIdPart4() {
        return getCompleteName();
    }

    /**
     * @return the complete address of the taxpayer(s)
     */
    public SelectableValue getIdPart5() {
        return getCompleteAdresse();
    }

    /**
     * @return name and first name of the taxpayer
     */
    public SelectableValue getIdPart6() {
        return getNameAndVornameSt();
    }

    /**
     * Adds the values that identify the declaration at the start of each
     * barcode block.
     */
    public void addIdFields(ArrayList list) {
        list.add(getIdPart1());
        list.add(getIdPart2());
        list.add(getIdPart3());
    }

    // ------------------------------------------------------------ linked values

    /**
     * @return name and address of the taxpayer, one value
     */
    public SelectableValue getNameAddressStField() {
        return getNameUndAdresseSt();
    }

    /**
     * @return the complete name of the taxpayer(s)
     */
    public SelectableValue getCompleteNameField() {
        return getCompleteName();
    }

    /**
     * @return the complete name of the taxpayer(s)
     */
    public SelectableValue getNameField() {
        return getCompleteName();
    }

    /**
     * @return the name that identifies the taxpayer on the annexes
     */
    public SelectableValue getTaxpayerReference() {
        return getNameAndVornameSt();
    }

    /**
     * @return the name that identifies the spouse on the annexes
     */
    public SelectableValue getSpouseReference() {
        return getNameAndVornameEg();
    }

    /**
     * @return the form of address of the postal address
     */
    public SelectableValue getTitleField() {
        return getPostAnrede();
    }

    /**
     * @return the civil status
     */
    public SelectableValue getStatusField() {
        return getZivilstand();
    }

    /**
     * @return the end of the tax period
     */
    public DateValue getDateField() {
        return getTaxPeriodEnd();
    }

    /**
     * @return the registration number of the taxpayer
     */
    public SelectableValue getRegistrationNumber() {
        return getNrReg();
    }

    /**
     * @return the classification number of the taxpayer, built from its parts
     */
    public SelectableValue getClassificationNumber() {
        return getComboByName(CLASSIFICATION_NR);
    }

    // ------------------------------------------------------------ main declaration block

    /**
     * @return the civil status
     */
    public SelectableValue getSituation() {
        return getZivilstand();
    }

    /**
     * @return the private phone number as printed
     */
    public SelectableValue getPhoneNumber() {
        return getComboByName(PHONE_DISPLAY);
    }

    /**
     * @return the additional name line of the postal address
     */
    public SelectableValue getAddressSuffix() {
        return getPostZusatzName();
    }

    /**
     * @return the e-mail address of the taxpayer
     */
    public SelectableValue getEmailAddress() {
        return getEmailSt();
    }

    public void addPhoneFields(ArrayList list) {
        list.add(getTelefonPSt());
        list.add(getTelefonGSt());
        list.add(getTelefonGEg());
    }

    public void addAddressFields(ArrayList list) {
        list.add(getPostAnrede());
        list.add(getPostAdresseName());
        list.add(getPostPostfach());
        list.add(getPostStrasse());
        list.add(getPostHausNummer());
        list.add(getPostPlz());
        list.add(disposeHandlers());
        list.add(getPostLand());
    }

    public void addNameFields(ArrayList list) {
        list.add(getNameSt());
        list.add(getFirstNameSt());
        list.add(getNameEg());
        list.add(getVornameEg());
    }

    public void addBirthFields(ArrayList list) {
        list.add(getGeburtsdatumSt());
        list.add(getGeburtsdatumEg());
    }

    public void addMiscFields(ArrayList list) {
        list.add(getBerufSt());
        list.add(getArbeitgeberSt());
        list.add(getBerufEg());
        list.add(getArbeitgeberEg());
    }

    // ------------------------------------------------------------ inner behaviour

    /**
     * @return the value shown as the private phone number
     */
    SelectableValue getDisplayField() {
        return getComboByName(PHONE_DISPLAY);
    }

    /**
     * @return the first typed part of the reference number
     */
    SelectableValue getRefNrInput1() {
        return getComboByName(REF_NR_INPUT_1);
    }

    /**
     * @return the second typed part of the reference number
     */
    SelectableValue getRefNrInput2() {
        return getComboByName(REF_NR_INPUT_2);
    }

    /**
     * @return the area code of the private phone number
     */
    IntegerValue getPhonePrefixField() {
        return getIntegerByName(PHONE_PREFIX);
    }

    /**
     * @return the private phone number without area code
     */
    IntegerValue getPhoneNumberField() {
        return getIntegerByName(PHONE_NUMBER);
    }

    /**
     * @return the reference of the representative as typed, e.g. "P123456"
     */
    SelectableValue getRepresentativePid() {
        return getComboByName(REPRESENTATIVE_PID);
    }

    /**
     * @return the type (P or E) of the representative reference
     */
    SelectableValue getRepresentativePidType() {
        return getComboByName(REPRESENTATIVE_PID_TYPE);
    }

    /**
     * @return the number of the representative reference
     */
    SelectableValue getRepresentativePidNr() {
        return getComboByName(REPRESENTATIVE_PID_NR);
    }

    /**
     * @return the integer field of this form with the given name
     */
    IntegerValue getIntegerField(String name) {
        return getIntegerByName(translate(name));
    }

    /**
     * @return the text field of this form with the given name
     */
    SelectableValue getTextField(String name) {
        return getComboByName(translate(name));
    }
}
