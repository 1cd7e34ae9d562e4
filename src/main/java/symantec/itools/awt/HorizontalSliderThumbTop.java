package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;

// Thumb on top of slider
class HorizontalSliderThumbTop extends HorizontalSliderThumb {
    void draw(Graphics g, SliderTick t) {
        super.initDraw(g, t);
        // Corners on top
        int wx = y / 5;
        draw(-x, y, -x, wx);     // Left
        draw(-x, wx, 0, 1);      // Upper left
        // Black and gray mark the shadowed right and bottom edges.
        g.setColor(Color.black);
        draw(0, 1, x, wx);       // Upper right
        draw(x, wx, x, y);       // Right
        draw(x, y, -x, y);       // Bottom
        g.setColor(Color.gray);
        draw(0, 2, x - 1, wx);     // Upper right inside
        draw(x - 1, wx, x - 1, y - 1);   // Right inside
        draw(x - 1, y - 1, 1 - x, y - 1);  // Bottom inside
    }

}
