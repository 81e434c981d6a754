package unnamed;

/**
 * The person counts of a declaration that the social deductions of one
 * canton use: the children by category (1 to 4, e.g. by age or
 * education), the children counted for the federal tax and for the
 * canton, the supported persons of the tax payer and of the spouse, and
 * the persons in care. Made by {@link ContainerCollection#forCanton}.
 */
public final class SozialabzugData {

    private final String cantonCode;

    private final int[] childrenByCategory = new int[5];

    private int children = 0;

    private int bundCount = 0;

    private int singleCount = 0;

    private int primaryCount = 0;

    private int secondaryCount = 0;

    private int inCarePersons = 0;

    SozialabzugData(String cantonCode) {
        this.cantonCode = (cantonCode != null) ? cantonCode : "";
    }

    /** Counts a child of the given category (1 to 4, else uncategorised). */
    void addChild(int category, boolean federal, boolean cantonal) {
        children++;
        if (category >= 1 && category <= 4) {
            childrenByCategory[category]++;
        }
        if (federal) {
            bundCount++;
        }
        if (cantonal) {
            singleCount++;
        }
    }

    /** Counts a supported person of the tax payer (primary) or of the spouse. */
    void addSupportedPerson(boolean primary) {
        if (primary) {
            primaryCount++;
        } else {
            secondaryCount++;
        }
    }

    void addInCarePerson() {
        inCarePersons++;
    }

    public String getCantonCode() {
        return cantonCode;
    }

    /** Children counted for the federal tax. */
    public int getBundCount() {
        return bundCount;
    }

    /** Children counted for the cantonal tax. */
    public int getSingleCount() {
        return singleCount;
    }

    /** Children of category 1. */
    public int getMonthlyCount() {
        return childrenByCategory[1];
    }

    /** Children of category 2. */
    public int getQuarterlyCount() {
        return childrenByCategory[2];
    }

    /** Children of category 3. */
    public int getHalfYearlyCount() {
        return childrenByCategory[3];
    }

    /** Children of category 4. */
    public int getYearlyCount() {
        return childrenByCategory[4];
    }

    /** All children. */
    public int getDefaultCount() {
        return children;
    }

    /** Supported persons of the tax payer. */
    public int getPrimaryCount() {
        return primaryCount;
    }

    /** Supported persons of the spouse. */
    public int getSecondaryCount() {
        return secondaryCount;
    }

    /** All supported persons. */
    public int getTotal() {
        return primaryCount + secondaryCount;
    }

    /** Persons in care. */
    public int getInCarePersons() {
        return inCarePersons;
    }
}
