package se.obteza.humlan.components.util;

import javax.swing.JButton;

import se.obteza.humlan.components.BookitJDialog;

/**
 * A simple RequiredFieldsWatcher implementation that disables/enables an OK button and sets
 * the dialog's defaultBtn accordingly.
 *
 */
public class DefaultRequiredFieldsWatcher extends RequiredFieldsWatcher
{

	private final JButton okButton;
	private final JButton cancelButton;
	private final BookitJDialog dialog;

	/**
	 *
	 * @param okButton OK button to set enabled
	 * @param cancelButton Cancel button to set as defaultBtn when the OK button is disabled
	 * @param dialog Dialog to set defaultBtn
	 */
	public DefaultRequiredFieldsWatcher(JButton okButton, JButton cancelButton, BookitJDialog dialog)
	{
		this.okButton = okButton;
		this.cancelButton = cancelButton;
		this.dialog = dialog;
	}

	@Override
	protected void update(boolean allFieldsSet)
	{
		// Enabling or disabling only happens on a real change, so the default button is set once
		// per transition.
		if (allFieldsSet)
		{
			if (!okButton.isEnabled())
			{
				okButton.setEnabled(true);
				// With OK enabled it becomes the default button, so Enter confirms the dialog.
				dialog.setDefaultBtn(this.okButton);
			}
		}
		else
		{
			if (okButton.isEnabled())
			{
				okButton.setEnabled(false);
				// With OK disabled, Cancel becomes the default button, so Enter never triggers a
				// disabled OK.
				dialog.setDefaultBtn(this.cancelButton);
			}
		}
	}
}
