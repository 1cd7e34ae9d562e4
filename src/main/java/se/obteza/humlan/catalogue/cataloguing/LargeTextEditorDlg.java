package se.obteza.humlan.catalogue.cataloguing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.exceptions.UpdateCatalogException;

public class LargeTextEditorDlg extends BookitJDialog {

    
    private static final long serialVersionUID = 1L;
    private String beforeEditing;
    private static final String DOLLAR = "$";
    private boolean editable = false;
    ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
    CataloguingRecordFrame frame = null;
    
    public LargeTextEditorDlg (final JFrame owner, final boolean modal) {
        super (owner, modal);
        
        // The owner must be a CataloguingRecordFrame, otherwise this cast throws; field code
        // lookups and validation go through it.
        frame = (CataloguingRecordFrame) owner;
        initComponents();
        initBTJ();
        initListeners();
        pack();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        scrollPane = new javax.swing.JScrollPane();
        largeTextArea = new javax.swing.JTextArea();
        buttonBar = new javax.swing.JPanel();
        okBtn = new se.obteza.humlan.components.DefaultActionButton();
        cancelBtn = new se.obteza.humlan.components.DefaultActionButton();

        java.awt.Container contentPane = getContentPane();
        contentPane.setLayout(new net.miginfocom.swing.MigLayout("fill"));

        largeTextArea.setWrapStyleWord(true);
        largeTextArea.setLineWrap(true);
        largeTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                largeTextAreaKeyReleased(evt);
            }
        });
        scrollPane.setViewportView(largeTextArea);

        contentPane.add(scrollPane, "w min:600:max, h min:360:max, grow, push, wrap");

        buttonBar.setLayout(new net.miginfocom.swing.MigLayout("fill", "0[]0", "0[]0"));

        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnActionPerformed(evt);
            }
        });
        buttonBar.add(okBtn);

        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnActionPerformed(evt);
            }
        });
        buttonBar.add(cancelBtn);

        contentPane.add(buttonBar, "align right");

        setLocationRelativeTo(getOwner());
    }
    
    @Override
    public void initTexts() {
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }
    
    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }
    
    private void initListeners()
    {
        largeTextArea.getDocument().addDocumentListener(new TextAreaDocumentListener());
        // These delays change the shared ToolTipManager, so they affect every component in the
        // application, not only this dialog.
        toolTipManager.setDismissDelay(4000);
        toolTipManager.setEnabled(true);
        toolTipManager.setInitialDelay(500);
        toolTipManager.setReshowDelay(500);
        toolTipManager.registerComponent(largeTextArea);
    }
    
    @Override
    public void setDlgInfo(Object data, int pos) {
        // The position passed on to the superclass is always 1; pos is used only for the caret.
        super.setDlgInfo(data, 1);
        beforeEditing = (String) data;
        largeTextArea.setText(beforeEditing);
        // pos must lie within 0 and the length of data, or setCaretPosition throws.
        largeTextArea.setCaretPosition(pos);
        // OK stays disabled until the document changes. Setting the text above fires the listener
        // before this line, so the order matters here.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }
    
    public void setEditable(boolean editable) {
        this.editable = editable;
        largeTextArea.setEditable(editable);
    }
    
    @Override
    public void setHandler(JPanel handler) {
        // not used
    }
    
    private void enableOkBtn() {
        // In read-only mode, document changes never enable OK, so Cancel remains the default
        // button.
        if (editable) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
    }

    private void btnActionPerformed(ActionEvent e) {
        //while the text area has focus, only move the focus back to it
        if (largeTextArea.hasFocus()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    largeTextArea.requestFocusInWindow();
                }
            });
           return; 
        }
        
        Object source = e.getSource();
        if (source == okBtn) {
            // The edited text goes back to the parent frame. Cancel and window closing send null,
            // so null means "discard".
            parentFrame.dlgCallback(largeTextArea.getText(), getDialogType(), this);
        } else if (source == cancelBtn) {
            parentFrame.dlgCallback(null, getDialogType(), this);
        }
    }

    //handler for the largeTextArea so that events can be caught
    class TextAreaDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            enableOkBtn();
        }

        public void removeUpdate(DocumentEvent e) {
            enableOkBtn();
        }

        public void changedUpdate(DocumentEvent e) {
            enableOkBtn();
        }
    }

    private void largeTextAreaKeyReleased(KeyEvent e) {
        //event monitoring for largeTextArea, used to check if $p is entered
        //and then display the description for that field code
        //as a tooltip
        
        //determine which key was typed
        int keyCode = e.getKeyCode();

        //get current position
        int caretPos = largeTextArea.getCaretPosition();
        String txt = largeTextArea.getText();

        if (caretPos >= 0) {
            //look backwards for the nearest $
            int dollar_pos;
            
            if (caretPos != 0) {
                // Scans back from the caret; stops with dollar_pos one past the nearest $, or at 0
                // when no $ precedes the caret. For "ab$pc" with the caret at 5, the $ is at index
                // 2, so dollar_pos ends at 3.
                for (dollar_pos = caretPos; dollar_pos >= 1; dollar_pos--) {
                    String key = txt.substring((dollar_pos - 1), dollar_pos);
                    if (key.compareToIgnoreCase(DOLLAR) == 0) {
                        break;
                    }
                }
            } else {
                //caret at the start: check whether the first character is a $
                String key = txt.length() > 0 ? txt.substring(0, 1) : "";
                if (key.compareToIgnoreCase(DOLLAR) == 0) {
                    // A $ at index 0 is treated as if the backward scan had found it, so the code
                    // letter is read from index 1.
                    dollar_pos = 1;
                } else {
                    dollar_pos = 0;
                }

            }//end else
            
            if (dollar_pos > 0) {
                // dollar_pos points at the character right after the $, so pFieldCode is the
                // single field code letter. When the $ is the last character of the text, there
                // is no code letter yet and pFieldCode is empty.
                String pFieldCode = dollar_pos < txt.length() ? txt.substring(dollar_pos, (dollar_pos + 1)) : "";
                String displayStr;

                //arrow keys only move the caret, so no validation is needed
                if ((keyCode == KeyEvent.VK_LEFT) || (keyCode == KeyEvent.VK_RIGHT)) {
                    //retrieve field code description and display it
                    displayStr = frame.fetchPFieldCodeDescription(pFieldCode, caretPos);
                    displayFieldCodeInformation(displayStr);
                } else if (largeTextArea.getText().length() > 1) {
                    //validate p field codes
                    //if invalid field code entered, show dialog
                    try {
                        frame.validatePFieldEntered(caretPos, keyCode, txt);
                        //retrieve field code description and display it
                        displayStr = frame.fetchPFieldCodeDescription(pFieldCode, caretPos);
                        displayFieldCodeInformation(displayStr);
                    } catch (UpdateCatalogException exc) {
                        // Removes the two characters just before the caret, on the assumption that
                        // they are the $ and the rejected code letter.
                        largeTextArea.select(largeTextArea.getCaretPosition() - 2, largeTextArea.getCaretPosition());
                        largeTextArea.replaceSelection("");

                        displayExceptionDlg(exc);
                        // Pulls this dialog back in front after the exception dialog has been
                        // closed.
                        toFront();

                    }
                }
            }//end if dollar entered
            else {
                //retrieve field code description and display it
                String displayStr = frame.fetchPFieldCodeDescription(caretPos);
                displayFieldCodeInformation(displayStr);
            }

        }//end if caret pos positive
        else {
            //caret position was negative, remove the displayed field code description
            displayFieldCodeInformation(null);
        }
    }

    /**displays the information text as a ToolTip on the 
     * largeTextArea
     * @param text the text to be displayed
     */
    private void displayFieldCodeInformation(String text) {
        // An initial delay of 0 lets the tooltip show at once. This setting is never restored to
        // the 500 ms set in initListeners.
        toolTipManager.setInitialDelay(0);
        toolTipManager.setDismissDelay(4000);
        largeTextArea.setToolTipText(text);

        // A synthetic mouse move at 10,10 inside the text area makes the tooltip manager show the
        // new tip without the mouse having moved.
        MouseEvent e = new MouseEvent(largeTextArea, MouseEvent.MOUSE_MOVED, 0, 0, 10, 10, 0, false);
        toolTipManager.mouseMoved(e);
    }

    private javax.swing.JPanel buttonBar;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JTextArea largeTextArea;
    private javax.swing.JButton okBtn;
    private javax.swing.JScrollPane scrollPane;

    @Override
    protected void btjDialog_WindowClosing() {
        // Closing the window is handled the same way as Cancel.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }
 


}
