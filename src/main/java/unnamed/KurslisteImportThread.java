package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.logging.Level;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Background thread that fills the Kursliste database of one year from an
 * update file.
 * <p>
 * The update file is XML: every element whose name is one of the table codes
 * of {@link KurslisteDatabase} ("as", "bm", "ei", "gs", "kt", "pm", "ta",
 * "tg", "vl", "vb", "wa") is one row of that table; its attributes carry the
 * columns under the abbreviations of
 * {@link KurslisteDatabase#getColumnNames(int)} (a missing or empty attribute
 * is NULL). Other elements (the root) are ignored. Example:
 * <pre>
 * &lt;kl&gt;
 *   &lt;gs id="1" bz="Nestle SA" or="Vevey" md="2011-01-14" kb="NESN"/&gt;
 *   &lt;vl id="1" vn="3886335" sn="0" sw="51.55" wc="CHF" gi="2" ki="1" .../&gt;
 * &lt;/kl&gt;
 * </pre>
 * Dates are written as yyyy-MM-dd, booleans as 1/0 or true/false.
 * </p>
 * The file is read from <code>basePath + updateFileName</code>; once it is
 * imported {@link #swapDatabaseFile()} removes it, so that its presence tells
 * the database that an import is still due.
 */
class KurslisteImportThread extends Thread {

	/** Rows sent to the database in one batch. */
	private static final int BATCH_SIZE = 500;

	/** the database whose tables are filled */
	final KurslisteDatabase database;

	/** path of the database (without extension) */
	private final String databasePath;

	/** folder of the update file */
	private final String basePath;

	/** name of the update file */
	private final String updateFileName;

	/** progress shown while importing, may be null */
	protected ProgressMonitor progress;

	/** buffer for copying a download */
	protected byte[] buffer = new byte[8192];

	/** connection opened by {@link #open()} */
	private Connection connection;

	KurslisteImportThread(KurslisteDatabase database, String databasePath,
			String basePath, String updateFileName, ProgressMonitor progress) {
		super("Kursliste import");
		this.database = database;
		this.databasePath = databasePath;
		this.basePath = basePath;
		this.updateFileName = updateFileName;
		this.progress = progress;
	}

	/**
	 * Opens the connection to the Kursliste database.
	 *
	 * @return true if the database is open
	 */
	protected boolean open() {
		try {
			this.connection = DatabaseManager.getInstance().openConnection(
					this.databasePath);
			return this.connection != null;
		} catch (SQLException e) {
			KurslisteDatabase.logger.log(Level.SEVERE,
					"Kursliste. Unable to open database " + this.databasePath, e);
			return false;
		}
	}

	/**
	 * Creates the tables of the year anew and imports the given update file
	 * into them.
	 *
	 * @param fileName the update file
	 * @param monitor progress to advance, may be null
	 * @param step the progress value to start from; the import takes
	 *            <code>2 * KurslisteDatabase.tableCount()</code> steps
	 * @return true if all rows were imported and committed
	 */
	protected boolean importFile(String fileName, ProgressMonitor monitor,
			int step) {
		if (this.connection == null) {
			return false;
		}

		InputStream in = null;
		RowHandler handler = null;
		try {
			this.connection.setAutoCommit(true);
			if (!this.createTables(monitor, step)) {
				return false;
			}

			this.connection.setAutoCommit(false);
			handler = new RowHandler(monitor, step
					+ KurslisteDatabase.tableCount());

			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			SAXParser parser = factory.newSAXParser();

			in = new BufferedInputStream(new FileInputStream(fileName));
			parser.parse(in, handler);
			handler.flush();
			this.connection.commit();

			KurslisteDatabase.logger.info("Kursliste. Imported "
					+ handler.rowCount + " rows from " + fileName);
			return true;
		} catch (ImportCanceledException e) {
			KurslisteDatabase.logger.warning("Kursliste. Import canceled.");
		} catch (SAXException e) {
			KurslisteDatabase.logger.log(Level.SEVERE,
					"Kursliste. Bad update file " + fileName, e);
		} catch (ParserConfigurationException e) {
			KurslisteDatabase.logger.log(Level.SEVERE,
					"Kursliste. No XML parser", e);
		} catch (IOException e) {
			KurslisteDatabase.logger.log(Level.SEVERE,
					"Kursliste. Unable to read " + fileName, e);
		} catch (SQLException e) {
			KurslisteDatabase.logger.log(Level.SEVERE,
					"Kursliste. Unable to import " + fileName, e);
		} finally {
			if (handler != null) {
				handler.closeStatements();
			}
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}

		try {
			this.connection.rollback();
		} catch (SQLException e) {
		}
		return false;
	}

	/**
	 * Drops and creates the tables of the year.
	 */
	private boolean createTables(ProgressMonitor monitor, int step)
			throws SQLException {
		Statement stmt = this.connection.createStatement();
		try {
			for (int i = 0; i < KurslisteDatabase.tableCount(); ++i) {
				if (monitor != null && monitor.isCanceled()) {
					return false;
				}

				stmt.executeUpdate("DROP TABLE IF EXISTS "
						+ this.database.getTableName(i) + ";");

				String[] statements = this.database.getCreateStatements(i);
				for (int s = 0; s < statements.length; ++s) {
					if (s == 0) {
						// the table itself must be created
						stmt.executeUpdate(statements[s]);
					} else {
						// indexes and grants are helpful but not required
						try {
							stmt.executeUpdate(statements[s]);
						} catch (SQLException e) {
							KurslisteDatabase.logger.fine("Kursliste. Skipped '"
									+ statements[s] + "': " + e.getMessage());
						}
					}
				}

				if (monitor != null) {
					monitor.setProgress(step + i + 1);
				}
			}
		} finally {
			stmt.close();
		}
		return true;
	}

	/**
	 * Removes the imported update file: the database now holds its data.
	 */
	protected void swapDatabaseFile() {
		File file = new File(this.basePath + this.updateFileName);
		if (file.exists() && !file.delete()) {
			KurslisteDatabase.logger.warning("Kursliste. Unable to delete "
					+ file.getPath());
		}
	}

	/**
	 * Closes the connection and the progress monitor.
	 */
	protected void close() {
		try {
			if (this.connection != null) {
				this.connection.close();
			}
		} catch (SQLException e) {
			KurslisteDatabase.logger.log(Level.WARNING,
					"Kursliste. Error closing database", e);
		}
		this.connection = null;

		if (this.progress != null) {
			SwingUtilities.invokeLater(new ProgressCompleter(this,
					this.progress));
		}
	}

	/**
	 * Thrown from the parser when the user cancels the progress monitor.
	 */
	private static final class ImportCanceledException extends SAXException {
		private static final long serialVersionUID = 1L;

		ImportCanceledException() {
			super("canceled");
		}
	}

	/**
	 * Inserts one row per table element of the update file.
	 */
	private final class RowHandler extends DefaultHandler {
		private final ProgressMonitor monitor;
		private final int step;
		private final PreparedStatement[] statements;
		private final int[] pending;
		private final boolean[] seen;
		int rowCount = 0;

		RowHandler(ProgressMonitor monitor, int step) {
			this.monitor = monitor;
			this.step = step;
			this.statements = new PreparedStatement[KurslisteDatabase.tableCount()];
			this.pending = new int[KurslisteDatabase.tableCount()];
			this.seen = new boolean[KurslisteDatabase.tableCount()];
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			int table = database.indexOfTableCode(qName);
			if (table < 0) {
				return;
			}

			try {
				if (this.statements[table] == null) {
					this.statements[table] = connection
							.prepareStatement(database.getInsertStatement(table));
				}

				PreparedStatement stmt = this.statements[table];
				String[] columns = database.getColumnNames(table);
				for (int i = 0; i < columns.length; ++i) {
					String value = attributes.getValue(columns[i]);
					if (value == null || value.trim().length() == 0) {
						stmt.setNull(i + 1, Types.VARCHAR);
					} else {
						stmt.setString(i + 1, value.trim());
					}
				}
				stmt.addBatch();
				++this.rowCount;

				if (++this.pending[table] >= BATCH_SIZE) {
					stmt.executeBatch();
					this.pending[table] = 0;
				}
			} catch (SQLException e) {
				throw new SAXException("Row " + this.rowCount + " (" + qName
						+ "): " + e.getMessage(), e);
			}

			if (!this.seen[table]) {
				this.seen[table] = true;
				if (this.monitor != null) {
					if (this.monitor.isCanceled()) {
						throw new ImportCanceledException();
					}
					this.monitor.setProgress(this.step + this.countSeen());
				}
			}
		}

		private int countSeen() {
			int count = 0;
			for (int i = 0; i < this.seen.length; ++i) {
				if (this.seen[i])
					++count;
			}
			return count;
		}

		/**
		 * Sends the rows still waiting in the batches.
		 */
		void flush() throws SQLException {
			for (int i = 0; i < this.statements.length; ++i) {
				if (this.statements[i] != null && this.pending[i] > 0) {
					this.statements[i].executeBatch();
					this.pending[i] = 0;
				}
			}
		}

		void closeStatements() {
			for (int i = 0; i < this.statements.length; ++i) {
				try {
					if (this.statements[i] != null)
						this.statements[i].close();
				} catch (SQLException e) {
				}
				this.statements[i] = null;
			}
		}
	}
}
