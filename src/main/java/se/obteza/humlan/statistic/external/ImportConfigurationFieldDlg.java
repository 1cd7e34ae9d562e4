/*
 * Modal editor for one import field: a free-text name plus a type chosen from a list of type
 * texts. The caller makes it visible, which blocks until OK, Cancel or closing the window hides
 * it, and then reads getName and getSelectedType. Cancel and closing the window both clear the
 * name, so an empty name is how the caller detects that nothing was confirmed. OK is enabled only
 * while the name field is non-empty.
 */
package se.obteza.humlan.statistic.external;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;

public class ImportConfigurationFieldDlg extends JDialog {

	private static final long serialVersionUID = -2590555439172072507L;

	private JLabel nameLabel = new JLabel();
	private JTextField nameTextField = new JTextField();

	private JLabel typeLabel = new JLabel();
	private JComboBox<String> typeComboBox;

	private JButton okButton = new DefaultActionButton();
	private JButton cancelButton = new DefaultActionButton();	


	/**
	 * Add-mode constructor that starts with an empty name and an empty type text. Since the empty
	 * text is not among the listed types, the combo box keeps its default first entry.
	 */
	public ImportConfigurationFieldDlg(ImportConfigurationDlg parent, String title, String nameLabelString, String typeLabelString, Vector<String> types, String okButtonString, String cancelButtonString) {
		this(parent, title, nameLabelString, "", typeLabelString, types, "", okButtonString, cancelButtonString);
	}

	public ImportConfigurationFieldDlg(ImportConfigurationDlg parent, String title, String nameLabelString, String nameTextFieldString,String typeLabelString, Vector<String> types, String typeString, String okButtonString, String cancelButtonString) {
		super(parent, title, true);

		setLayout(new MigLayout("fill"));

		nameLabel.setText(nameLabelString);
		nameLabel.setFont(BookitJDialog.boldFontS);
		add(nameLabel, "split 2");

		nameTextField.setText(nameTextFieldString);
		add(nameTextField, "growx, pushx, wrap");

		typeLabel.setText(typeLabelString);
		typeLabel.setFont(BookitJDialog.boldFontS);
		add(typeLabel, "split 2");

		typeComboBox = new JComboBox<String>(types);
		// Preselects the field's current type when editing. A text that is not in the list leaves
		// the selection unchanged.
		typeComboBox.setSelectedItem(typeString);

		add(typeComboBox, "growx, pushx, wrap");

		//BUTTON HOLDER
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("nogrid, fillx"));
		okButton.setText(okButtonString);
		buttonPanel.add(okButton);
		cancelButton.setText(cancelButtonString);
		buttonPanel.add(cancelButton);

		add(buttonPanel, "align right");

		nameTextField.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(DocumentEvent e) {
				validateButtons();
			}

			public void insertUpdate(DocumentEvent e) {
				validateButtons();
			}

			public void changedUpdate(DocumentEvent e) {}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only hides the dialog. The name is kept, which signals confirmation to the
				// caller.
				setVisible( false );
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the name tells the caller that the dialog was cancelled.
				nameTextField.setText("");
				setVisible( false );
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window is a cancel, so the name is cleared the same way.
				nameTextField.setText("");
			}
		});

		pack();
		// Runs once after building so that OK starts disabled when the initial name is empty.
		validateButtons();

		// Centres the dialog over the parent configuration dialog.
		setLocationRelativeTo(getParent());
	}

	/**
	 * Overrides Component.getName to return the entered field name, which is empty after Cancel or
	 * a window close.
	 */
	public String getName() {
		return nameTextField.getText();
	}

	public String getSelectedType() {
		return (String) typeComboBox.getSelectedItem();
	}

	private void validateButtons() {
		if (! nameTextField.getText().equalsIgnoreCase("")) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}
}
