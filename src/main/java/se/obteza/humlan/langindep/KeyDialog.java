/*
 * Edits one language text entry (key, text, help text and description) in a dialog and passes the
 * result back to its DevTreeFrame parent. A caller sets the edit mode with setChange and then
 * loads values with setCon. That order matters because setFields reads the mode to lock the key
 * field and to choose which field gets focus. Document listeners keep the OK button, and whether
 * Enter means OK or Cancel, in step with the key and text fields. Each closing path calls the
 * parent's dlgCallback(this) and hides the dialog, and the caller then reads isOK and getCon.
 */
package se.obteza.humlan.langindep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DocumentListenerBase;

public class KeyDialog extends BookitJDialog
{

	private static final long serialVersionUID = -2217069837460954976L;

	private static Logger logger = Logger.getLogger(KeyDialog.class);

	/** Modifiera anslutna nycklar. */
	public static final int MOD_CONNECTED = 1;
	/** Modifiera tillgängliga nycklar. */
	public static final int MOD_AVAILABLE = 2;

	private LaTxtCon con;

	/**
	 * Becomes true only in okBtn_Clicked, after the key, the text and the character checks all
	 * pass.
	 */
	private boolean ok = false;
	/**
	 * True when an existing key is edited: the key field is read-only and focus goes to the text
	 * area.
	 */
	private boolean change = false;

	/**
	 * Only stored and returned by setCaller and getCaller; nothing in this class compares it with
	 * MOD_CONNECTED or MOD_AVAILABLE.
	 */
	private int callerint;

	/**
	 * okBtn_Clicked rejects the text if it contains either of these characters, a double quote or
	 * a newline.
	 */
	private char xchar = '"';
	private char ychar = '\n';

	/**
	 * Decides what Enter does in checkOK: OK when true, Cancel when false. It always changes
	 * together with the OK button's enabled state and the bold font.
	 */
	private boolean okDefbool;

	// Fält.
	private JLabel keyLbl = new JLabel();
	private JTextField keyTF = new JTextField();
	private JLabel textLbl = new JLabel();
	JTextArea textTA = new JTextArea("", 0, 0);
	private JLabel helptextLbl = new JLabel();
	private JTextArea helptextTA = new JTextArea("", 0, 0);
	private JLabel descLbl = new JLabel();
	private JTextArea descTA = new JTextArea("", 0, 0);

	// Knappar på ett dedikerad knapppanel.
	private JButton cancelBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();

	/** 
	 * Huvudkonstruktorn.
	 * @param parent Relaterad ram
	 * @param modal Om den modala dialogen är modal
	 */
	public KeyDialog(JFrame parent, boolean modal)
	{
		// Components are added in the order they should appear, because each "wrap" constraint
		// starts a new MigLayout row.
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		// Dölj innan inläsning av panelen är klar
		setVisible(false);

		add(keyLbl, "wrap");
		add(keyTF, "w 250, growx, wrap");
		add(textLbl, "wrap");
		addTextArea(textTA);
		add(helptextLbl, "wrap");
		addTextArea(helptextTA);
		add(descLbl, "wrap");
		addTextArea(descTA);

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(cancelBtn);
		buttonPanel.add(okBtn);
		add(buttonPanel, "align right");

		// Lyssnare
		Window lWindow = new Window();
		addWindowListener(lWindow);

		Action lAction = new Action();
		okBtn.addActionListener(lAction);
		cancelBtn.addActionListener(lAction);

		Key lKey = new Key();
		textTA.addKeyListener(lKey);

		SymText lSymText = new SymText();
		keyTF.getDocument().addDocumentListener(lSymText);
		textTA.getDocument().addDocumentListener(lSymText);

		// The dialog owns this container; setCon copies values into it and getCon refills it from
		// the fields.
		con = new LaTxtCon();

		// Text mm.
		initBTJ();

		pack();
	}

