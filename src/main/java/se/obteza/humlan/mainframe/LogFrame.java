/*
 * Shows the text returned by GlobalInfo.getLog() in a read-only, scrollable text area, with one
 * button that closes the frame. When the frame becomes displayable, addNotify runs initBTJ, which
 * registers that button, loads the log and then requests focus for the text area. Any key pressed
 * in the text area without Ctrl reloads the log, and opening the window moves the caret to the
 * end. The setCaretbool flag makes the first load skip caret placement, while every later load
 * puts the caret at the end.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class LogFrame extends BookitJFrame
{
    private static final long serialVersionUID = 7414570098144029592L;
    private static Logger logger = Logger.getLogger(LogFrame.class);

    // Flagga som anvands for att sla pa att caretet ska sattas mot
    // slutet av texten i textomradet.
    private boolean setCaretbool;

    // Loggningstextomradet
    private JTextArea logTxtArea;

    // Stang-knapp
    private JButton cancelBtn = new DefaultActionButton();

    /**
     * LoggFonstret initieras.
     */
    public LogFrame()
    {
        setLayout(new MigLayout("fill"));

        setVisible(false);
        logTxtArea = new JTextArea("", 0, 0);
        logTxtArea.setEditable(false);
        JScrollPane infoLogScrlTxtAr = new JScrollPane(logTxtArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // "grow" lets the scroll pane fill the frame, and the 680 by 420 size is what pack() below
        // uses for the frame.
        add(infoLogScrlTxtAr, "grow, w 680, h 420");

        // Event listeners
        SymKey aSymKey = new SymKey();
        logTxtArea.addKeyListener(aSymKey);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        SymAction lSymAction = new SymAction();
        // The same button is registered as both close and cancel button in initBTJ, and a click
        // reaches close() through SymAction.
        cancelBtn.addActionListener(lSymAction);

        this.setResizable(true);
        pack();
    }

    public void initTexts()
    {
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        super.initBTJ();
        // Default-stang- och default-avbryt-knappar
        setCloseBtn(cancelBtn);
        setCancelBtn(cancelBtn);

        // Resetting the flag makes the first readLog leave the caret alone; the window-open
        // handler places it, and reloads after that jump to the end.
        setCaretbool = false;
        readLog();
        // Satt fokus pa textomradet
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                requestFocusInWindow(logTxtArea);
            }
        });

    }

    public void initiate()
    {
    }

    public boolean canClose()
    {
        return true;
    }

    // =================================================================================
    public void addNotify()
    {
        super.addNotify();
        // Any exception from initBTJ is only logged as a warning, so the frame is still shown,
        // possibly without log text.
        try {
            initBTJ();
        } catch (Exception e) {
            logger.warn(e);
        }
    }

    // ================================================================================
    private void readLog()
    {
        String tempStr;

        tempStr = GlobalInfo.getLog();

        logTxtArea.setText(tempStr);

        // For example, a 500-character log on a later reload puts the caret at 500, just after the
        // last character.
        if (setCaretbool)
            logTxtArea.setCaretPosition(tempStr.length());
        else
            setCaretbool = true;
    }

    // ================================================================================
    // Lyssnare.

    void logTxtArea_KeyPressed(KeyEvent event)
    {
        // Ctrl combinations such as copying do not reload, so setText does not replace the text
        // while it is being copied.
        if (!event.isControlDown()) {
            readLog();
        }
    }

    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // The handler reacts only to events whose source is this frame.
            if (object == LogFrame.this)
                LogFrame_windowOpened();
        }

    };

    class SymKey extends java.awt.event.KeyAdapter
    {
        public void keyPressed(java.awt.event.KeyEvent event)
        {
            super.keyPressed(event);
            Object object = event.getSource();
            if (object == logTxtArea)
                logTxtArea_KeyPressed(event);
        }

    }

    // ================================================================================

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == cancelBtn)
                close();
        }

    };

    // ================================================================================
    void LogFrame_windowOpened()
    {
        // With the caret at the end, the newest log lines are in view.
        logTxtArea.setCaretPosition(logTxtArea.getText().length());
    }
}
