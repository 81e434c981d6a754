/*
 * Singleton module definition with code "NE", reachable only through the package-private INSTANCE.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ModuleDefinition;

public final class NeTaxCategory
  extends ModuleDefinition
{
  static final NeTaxCategory INSTANCE = new NeTaxCategory("NE");

  private NeTaxCategory(String moduleCode) {
    super(moduleCode);
  }
  
}
