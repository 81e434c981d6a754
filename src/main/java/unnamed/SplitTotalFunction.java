package unnamed;

/**
 * Splits a total in two: the amounts whose key matches the criterion and
 * the other amounts. Key and criterion are compared as a {@link ValuePair}:
 * numbers by value, texts ignoring case, a yes/no criterion against a key
 * that is not zero or empty.
 */
class SplitTotalFunction {

    private final Object criterion;

    private double matchingTotal = 0.0;

    private double otherTotal = 0.0;

    SplitTotalFunction(Object criterion) {
        this.criterion = criterion;
    }

    /**
     * Adds an amount to the total its key belongs to.
     *
     * @param key the key of the amount (a number or a text)
     * @param amount the amount
     */
    public void add(Object key, double amount) {
        if (matches(key)) {
            matchingTotal += amount;
        } else {
            otherTotal += amount;
        }
    }

    /**
     * @return the total of the amounts whose key matches the criterion
     */
    public double getMatchingTotal() {
        return matchingTotal;
    }

    /**
     * @return the total of the other amounts
     */
    public double getOtherTotal() {
        return otherTotal;
    }

    /**
     * @return true if the key matches the criterion
     */
    boolean matches(Object key) {
        ValuePair pair = new ValuePair(this);
        pair.left = key;
        pair.right = criterion;
        if (pair.isIncomplete() || !pair.isComparable()) {
            return false;
        }
        if (pair.right instanceof Boolean) {
            boolean set = (pair.left instanceof Number)
                    ? ((Number) pair.left).doubleValue() != 0.0
                    : ((String) pair.left).trim().length() > 0;
            return set == ((Boolean) pair.right).booleanValue();
        }
        if (pair.left instanceof Number && pair.right instanceof Number) {
            return ((Number) pair.left).doubleValue() == ((Number) pair.right).doubleValue();
        }
        return pair.left.toString().trim().equalsIgnoreCase(pair.right.toString().trim());
    }
}
