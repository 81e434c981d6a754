package unnamed;

import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeListener;

public interface FormComponent2 extends EntryNode {
    Rectangle2D getBounds();

    int getOrder();

    String getLabel();

    Object getData();

    void setData(Object data);

    Element2 getPainter();

    int getLevel();

    void setLevel(int level);

    void setVisible(boolean visible);

    void setPosition(double x, double y);

    void setScale(float scale);

    void setRotation(float angle);

    Object clone();

    void addChangeListener(ChangeListener cl);

    boolean isHighlighted();

    void toggleMouseListener(boolean success, MouseListener listener);

    boolean isLocked();

    void setLocked(boolean locked);

    boolean isVisible();

    void setMovable(boolean movable);

    boolean isMovable();

    void setStyle(AbstractTaxData data);
}
