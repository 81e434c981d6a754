package unnamed;

public final class TaxDefaults {
    
    /**
     * These fields are not final. TAX_YEAR_NAME is computed once from index 13 when the class
     * loads, so assigning TAX_YEAR later does not change it.
     */
    public static int TAX_YEAR = 13;
    
    public static String TAX_YEAR_NAME = CantonCodes.codeAt(13);

    public static String CANTON_NAME = "Neuch\u00e2tel";

    public static String[] CANTONS = {
            "==SYS.Kantone[13]"
    };
    public static String[] CANTONS_WITHOUT_NE = {
            "==SYS.KantoneOhneNE"
    };

    public static String[] COMMUNES_WITHOUT_ZIP = {
        "=@=VGemeindeOhnePLZ"
    };

    public static String[] EMPTY_LIST = {
        ""
    };

    public static int TIMEOUT_SECONDS = 3600;
    public static int BUFFER_SIZE_A = 2000;
    public static int BUFFER_SIZE_B = 48000;
    public static int BUFFER_SIZE_C = 26000;
    public static int BUFFER_SIZE_D = 1000;

    public static int BUFFER_SIZE_E = 200;
    
    public static int BUFFER_SIZE_F = 100;
    
    public static int TIMEOUT_LONG = 7200;
    
    public static int TIMEOUT_MAX = 12000; 

    /**
     * Upper limits of the flat-rate maintenance deduction of annex 5 (20% of
     * the rental value for old buildings, 10% for recent ones): the law of
     * 2010 sets no limit, so the share of the rental value is taken whole.
     */
    public static double highRateCap = Double.MAX_VALUE;
    /**
     * Double.MAX_VALUE acts as "no cap" for any share of the rental value.
     */
    public static double lowRateCap = Double.MAX_VALUE;
    
    
}
