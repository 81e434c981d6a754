/*
 * Turns a destination column id and an optional source column id into column indices in a
 * destination and a source table during table import. The constructor only stores the ids, so
 * getDstColumnIndex and getSrcColumnIndex return -1 until resolve has run. When no source id was
 * given, resolve finds the source column by a key built from the source module's namespace and the
 * destination id.
 */
package unnamed;

import java.util.logging.Logger;

final class ColumnMapping {
	private static final Logger LOGGER = Logger
			.getLogger(ColumnMapping.class.getName());

	private TypedItem dstColumnId = null;

	private RowListener srcColumnId = null;

	private int dstColumnIndex = -1;

	private int srcColumnIndex = -1;

	public ColumnMapping(TypedItem columnId, RowListener columnKey) {
		this.dstColumnId = columnId;
		this.srcColumnId = columnKey;
	}

	public TypedItem getDstColumnId() {
		return dstColumnId;
	}

	public int getDstColumnIndex() {
		return dstColumnIndex;
	}

	public int getSrcColumnIndex() {
		return srcColumnIndex;
	}

	/**
	 * Returns false and logs a warning when either column is missing. If the destination column is
	 * missing, the source index is not touched and keeps whatever value it had before.
	 */
	public boolean resolve(ValueModule dstModule, ValueModule srcModule,
			Table dstTable, Table srcTable) {
		dstColumnIndex = dstTable.indexOf(dstColumnId);
		if (dstColumnIndex == -1) {
			LOGGER.warning("table import problem. dst column not found."
					+ " dstColumnId: '" + dstColumnId + "', dstTable: '"
					+ dstTable + "', dstModule: " + dstModule);
			return false;
		} else {
			if (srcColumnId != null) {
				srcColumnIndex = srcTable.indexOf(srcColumnId);
			} else {
				srcColumnIndex = srcTable.indexOfKey(TypedNameDescriptor
						.makeKeyFrom(srcModule.getNamespace(), dstColumnId));
			}
			if (srcColumnIndex == -1) {
				LOGGER.warning("table import problem. src column not found."
						+ " srcColumnId: '" + srcColumnId + "', dstColumnId: '"
						+ dstColumnId + "', srcTable: '" + srcTable
						+ "', srcModule: " + srcModule);
				return false;
			}
		}

		return true;
	}
}
