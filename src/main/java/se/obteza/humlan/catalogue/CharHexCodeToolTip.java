package se.obteza.humlan.catalogue;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import se.obteza.humlan.components.AwtTT;
import se.obteza.humlan.components.BookitJFrame;

/**
 * <p>
 * Title:       CharHexCodeToolTip
 * </p>
 * <p>
 * Description: The tooltip window which shows hex code for character in unicode
 * </p>
 *
 */

public class CharHexCodeToolTip extends AwtTT {

    private static final long serialVersionUID = 1L;


    /**
     * Constructor - shows the hex code of a single selected character in the owner on right mouse press
     */
    public CharHexCodeToolTip(final JTextComponent owner, Window parentWindow) {
        super("", owner, parentWindow, false);
        setFont(BookitJFrame.boldFontS_L);

        owner.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if(SwingUtilities.isRightMouseButton(e)) {
                    int start = owner.getSelectionStart();
                    int end = owner.getSelectionEnd();

                    // Only a selection of exactly one char is shown; any other selection hides the
                    // tip.
                    if(end - start == 1) {
                        char ch = owner.getSelectedText().charAt(0);
                        // Padded to four hex digits, e.g. 'A' gives "41" and shows as "0041".
                        String hexString  = Integer.toHexString(ch);

                        switch(hexString.length()) {
                            case 1: hexString = "000" + hexString; break;
                            case 2: hexString = "00" + hexString; break;
                            case 3: hexString = "0" + hexString; break;
                        }

                        //  Wrap in left to right override + pop directional formatting
                        setTip("\u202d" + ch + " (" + hexString +")\u202c");
                        setVisible(true);
                    }
                    else {
                        setVisible(false);
                    }
                }
            }
            public void mouseReleased(MouseEvent e) {
                if(SwingUtilities.isRightMouseButton(e)) {
                    // The tip is shown only while the right button is held down.
                    setVisible(false);
                }
            }
        });
    }
}
