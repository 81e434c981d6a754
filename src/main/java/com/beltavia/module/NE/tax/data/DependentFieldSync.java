package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AbstractValue2;

/**
 * Syncs dependent fields with their source fields.
 */
class DependentFieldSync implements PropertyChangeListener {

  final FamilyPage sheet;
  /**
   * Creates a sync listener for the dependent fields of the specified sheet.
   */
  public DependentFieldSync(FamilyPage sheet) {
    this.sheet = sheet;
    sheet.getField(FamilyFieldKeys.PRIMARY_COUNT).addValueListener(this);
    sheet.getField(FamilyFieldKeys.SECONDARY_COUNT).addValueListener(this);
    refresh();
  }

  /**
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent arg0) {
    refresh();
  }

  /**
   * Resets target value if source value is zero, sets value and locks
   * field if sourcevalue changes from zero to a value != zero.
   */
  private void refresh() {
    // Joint deduction follows its default only while both counts are nonzero. Single deduction
    // follows its default while the primary count is nonzero, and only single deduction is locked
    // when connected.
    boolean isFamilyCheckEnabled = !sheet.getField(FamilyFieldKeys.PRIMARY_COUNT).isZero() && !sheet.getField(FamilyFieldKeys.SECONDARY_COUNT).isZero();
    applyFieldState(sheet.getField(FamilyFieldKeys.JOINT_DEDUCTION), sheet.getField(FamilyFieldKeys.JOINT_DEDUCTION_DEFAULT), isFamilyCheckEnabled, false);
    
    boolean isMarriedCheckEnabled = !sheet.getField(FamilyFieldKeys.PRIMARY_COUNT).isZero();
    applyFieldState(sheet.getField(FamilyFieldKeys.SINGLE_DEDUCTION), sheet.getField(FamilyFieldKeys.SINGLE_DEDUCTION_DEFAULT), isMarriedCheckEnabled, true);
  }
  
  /**
   * Connects only when not yet connected, and disconnects, resets and unlocks only when connected.
   * A repeat refresh in the same state therefore changes nothing.
   */
  private void  applyFieldState(AbstractValue2 dependentField, AbstractValue2 sourceField, boolean enabled, boolean lockable) {
    if (enabled) {
      if (dependentField.hasConnectedValue() == false) {
        dependentField.connectTo(sourceField);
        if (lockable) {
          dependentField.setLocked(true);
        }
      }
    } else {
      if (dependentField.hasConnectedValue() == true) {
        dependentField.disconnect();
        dependentField.reset();
        dependentField.setLocked(false);
      }
    }
    // Notifies on every refresh, even when nothing changed.
    dependentField.notifyUpdated();
  }
  
}
