package se.obteza.humlan.components.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A class for faciliating validation of a form. You watch a given set of text fields, and it
 * calls the abstract 'update' method with indication if all the fields are filled out. 
 * Reimplement 'update' as you please, for example to enable a specific button.
 *
 */
public abstract class RequiredFieldsWatcher
{
	private Set<JTextComponent> required = new HashSet<JTextComponent>();
	/**
	 * Null means unknown, and it forces the next validate to call update.
	 */
	private Boolean allSet = null;

	public RequiredFieldsWatcher()
	{
	}

	/**
	 * Register another required text field to watch. Whenever the state of whether all
	 * watched text fields have text changes, the watcher calls 'update(boolean)'.
	 */
	public void add(final JTextComponent textComponent)
	{
		// A set is used, so adding the same field twice keeps it once. A second add still
		// registers another document listener.
		required.add(textComponent);
		
		DocumentListener documentListener = new DocumentListener()
		{
			private void textValueChanged()
			{
				// Fields that are no longer in the required set trigger nothing.
				if (required.contains(textComponent))
					validate();
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) { textValueChanged(); }
			@Override
			public void insertUpdate(DocumentEvent e) { textValueChanged(); }
			@Override
			public void changedUpdate(DocumentEvent e) { textValueChanged(); }
		};
		
		textComponent.getDocument().addDocumentListener(documentListener);
	}

	private void validate()
	{
		boolean enableOK = true;
		for (JTextComponent textComponent : required) {
			// Only an empty text counts as unset, so a field holding only spaces counts as filled.
			if (textComponent.getText().length() == 0) {
				enableOK = false;
				break;
			}
		}

		// update is skipped when the result is the same as last time, unless reset has cleared
		// allSet.
		if (allSet != null && allSet.booleanValue() == enableOK) {
			return;
		}

		allSet = enableOK;
		update(enableOK);
	}

	private void revalidate()
	{
		// Optional fields cannot change the result, so the state is cleared first to force an
		// update call on every change.
		reset();
		validate();
	}

	/**
	 * Register text fields to watch. These are treated as optional fields, i.e. when any of
	 * these documents change the watcher calls 'update' to re-validate.
	 *
	 * @param textComponents optional text fields
	 */
	public void addOptional(final JTextComponent... textComponents)
	{
		// Optional fields are not added to the required set. They only cause update to be called
		// again.
		for (JTextComponent textComponent : textComponents) {
			textComponent.getDocument().addDocumentListener(new DocumentListener()
			{
				@Override public void removeUpdate(DocumentEvent e) { revalidate(); }
				@Override public void insertUpdate(DocumentEvent e) { revalidate(); }
				@Override public void changedUpdate(DocumentEvent e) { revalidate(); }
			});
		}
	}

	/**
	 * Register check boxes to watch. These are treated as optional fields, i.e. when the checkbox
	 * state changes the watcher calls 'update' to re-validate.
	 *
	 * @param checkBoxes optional check box 'fields'
	 */
	public void addOptional(JCheckBox... checkBoxes)
	{
		for (JCheckBox checkBox : checkBoxes) {
			checkBox.addItemListener(makeItemListener());
		}
	}

	/**
	 * Register combo boxes to watch. These are treated as optional fields, i.e. when the SelectedItem
	 * state changes the watcher calls 'update' to re-validate.
	 *
	 * @param comboBoxes optional combo box 'fields'
	 */
	public void addOptional(JComboBox<?>... comboBoxes)
	{
		for (JComboBox<?> comboBox : comboBoxes) {
			comboBox.addItemListener(makeItemListener());
		}
	}

	private ItemListener makeItemListener()
	{
		return new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				revalidate();
			}
		};
	}

	/**
	 * Implement this method to be notified when something has changed with respect to watched fields.
	 *
	 * @param allFieldsSet true if all watched fields have text.
	 */
	protected abstract void update(boolean allFieldsSet);

	/**
	 * Resets the state and forces an update when validate() is next called.
	 */
	public void reset()
	{
		// Nothing calls update until the next validate, which happens on a change to a watched
		// field.
		allSet = null;
	}
}
