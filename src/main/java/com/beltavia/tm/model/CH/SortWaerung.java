package com.beltavia.tm.model.CH;

import java.util.Comparator;

/**
 * Sorting for Waehrung objects
 * Order: CHF, EUR, USD, rest alphabetically by code
 */
class SortWaerung implements Comparator
{
    public int compare(final Object o1, final Object o2) {
        if (!(o1 instanceof Waehrung)) {
            return 1;
        }
        if (!(o2 instanceof Waehrung)) {
            return 1;
        }
        Waehrung w1 = (Waehrung) o1;
        Waehrung w2 = (Waehrung) o2;
        int r1 = getWeight(w1);
        int r2 = getWeight(w2);
        // Two non-priority currencies are ordered by code, ignoring case. Two priority currencies
        // with the same weight, e.g. "CHF" and "chf", compare as equal.
        if ((r1 == 4) && (r2 == 4))
        {
            return w1.getCode().compareToIgnoreCase(w2.getCode());
        }
        // Weights are 1 to 4, so the difference is small and cannot overflow. Lower weights sort
        // first.
        return r1 - r2;
    }

    /**
     * Returns the weight of a Waehrung object, calculated to code
     * @param w
     * @return an int: CHF = 1
     *                      EUR = 2
     *                      USD = 3
     *                      else = 4
     */
    private int getWeight(final Waehrung w) {
        String code = w.getCode();
        if ("CHF".equalsIgnoreCase(code)) {
            return 1;
        }
        if ("EUR".equalsIgnoreCase(code)) {
            return 2;
        }
        if ("USD".equalsIgnoreCase(code)) {
            return 3;
        }
        return 4;
    }
}
