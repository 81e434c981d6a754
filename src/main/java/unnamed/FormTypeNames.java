/*
 * Turns numeric form type codes into display names. Most codes go through localize, which looks up
 * "STE.<key>.text" in the "Framework" messages. Codes 0xC8 to 0xD1 and 0x190 to 0x192 return fixed
 * strings in every locale, and any other code yields "----".
 */
package unnamed;

public final class FormTypeNames {

    protected static String localize(String key) {

        // For example, the key "type_NP" becomes "STE.type_NP.text".
        String realKey = "STE." + key + ".text";
        return Messages.getString("Framework", realKey);

    }

    public static String getTypeName(int typeCode) {

        // Codes fall in blocks: 1 to 9, 100 to 109, 200 to 209, the 300s and 400 to 402. Gaps
        // within a block, such as 3 and 4, reach the default.
        switch (typeCode) {
            case 0x0001:
                return localize("type_NP");

            case 0x0002:
                return localize("type_NP_UJ");

            case 0x0005:
                return localize("type_NP_UE");

            case 0x0006:
                return localize("type_NP_UE_UJ");

            case 0x0007:
                return localize("type_NP_PS");

            case 0x0008:
                return localize("type_NP_AK");

            case 0x0009:
                return localize("type_NP_AK_CH");

            // Codes 100 to 109 (0x64 to 0x6D) are all localized.
            case 0x0064: {
                return localize("type_JP_KG");
            }


            case 0x0065: {
                return localize("type_JP_VS");
            }

            case 0x0066: {
                return localize("type_JP_KK");
            }

            case 0x0067: {
                return localize("type_JP_KA");
            }

            case 0x0068: {
                return localize("type_JP_VS_AK");
            }

            case 0x0069: {
                return localize("type_JP_AK");
            }


            case 0x006A: {
                return localize("type_JP_KORP");
            }
            case 0x006B: {
                return localize("type_JP_KG_AK");
            }
            case 0x006C: {
                return localize("type_JP_SBI");
            }

            case 0x006D: {
                return localize("type_JP_PVE");
            }

            // Codes 200 to 209 return fixed German texts instead of localized ones.
            case 0xC8: {
                return "Erkl\u00e4rung zur Arbeitnehmerveranlagung (L1)";
            }

            case 0xC9: {
                return "Einkommensteuererkl\u00e4rung (E1)";
            }

            case 0xCA: {
                return "Personengesellschaften/-gemeinschaften (E6)";
            }

            case 0xCB: {
                return "K\u00f6rperschaftsteuererkl\u00e4rung (Buchf\u00fchrung K1)";
            }

            case 0xCC: {
                return "K\u00f6rperschaftsteuererkl\u00e4rung (Banken K1B)";
            }

            case 0xCD: {
                return "K\u00f6rperschaftsteuererkl\u00e4rung (Versicherungen K1V)";
            }

            case 0xCE: {
                return "K\u00f6rperschaftsteuererkl\u00e4rung (betriebliche Eink\u00fcnfte K2)";
            }

            case 0xCF: {
                return "Umsatzsteuererkl\u00e4rung  (U1)";
            }

            case 0xD0: {
                return "Umsatzsteuererkl\u00e4rung, inkl. quartalsweiser Voranmeldung (U1, U30, U31)";
            }

            case 0xD1: {
                return "Umsatzsteuererkl\u00e4rung, inkl. monatlicher Voranmeldung (U1, U30, U31)";
            }

            //
            // polish parts
            //
            case 0x012C: {
                // Codes 300 to 302, 350, 360, 370, 380 and 381 are localized like the first
                // blocks.
                return localize("type_PLCIT_8");
            }

            case 0x012D: {
                return localize("type_PLCIT_8A");
            }

            case 0x012E: {
                return localize("type_PLCIT_8B");
            }

            case 0x015E: {
                return localize("type_PLVAT");
            }

            case 0x0168: {
                return localize("type_PLAKC");
            }

            case 0x0172: {
                return localize("type_PLZUS");
            }

            case 0x017C: {
                return localize("type_PLPITP_EMPLOYER");
            }

            case 0x017D: {
                return localize("type_PLPITP_EMPPLOYEE");
            }

            case 0x0190: {
                // Codes 400 to 402 return fixed English texts.
                return "Value Added Tax anually";
            }

            case 0x0191: {
                return "Value Added Tax quarterly";
            }

            case 0x0192: {
                return "Value Added Tax monthly";
            }

            default: {
                // Unknown codes give this placeholder text rather than failing.
                return "----";
            }

        }

    }

}
