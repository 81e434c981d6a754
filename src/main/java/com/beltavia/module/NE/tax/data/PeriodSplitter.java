/*
 * The texts are recomputed on every change of either reference number combo, and once at
 * construction so the derived texts start in step.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.StringUtils;

/**
 * Builds the reference number and splits it into its parts.
 */
class PeriodSplitter implements PropertyChangeListener {
    final PersonalTaxForm owner;

    public PeriodSplitter(PersonalTaxForm owner) {
        this.owner = owner;
        owner.getComboValue(FieldKeys.referenceNumber1).addValueListener(this);
        owner.getComboValue(FieldKeys.referenceNumber2).addValueListener(this);
        updateLabel();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateLabel();
    }

    private void updateLabel() {
        // Reference number label
        String label = "2010 / 00" + owner.getComboValue(FieldKeys.referenceNumber1).getValue() + " / "
            + owner.getComboValue(FieldKeys.referenceNumber2).getValue();
        owner.getRefNr().setText(label);
        // The whitespace-free form is stored separately, and it is also the text that gets split.
        String noWhitespace = StringUtils.removeWhitespace(owner.getRefNr().getText2());
        owner.getReferenceNrWithoutWhitespace().setText(noWhitespace);

        // Split
        String[] parts = noWhitespace.split("/");
        owner.getIdPart1().reset();
        owner.getIdPart2().reset();
        owner.getIdPart3().reset();
        if (parts != null) {
            if (parts.length > 0) {
                owner.getIdPart1().setText(parts[0]);
            }
            if (parts.length > 1) {
                owner.getIdPart2().setText(parts[1]);
            }
            if (parts.length > 2) {
                owner.getIdPart3().setText(parts[2]);
            }
        }
    }
}
