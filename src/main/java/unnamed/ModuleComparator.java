package unnamed;

import java.util.Comparator;

/**
 * Orders the modules of a tax data: the shared (personal data) module first,
 * then the modules in the order of the form type's module codes; modules
 * without a code (comments) come last.
 */
class ModuleComparator implements Comparator<Context> {

    private final byte[] codes;

    ModuleComparator(AbstractTaxData data) {
        this.codes = data.mergeCodes(data.getCodesFor(data.getFormType()));
    }

    public int compare(Context a, Context b) {
        return rank(a) - rank(b);
    }

    private int rank(Context module) {
        if (module instanceof TaxFormBase) {
            return -1;
        }
        if ((codes != null) && (module instanceof ValueModule)) {
            byte mode = ((ValueModule) module).getMode().byteValue();
            for (int i = 0; i < codes.length; i++) {
                if (codes[i] == mode) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE / 2;
    }
}
