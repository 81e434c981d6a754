/*
 * Layout element read from a binary stream: text, index, level, position, size, visibility flags,
 * an optional offset list and a transform matrix. readFrom fills every field in a fixed order that
 * must match the writer. The getters then expose the values, building the transform and points as
 * new objects.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.IOException;

public final class LayoutElement extends BinaryRecord
{
	private byte kind;
	private int index;
	private int level;
	private String text;
	private float rotation;
	private Matrix matrix = new Matrix();

	private float x;
	private float y;
	private float width;
	private float height;
	private boolean visible;
	private boolean enabled;
	private float[] offsets;
	private float offset;

	public LayoutElement()
	{
		super((byte)0x02);

		rotation = 0;
		level = 0;
		visible = false;
		enabled = false;
	}

	public int getIndex()
	{
		return index;
	}

	public int getLevel()
	{
		return level;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Maps the stored matrix into AffineTransform's column order (m00, m10, m01, m11, m02, m12)
	 * and returns a copy.
	 */
	public AffineTransform getTransform()
	{
		AffineTransform at = new AffineTransform(matrix.m00, matrix.m10, matrix.m01, matrix.m11, matrix.m02, matrix.m12);
		return (AffineTransform)at.clone();
	}

	public Point2D getPosition()
	{
		return new Point2D.Float(x, y);
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Pairs the offset at index with the shared y offset. An out-of-range index or missing list
	 * yields the point (0, 0).
	 */
	public Point2D getPoint(int index)
	{
		if (offsets != null && offsets.length > index)
			return new Point2D.Float(offsets[index], offset);

		return new Point2D.Float();
	}

	public void readFrom(DataInputStream dis) throws IOException
	{
		kind = dis.readByte();
		index = dis.readInt();
		level = dis.readInt();
		text = dis.readUTF();
		rotation = dis.readFloat();
		x = dis.readFloat();
		y = dis.readFloat();
		width = dis.readFloat();
		height = dis.readFloat();
		visible = dis.readBoolean();
		enabled = dis.readBoolean();

		// The offset value and list are present in the stream only when the enabled flag is set.
		if (enabled)
		{
			offset = dis.readFloat();

			int len = dis.readInt();

			if (len < 0)
				throw new IOException("Invalid offset count: " + len);

			offsets = readFloats(dis, len);
		}

		matrix.readFrom(dis);
	}

	private static float[] readFloats(DataInputStream dis, int len) throws IOException
	{
		// Starts with at most 1024 slots and doubles as floats are read, so a large declared count
		// allocates only as data actually arrives. For len 3000 the array grows from 1024 to 2048
		// to 3000, ending at exactly len. A stream that ends early throws before much is
		// allocated.
		float[] values = new float[Math.min(len, 1024)];

		for (int i = 0; i < len; i++)
		{
			if (i == values.length)
			{
				float[] grown = new float[(int)Math.min((long)len, 2L * values.length)];
				System.arraycopy(values, 0, grown, 0, values.length);
				values = grown;
			}
			values[i] = dis.readFloat();
		}

		return values;
	}
}
