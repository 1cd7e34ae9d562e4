package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;

// Thumb on bottom of slider
class HorizontalSliderThumbBot extends HorizontalSliderThumb {
    void draw(Graphics g, SliderTick t) {
        super.initDraw(g, t);

        // Corners on bottom
        int wx = height - 4 - 1 - 1 - y / 5;
        // Light edges top and left, dark ones bottom and right, for a raised look.
        draw(x, 1, -x, 1);   // Top
        draw(-x, 1, -x, wx); // Left upper
        draw(-x, wx, 0, y - 1); // Left lower
        g.setColor(Color.black);
        draw(0, y, x, wx); // Bottom
        draw(x, wx, x, 1); // Right
        g.setColor(Color.gray);
        draw(0, y - 1, x - 1, wx); // Bottom inside
        draw(x - 1, wx, x - 1, 2); // Right inside
    }
}
