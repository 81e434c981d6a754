/*
 * Represents a comment element with kind code 18 and tag name "__COMMENTS__". Reading from a
 * stream consumes nothing, and clone returns a copy built with the copy constructor.
 */
package unnamed;

import java.io.DataInputStream;

public final class CommentElement extends Element2 {

    public CommentElement(ElementOwner parent) {
        super(parent, (byte) 18);
    }

    public CommentElement(CommentElement other) {
        super(other);
    }

    @Override
    public Object clone() {
        return new CommentElement(this);
    }

    @Override
    protected void readFrom(DataInputStream inputStream) {
    }

    @Override
    public String getTagName() {
        return "__COMMENTS__";
    }
}
