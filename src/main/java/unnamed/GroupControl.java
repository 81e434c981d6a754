package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A titled frame around a group of fields (element type 7, no value).
 * Payload (readFields): UTF title, int argb frame color, float lineWidth.
 */
public final class GroupControl extends Element2 {

    private String title = "";
    private ArgbColor frameColor = new ArgbColor();
    private float lineWidth = 1f;

    public GroupControl(ElementOwner owner) {
        super(owner, (byte) 7);
    }

    public GroupControl(GroupControl src) {
        super(src);
        title = src.title;
        frameColor = new ArgbColor(src.frameColor.toColor());
        lineWidth = src.lineWidth;
    }

    @Override
    public Object clone() {
        return new GroupControl(this);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public java.awt.Color getFrameColor() {
        return frameColor.toColor();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            title = in.readUTF();
            frameColor.setArgb(in.readInt());
            lineWidth = in.readFloat();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
