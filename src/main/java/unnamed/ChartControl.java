package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A text area of several lines (element type 5). Payload (readFields):
 * int maxLines, boolean wrap.
 */
public final class ChartControl extends Element2 {

    private int maxLines = 0;
    private boolean wrap = true;

    public ChartControl(ElementOwner owner) {
        super(owner, (byte) 5);
    }

    public ChartControl(ChartControl src) {
        super(src);
        maxLines = src.maxLines;
        wrap = src.wrap;
    }

    @Override
    public Object clone() {
        return new ChartControl(this);
    }

    /** The number of lines the area holds; 0 means as many as fit. */
    public int getMaxLines() {
        return maxLines;
    }

    public boolean isWrap() {
        return wrap;
    }

    @Override
    public boolean isMultiline() {
        return true;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            maxLines = in.readInt();
            wrap = in.readBoolean();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
