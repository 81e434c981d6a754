package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A field showing a picture chosen by its value (element type 14): the
 * value names an image of the tree's image library. Payload (readFields):
 * UTF default image name, boolean scaleToFit.
 */
public final class ImageElement extends Element2 {

    private String imageName = "";
    private boolean scaleToFit = true;

    public ImageElement(ElementOwner owner) {
        super(owner, (byte) 14);
    }

    public ImageElement(ImageElement src) {
        super(src);
        imageName = src.imageName;
        scaleToFit = src.scaleToFit;
    }

    @Override
    public Object clone() {
        return new ImageElement(this);
    }

    public String getImageName() {
        return imageName;
    }

    public boolean isScaleToFit() {
        return scaleToFit;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            imageName = in.readUTF();
            scaleToFit = in.readBoolean();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
