/*
 * Keeps a year-specific set of valor, company, distribution, remark, category, title group, title
 * type, parameter and currency tables in a local SQL database and answers list queries against
 * them. Table names carry the year as suffix, and the int table codes index tableCodes and select
 * the DDL, column lists and insert statements used to fill the tables. Each list query first calls
 * isValid, which reuses the open connection or runs openDatabase. When tables are missing, an
 * update file is present or a newer year is wanted, openDatabase closes the connection, sets
 * updating and starts a background task, so queries return empty lists until finishUpdate clears
 * the flag and a later call reconnects. Currency lookups share a lazily filled map, and callers
 * synchronize on that map.
 */
package unnamed;

import com.beltavia.tm.model.CH.AusschuettungEntry;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.KLUtil;
import com.beltavia.tm.model.CH.ListEntry;
import com.beltavia.tm.model.CH.TitelEntry;
import com.beltavia.tm.model.CH.ValorEntry;
import com.beltavia.tm.model.CH.Waehrung;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ProgressMonitor;

public final class KurslisteDatabase implements ICHKursliste {
	final static Logger logger = Logger.getLogger(KurslisteDatabase.class
			.getName());

	/**
	 * Folder that holds the update file checked by hasDatabaseFile and passed to the download
	 * tasks; the constructor replaces it with the kl directory when the application runs offline.
	 */
	private String basePath = "./kl/";

	/**
	 * Directory of the database itself; openDatabase connects to this path plus filePrefix, and
	 * installUpdateFile treats its existence as a sign that the data root is already set up.
	 */
	private String dataPath = AppConfig.getInstance().getDataDir()
			+ "/kursliste/";

	private String filePrefix = "KL";

	/**
	 * Built by the constructor as filePrefix + year + ".update"; it names the file looked for
	 * under basePath and the resource copied by installUpdateFile.
	 */
	private String updateFileName = "";

	/**
	 * Year as text. It is appended to every table name by withVersion, so each year's list lives
	 * in its own tables.
	 */
	private String version = "";

	private Connection connection;

	private String valorTable;

	private String valorBlTable;

	private String companyTable;

	private String distributionTable;

	private String titleGroupTable;

	private String titleTypeTable;

	private String categoryTable;

	private String entryTable;

	private String remarkTable;

	private String currencyTable;

	private String parameterTable;

	/**
	 * Currency code to Waehrung, filled on first use by loadCurrencies. An empty map means "not
	 * loaded yet", so a failed load is simply retried on the next lookup.
	 */
	private HashMap currencyMap;

	/**
	 * Holds the list last returned by getWaehrungSortedList. It is rebuilt on every call to that
	 * method.
	 */
	private List sortedCurrencies;

	/**
	 * True while an import task runs. openDatabase returns false at once while it is set, so no
	 * connection is opened on tables that are being rebuilt.
	 */
	private boolean updating;

	/**
	 * The position of each code is its int table code: getTableName, getColumnNames,
	 * getCreateStatements and getInsertStatement all switch on that same index 0 to 10.
	 */
	static final String[] tableCodes = { "as", "bm", "ei", "gs", "kt", "pm",
			"ta", "tg", "vl", "vb", "wa", };

	/**
	 * Maps a table code to the year-suffixed table name held in the fields. Any code outside 0 to
	 * 10, including the -1 returned by indexOfTableCode for an unknown code, yields null.
	 */
	String getTableName(int tableCode) {
		switch (tableCode) {
		case 0:
			return distributionTable;

		case 1:
			return remarkTable;

		case 2:
			return entryTable;

		case 3:
			return companyTable;

		case 4:
			return categoryTable;

		case 5:
			return parameterTable;

		case 6:
			return titleTypeTable;

		case 7:
			return titleGroupTable;

		case 8:
			return valorTable;

		case 9:
			return valorBlTable;

		case 10:
			return currencyTable;
		}

		return null;
	}

