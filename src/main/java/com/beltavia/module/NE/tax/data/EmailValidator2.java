/*
 * Validates an email field by counting '@' characters: empty input passes, and any count other
 * than one is reported.
 */
package com.beltavia.module.NE.tax.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DataTools;
import unnamed.SelectableValue;
import unnamed.ValueListModel;

class EmailValidator2 extends ValueListModel {
  public EmailValidator2(PersonalTaxForm pdTStex, SelectableValue modulePoster) {
    super();
    this.owner = pdTStex;
    this.emailField = modulePoster;

    addValue(emailField);
  }

  @Override
  protected int computeStatus() {
    if (emailField.isEmpty()) {
      return 1;
    }
    String addr = DataTools.getString(emailField);
    Matcher mat = atPattern.matcher(addr);
    int count = 0;
    // find(cp) searches from cp, and cp moves to the end of each match, so "a@b@c" counts 2 and is
    // reported with status 3, while "a@b" passes with 1.
    for (int cp = 0; mat.find(cp) == true; cp = mat.end()) {
      ++count;
    }
    // exactly one '@' is accepted, anything else is reported
    if (count != 1) {
      setMessage("Adresse email '" + addr + "' n'est pas valable.");
      return 3;
    }
    return 1;
  }

  final PersonalTaxForm owner;
  private SelectableValue emailField;
  private Pattern atPattern = Pattern.compile("\\@");

}
