/*
 * Callback interface through which an assistant is started with its editor and then given data.
 * setPdData passes personal data as separate values: first and second name, birthday, NIP, PESEL
 * and last year's salary. Three add methods report declarations as unsent, sent or historized. The
 * first two take the same parameter list: declaration type and subtype, submittor and receiver
 * ids, version, document name, submission date and attributes. Historized entries carry their own
 * status and identification fields instead.
 */
package com.beltavia.dm.model;

import java.util.Date;

/**
 * Implementations receive the editor first, through startAssistant, and can query it for assistant
 * type, mode and licensing.
 */
public interface ITaxSubmissionAssistantHook {
	    /* Method sent after starting the submissionassistant*/
        public void startAssistant(ITaxSubmissionAssistantEditor editor);
    
        /**
         * Salary is passed as a double and birthday as a java.util.Date, so no currency or time
         * zone travels with these values.
         */
        public void setPdData(String firstName,
                              String secondName,
                              Date birthDay,
                              String nip,
                              String pesel,
                              double lastYearSalery);
    
        /*Methods for sending declaration information*/
        public void addUnsendDeclaration(String declarationType,
                                         String declarationSubType,
                                         String submittorId,
                                         String receiverId,
                                         int version,
                                         String docName,
                                         Date submissionDate,
                                         IEDeclarationAttributes attributes);
    
        /**
         * Same parameters as addUnsendDeclaration; only the method tells an implementation whether
         * the declaration was already sent.
         */
        public void addSentDelcaration(String declarationType,
                                       String declarationSubType,
                                       String submittorId,
                                       String receiverId,
                                       int version,
                                       String docName,
                                       Date submissionDate,
                                       IEDeclarationAttributes attributes);
    
        /**
         * Historized entries carry both an int status and a declarationStatus string, plus a UPO
         * number, container id and unsigned flag, rather than submittor and receiver ids.
         */
        public void addHistorizedEDeclaration(int status,
                                              String eDeclarationId,
                                              String name,
                                              Date submissionDate,
                                              int containerId,
                                              String docName,
                                              boolean isUnsigned,
                                              String declarationStatus,
                                              String UPONumber,
                                              int version,
                                              IEDeclarationAttributes attributes);


}
