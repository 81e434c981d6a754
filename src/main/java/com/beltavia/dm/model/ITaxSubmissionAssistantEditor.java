/*
 * Declares what an editor offers a tax submission assistant. The integer codes 101 to 103 select
 * an assistant type, and three strings name the submission modes. Two groups of index constants
 * address personal-data and proxy-setting slots, and two strings name the environment modes. The
 * methods report licensing, the assistant type and mode, and whether the tax checker has errors.
 * The editor also exposes a document listener and a generic helper call.
 */
package com.beltavia.dm.model;

public interface ITaxSubmissionAssistantEditor {
    final int TAX_SUBMISSION_ASSISTANT_POLAND = 101;
    final int TAX_SUBMISSION_HISTORY_POLAND = 102;
    final int TAX_SUBMISSION_SILENT_POLAND = 103;
    
    final String PL_TAX_SUBMISSION_MODE_SIGN = "SUBMISSION_SIGN_POLAND";
    final String PL_TAX_SUBMISSION_MODE_UNSIGN = "SUBMISSION_UNSIGN_POLAND";
    final String PL_TAX_SUBMISSION_MODE_SIGN_AND_UNSIGN = "SUBMISSION_SIGN_AND_UNSIGN_POLAND";
    
    /**
     * Indices 0 to 5 address one personal-data field each, and PL_PD_MAX_VALUE (6) is one past the
     * last index, equal to the field count.
     */
    final int    PL_PD_AUTORIZATION_FIRST_NAME = 0,
                 PL_PD_AUTORIZATION_LAST_NAME = 1,
                 PL_PD_AUTORIZATION_NIP = 2,
                 PL_PD_AUTORIZATION_PESEL = 3,
                 PL_PD_AUTORIZATION_LAST_YEAR_SALERY = 4,
                 PL_PD_AUTORIZATION_BIRTHDAY = 5,
                 PL_PD_MAX_VALUE = 6;
    
    //PROXY SETTINGS
    final int    PROXY_HOST = 0,
                 PROXY_PORT = 1,
                 PROXY_USER = 2,
                 PROXY_PASSWORD = 3,
                 PROXY_MAX_VALUE = 4;
                 
                 
    /**
     * These two strings name environment modes, in the same style as the submission-mode strings
     * above.
     */
    final String PRODUCTION = "SUBMISSION_PRODUCTION_MODE";
    final String TEST = "SUBMISSION_TEST_MODE";                 
    
    public boolean getTaxModuleLicensed();
    
    public int getTaxSubmissionAssistantType();
    public String getAssistantSubmissionMode();
    
    public boolean hasErrorsInTaxChecker();
    
    public IDocumentListener getTaxManager();
    
    /**
     * The helper is called by method name with an Object array of arguments and returns an untyped
     * result that callers must cast.
     */
    public Object callTaxAssistantHelper(String method, Object[] params);
}
