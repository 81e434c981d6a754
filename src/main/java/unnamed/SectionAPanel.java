package unnamed;

/**
 * Section A of the personal data (the taxpayer and the second person): keeps
 * the caption of the second person's column ("Label_EG") in step with the
 * civil status, "Partenaire" for a registered partnership (and its end or
 * the surviving partner), "Épouse" otherwise.
 */
public class SectionAPanel extends AddressChangeHandler {

  public SectionAPanel(AbstractStammdataNp model) {
    super(model);

    if (addressModel.getZivilstand() != null) {
      addressModel.getZivilstand().addValueListener(this);
    }

    onAddressChange();
  }

  /**
   * Sets the caption of the second person from the civil status.
   */
  @Override
  protected final void onAddressChange() {
    StringNode label = addressModel.getLabelEg();
    if (label == null || addressModel.getZivilstand() == null) {
      return;
    }
    int status = addressModel.getZivilstand().getListIndex();
    boolean partnership = (status == addressModel.getRegisteredPartnershipCode())
        || (status == addressModel.getDissolvedPartnershipCode())
        || (status == addressModel.getSurvivingPartnerCode());
    String text = partnership ? addressModel.getTextStpPartner() : addressModel.getTextStpEhefrau();
    if (!text.equals(label.getValue2())) {
      label.setValue(text);
    }
  }
}
