package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * The drawing state a recorded paint command of the {@link PaintRecorder}
 * is painted with: paints, stroke, clip, transform and alpha. Each
 * {@link StateEntry} keeps its own copy.
 */
class PaintStyle implements Cloneable {

    /** Mode bit: draw (stroke) the outline. */
    public static final int DRAW = 1;

    /** Mode bit: fill the inside. */
    public static final int FILL = 2;

    private Paint fillPaint = Color.black;

    private Paint drawPaint = Color.black;

    private Stroke stroke = new BasicStroke(1.0f);

    private AffineTransform transform = new AffineTransform();

    private Area clip = null;

    private float alpha = -1;

    private int shapeMode = DRAW;

    private int areaMode = FILL;

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint paint) {
        fillPaint = paint;
    }

    public Paint getDrawPaint() {
        return drawPaint;
    }

    public void setDrawPaint(Paint paint) {
        drawPaint = paint;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    /**
     * @return the transform images are drawn with
     */
    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    /**
     * @return the clip shapes are drawn in, null for none
     */
    public Area getClip() {
        return clip;
    }

    public void setClip(Area clip) {
        this.clip = clip;
    }

    /**
     * @return the alpha images are drawn with, -1 for opaque
     */
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * @return how shapes are painted: {@link #DRAW}, {@link #FILL} or both
     */
    public int getShapeMode() {
        return shapeMode;
    }

    public void setShapeMode(int mode) {
        shapeMode = mode;
    }

    /**
     * @return which paint areas are filled with: {@link #FILL} the fill
     *         paint, {@link #DRAW} the draw paint
     */
    public int getAreaMode() {
        return areaMode;
    }

    public void setAreaMode(int mode) {
        areaMode = mode;
    }

    /**
     * Copies the state; transform and clip are copied, so that later changes
     * of this state do not reach the copy.
     */
    @Override
    public Object clone() {
        try {
            PaintStyle copy = (PaintStyle) super.clone();
            copy.transform = transform == null ? null : (AffineTransform) transform.clone();
            copy.clip = clip == null ? null : (Area) clip.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
