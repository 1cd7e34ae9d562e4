package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Holds the thumb geometry shared by the top and bottom thumb shapes. Subclasses call initDraw
 * first, which fills the thumb and stores the Graphics and tick, so draw(x0,y0,x1,y1) places each
 * segment relative to that tick.
 */
abstract class HorizontalSliderThumb implements Serializable {

    protected int x, y, width, height;

    protected transient Graphics g;
    protected transient SliderTick t;

    /**
     * For w=11, h=20: x=5 (half-width) and y=20-6=14, the offset used for the thumb's lower edge.
     */
    void resize(int w, int h) {
        width = w;
        x = width / 2; // Middle of thumb
        height = h;
        y = h - 4 - 1 - 1; // Bottom of thumb
    }
    abstract void draw(Graphics g, SliderTick t);

    protected void draw(int x0, int y0, int x1, int y1) {
        g.drawLine(t.c + x0, t.a + y0 + 4 + 1, t.c + x1, t.a + y1 + 4 + 1);
    }

    protected void initDraw(Graphics g, SliderTick t) {
        this.g = g;
        this.t = t;
        // Fill interior of thumb
        g.setColor(Color.lightGray);
        g.fillRect(t.c - x + 1, t.a + 2 + 4 + 1, width - 2, y - 2);
        g.setColor(Color.white);
    }

    void clip(Graphics g, SliderTick t) {
        g.clipRect(t.c - width / 2, t.a, width + 1, height + 1);
    }
}
