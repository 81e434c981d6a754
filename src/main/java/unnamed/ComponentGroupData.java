/*
 * Holds a group of parallel arrays, where position i pairs a name, a step value and up to three
 * RoundedNumber items, and turns them into steps of this StepHistory. copy() creates those steps
 * and builds SumUpdater objects against a Table, then drops the table reference. onSizeChanged
 * passes later size changes to the updaters kept in subEntries. save writes everything as one
 * length-prefixed block and stores items by name. load reads that block back, resolves the names
 * through a ValueModule and, when the stored key names a known table, calls copy() again to
 * rebuild the steps and updaters.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ComponentGroupData extends StepHistory {
	
	/**
	 * Table whose name becomes key; it is read by createSubEntries and set to null at the end of
	 * copy().
	 */
	private Table context;
	private int typeCode;
	private int categoryCode;
	
	/**
	 * Positions in leftItems that hold a non-null item, in ascending order.
	 */
	private int[] indexes;
	private String[] names;
	private double[] values;
	private RoundedNumber[] leftItems;
	private RoundedNumber[] rightItems;
	private RoundedNumber[] extraItems;
	private SumUpdater[] subEntries;
	
	/**
	 * Name of the context table; load uses it to look the table up again.
	 */
	private String key = "";
	
	public ComponentGroupData() {
	}

	/**
	 * The arrays are parallel by position, so values and the three item arrays must be at least as
	 * long as names for copy() to work; subEntries gets one slot per right item.
	 */
	public ComponentGroupData(Table context, 
			                  int category,
			                  int type,
			                  String[] names,
			                  double[] steps,
			                  RoundedNumber[] sources, 
			                  RoundedNumber[] setA, 
			                  RoundedNumber[] setB) 
	{
		this.context = context;
		this.typeCode = type;
		this.categoryCode = category;
		this.names = names;
		this.values = steps;
		this.leftItems = sources;
		this.rightItems = setA;
		this.extraItems = setB;
		this.subEntries = new SumUpdater[rightItems.length];
		// Two passes are used, one to size the array and one to fill it: for leftItems {a, null,
		// b} the count is 2 and indexes becomes {0, 2}.
		int count = 0;
		for(int i = 0; i < leftItems.length; i++) {
			if(leftItems[i] != null) {
				count++;
			}
		}
		indexes = new int[count];
		int p = 0;
		for(int i = 0; i < leftItems.length; i++) {
			if(leftItems[i] != null) {
				indexes[p++] = i;
			}
		}
		key = this.context.getName();
	}

	/**
	 * clearSteps runs first so repeated calls, such as from load, do not add duplicate steps; each
	 * position with a name adds one step whose target is the one-element array {i}.
	 */
	@Override
	public StepHistory copy() {
		clearSteps();
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				final int[] target = {i};
				addStep(names[i], values[i], target, leftItems[i], rightItems[i], extraItems[i]);
			}
		}
		createSubEntries(context);
		// Runs only after createSubEntries, which still reads the field for the extra-item
		// updaters.
		context = null;
		return this;
	}

	private void createSubEntries(Table table) {
		// Updaters for right items are kept in subEntries so that onSizeChanged can reach them;
		// updaters for extra items are built with typeCode and -1 and are not kept here.
		for (int i = 0; i < rightItems.length; i++) {
			if (rightItems[i] != null) {
				subEntries[i] = new SumUpdater(table, i, rightItems[i]);
			}
		}
		for (int i = 0; i < extraItems.length; i++) {
			if (extraItems[i] != null) {
				// SUPPRESS CHECKSTYLE
				new SumUpdater(context, i, extraItems[i], this.typeCode, -1);
			}
		}
	}

	/**
	 * Gives the new width and height to every kept updater before the superclass handles the
	 * change.
	 */
	@Override
	public void onSizeChanged(int w, int h) {
		for (int i = 0; i < subEntries.length; i++) {
			if (subEntries[i] != null) {
				subEntries[i].setRange(w, h);
			}
		}
		super.onSizeChanged(w, h);
	}

	/**
	 * Reports the category code as the type; typeCode is only used for the extra-item updaters and
	 * for persistence.
	 */
	@Override
	public int getType() {
		return categoryCode;
	}
	
	@Override
	public void save(DataOutputStream dstream) throws IOException {
		// The body goes to a memory buffer first so its byte length can be written before it, and
		// load uses that length to read exactly this block.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		super.save(ds);
		ds.writeUTF(key);
		ds.writeByte(categoryCode);
		ds.writeByte(typeCode);
		
		// Each array is written as a one-byte count followed by its elements; a null or empty
		// array writes count 0, and load then leaves that field as it was.
		if (indexes != null && indexes.length > 0) {
			ds.writeByte(indexes.length);
			for (int i = 0; i < indexes.length; i++) {
				ds.writeByte(indexes[i]);
			}
		} else {
			ds.writeByte(0); // SUPPRESS CHECKSTYLE Magic
		}
		
		if(names != null && names.length > 0) {
			ds.writeByte(names.length);
			for(int i = 0; i < names.length; i++) {
				ds.writeUTF(names[i]);
			}
		} else {
			ds.writeByte(0);
		}
		
		if(values != null && values.length > 0) {
			ds.writeByte(values.length);
			for(int i = 0; i < values.length; i++) {
				ds.writeDouble(values[i]);
			}
		} else {
			ds.writeByte(0);
		}
		
		// Items are stored by name; nameOf writes "" for a null slot, and load leaves a blank name
		// as a null slot.
		if(leftItems != null && leftItems.length > 0) {
			ds.writeByte(leftItems.length);
			for(int i = 0; i < leftItems.length; i++) {
				ds.writeUTF(nameOf(leftItems[i]));
			}
		} else {
			ds.writeByte(0);
		}
		
		if(rightItems != null && rightItems.length > 0) {
			ds.writeByte(rightItems.length);
			for(int i = 0; i < rightItems.length; i++) {
				ds.writeUTF(nameOf(rightItems[i]));
			}
		} else {
			ds.writeByte(0);
		}
		
		if(extraItems != null && extraItems.length > 0) {
			ds.writeByte(extraItems.length);
			for(int i = 0; i < extraItems.length; i++) {
				ds.writeUTF(nameOf(extraItems[i]));
			}
		} else {
			ds.writeByte(0);
		}
	
		ds.flush();
		ds.close();
		ds = null;
		byte[] data = bs.toByteArray();
		dstream.writeInt(data.length);
		dstream.write(data);
		dstream.flush();
	}

	@Override
	public void load(DataInputStream bytes, ValueModule history) throws IOException {
		byte[] data = readBlock(bytes, bytes.readInt());
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(data));
		try {
			super.load(ds, history);
			key = ds.readUTF();
			// readByte is signed, so counts and codes come back in the range -128 to 127, and only
			// a positive count creates an array.
			categoryCode = ds.readByte();
			typeCode = ds.readByte();
			int count = ds.readByte();
			if (count > 0) {
				indexes = new int[count];
				for (int i = 0; i < count; i++) {
					indexes[i] = ds.readByte();
				}
			}
			count = ds.readByte();
			if (count > 0) {
				names = new String[count];
				for (int i = 0; i < count; i++) {
					names[i] = ds.readUTF();
				}
			}
			count = ds.readByte();
			if (count > 0) {
				values = new double[count];
				for (int i = 0; i < count; i++) {
					values[i] = ds.readDouble();
				}
			}
			count = ds.readByte();
			if (count > 0) {
				leftItems = new RoundedNumber[count];
				for (int i = 0; i < count; i++) {
					String name = ds.readUTF();
					if (StringUtils.isNotBlank(name)) {
						leftItems[i] = history.getDecimalByName(name);
					}
				}
			}
			count = ds.readByte();
			if (count > 0) {
				rightItems = new RoundedNumber[count];
				for (int i = 0; i < count; i++) {
					String name = ds.readUTF();
					if (StringUtils.isNotBlank(name)) {
						rightItems[i] = history.getDecimalByName(name);
					}
				}
			}
			count = ds.readByte();
			if (count > 0) {
				extraItems = new RoundedNumber[count];
				for (int i = 0; i < count; i++) {
					String name = ds.readUTF();
					if (StringUtils.isNotBlank(name)) {
						extraItems[i] = history.getDecimalByName(name);
					}
				}
			}
			// Only when the key names a table known to history is the table fetched and copy()
			// run; otherwise no steps or updaters are rebuilt here.
			if (key != null && history.isTable(key)) {
				context = history.getTableByName(key);
				if (rightItems != null) {
					subEntries = new SumUpdater[rightItems.length];
					copy();
				}
			}
		} catch (IOException ex) {
		}
		ds.close();
		ds = null;
	}
	
	/**
	 * Reads up to length bytes in chunks of at most 8192 and returns fewer if the stream ends
	 * early. For example, length 20000 reads 8192, 8192 and 3616. The initial buffer is capped at
	 * 8192, so a large declared length does not allocate everything up front, and a negative
	 * length throws.
	 */
	private static byte[] readBlock(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("invalid block length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				break;
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Maps a null item to "", which load reads back as blank and leaves as a null slot.
	 */
	private String nameOf(AbstractValue2 item) {
		if(item != null) {
			return item.getName();
		} else {
			return "";
		}
	}
}
