package unnamed;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens and creates the embedded H2 databases of the program (the tax
 * declarations and the Kursliste).
 * <p>
 * A database is named by its path without extension; H2 keeps it in the file
 * <code>path + ".mv.db"</code>. A wrong password is reported with the SQL
 * state <code>08004</code> (H2 2.x answers with <code>28000</code>).
 */
public final class DatabaseManager {

    private static final Logger LOGGER = Logger
            .getLogger(DatabaseManager.class.getName());

    /** SQL state the callers test for a rejected password. */
    public static final String SQLSTATE_WRONG_PASSWORD = "08004";

    /** SQL state of H2 2.x for a wrong user name or password. */
    private static final String H2_SQLSTATE_WRONG_PASSWORD = "28000";

    private static final String DRIVER = "org.h2.Driver";
    private static final String URL_PREFIX = "jdbc:h2:";
    private static final String USER = "sa";
    private static final String DEFAULT_PASSWORD = "";

    /** File extensions H2 uses beside the database path. */
    private static final String[] FILE_EXTENSIONS = {".mv.db", ".h2.db",
            ".trace.db", ".lock.db", ".tempFile"};

    /** The Kursliste database below the data folder (see KurslisteDatabase). */
    private static final String KURSLISTE_DATABASE = "kursliste/KL";

    private static DatabaseManager instance = null;

    private DatabaseManager() {
        try {
            Class.forName(DRIVER);
        } catch (ClassNotFoundException e) {
            LOGGER.log(Level.SEVERE, "H2 database driver not found.", e);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * @return the password a database has as long as the user set none.
     */
    public String getDefaultPassword() {
        return DEFAULT_PASSWORD;
    }

    /**
     * Creates the database at the given path (and its folder) and opens it with
     * the default password.
     */
    public Connection create(String path) throws SQLException {
        File folder = new File(path).getAbsoluteFile().getParentFile();
        if ((folder != null) && !folder.exists() && !folder.mkdirs()) {
            throw new SQLException("Unable to create folder " + folder);
        }
        return connect(path, false, getDefaultPassword());
    }

    /**
     * Opens the database at the given path.
     *
     * @param path     database path without extension
     * @param ifExists <code>true</code> if the database must exist already
     * @param password the password of the database
     */
    public Connection open(String path, boolean ifExists, String password)
            throws SQLException {
        return connect(path, ifExists, password);
    }

    /**
     * Opens the database at the given path with the default password, creating
     * it when it does not exist.
     */
    public Connection openConnection(String path) throws SQLException {
        File folder = new File(path).getAbsoluteFile().getParentFile();
        if ((folder != null) && !folder.exists()) {
            folder.mkdirs();
        }
        return connect(path, false, getDefaultPassword());
    }

    /**
     * Deletes the files of the Kursliste database (&lt;data&gt;/kursliste/KL),
     * so that the next connection starts on an empty Kursliste that the
     * update fills again. The declarations' database is never touched.
     *
     * @return true if no file of the database is left.
     */
    public boolean deleteDatabaseFile() {
        String kurslistePath = new File(AppConfig.getInstance().getDataDir()
                + "/" + KURSLISTE_DATABASE).getAbsolutePath();
        boolean ok = true;
        for (int i = 0; i < FILE_EXTENSIONS.length; i++) {
            File f = new File(kurslistePath + FILE_EXTENSIONS[i]);
            if (f.exists() && !f.delete()) {
                LOGGER.log(Level.WARNING, "Unable to delete database file " + f);
                ok = false;
            }
        }
        return ok;
    }

    private Connection connect(String path, boolean ifExists, String password)
            throws SQLException {
        String absolutePath = new File(path).getAbsolutePath();
        StringBuffer url = new StringBuffer(URL_PREFIX);
        url.append(absolutePath);
        if (ifExists) {
            url.append(";IFEXISTS=TRUE");
        }
        try {
            return DriverManager.getConnection(url.toString(), USER,
                    password != null ? password : "");
        } catch (SQLException e) {
            if (H2_SQLSTATE_WRONG_PASSWORD.equals(e.getSQLState())) {
                SQLException mapped = new SQLException(e.getMessage(),
                        SQLSTATE_WRONG_PASSWORD, e.getErrorCode());
                mapped.initCause(e);
                throw mapped;
            }
            throw e;
        }
    }
}
