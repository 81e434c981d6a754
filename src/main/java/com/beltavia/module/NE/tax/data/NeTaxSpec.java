/*
 * Singleton module definition with code "NE"; getInstance returns the one instance built when the
 * class loads.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ModuleDefinition;

public final class NeTaxSpec
  extends ModuleDefinition
{
  static final NeTaxSpec INSTANCE = new NeTaxSpec("NE");

  public static NeTaxSpec getInstance() {
    return INSTANCE;
  }
  
  private NeTaxSpec(String moduleCode) {
    super(moduleCode);
  }
  
}
