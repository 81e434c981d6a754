package com.beltavia.dm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * StatusConfigurationDocument's main prints the access list as XML, replaces it by a
 * second list and reads one entry back; a document parsed from that XML gives the same entries.
 */
public class StatusConfigurationDocumentTest {

    @Test
    public void mainReplacesTheAccessListAndReadsItBack() throws Exception {
        // main prints to System.out. Output is captured here and always restored, even if main
        // throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            StatusConfigurationDocument.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String[] lines = printed.toString("UTF-8").split("\n");
        // Exactly three lines: the first list, the replacing list and the entry read back.
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].contains("<acl><group>003</group><privilege>READ</privilege></acl>"));
        // the second list replaces the first: no entry of the first is left
        assertTrue(lines[1], lines[1].contains("<group>a003</group>"));
        assertTrue(lines[1], lines[1].indexOf("<group>001</group>") < 0);
        assertEquals("document acl- get specific one: a003 - READ", lines[2].trim());

        // The XML starts at the first '<', which drops any text printed before it.
        String xml = lines[1].substring(lines[1].indexOf('<'));
        StatusAccessControl[] acl = new StatusConfigurationDocument(xml).getAccessControll();
        // Parsed again, the second list has four entries, and the third is a004 with WRITE.
        assertEquals(4, acl.length);
        assertEquals("a004", acl[2].getGroupid());
        assertEquals("WRITE", acl[2].getPrivilege());
    }
}