	/**
	 * Hjälpmetod för att uppnå gemensamma egenskaper för textfälten.
	 * @param textArea Textfält att klä upp.
	 */
	private void addTextArea(JTextArea textArea)
	{
		// Each text area gets a fixed 90-pixel starting height and an always-visible vertical
		// scrollbar, and it grows vertically when the dialog is resized.
		add(new JScrollPane(textArea,
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
				"h 90, pushy, grow, wrap");
	}

	/**
	 * Lokalberoende delen av initieringen.
	 */
	@Override
	public void initTexts()
	{
		keyLbl.setText(getString("lbl_key"));
		textLbl.setText(getString("lbl_txt"));
		helptextLbl.setText(getString("lbl_htxt"));
		descLbl.setText(getString("lbl_desc"));

		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));
	}

	/**
	 * Språkoberoende delen av initieringen.
	 */
	@Override
	public void initBTJ()
	{
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Sätter konteiner och läser ut data.
	 */
	public void setCon(LaTxtCon con)
	{
		// Copies the four values instead of keeping the caller's object, so the caller's container
		// is untouched until it reads getCon.
		this.con.key = con.key;
		this.con.txt = con.txt;
		this.con.helptxt = con.helptxt;
		this.con.descr = con.descr;

		setFields();

		pack();
	}

	/**
	 * Ger tillbaka konteinern. Säkrar uppdateringen av textområdet.
	 */
	public LaTxtCon getCon()
	{
		// Refreshes the container from the current field contents and returns the same object each
		// time, not a new copy.
		con.key = keyTF.getText();
		con.txt = textTA.getText();
		con.helptxt = helptextTA.getText();
		con.descr = descTA.getText();

		return con;
	}

	/**
	 * Sätter de tillgängliga fälten.
	 */
	private void setFields()
	{
		// Each setText fires the SymText listener, which may enable OK, but setFieldAvailability
		// then disables it again. For example, loading key "a" with text "b" leaves OK disabled
		// until the user edits the key or the text.
		keyTF.setText(con.key);
		textTA.setText(con.txt);
		helptextTA.setText(con.helptxt);
		descTA.setText(con.descr);
		keyTF.setEditable(!change);

		setFieldAvailability();
	}

	/**
	 * Sätter fokus och knapparnas tillstånd.
	 */
	private void setFieldAvailability()
	{
		// In edit mode all three text areas are selected, so typing replaces the old content
		// instead of appending to it.
		if (change)
		{
			textTA.requestFocusInWindow();
			textTA.selectAll();
			helptextTA.selectAll();
			descTA.selectAll();
		}
		else
			keyTF.requestFocusInWindow();

		okBtn.setEnabled(false);
		okDefbool = false;
		cancelBtn.setFont(boldFontS);
		okBtn.setFont(plainFontS);
	}

	/**
	 * Sätter fält som kan uppdateras.
	 */
	public void setChange(boolean change)
	{
		this.change = change;
	}

	/**
	 * Räknar ut fält som kan uppdateras.
	 */
	public boolean getChange()
	{
		return change;
	}

	/**
	 * Sätt vem som ringer upp.
	 */
	public void setCaller(int caller)
	{
		this.callerint = caller;
	}

	/**
	 * Räknar ut vem som ringer upp.
	 */
	public int getCaller()
	{
		return callerint;
	}

	/**
	 * Kontrollerar om någon information har förändrats.
	 */
	public boolean isUpdated()
	{
		// Compares only the text, help text and description against the values last loaded or
		// read; a changed key does not count. The stored values must be non-null, which LaTxtCon's
		// defaults ensure.
		return !con.txt.equals(textTA.getText())
						|| !con.helptxt.equals(helptextTA.getText())
						|| !con.descr.equals(descTA.getText());

	}

	/**
	 * Räknar ut om dialogen stängts med OK-knappen eller dylikt.
	 */
	public boolean isOK()
	{
		return ok;
	}

	// Kontrollerar om OK eller Cancel-knapp trycks, returnerar true om 
	// så blir fallet, i annat fall returnerar false.
	private boolean checkOK(KeyEvent event)
	{
		logger.debug(event);
		// Ctrl+Enter is not handled here and returns false, so the caller goes on with its own
		// checks.
		if ((event.getKeyCode() == KeyEvent.VK_ENTER)
						&& !event.isControlDown())
		{
			// The event is consumed so that Enter does not also insert a newline into the text
			// area.
			event.consume();
			if (okDefbool)
				okBtn_Clicked();
			else
				cancelBtn_Clicked();
			return true;
		}
		return false;
	}

	private void checkEnable()
	{
		// Uses raw length, so a key or text made only of spaces still counts as filled in and
		// enables OK.
		if ((keyTF.getText().length() > 0)
						&& (textTA.getText().length() > 0))
		{
			okBtn.setEnabled(true);
			okDefbool = true;
			cancelBtn.setFont(plainFontS);
			okBtn.setFont(boldFontS);
		}
		else
		{
			okBtn.setEnabled(false);
			okDefbool = false;
			cancelBtn.setFont(boldFontS);
			okBtn.setFont(plainFontS);
		}
	}

	@Override
	public void setHandler(JPanel handler)
	{
	}

	void keyDialog_KeyPress(KeyEvent event)
	{
		if (checkOK(event))
			return;

		// Escape and F2 go through doClick, so they run the same Action listener path as a mouse
		// click.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			cancelBtn.requestFocusInWindow();
			cancelBtn.doClick();
		}
		else if (event.getKeyCode() == KeyEvent.VK_F2)
		{
			okBtn.requestFocusInWindow();
			okBtn.doClick();
		}
	}

	/**
	 * Just för att kunna stänga fönstret.
	 */
	class Window extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Closing the window takes the same route as Cancel and leaves ok unchanged.
			if (object == KeyDialog.this)
				keyDialog_WindowClosing();
		}
	}

	void keyDialog_WindowClosing()
	{
		// Stäng fönstret.
		((DevTreeFrame) this.getParent()).dlgCallback(this);
		setVisible(false);
	}

	/**
	 * Just för hantera intryck på knappar.
	 */
	class Action implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Clicked();
			else if (object == cancelBtn)
				cancelBtn_Clicked();
		}

	}

	void cancelBtn_Clicked()
	{
		((DevTreeFrame) this.getParent()).dlgCallback(this);
		setVisible(false);
	}

	void okBtn_Clicked()
	{
		// An empty key or an empty text only moves focus to that field; no message is shown and
		// the dialog stays open.
		if (keyTF.getText().length() == 0)
		{
			keyTF.requestFocusInWindow();
			return;
		}

		if (textTA.getText().length() == 0)
		{
			textTA.requestFocusInWindow();
			return;
		}

		// Example: the text Say "hi" stops here at the quote check, and Save followed by a newline
		// and now stops at the next check. In both cases the dialog stays open.
		int startint = textTA.getText().indexOf(xchar);
		if (startint != -1)
		{
			parentFrame.dlgCallback();
			displayInfoDlg(getString("txt_wrong_char"));

			// The focus request is queued on the event thread rather than made at once, after the
			// info dialog has been opened.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					textTA.requestFocusInWindow();
				}
			});
			return;
		}
		startint = textTA.getText().indexOf(ychar);
		if (startint != -1)
		{
			parentFrame.dlgCallback();
			displayInfoDlg(getString("txt_wrong_char"));

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					textTA.requestFocusInWindow();
				}
			});
			return;
		}

		// ok is set before the callback, so the parent already sees isOK() as true inside
		// dlgCallback.
		ok = true;
		((DevTreeFrame) this.getParent()).dlgCallback(this);
		setVisible(false);
	}

	// Hanterar tangenttryck i text-TA.
	class Key extends KeyAdapter
	{

		@Override
		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			// Only textTA has this key listener, so Enter handling and the quote check apply to
			// the text area alone.
			if (object == textTA)
				textTA_KeyPress(event);
		}

	}

	void textTA_KeyPress(KeyEvent event)
	{
		if (checkOK(event))
			return;

		// Shows the wrong-character message as soon as the quote key is pressed; the event is not
		// consumed, and okBtn_Clicked checks the text again.
		if (event.getKeyChar() == xchar)
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					textTA.requestFocusInWindow();
				}
			});

			parentFrame.dlgCallback();
			displayInfoDlg(getString("txt_wrong_char"));
			return;
		}
	}

	// Lyssnare för textfält.
	class SymText extends DocumentListenerBase
	{
		@Override
		protected void changed(DocumentEvent e)
		{
			// Registered on the key field and the text area only, so editing the help text or
			// description never changes the OK state.
			KeyDialog.this.checkEnable();
		} // changed

	}

}
