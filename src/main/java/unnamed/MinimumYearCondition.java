/*
 * A row filter that keeps a table row unless the cell in the configured column holds a year before
 * the minimum. The year comes from an integer value, from a date value, or from a selectable
 * value's text parsed with the default date format and two-digit-year expansion. Empty, null and
 * unparseable cells, and cells of any other type, are accepted.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MinimumYearCondition implements RowFilter {

    private int field;
    private int minYear;

    public MinimumYearCondition(int view, int minYear) { 
      this.field = view;
      this.minYear = minYear;
    } 

    public boolean accept(Table record, int row) { 
      return isYearAtLeast(record.getCell(row, field), minYear);
    } 

    public static boolean isYearAtLeast(AbstractValue2 val, int minYear) { 

      // NOTE: Accept empty value in order to find all instances!
      boolean accept = true;
 
      int year = -1;
      if (val != null && !val.isEmpty()) { 
        // An integer value is taken as the year itself, with no date conversion.
        if (val instanceof IntegerValue) { 
          year = ((IntegerValue)val).getIntValue();
        } else if (val instanceof DateValue) { 
          Date date = ((DateValue)val).getDate();
          Calendar sal = Calendar.getInstance();
          sal.setTime(date);  
          year = sal.get(Calendar.YEAR); 
        } else if (val instanceof SelectableValue) {           
          // List/Combo
          String s = ((SelectableValue)val).getText2();
          try {
            // A parse failure leaves the year at -1, which accepts the row.
            Date d = DateFormat.getDateInstance().parse(s);
            d = DateTaxTools.expandTwoDigitYear(d);
            Calendar sal = Calendar.getInstance();
            sal.setTime(d);  
            year = sal.get(Calendar.YEAR); 
          } catch (ParseException pe) { 
            // ignore
          }
        }
      } 

      // E.g. with a minimum of 2010, the year 2009 is rejected and 2010 is accepted, while -1
      // always passes.
      if (year >= 0 && year < minYear) {
        accept = false;
      } 

      return accept;

    } 
}
