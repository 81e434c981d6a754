package com.beltavia.tm.model.CH;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Kursliste search: KurslisteDatabase and Launcher search by valor when the query has no
 * letter, and then read "valor.sequence" from it; any letter makes it a search by name.
 * DataImporter tells cash bonds and bonds by the first two letters of the kind, in any case.
 */
public class KLUtilTest {

    @Test
    public void queryWithoutLettersIsAValorWithItsSequence() {
        // A dot separates the valor from its sequence, and there is no letter, so this is a valor
        // query.
        assertTrue(KLUtil.isValorNumber("1234567.12"));
        assertArrayEquals(new String[] {"1234567", "12"}, KLUtil.getValorCriteria("1234567.12"));
        // Spaces and commas also split the query, so this gives three parts instead of two.
        assertArrayEquals(new String[] {"612", "345", "678"}, KLUtil.getValorCriteria("612 345,678"));
        assertFalse(KLUtil.isValorNumber("Nestlé 2010"));
        // An empty query is not a valor.
        assertFalse(KLUtil.isValorNumber(""));
    }

    @Test
    public void kindIsReadFromItsFirstTwoLetters() {
        assertTrue(KLUtil.isKassenObli("ka"));
        assertTrue(KLUtil.isObli("OA"));
        // The cash-bond kind does not count as a bond.
        assertFalse(KLUtil.isObli("KA"));
        // A null kind gives false instead of an exception.
        assertFalse(KLUtil.isKassenObli(null));
    }
}
