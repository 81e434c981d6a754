/*
 * Declares, as constants, the fields of one form catalog of the NE tax module, each bound to the
 * single catalog instance by a string id. Every field is built with that instance, a string id and
 * a second string that is either "z1.21" or empty; ConfigurableField fields also take a boolean.
 * Code finds these fields by constant, and the string id passed to the constructor is what names
 * the field inside the catalog.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.CheckBoxField;
import unnamed.ConfigurableField;
import unnamed.LabeledItem;
import unnamed.ModuleDefinition;
import unnamed.NormalizedName;
import unnamed.SimpleEntry;
import unnamed.SimpleNamedItem;
import unnamed.TaxFormItem;

/**
 * Final with a private constructor, so the one static instance below is the only catalog of this
 * class.
 */
public final class TaxFieldCatalog extends NormalizedName{

  /**
   * Must stay the first static field: static fields are set in source order, so a field declared
   * above it would be built with a null catalog.
   */
  private static final TaxFieldCatalog catalog =
   new TaxFieldCatalog(NeTaxCategory.INSTANCE,"FM");

  private TaxFieldCatalog(ModuleDefinition definition,String name){
    super(definition,name);
  }

  /**
   * The six check boxes Cb000 to Cb005 share "z1.21", while Cb014 and Cb015 below pass an empty
   * string instead.
   */
  public static final CheckBoxField ControlBox000 =
    new CheckBoxField(catalog,"Cb000","z1.21");
  public static final CheckBoxField ControlBox001 =
    new CheckBoxField(catalog,"Cb001","z1.21");
  public static final CheckBoxField ControlBox002 =
    new CheckBoxField(catalog,"Cb002","z1.21");
  public static final CheckBoxField ControlBox003 =
    new CheckBoxField(catalog,"Cb003","z1.21");
  public static final CheckBoxField ControlBox004 =
    new CheckBoxField(catalog,"Cb004","z1.21");
  public static final CheckBoxField ControlBox005 =
    new CheckBoxField(catalog,"Cb005","z1.21");
  public static final CheckBoxField ControlBox014 =
    new CheckBoxField(catalog,"Cb014","");
  public static final CheckBoxField ControlBox015 =
    new CheckBoxField(catalog,"Cb015","");
  public static final TaxFormItem DataItem000 =
    new TaxFormItem(catalog,"Dt000","z1.21");
  public static final TaxFormItem DataItem001 =
    new TaxFormItem(catalog,"Dt001","z1.21");
  public static final TaxFormItem DataItem002 =
    new TaxFormItem(catalog,"Dt002","z1.21");
  /**
   * The Java name and the string id can differ, as here and for RubrikLabel ("LbRubrik"), Revenue
   * ("Revenu") and AhvFmField ("z14_AHV_FM"); renaming a constant leaves its id unchanged, while
   * changing the string changes the id.
   */
  public static final LabeledItem Fortune =
    new LabeledItem(catalog,"Fortune","z1.21");
  public static final SimpleNamedItem RubrikLabel =
    new SimpleNamedItem(catalog,"LbRubrik","");
  /**
   * ListItem001 is the only field in this catalog built with true as the last constructor
   * argument; every other ConfigurableField passes false.
   */
  public static final ConfigurableField ListItem000 =
    new ConfigurableField(catalog,"Li000","z1.21",false);
  public static final ConfigurableField ListItem001 =
    new ConfigurableField(catalog,"Li001","z1.21",true);
  public static final ConfigurableField ListItem002 =
    new ConfigurableField(catalog,"Li002","",false);
  /**
   * The number rows run from Nr003 upward but not without gaps: Nr024, Nr062, Nr064 to Nr073 and
   * Nr080 to Nr208 have no constant here.
   */
  public static final LabeledItem NumberRow003 =
    new LabeledItem(catalog,"Nr003","z1.21");
  public static final LabeledItem NumberRow004 =
    new LabeledItem(catalog,"Nr004","z1.21");
  public static final LabeledItem NumberRow005 =
    new LabeledItem(catalog,"Nr005","z1.21");
  public static final LabeledItem NumberRow006 =
    new LabeledItem(catalog,"Nr006","z1.21");
  public static final LabeledItem NumberRow007 =
    new LabeledItem(catalog,"Nr007","z1.21");
  public static final LabeledItem NumberRow008 =
    new LabeledItem(catalog,"Nr008","z1.21");
  public static final LabeledItem NumberRow009 =
    new LabeledItem(catalog,"Nr009","z1.21");
  public static final LabeledItem NumberRow010 =
    new LabeledItem(catalog,"Nr010","z1.21");
  public static final LabeledItem NumberRow011 =
    new LabeledItem(catalog,"Nr011","z1.21");
  public static final LabeledItem NumberRow012 =
    new LabeledItem(catalog,"Nr012","z1.21");
  public static final LabeledItem NumberRow013 =
    new LabeledItem(catalog,"Nr013","z1.21");
  public static final LabeledItem NumberRow014 =
    new LabeledItem(catalog,"Nr014","z1.21");
  public static final LabeledItem NumberRow015 =
    new LabeledItem(catalog,"Nr015","z1.21");
  public static final LabeledItem NumberRow016 =
    new LabeledItem(catalog,"Nr016","z1.21");
  public static final LabeledItem NumberRow017 =
    new LabeledItem(catalog,"Nr017","z1.21");
  public static final LabeledItem NumberRow018 =
    new LabeledItem(catalog,"Nr018","z1.21");
  public static final LabeledItem NumberRow019 =
    new LabeledItem(catalog,"Nr019","z1.21");
  public static final LabeledItem NumberRow020 =
    new LabeledItem(catalog,"Nr020","z1.21");
  public static final LabeledItem NumberRow021 =
    new LabeledItem(catalog,"Nr021","z1.21");
  public static final LabeledItem NumberRow022 =
    new LabeledItem(catalog,"Nr022","z1.21");
  public static final LabeledItem NumberRow023 =
    new LabeledItem(catalog,"Nr023","z1.21");
  public static final LabeledItem NumberRow025 =
    new LabeledItem(catalog,"Nr025","z1.21");
  public static final LabeledItem NumberRow026 =
    new LabeledItem(catalog,"Nr026","z1.21");
  public static final LabeledItem NumberRow027 =
    new LabeledItem(catalog,"Nr027","z1.21");
  public static final LabeledItem NumberRow028 =
    new LabeledItem(catalog,"Nr028","z1.21");
  public static final LabeledItem NumberRow029 =
    new LabeledItem(catalog,"Nr029","z1.21");
  public static final LabeledItem NumberRow030 =
    new LabeledItem(catalog,"Nr030","z1.21");
  public static final LabeledItem NumberRow031 =
    new LabeledItem(catalog,"Nr031","z1.21");
  public static final LabeledItem NumberRow032 =
    new LabeledItem(catalog,"Nr032","z1.21");
  public static final LabeledItem NumberRow033 =
    new LabeledItem(catalog,"Nr033","z1.21");
  /**
   * Nr034 to Nr050 form the block of number rows built with an empty second string; the rows
   * before and after pass "z1.21".
   */
  public static final LabeledItem NumberRow034 =
    new LabeledItem(catalog,"Nr034","");
  public static final LabeledItem NumberRow035 =
    new LabeledItem(catalog,"Nr035","");
  public static final LabeledItem NumberRow036 =
    new LabeledItem(catalog,"Nr036","");
  public static final LabeledItem NumberRow037 =
    new LabeledItem(catalog,"Nr037","");
  public static final LabeledItem NumberRow038 =
    new LabeledItem(catalog,"Nr038","");
  public static final LabeledItem NumberRow039 =
    new LabeledItem(catalog,"Nr039","");
  public static final LabeledItem NumberRow040 =
    new LabeledItem(catalog,"Nr040","");
  public static final LabeledItem NumberRow041 =
    new LabeledItem(catalog,"Nr041","");
  public static final LabeledItem NumberRow042 =
    new LabeledItem(catalog,"Nr042","");
  public static final LabeledItem NumberRow043 =
    new LabeledItem(catalog,"Nr043","");
  public static final LabeledItem NumberRow044 =
    new LabeledItem(catalog,"Nr044","");
  public static final LabeledItem NumberRow045 =
    new LabeledItem(catalog,"Nr045","");
  public static final LabeledItem NumberRow046 =
    new LabeledItem(catalog,"Nr046","");
  public static final LabeledItem NumberRow047 =
    new LabeledItem(catalog,"Nr047","");
  public static final LabeledItem NumberRow048 =
    new LabeledItem(catalog,"Nr048","");
  public static final LabeledItem NumberRow049 =
    new LabeledItem(catalog,"Nr049","");
  public static final LabeledItem NumberRow050 =
    new LabeledItem(catalog,"Nr050","");
  public static final LabeledItem NumberRow051 =
    new LabeledItem(catalog,"Nr051","z1.21");
  public static final LabeledItem NumberRow052 =
    new LabeledItem(catalog,"Nr052","z1.21");
  public static final LabeledItem NumberRow053 =
    new LabeledItem(catalog,"Nr053","z1.21");
  public static final LabeledItem NumberRow054 =
    new LabeledItem(catalog,"Nr054","z1.21");
  public static final LabeledItem NumberRow055 =
    new LabeledItem(catalog,"Nr055","z1.21");
  public static final LabeledItem NumberRow056 =
    new LabeledItem(catalog,"Nr056","z1.21");
  public static final LabeledItem NumberRow057 =
    new LabeledItem(catalog,"Nr057","z1.21");
  public static final LabeledItem NumberRow058 =
    new LabeledItem(catalog,"Nr058","z1.21");
  public static final LabeledItem NumberRow059 =
    new LabeledItem(catalog,"Nr059","z1.21");
  public static final LabeledItem NumberRow060 =
    new LabeledItem(catalog,"Nr060","z1.21");
  public static final LabeledItem NumberRow061 =
    new LabeledItem(catalog,"Nr061","z1.21");
  public static final LabeledItem NumberRow063 =
    new LabeledItem(catalog,"Nr063","z1.21");
  public static final LabeledItem NumberRow074 =
    new LabeledItem(catalog,"Nr074","z1.21");
  public static final LabeledItem NumberRow075 =
    new LabeledItem(catalog,"Nr075","z1.21");
  public static final LabeledItem NumberRow076 =
    new LabeledItem(catalog,"Nr076","z1.21");
  public static final LabeledItem NumberRow077 =
    new LabeledItem(catalog,"Nr077","z1.21");
  public static final LabeledItem NumberRow078 =
    new LabeledItem(catalog,"Nr078","z1.21");
  public static final LabeledItem NumberRow079 =
    new LabeledItem(catalog,"Nr079","z1.21");
  public static final LabeledItem NumberRow209 =
    new LabeledItem(catalog,"Nr209","z1.21");
  /**
   * Its string id, "Reprise_BC", has an underscore and no number, unlike the ids around it.
   */
  public static final ConfigurableField RepriseBc =
    new ConfigurableField(catalog,"Reprise_BC","z1.21",false);
  public static final LabeledItem Revenue =
    new LabeledItem(catalog,"Revenu","z1.21");
  /**
   * Table000 is the only SimpleEntry in the catalog.
   */
  public static final SimpleEntry Table000 =
    new SimpleEntry(catalog,"Table000","z1.21");
  /**
   * Tx000 passes an empty second string while Tx001 to Tx030 pass "z1.21"; Tx022, Tx023 and Tx113
   * to Tx300 pass an empty string as well.
   */
  public static final ConfigurableField TaxItem000 =
    new ConfigurableField(catalog,"Tx000","",false);
  public static final ConfigurableField TaxItem001 =
    new ConfigurableField(catalog,"Tx001","z1.21",false);
  public static final ConfigurableField TaxItem002 =
    new ConfigurableField(catalog,"Tx002","z1.21",false);
  public static final ConfigurableField TaxItem003 =
    new ConfigurableField(catalog,"Tx003","z1.21",false);
  public static final ConfigurableField TaxItem004 =
    new ConfigurableField(catalog,"Tx004","z1.21",false);
  public static final ConfigurableField TaxItem005 =
    new ConfigurableField(catalog,"Tx005","z1.21",false);
  public static final ConfigurableField TaxItem008 =
    new ConfigurableField(catalog,"Tx008","z1.21",false);
  public static final ConfigurableField TaxItem014 =
    new ConfigurableField(catalog,"Tx014","z1.21",false);
  public static final ConfigurableField TaxItem015 =
    new ConfigurableField(catalog,"Tx015","z1.21",false);
  public static final ConfigurableField TaxItem016 =
    new ConfigurableField(catalog,"Tx016","z1.21",false);
  public static final ConfigurableField TaxItem017 =
    new ConfigurableField(catalog,"Tx017","z1.21",false);
  public static final ConfigurableField TaxItem018 =
    new ConfigurableField(catalog,"Tx018","z1.21",false);
  public static final ConfigurableField TaxItem019 =
    new ConfigurableField(catalog,"Tx019","z1.21",false);
  public static final ConfigurableField TaxItem020 =
    new ConfigurableField(catalog,"Tx020","z1.21",false);
  public static final ConfigurableField TaxItem021 =
    new ConfigurableField(catalog,"Tx021","z1.21",false);
  public static final ConfigurableField TaxItem022 =
    new ConfigurableField(catalog,"Tx022","",false);
  public static final ConfigurableField TaxItem023 =
    new ConfigurableField(catalog,"Tx023","",false);
  public static final ConfigurableField TaxItem030 =
    new ConfigurableField(catalog,"Tx030","z1.21",false);
  public static final ConfigurableField TaxItem113 =
    new ConfigurableField(catalog,"Tx113","",false);
  public static final ConfigurableField TaxItem114 =
    new ConfigurableField(catalog,"Tx114","",false);
  public static final ConfigurableField TaxItem115 =
    new ConfigurableField(catalog,"Tx115","",false);
  public static final ConfigurableField TaxItem300 =
    new ConfigurableField(catalog,"Tx300","",false);
  /**
   * The only id in the catalog that starts with the line-style prefix "z14_" rather than a
   * field-type code.
   */
  public static final LabeledItem AhvFmField =
    new LabeledItem(catalog,"z14_AHV_FM","");
}
