/*
 * Listens to one date field and clears it, with a warning dialog, whenever it is set after a fixed
 * deadline computed once in the constructor.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.DateValue;
import unnamed.MessageDialogs;

class DeadlineWatcher implements PropertyChangeListener {

    private DateValue watched;
    private Date deadline;
    final FieldsView owner;

    public DeadlineWatcher(FieldsView owner, DateValue watched) {
        this.owner = owner;
        // GregorianCalendar months are zero-based, so the month argument 9 is the tenth month.
        deadline = new GregorianCalendar(2011, 9, 31).getTime();

        this.watched = watched;
        this.watched.addValueListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // a date after the deadline is cleared and a warning is shown
        if ((!watched.isEmpty()) && watched.getDate().after(deadline)) {
            // The listener is removed around reset so that clearing the field does not call
            // propertyChange again.
            watched.removeValueListener(this);
            watched.reset();
            watched.addValueListener(this);
            MessageDialogs.showWarning("Date maximale: 31.10.2011");
        }
    }

}
