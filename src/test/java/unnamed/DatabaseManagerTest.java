package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Declarations in the H2 data file, its password: DataStorageDB creates the file
 * through DatabaseManager.create and runs create_db.sql statement by statement; it opens it with
 * open(path, true, password) and asks for the password again only on SQLState 08004.
 */
public class DatabaseManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path;

    @Before
    public void createWithTheScript() throws Exception {
        // a folder that does not exist yet, as on the first start
        path = new File(tmp.getRoot(), "data/Ste").getPath();
        Connection c = DatabaseManager.getInstance().create(path);
        // The whole script runs in one transaction, committed after its last statement.
        c.setAutoCommit(false);
        // DataStorageDB.runScript/readStatement: lines joined by a space up to a line ending in ';'
        BufferedReader in = new BufferedReader(new InputStreamReader(
            DatabaseManagerTest.class.getResourceAsStream("/com/beltavia/app/dbscript/create_db.sql"), "UTF-8"));
        Statement s = c.createStatement();
        StringBuffer stmt = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Lines are joined with a space, so words split at a line break stay apart.
            if (stmt.length() > 0) {
                stmt.append(" ");
            }
            stmt.append(line);
            // A statement runs only once a line ends in ';'; a last fragment without one is never
            // run.
            if (line.endsWith(";")) {
                s.executeUpdate(stmt.toString());
                stmt.setLength(0);
            }
        }
        in.close();
        c.commit();
        c.close();
    }

    @Test
    public void scriptMakesTheTablesTheStorageQueries() throws SQLException {
        // The empty password opens the file because the script sets none.
        Connection c = DatabaseManager.getInstance().open(path, true, "");
        try {
            ResultSet rs = c.createStatement().executeQuery("select DatabaseVersion from Properties");
            assertTrue(rs.next());
            // The script writes version 1 into Properties.
            assertEquals(1, rs.getShort(1));
            // statements of DataStorageDB, prepared against the schema
            String[] sql = {
                "select SteId, NameST, VornameST, PLZ, Ort, Steuergemeinde, SteuerJahr, Type, LastChangedOn,"
                    + " CreatedOn from Ste order by CreatedOn;",
                "insert into Ste (SteId, NameST, VornameST, PLZ, Ort, Steuergemeinde, SteuerJahr, Type,"
                    + " LastChangedOn, CreatedOn) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                "insert into SteContents (SteId, Contents) values (?, ?)",
                "update SteContents set Contents=? where SteId=?",
                "insert into AttachmentContents (AttachmentId, RefCount, Contents ) values (?, ?, ?)",
                "select LENGTH(Contents), Contents from AttachmentContents where AttachmentId=?",
                "update AttachmentContents set RefCount=GREATEST(RefCount-1,0) where AttachmentId in"
                    + " (select AttachmentId from AttachmentInfo where SteId=?)",
                "delete from AttachmentContents ac where ac.RefCount=0 and ac.AttachmentId not in"
                    + " (select a.AttachmentId from AttachmentInfo a);",
                "delete from AttachmentInfo ai where ai.AttachmentId in"
                    + " (select ac.AttachmentId from AttachmentContents ac where RefCount < 1)",
            };
            // Preparing checks each statement's tables and columns against the schema without
            // running it.
            for (int i = 0; i < sql.length; i++) {
                c.prepareStatement(sql[i]).close();
            }
        } finally {
            c.close();
        }
    }

    @Test
    public void wrongPasswordIsRefusedWith08004() throws SQLException {
        Connection c = DatabaseManager.getInstance().open(path, true, "");
        // DataStorageDB.setPassword doubles the quotes
        c.createStatement().executeUpdate("SET PASSWORD '" + "l'impôt".replace("'", "''") + "';");
        c.close();

        // The right password must open the file; it is closed at once.
        DatabaseManager.getInstance().open(path, true, "l'impôt").close();
        // the literal DataStorageDB.openConnection tests
        assertRefused(path, "", "08004");
        // a missing file is no password question
        assertRefused(new File(tmp.getRoot(), "data/none").getPath(), "", null);
    }

    private static void assertRefused(String path, String password, String state) {
        try {
            DatabaseManager.getInstance().open(path, true, password).close();
            // fail stays outside the catch: its AssertionError is not an SQLException, so it
            // reaches the runner.
            fail("opened " + path + " with '" + password + "'");
        } catch (SQLException e) {
            if (state != null) {
                assertEquals(state, e.getSQLState());
            } else {
                // With no state given, the only rule is that the failure is not 08004.
                assertFalse("08004".equals(e.getSQLState()));
            }
        }
    }
}