	/**
	 * Linear search over the eleven codes; returns the matching index, or -1 when the code is not
	 * in the array.
	 */
	int indexOfTableCode(String tableCode) {
		for (int i = 0; i < tableCodes.length; ++i) {
			if (tableCodes[i].equals(tableCode)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the short column keys for a table code. For each code, the array length equals the
	 * number of placeholders in getInsertStatement, e.g. 21 for code 0 and 5 for code 10. An
	 * unknown code returns an empty array.
	 */
	String[] getColumnNames(int tableCode) {
		switch (tableCode) {
		// ausschuettung
		case 0:
			return new String[] { "id", "vn", "sn", "en", "jr", "ai", "ed",
					"zb", "cp", "be", "sb", "fb", "vw", "ak", "lm", "zs",
					"zd", "wt", "at", "te", "cg", };

		// bemerkung
		case 1:
			return new String[] { "id", "vn", "sn", "en", "jr", "bi", "bm",
					"vw", "lm" };

		// eintrag
		case 2:
			return new String[] { "id", "vn", "sn", "en", "jr", "lm" };

		// gesellschaft
		case 3:
			return new String[] { "id", "bz", "or", "sf", "md", "kb" };

		// kategorie
		case 4:
			return new String[] { "id", "kt" };

		// parameter
		case 5:
			return new String[] { "pn", "lm", "bs", "st" };

		// titelart
		case 6:
			return new String[] { "gi", "ai", "td", "tf", "ti" };

		// titelgruppe
		case 7:
			return new String[] { "id", "td", "tf", "ti" };

		// valor
		case 8:
			return new String[] { "id", "vn", "sn", "sw", "nw", "zn", "wc",
					"da", "ej", "rd", "ki", "gi", "ai", "ic", "en", "lm" };

		// valorbl
		case 9:
			return new String[] { "id", "vn", "sn", "sw", "nw", "zn", "wc",
					"da", "ej", "rd", "ki", "gi", "ai", "ic", "en", "lm" };

		// waehrung
		case 10:
			return new String[] { "cd", "rt", "pr", "la", "nm" };
		}

		return new String[] {};
	}

	/**
	 * Builds the DDL for one table code: the CREATE TABLE, then the indexes, then a GRANT SELECT
	 * to PUBLIC. The table name comes from getTableName, so it carries the year, but the index
	 * names are fixed per code. An unknown code returns an empty array.
	 */
	String[] getCreateStatements(int tableCode) {
		String tableName = getTableName(tableCode);

		switch (tableCode) {
		// ausschuettung
		case 0:
			return new String[] {
					"CREATE TABLE "
							+ tableName
							+ " "
							+ "(Gesellschafts_Id INTEGER,  "
							+ " Valornummer INTEGER,  "
							+ " Sequenznummer INTEGER,  "
							+ " Eintragsnummer INTEGER,  "
							+ " Jahr INTEGER,  "
							+ " Ausschuettungs_Id INTEGER,  "
							+ " EX_Datum VARCHAR(128),  "
							+ " Zahlbar_bis VARCHAR(128),  "
							+ " Coupon VARCHAR(128),  "
							+ " Bruttobetrag_CHF DOUBLE,  "
							+ " Steuerbetrag DOUBLE,  "
							+ " Steuerfreibetrag DOUBLE,  "
							+ " Verweis VARCHAR(128),  "
							+ " Abkuerzung VARCHAR(128),  "
							+ " LastMDate DATETIME, " + "Zinssatz21 DOUBLE, "
							+ "ZinsDat21 VARCHAR(128), "
							+ "withHoldingTax BOOLEAN, "
							+ "paymentAscertained BOOLEAN, "
							+ "taxEvent BOOLEAN, " + "capitalGain BOOLEAN);",

					"CREATE INDEX A1 ON " + tableName
							+ "(Gesellschafts_Id);",

					"CREATE INDEX A2 ON " + tableName + "(Valornummer);",

					"CREATE INDEX A3 ON " + tableName + "(Sequenznummer);",

					"CREATE INDEX A4 ON " + tableName + "(Eintragsnummer);",

					"CREATE INDEX A5 ON " + tableName
							+ "(Ausschuettungs_Id);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// bemerkung
		case 1:
			return new String[] {
					"CREATE TABLE "
							+ tableName
							+ " "
							+ "(  "
							+ "Gesellschafts_Id INTEGER,  "
							+ " Valornummer INTEGER,  "
							+ " Sequenznummer INTEGER,  "
							+ " Eintragsnummer INTEGER,  "
							+ " Jahr INTEGER,  "
							+ " Bemerkungs_Id INTEGER,  "
							+ " Bemerkung VARCHAR(1024),  "
							+ " Verweis VARCHAR(128),  "
							+ " LastMDate DATETIME);",

					"CREATE INDEX B1 ON " + tableName
							+ "(Gesellschafts_Id);",

					"CREATE INDEX B2 ON " + tableName + "(Valornummer);",

					"CREATE INDEX B3 ON " + tableName + "(Sequenznummer);",

					"CREATE INDEX B4 ON " + tableName + "(Eintragsnummer);",

					"CREATE INDEX B5 ON " + tableName + "(Bemerkungs_Id);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// eintrag
		case 2:
			return new String[] {
					"CREATE TABLE "
							+ tableName
							+ " "
							+ "(  "
							+ "Gesellschafts_Id INTEGER,  "
							+ " Valornummer INTEGER,  "
							+ " Sequenznummer INTEGER,  "
							+ " Eintragsnummer INTEGER,  "
							+ " Jahr INTEGER,  " + " LastMDate DATETIME);",

					"CREATE INDEX E1 ON " + tableName
							+ "(Gesellschafts_Id);",

					"CREATE INDEX E2 ON " + tableName + "(Valornummer);",

					"CREATE INDEX E3 ON " + tableName + "(Sequenznummer);",

					"CREATE INDEX E4 ON " + tableName + "(Eintragsnummer);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// gesellschaft
		case 3:
			return new String[] {
					"CREATE TABLE "
							+ tableName
							+ " "
							+ "(  "
							+ "Gesellschafts_Id INTEGER,  "
							+ " Bezeichnung VARCHAR(128),  "
							+ " Ort VARCHAR(128),  "
							+ " Sub_Fonds VARCHAR(128),  "
							+ " LastMDate DATETIME,  "
							+ " KurBez VARCHAR(128));",

					"CREATE INDEX G1 ON " + tableName
							+ "(Gesellschafts_Id);", "GRANT SELECT ON "
							+ tableName + " TO PUBLIC;",

			};

		// kategorie
		case 4:
			return new String[] {
					"CREATE TABLE " + tableName + " " + "(  "
							+ "Kategorie_Id INTEGER,  "
							+ " Kategorie VARCHAR(128));",

					"CREATE INDEX K1 ON " + tableName + "(Kategorie_Id);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// parameter
		case 5:
			return new String[] {
					"CREATE TABLE " + tableName + " " + "(  " + "ParaNr INTEGER,  "
							+ " LMutDat DATETIME,  " + " Beschreibung VARCHAR(128),  "
							+ " Status BOOL);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// titelart
		case 6:
			return new String[] {
					"CREATE TABLE " + tableName + " " + "(  " + "Titelgruppe_Id INTEGER,  "
							+ " Titelart_Id INTEGER,  " + " Titelart VARCHAR(128),  "
							+ " TitelartF VARCHAR(128),  " + " TitelartI VARCHAR(128));",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// titelgruppe
		case 7:
			return new String[] {
					"CREATE TABLE " + tableName + " " + "(  "
							+ "Titelgruppe_Id INTEGER,  "
							+ " Titelgruppe VARCHAR(128),  "
							+ " TitelgruppeF VARCHAR(128),  "
							+ " TitelgruppeI VARCHAR(128));",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// valor
		case 8:
			return new String[] {
					"CREATE TABLE "
							+ tableName
							+ " "
							+ "(  "
							+ "Gesellschafts_Id INTEGER,  "
							+ " Valornummer INTEGER,  "
							+ " Sequenznummer INTEGER,  "
							+ " Steuerwert DOUBLE,  "
							+ " Nominalwert DOUBLE,  "
							+ " Zins DOUBLE,  "
							+ " Waehrungscode VARCHAR(128),  "
							+ " Datum_Kotiert_ab DATETIME,  "
							+ " Emissionsjahr INTEGER,  "
							+ " Rueckzahlungsdatum DATETIME,  "
							+ " Kategorie_Id INTEGER,  "
							+ " Titelgruppe_Id INTEGER,  "
							+ " Titelart_Id INTEGER,  " + " Isocode VARCHAR(128),  "
							+ " EStV_Nr VARCHAR(128),  "
							+ " LastMDate DATETIME);",

					"CREATE INDEX V1 ON " + tableName
							+ "(Gesellschafts_Id);",

					"CREATE INDEX V2 ON " + tableName + "(Valornummer);",

					"CREATE INDEX V3 ON " + tableName + "(Titelgruppe_Id);",

					"CREATE INDEX V4 ON " + tableName + "(Titelart_Id);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// valorbl
		case 9:
			return new String[] {
					"CREATE TABLE "
							+ tableName
							+ " "
							+ "(  "
							+ "Gesellschafts_Id INTEGER,  "
							+ " Valornummer INTEGER,  "
							+ " Sequenznummer INTEGER,  "
							+ " Steuerwert DOUBLE,  "
							+ " Nominalwert DOUBLE,  "
							+ " Zins DOUBLE,  "
							+ " Waehrungscode VARCHAR(128),  "
							+ " Datum_Kotiert_ab DATETIME,  "
							+ " Emissionsjahr INTEGER,  "
							+ " Rueckzahlungsdatum DATETIME,  "
							+ " Kategorie_Id INTEGER,  "
							+ " Titelgruppe_Id INTEGER,  "
							+ " Titelart_Id INTEGER,  " + " Isocode VARCHAR(128),  "
							+ " EStV_Nr VARCHAR(128),  "
							+ " LastMDate DATETIME);",

					"CREATE INDEX VB1 ON " + tableName
							+ "(Gesellschafts_Id);",

					"CREATE INDEX VB2 ON " + tableName + "(Valornummer);",

					"CREATE INDEX VB3 ON " + tableName + "(Titelgruppe_Id);",

					"CREATE INDEX VB4 ON " + tableName + "(Titelart_Id);",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };

		// waehrung
		case 10:
			// Only the currency table declares a primary key, so this is the only table where
			// inserting a duplicate code is rejected; the other tables accept repeated rows.
			return new String[] {
					"CREATE TABLE " + tableName + " "
							+ "(Waehrungscode VARCHAR(128) NOT NULL PRIMARY KEY, "
							+ "Kurs DOUBLE NOT NULL, " + "Pro INTEGER NOT NULL, "
							+ "Land VARCHAR(128), " + "Name VARCHAR(128));",

					"GRANT SELECT ON " + tableName + " TO PUBLIC;", };
		}

		return new String[] {};
	}

	/**
	 * Returns a parameterized INSERT whose column order matches getColumnNames for the same code,
	 * so values bound by position land in the right columns. An unknown code returns null.
	 */
	String getInsertStatement(int tableCode) {
		String tableName = getTableName(tableCode);

		switch (tableCode) {
		// ausschuettung
		case 0:
			return "INSERT INTO "
					+ tableName
					+ " "
					+ "(Gesellschafts_Id,Valornummer,Sequenznummer,Eintragsnummer,Jahr,Ausschuettungs_Id,EX_Datum,Zahlbar_bis,Coupon,Bruttobetrag_CHF,Steuerbetrag,Steuerfreibetrag,Verweis,Abkuerzung,LastMDate,Zinssatz21,ZinsDat21,withHoldingTax,paymentAscertained,taxEvent,capitalGain) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

		// bemerkung
		case 1:
			return "INSERT INTO "
					+ tableName
					+ " "
					+ "(Gesellschafts_Id,Valornummer,Sequenznummer,Eintragsnummer,Jahr,Bemerkungs_Id,Bemerkung,Verweis,LastMDate) VALUES (?,?,?,?,?,?,?,?,?);";

		// eintrag
		case 2:
			return "INSERT INTO "
					+ tableName
					+ " "
					+ "(Gesellschafts_Id,Valornummer,Sequenznummer,Eintragsnummer,Jahr,LastMDate) VALUES (?,?,?,?,?,?);";

		// gesellschaft
		case 3:
			return "INSERT INTO "
					+ tableName
					+ " "
					+ "(Gesellschafts_Id,Bezeichnung,Ort,Sub_Fonds,LastMDate,KurBez) VALUES (?,?,?,?,?,?);";

		// kategorie
		case 4:
			return "INSERT INTO " + tableName + " " + "(Kategorie_Id,Kategorie) VALUES(?,?);";

		// parameter
		case 5:
			return "INSERT INTO " + tableName + " " + "(ParaNr,LMutDat,Beschreibung,Status) VALUES (?,?,?,?);";

		// titelart
		case 6:
			return "INSERT INTO " + tableName + " "
					+ "(Titelgruppe_Id,Titelart_Id,Titelart,TitelartF,TitelartI) VALUES (?,?,?,?,?);";

		// titelgruppe
		case 7:
			return "INSERT INTO " + tableName + " " + "(Titelgruppe_Id,Titelgruppe,TitelgruppeF,TitelgruppeI) VALUES (?,?,?,?);";

		// valor
		case 8:
			return "INSERT INTO "
					+ tableName
					+ " "
					+ "(Gesellschafts_Id,Valornummer,Sequenznummer,Steuerwert,Nominalwert,Zins,Waehrungscode,Datum_Kotiert_ab,Emissionsjahr,Rueckzahlungsdatum,Kategorie_Id,Titelgruppe_Id,Titelart_Id,Isocode,EStV_Nr,LastMDate) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

		// valorbl
		case 9:
			return "INSERT INTO "
					+ tableName
					+ " "
					+ "(Gesellschafts_Id,Valornummer,Sequenznummer,Steuerwert,Nominalwert,Zins,Waehrungscode,Datum_Kotiert_ab,Emissionsjahr,Rueckzahlungsdatum,Kategorie_Id,Titelgruppe_Id,Titelart_Id,Isocode,EStV_Nr,LastMDate) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

		// waehrung
		case 10:
			return "INSERT INTO " + tableName + " "
					+ "(Waehrungscode,Kurs,Pro,Land,Name) VALUES(?,?,?,?,?);";
		}

		return null;
	}

	/**
	 * Derives all names from the year. formatVersion is consulted only for the value 5, and the
	 * constructor opens no connection; that happens lazily in openDatabase.
	 */
	KurslisteDatabase(int formatVersion, int year) {

		// Ensure an appropriate base path if offline
		if (AppConfig.getInstance().isOffline()) {
			this.basePath = AppConfig.getInstance().getKlDir() + "/";
		}

		this.connection = null;
		this.updating = false;

		// The version must be set before initTableNames runs, because withVersion reads it to
		// suffix every table name.
		this.version = String.valueOf(year);

		this.updateFileName = this.filePrefix + this.version + ".update";

		// initialize table names
		this.initTableNames();

		// With format 5, the valor queries read the ValorBL table. For a year Y, valorTable
		// becomes ValorBL_Y and valorBlTable becomes ValorBL_Y_XX, replacing the names set by
		// initTableNames.
		if (formatVersion == 5) {
			this.valorTable = this.withVersion("ValorBL");
			this.valorBlTable = this.withVersion("ValorBL") + "_XX";
		}

		this.currencyMap = new HashMap();
		this.sortedCurrencies = null;
	}

	/**
	 * Gives each field a name of the form Name_year, e.g. Valor followed by an underscore and the
	 * year.
	 */
	private void initTableNames() {
		this.valorTable = withVersion("Valor");
		this.valorBlTable = withVersion("ValorBL");
		this.companyTable = withVersion("Gesellschaft");
		this.distributionTable = withVersion("Ausschuettung");
		this.titleGroupTable = withVersion("Titelgruppe");
		this.titleTypeTable = withVersion("Titelart");
		this.categoryTable = withVersion("Kategorie");
		this.entryTable = withVersion("Eintrag");
		this.remarkTable = withVersion("Bemerkung");
		this.currencyTable = withVersion("Waehrung");
		this.parameterTable = withVersion("Parameter");
	}

	/**
	 * Number of table codes, eleven, which is the valid range 0 to 10 for the int-based table
	 * methods.
	 */
	static int tableCount() {
		return tableCodes.length;
	}

	/**
	 * Returns true only when a usable connection exists. It returns false when an import is
	 * running or was just started by this call, and when the user declines continuing with
	 * outdated data while updates are not allowed.
	 */
	private synchronized boolean openDatabase(ProgressMonitor monitor) {
		if (this.connection != null) {
			return true;
		}

		if (this.updating) {
			return false;
		}

		DatabaseManager manager = DatabaseManager.getInstance();

		// make sure that a leftover file is cleaned up
		if (this.hasDatabaseFile()) {
			// The update file is checked again after the connection is opened, so an update file
			// still present at that point sends control to startUpdate.
			manager.deleteDatabaseFile();
		}

		try {
			this.connection = manager.openConnection(this.dataPath
					+ this.filePrefix);
		} catch (SQLException sqle) {
			logger.log(Level.WARNING, "Failed to open kursliste database.",
					sqle);
		}

		// A missing connection, any missing table or a pending update file all mean the data
		// cannot be used as is; the import is started in the background and the caller gets false
		// for now.
		if (this.connection == null || !this.allTablesExist()
				|| this.hasDatabaseFile()) {
			this.startUpdate();
			return false;
		}

		// The tables exist, but the parameter date may show that data for a newer tax year is
		// wanted.
		if (this.needNewVersion()) {
			StringBuffer buf = new StringBuffer();
			buf.append(getOutOfDateMessage());
			buf.append("\n\n");
			buf.append(KurslisteDatabase.getText("LoadNewVersion"));
			buf.append("\n");

			// Answer 0 rebuilds the database through createDatabase and returns false. Any other
			// answer keeps the current data, unless updates are not allowed, in which case the
			// connection is closed.
			int answ = MessageDialogs.askConfirm(buf.toString(), 0);
			if (answ == 0) {
				this.createDatabase(monitor);
				return false;
			}

			// fail if we are not allowed to update
			if (!AppConfig.getInstance().isUpdateAllowed()) {
				this.closeConnection();
				return false;
			}
		}

		// setup the connection and return successfully
		try {
			// Auto-commit is switched off for this connection; a failure here is ignored and the
			// connection is still reported as usable.
			this.connection.setAutoCommit(false);
		} catch (SQLException sqle) {
		}

		return true;
	}

	/**
	 * Fills every '#' in the localized text with the tax year plus one; for tax year T the message
	 * shows T+1.
	 */
	public static String getOutOfDateMessage() {
		String pattern = getText("OutOfDate");
		return pattern.replaceAll("#", String.valueOf(AppConfig.getInstance()
				.getTaxYear() + 1));
	}

	/**
	 * The field is cleared only after a successful close. If close throws, the error is logged and
	 * the field keeps the old connection.
	 */
	private void closeConnection() {
		try {
			if (this.connection != null) {
				this.connection.close();
				this.connection = null;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error closing Kursliste Database", e);
		}
	}

	/**
	 * A connection object that reports itself closed, or that throws while being asked, counts as
	 * not connected, so isValid goes on to openDatabase.
	 */
	private synchronized boolean isConnected() {
		try {
			return this.connection != null && !this.connection.isClosed();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Sets updating before closing the connection, so concurrent openDatabase calls return false
	 * until finishUpdate. The download task gets the database path, the base folder, the update
	 * file name and a monitor on the main frame.
	 */
	private synchronized void startUpdate() {
		this.updating = true;

		this.closeConnection();

		KurslisteDownloadTask task = new KurslisteDownloadTask(this,
				this.dataPath + this.filePrefix, this.basePath,
				this.updateFileName, KurslisteDatabase.createDefaultMonitor());
		task.start();
	}

	/**
	 * Clears the import flag so that the next isValid call can open the rebuilt database.
	 */
	protected synchronized void finishUpdate() {
		this.updating = false;
	}

	/**
	 * Probes the eleven tables one by one with tableExists and stops at the first one that cannot
	 * be queried.
	 */
	private boolean allTablesExist() {
		if (this.connection == null) {
			return false;
		}

		// check for presence of main tables
		if (!this.tableExists(this.valorTable))
			return false;

		if (!this.tableExists(this.valorBlTable))
			return false;

		if (!this.tableExists(this.companyTable))
			return false;

		if (!this.tableExists(this.distributionTable))
			return false;

		if (!this.tableExists(this.titleGroupTable))
			return false;

		if (!this.tableExists(this.titleTypeTable))
			return false;

		if (!this.tableExists(this.categoryTable))
			return false;

		if (!this.tableExists(this.entryTable))
			return false;

		if (!this.tableExists(this.remarkTable))
			return false;

		if (!this.tableExists(this.currencyTable))
			return false;

		if (!this.tableExists(this.parameterTable))
			return false;

		// we assume correct creation and initialization
		return true;
	}

	/**
	 * Looks only for the update file under basePath; the database under dataPath is not checked
	 * here.
	 */
	private boolean hasDatabaseFile() {
		File dbFile = new File(this.basePath + this.updateFileName);
		return dbFile.exists();
	}

	/**
	 * A table counts as present when "select count(*)" runs and returns a row. Any SQLException,
	 * such as one for a missing table, yields false, and the statement is closed in the finally
	 * block either way.
	 */
	private boolean tableExists(String tableName) {
		Statement stmt = null;

		try {
			// issue a trivial query
			stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery("select count(*) from "
					+ tableName);

			// present if we can navigate to first result
			if (!rs.next())
				return false;

			// decide whether value is valid
			return rs.getInt(1) >= 0;
		} catch (SQLException sqle) {
			// fail on exception
			return false;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
			}
			stmt = null;
		}
	}

	/**
	 * Returns null after logging when the driver cannot create a statement.
	 */
	private Statement createStatement() {
		try {
			return connection.createStatement();
		} catch (SQLException e) {
			logger.log(Level.SEVERE,
					"Kursliste. Unable to create statement", e);
		}
		return null;
	}

	/**
	 * Appends an underscore and the year string to the given base name.
	 */
	private String withVersion(String name) {
		return name + "_" + this.version;
	}

	/**
	 * Returns id and localized name pairs for title groups, leaving out ids 9 and 10 (BETWEEN is
	 * inclusive). When the database is not usable the list is empty.
	 */
	public List getTitleGruppen() {
		ArrayList result = new ArrayList();
		if (!this.isValid(Preferences2.getMainFrame()))
			return result;

		String sql = "select Titelgruppe_Id, ";
		// getLanguageIndex only returns 1, 2 or 3, so one name column is always appended and the
		// default branch is never taken.
		switch (KurslisteDatabase.getLanguageIndex()) {
		default:
			break;
		case 1:
			sql += ("Titelgruppe ");
			break;
		case 2:
			sql += ("TitelgruppeF ");
			break;
		case 3:
			sql += ("TitelgruppeI ");
			break;
		}

		sql += (" from " + this.titleGroupTable);
		sql += (" where Titelgruppe_Id not between 9 and 10");

		try {
			Statement stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			result = new ArrayList();
			while (rs.next()) {
				result.add(new ListEntry(rs.getInt(1), rs.getString(2)));
			}
		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.getTitleGruppen().", e);
		}

		return result;
	}

	/**
	 * Lists the title types of one group with names in the default locale's language; an unknown
	 * groupId gives an empty list.
	 */
	public List getTitleArten(int groupId) {
		ArrayList result = new ArrayList();
		if (!this.isValid(Preferences2.getMainFrame()))
			return result;

		String sql = "select Titelart_Id, ";
		switch (KurslisteDatabase.getLanguageIndex()) {
		default:
			break;
		case 1:
			sql += ("Titelart ");
			break;
		case 2:
			sql += ("TitelartF ");
			break;
		case 3:
			sql += ("TitelartI ");
			break;
		}

		sql += (" from " + this.titleTypeTable);
		// groupId is an int, so it is concatenated directly into the SQL as a number.
		sql += (" where Titelgruppe_Id = " + groupId);

		try {
			Statement stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				result.add(new ListEntry(rs.getInt(1), rs.getString(2)));
			}
		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.getTitleArten", e);
		}

		return result;
	}

	/**
	 * Finds the companies matching a query. A valor number is looked up directly in valorTable.
	 * Any other text is matched, lower-cased, as a substring of company name or sub-fund, and the
	 * result is narrowed through temporary tables before the same distinct company select runs. A
	 * blank query or an unusable database returns an empty list.
	 */
	public List getTitelList(String query, int groupId, int titleTypeId) {
		ArrayList result = new ArrayList();
		if (!this.isValid(Preferences2.getMainFrame()))
			return result;

		// check for empty query
		if (!StringUtils.isNotBlank(query)) {
			return result;
		}

		// flag valorQuery
		boolean isValorQuery = KLUtil.isValorNumber(query);

		// adjust temp valor table name
		String optionalTmpValorTable = this.valorTable;
		// Text queries read from Valor_TMP, which has the valor table's columns. It is created on
		// this connection if it is missing, and if creating it fails the method returns the empty
		// list.
		if (!isValorQuery) {
			optionalTmpValorTable = "Valor_TMP";
			try {
				// create temporary table
				Statement stmt = this.createStatement();
				stmt.executeUpdate("CREATE LOCAL TEMPORARY TABLE IF NOT EXISTS Valor_TMP (Gesellschafts_Id INTEGER, Valornummer INTEGER, Sequenznummer INTEGER, Steuerwert DOUBLE, Nominalwert DOUBLE, Zins DOUBLE, Waehrungscode VARCHAR(128), Datum_Kotiert_ab DATETIME, Emissionsjahr INTEGER, Rueckzahlungsdatum DATETIME, Kategorie_Id INTEGER, Titelgruppe_Id INTEGER, Titelart_Id INTEGER, Isocode VARCHAR(128),   EStV_Nr VARCHAR(128), LastMDate DATETIME);");
				stmt.close();
			} catch (SQLException sqle) {
				logger.log(Level.SEVERE, "Error creating temporary Valor table",
						sqle);
				return result;
			}
		}

		// sql filling the temp tables, if necessary
		String sqlTmp = "";

		// initialize select statement
		StringBuffer sbSql = new StringBuffer();
		// DISTINCT collapses the many valors of a company into one row per company. The inner join
		// with the title group table drops valors whose group has no row there.
		sbSql.append("select distinct ");
		sbSql.append(this.companyTable + ".Gesellschafts_Id, ");
		sbSql.append(this.companyTable + ".Bezeichnung, ");
		sbSql.append(this.companyTable + ".KurBez, ");
		sbSql.append(this.companyTable + ".Sub_Fonds, ");
		sbSql.append(this.companyTable + ".Ort ");
		sbSql.append("from " + optionalTmpValorTable + " ");
		sbSql.append("inner join " + this.companyTable + " on ");
		sbSql.append(optionalTmpValorTable + ".Gesellschafts_Id = ");
		sbSql.append(this.companyTable + ".Gesellschafts_Id ");
		sbSql.append("inner join " + this.titleGroupTable + " on ");
		sbSql.append(optionalTmpValorTable + ".Titelgruppe_Id = ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe_Id ");

		// adjust the statements and the query for valor queries
		if (KLUtil.isValorNumber(query)) {
			sbSql.append("where ");

			// complete select statement
			String[] aCriteria = KLUtil.getValorCriteria(query);
			if (aCriteria.length > 0) {
				sbSql.append(this.valorTable + ".Valornummer = " + aCriteria[0]);
			}

			if (aCriteria.length > 1) {
				sbSql.append(" and " + this.valorTable + ".Sequenznummer = " + aCriteria[1]);
			}

			sbSql.append(" ");

			if (groupId > 0) {
				sbSql.append(" and " + this.valorTable + ".Titelgruppe_Id = ");
				sbSql.append(groupId);
				sbSql.append(" ");
			}

			if (titleTypeId > 0) {
				sbSql.append(" and " + this.valorTable + ".Titelart_Id = ");
				sbSql.append(titleTypeId);
				sbSql.append(" ");
			}
		}

		// initialize sql to create temp keys for plain queries
		else {
			// escape quotes so the name can be used inside the SQL literal
			String pattern = query.toLowerCase().replace("'", "''");

			// rebuild temp key table
			StringBuffer sb = new StringBuffer();
			// Text path: Gesellschaft_TMP is emptied and refilled with the ids of all matching
			// companies, then Valor_TMP is emptied and refilled with their valors. Both deletes
			// run first, so rows from an earlier search on the same connection do not leak into
			// this one. For example, the text a'b becomes the pattern a''b inside '%a''b%'.
			sb.append("CREATE LOCAL TEMPORARY TABLE IF NOT EXISTS Gesellschaft_TMP (Gesellschafts_Id INTEGER);");
			sb.append("delete from Gesellschaft_TMP;");
			sb.append("insert into Gesellschaft_TMP ");
			sb.append("select Gesellschafts_Id from " + this.companyTable + " where ");
			sb.append("lower(Bezeichnung) like '%");
			sb.append(pattern);
			sb.append("%' or lower(Sub_Fonds) like '%");
			sb.append(pattern);
			sb.append("%'; ");

			// update valor tmp table depending upon pattern
			sb.append("delete from Valor_TMP;");
			// "select *" relies on Valor_TMP having the same column order as the valor table; the
			// positive group and type filters are applied here, not in the final select.
			sb.append("insert into Valor_TMP ");
			sb.append("select * from " + this.valorTable + " ");
			sb.append("where Gesellschafts_Id in (select Gesellschafts_Id from Gesellschaft_TMP)");

			if (groupId > 0) {
				sb.append(" and " + this.valorTable + ".Titelgruppe_Id = ");
				sb.append(groupId);
			}

			if (titleTypeId > 0) {
				sb.append(" and " + this.valorTable + ".Titelart_Id = ");
				sb.append(titleTypeId);
			}

			sb.append(";");

			// store as statement filling the temp tables
			sqlTmp = sb.toString();
		}

		// Companies are sorted by name, then sub-fund, then place.
		sbSql.append(" order by ");
		sbSql.append(this.companyTable + ".Bezeichnung, ");
		sbSql.append(this.companyTable + ".Sub_Fonds, ");
		sbSql.append(this.companyTable + ".Ort");
		String sql = sbSql.toString();

		try {
			// prepare statement and execute plain name query statement
			Statement stmt = this.createStatement();
			// The fill statements run before the select, on the same statement, so that the select
			// reads the freshly filled Valor_TMP.
			if (sqlTmp.length() > 0) {
				stmt.executeUpdate(sqlTmp);
			}

			// execute name query
			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				result.add(new TitelEntry(rs.getInt(1), rs.getString(2), rs
						.getString(3), rs.getString(4), rs.getString(5)));
			}

			stmt.close();

		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.getTitelList", e);
		}

		return result;
	}

	/**
	 * Lists the valors of one company, given by titleId, with category and title group name,
	 * ordered by valor number. The inner joins leave out valors whose category or title group has
	 * no row, and positive groupId and titleTypeId narrow the result.
	 */
	public List getValoren(int titleId, int groupId, int titleTypeId) {
		ArrayList result = new ArrayList();
		if (!this.isValid(Preferences2.getMainFrame()))
			return result;

		String tValor = this.valorTable;

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("select ");
		sbSql.append(tValor + ".Valornummer, " + tValor + ".Waehrungscode, ");
		sbSql.append(tValor + ".Nominalwert, " + tValor + ".Zins, ");
		sbSql.append(tValor + ".Rueckzahlungsdatum, " + tValor + ".Steuerwert, ");
		sbSql.append(tValor + ".Sequenznummer, " + tValor + ".Emissionsjahr, ");
		sbSql.append(tValor + ".Isocode, ");
		sbSql.append(this.categoryTable + ".Kategorie, ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe_Id, ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe ");
		sbSql.append("from " + tValor + " ");
		sbSql.append("inner join " + this.categoryTable + " on ");
		sbSql.append(tValor + ".Kategorie_Id = ");
		sbSql.append(this.categoryTable + ".Kategorie_Id ");
		sbSql.append("inner join " + this.titleGroupTable + " on ");
		sbSql.append(tValor + ".Titelgruppe_Id = ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe_Id ");
		// titleId is the company id (Gesellschafts_Id) here.
		sbSql.append("where ");
		sbSql.append(tValor + ".Gesellschafts_Id = ");
		sbSql.append(titleId);

		if (groupId > 0) {
			sbSql.append(" and " + tValor + ".Titelgruppe_Id = ");
			sbSql.append(groupId);
			sbSql.append(" ");
		}

		if (titleTypeId > 0) {
			sbSql.append(" and " + tValor + ".Titelart_Id = ");
			sbSql.append(titleTypeId);
			sbSql.append(" ");
		}

		sbSql.append(" order by " + tValor + ".Valornummer");
		String sql = sbSql.toString();

		try {
			Statement stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				result.add(new ValorEntry(rs.getInt(1), rs.getString(2), rs
						.getDouble(3), rs.getDouble(4), rs.getDate(5), rs
						.getDouble(6), rs.getInt(7), rs.getInt(8), rs
						.getString(9), rs.getString(10), rs.getInt(11), rs
						.getString(12)));
			}
		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.getValoren", e);
		}

		return result;
	}

	/**
	 * Same columns and joins as getValoren, but the valors are selected by the valor number and
	 * optional sequence number parsed from the query. Text that KLUtil does not accept as a valor
	 * number returns an empty list.
	 */
	public List getOneValor(String valorQuery) {
		ArrayList result = new ArrayList();
		if (!this.isValid(Preferences2.getMainFrame()))
			return result;

		// check the valor query
		if (!KLUtil.isValorNumber(valorQuery)) {
			return result;
		}

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("select ");
		sbSql.append(this.valorTable + ".Valornummer, " + this.valorTable + ".Waehrungscode, ");
		sbSql.append(this.valorTable + ".Nominalwert, " + this.valorTable + ".Zins, ");
		sbSql.append(this.valorTable + ".Rueckzahlungsdatum, " + this.valorTable + ".Steuerwert,");
		sbSql.append(this.valorTable + ".Sequenznummer, " + this.valorTable + ".Emissionsjahr, ");
		sbSql.append(this.valorTable + ".Isocode, ");
		sbSql.append(this.categoryTable + ".Kategorie, ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe_Id, ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe ");
		sbSql.append("from " + this.valorTable + " ");
		sbSql.append("inner join " + this.categoryTable + " on ");
		sbSql.append(this.valorTable + ".Kategorie_Id = ");
		sbSql.append(this.categoryTable + ".Kategorie_Id ");
		sbSql.append("inner join " + this.titleGroupTable + " on ");
		sbSql.append(this.valorTable + ".Titelgruppe_Id = ");
		sbSql.append(this.titleGroupTable + ".Titelgruppe_Id ");
		sbSql.append("where ");

		// complete select statement
		String[] aCriteria = KLUtil.getValorCriteria(valorQuery);
		// The first criterion is the valor number and the second, if present, the sequence number;
		// further elements are ignored.
		if (aCriteria.length > 0) {
			sbSql.append(this.valorTable + ".Valornummer = " + aCriteria[0]);
		}

		if (aCriteria.length > 1) {
			sbSql.append(" and " + this.valorTable + ".Sequenznummer = " + aCriteria[1]);
		}

		sbSql.append(" ");
		String sql = sbSql.toString();

		try {
			Statement stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				result.add(new ValorEntry(rs.getInt(1), rs.getString(2), rs
						.getDouble(3), rs.getDouble(4), rs.getDate(5), rs
						.getDouble(6), rs.getInt(7), rs.getInt(8), rs
						.getString(9), rs.getString(10), rs.getInt(11), rs
						.getString(12)));
			}
		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.getOneValor", e);
		}

		return result;
	}

	/**
	 * Returns the distributions recorded for one valor and sequence number. Each distribution's
	 * remarks are gathered into its entry, ordered by distribution id.
	 */
	public List getAusschuettung(int valorNumber, int sequenceNumber) {
		ArrayList result = new ArrayList();
		if (!this.isValid(Preferences2.getMainFrame()))
			return result;

		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(this.distributionTable + ".Ausschuettungs_Id, ");
		sb.append(this.distributionTable + ".EX_Datum, ");
		sb.append(this.remarkTable + ".Bemerkung, ");
		sb.append(this.distributionTable + ".Valornummer, ");
		sb.append(this.distributionTable + ".Zahlbar_bis, ");
		sb.append(this.distributionTable + ".Coupon, ");
		sb.append(this.distributionTable + ".Bruttobetrag_CHF, ");
		sb.append(this.distributionTable + ".Steuerbetrag, ");
		sb.append(this.distributionTable + ".Sequenznummer, ");
		sb.append(this.distributionTable + ".Abkuerzung, ");
		sb.append(this.distributionTable + ".Zinssatz21, ");
		sb.append(this.distributionTable + ".ZinsDat21, ");
		sb.append(this.distributionTable + ".withHoldingTax, ");
		sb.append(this.distributionTable + ".paymentAscertained, ");
		sb.append(this.distributionTable + ".taxEvent, ");
		sb.append(this.distributionTable + ".capitalGain ");
		// The inner join keeps only entries with a distribution; both joins match on all five
		// keys: company, valor, sequence, entry number and year.
		sb.append("from " + this.entryTable + " ");
		sb.append("inner join " + this.distributionTable + " on ");
		sb.append("    (" + this.entryTable + ".Gesellschafts_Id = ");
		sb.append(this.distributionTable + ".Gesellschafts_Id) ");
		sb.append("AND (" + this.entryTable + ".Valornummer = ");
		sb.append(this.distributionTable + ".Valornummer) ");
		sb.append("AND (" + this.entryTable + ".Sequenznummer = ");
		sb.append(this.distributionTable + ".Sequenznummer) ");
		sb.append("AND (" + this.entryTable + ".Eintragsnummer = ");
		sb.append(this.distributionTable + ".Eintragsnummer) ");
		sb.append("AND (" + this.entryTable + ".Jahr = ");
		sb.append(this.distributionTable + ".Jahr) ");
		// The left join keeps distributions that have no remark (remark column null), and repeats
		// a distribution row once per matching remark.
		sb.append("left join " + this.remarkTable + " on ");
		sb.append("    (" + this.entryTable + ".Gesellschafts_Id = ");
		sb.append(this.remarkTable + ".Gesellschafts_Id) ");
		sb.append("AND (" + this.entryTable + ".Valornummer = ");
		sb.append(this.remarkTable + ".Valornummer) ");
		sb.append("AND (" + this.entryTable + ".Sequenznummer = ");
		sb.append(this.remarkTable + ".Sequenznummer) ");
		sb.append("AND (" + this.entryTable + ".Eintragsnummer = ");
		sb.append(this.remarkTable + ".Eintragsnummer) ");
		sb.append("AND (" + this.entryTable + ".Jahr = ");
		sb.append(this.remarkTable + ".Jahr) ");
		sb.append("where ");
		sb.append(this.entryTable + ".Valornummer = ");
		sb.append(valorNumber);
		sb.append(" AND " + this.entryTable + ".Sequenznummer = ");
		sb.append(sequenceNumber);
		// Sorting by distribution id puts the repeated rows of one distribution next to each
		// other, which the merge loop below depends on.
		sb.append(" order by ");
		sb.append(this.distributionTable + ".Ausschuettungs_Id");

		String sql = sb.toString();

		try {
			Statement stmt = this.createStatement();

			ResultSet rs = stmt.executeQuery(sql);

			// Rows are folded by id. For example, rows with ids 4, 4, 7 carrying remarks A, B, C
			// give two entries: id 4 with A plus the added comment B, and id 7 with C.
			int lastId = -1;
			AusschuettungEntry lastEntry = null;
			while (rs.next()) {
				// A new id starts a new entry built from the full row; a repeated id only
				// contributes its remark column.
				if (rs.getInt(1) != lastId) {
					lastEntry = new AusschuettungEntry(rs.getInt(1), rs
							.getString(2), rs.getString(3), rs.getInt(4), rs
							.getString(5), rs.getString(6), rs.getDouble(7), rs
							.getDouble(8), rs.getInt(9), rs.getString(10), rs
							.getDouble(11), rs.getString(12), rs
							.getBoolean(13), rs.getBoolean(14),
							rs.getBoolean(15), rs.getBoolean(16));
					result.add(lastEntry);
					lastId = lastEntry.getid();
				} else {
					// further rows of the same distribution carry additional remarks
					if (lastEntry != null) {
						lastEntry.addComment(rs.getString(3));
					}
				}
			}
		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.getAusschuettung", e);
		}

		return result;
	}

	/**
	 * Maps the default locale's language to a name column: "fr" gives 2, "it" gives 3, and every
	 * other language gives 1.
	 */
	private static int getLanguageIndex() {
		String language = Locale.getDefault().getLanguage();
		int index = 1;

		try {
			if (language.equalsIgnoreCase("fr")) {
				index = 2;
			} else if (language.equalsIgnoreCase("it")) {
				index = 3;
			} else {
				index = 1;
			}
		} catch (Exception e) {
			index = 1;
		}

		return index;
	}

	/**
	 * Reads the modification date of parameter 1. It returns true when the configured tax year is
	 * at least that date's year, false when no such row exists or the query fails.
	 */
	private boolean needNewVersion() {
		Statement stmt = null;
		try {
			stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery("select LMutDat from "
					+ this.parameterTable + " where ParaNr = 1");

			if (!rs.next()) {
				return false;
			}

			// The date is converted through a calendar only to extract its year.
			Date date = rs.getDate(1);
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(date);
			int year = cal.get(Calendar.YEAR);

			// For a date in year Y, tax year Y gives Y > Y-1, which is true, and tax year Y-1
			// gives false.
			return AppConfig.getInstance().getTaxYear() > (year - 1);
		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.needNewVersion", e);
			return false;
		} finally {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
			}
			stmt = null;
		}
	}

	/**
	 * Lays the update file shipped with the program
	 * (static_data/KL&lt;year&gt;.update) into the kl folder of a new data root,
	 * as the installer does; the list is imported from it when it is first
	 * opened.
	 */
	public static void installUpdateFile() {
		// The instance is built only to derive updateFileName and dataPath; the constructor opens
		// no connection.
		KurslisteDatabase kl = new KurslisteDatabase(AppConfig.getInstance()
				.getModuleType(), AppConfig.getInstance().getTaxYear());
		File target = new File(AppConfig.getInstance().getKlDir(), kl.updateFileName);
		// Nothing is copied when the update file already exists or the database directory already
		// exists.
		if (target.exists() || new File(kl.dataPath).exists()) {
			return;
		}
		InputStream in = KurslisteDatabase.class.getClassLoader()
				.getResourceAsStream("static_data/" + kl.updateFileName);
		if (in == null) {
			logger.warning("Kursliste. No update file " + kl.updateFileName);
			return;
		}
		try {
			target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at end of stream. The output stream
				// is closed in its own finally, and the input stream in the outer one.
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Kursliste. Unable to write " + target, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Looks up the "Framework" message bundle under the key Kursliste.<key>.text.
	 */
	static String getText(String key) {
		return Messages.getString("Framework", "Kursliste." + key + ".text");
	}

	/**
	 * Same as startUpdate, but it uses an UpdateDownloader with the caller's monitor. updating is
	 * set before the connection is closed, so openDatabase returns false until finishUpdate.
	 */
	private void createDatabase(ProgressMonitor monitor) {
		this.updating = true;
		this.closeConnection();

		UpdateDownloader updater = new UpdateDownloader(this, this.dataPath
				+ this.filePrefix, this.basePath, this.updateFileName, monitor);

		updater.start();
	}

	/**
	 * Closes the connection if the object is collected without dispose having been called.
	 */
	@Override
	protected void finalize() {
		this.closeConnection();
	}

	public void dispose() {
		this.closeConnection();
	}

	/**
	 * Returns true for a live connection without touching the database; otherwise openDatabase may
	 * start an import and return false, with a progress monitor on the given frame.
	 */
	public boolean isValid(Frame frame) {
		if (this.isConnected())
			return true;

		ProgressMonitor monitor = KurslisteDatabase.createMonitor(frame);
		return this.openDatabase(monitor);
	}

	private static ProgressMonitor createDefaultMonitor() {
		Frame frame = Preferences2.getMainFrame();
		return KurslisteDatabase.createMonitor(frame);
	}

	/**
	 * The monitor runs from 0 to 100 and starts with an empty message below its title.
	 */
	private static ProgressMonitor createMonitor(Frame frame) {
		String title = KurslisteDatabase.getText("CreatingDB");
		String message = "";
		return new ProgressMonitor(frame, title, message, 0, 100);
	}

	/**
	 * Returns the currency for the code, or null after logging when the code is unknown. The first
	 * call fills the map while holding its lock.
	 */
	public Waehrung getWaehrung(String code) {
		Waehrung result = null;

		synchronized (this.currencyMap) {

			// load the currency list
			if (this.currencyMap.size() == 0) {
				// If loading fails or the database is unusable, the map stays empty and the next
				// lookup tries again.
				this.loadCurrencies();
			}

			if (this.currencyMap.containsKey(code)) {
				result = (Waehrung) this.currencyMap.get(code);
			} else {
				logger.warning("Kursliste.getWaehrung. Unable to find currecy with code: " + code);
			}
		}

		return result;
	}

	public List getWaehrungSortedList() {
		synchronized (this.currencyMap) {

			// load the currency list
			if (this.currencyMap.size() == 0) {
				this.loadCurrencies();
			}

			// The sorted list is rebuilt from the map on every call and also stored in
			// sortedCurrencies.
			this.sortedCurrencies = Waehrung.getSortedArray(this.currencyMap);
			return this.sortedCurrencies;
		}
	}

	/**
	 * Puts one Waehrung per table row into currencyMap, then adds the system's local currency
	 * under its code unless the table already has that code. Callers hold the lock on currencyMap.
	 */
	private void loadCurrencies() {
		if (!this.isValid(Preferences2.getMainFrame()))
			return;

		String sql = "select * from " + this.currencyTable	+ " order by Waehrungscode;";
		try {
			Statement stmt = this.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			while (rs.next()) {
				String code = rs.getString("Waehrungscode");
				double rate = rs.getDouble("Kurs");
				int pro = rs.getInt("Pro");
				String land = rs.getString("Land");
				String name = rs.getString("Name");
				this.currencyMap.put(code, new Waehrung(code, name, land, rate, pro));
			}

			rs.close();
			stmt.close();

			// add the systems local currency to the currency map
			Waehrung waehrung = Waehrung.prepareLocal();
			// A table row with the same code wins over the locally prepared currency.
			if (!this.currencyMap.containsKey(waehrung.getCode())) {
				this.currencyMap.put(waehrung.getCode(), waehrung);
			}

		} catch (SQLException e) {
			logger.log(Level.SEVERE, "Kursliste.loadWaernugsMap", e);
		}
	}

	/**
	 * Always returns true.
	 */
	public boolean isLicensed() {
		return true;
	}
}
