package se.obteza.humlan.components;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.obteza.humlan.event.ValidateEvent;
import se.obteza.humlan.event.ValidateEventListener;

/**
 * A JTextField that uses regular expressions to control the input.
 * 
 * 
 */
public class RegExpJTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	private String matchPattern;

	private boolean isValid = false;

	private Color validColor = Color.WHITE;

	private Color invalidColor = Color.RED;

	// For multiple patterns
	private String[] matchPatterns;

	private boolean useOr;

	// Splitter
	private boolean useSplitter = false;

	private String splitter;

	// Tests if comparison is possible
	private boolean isTryable = true;

	// Tests for duplicate characters if this is true
	private boolean isUnique = false;

	private boolean isBlankAllowed = false;

	/**
	 * Listeners that will be notified when value of a valid property changes.
	 * <br>
	 */
	private List<ValidateEventListener> listeners = new ArrayList<>();

	public RegExpJTextField() {
		// Do nothing constructor
	}

	/**
	 * Constructs a regular expression JTextField without a match pattern.
	 * 
	 */
	public RegExpJTextField(boolean blankIsAllowed) {
		this.isBlankAllowed = blankIsAllowed;
		// A new field is empty, so its starting validity equals whether blank is allowed.
		this.isValid = blankIsAllowed;

		// Color the background
		setBackground(isValid ? validColor : invalidColor);
		getDocument().addDocumentListener(patternVerifier);
	}

	/**
	 * Constructs a regular expression JTextField with multiple match patterns.
	 * This will be checked when user types text. The patterns are combined
	 * with OR or AND depending on useOr.
	 * 
	 * @param blankIsAllowed 
	 * 
	 */
	public RegExpJTextField(boolean useOr, String[] matchPatterns, boolean blankIsAllowed) {
		this.useOr = useOr;
		this.matchPatterns = matchPatterns;
		this.isBlankAllowed = blankIsAllowed;
		this.isValid = blankIsAllowed;

		// Color the background
		setBackground(isValid ? validColor : invalidColor);

		getDocument().addDocumentListener(patternVerifier);
		this.matchPattern = null;
	}

	/**
	 * Constructs a regular expression JTextField with a match pattern. This
	 * will be checked when user types text.
	 * 
	 * @param blankIsAllowed 
	 * 
	 */
	public RegExpJTextField(String matchPattern, boolean blankIsAllowed) {
		this.matchPattern = matchPattern;
		this.isBlankAllowed = blankIsAllowed;
		this.isValid = blankIsAllowed;
		// Color the background
		setBackground(isValid ? validColor : invalidColor);

		getDocument().addDocumentListener(patternVerifier);
	}

	/**
	 * Called everytime user changes the live data
	 */
	public DocumentListener patternVerifier = new DocumentListener() {

		@Override
		public void insertUpdate(DocumentEvent e) {
			validateExpressions();

		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			validateExpressions();

		}

		@Override
		public void changedUpdate(DocumentEvent e) {

		}

	};

	/**
	 * Run on every insert and removal. Blank text is decided by isBlankAllowed alone. Otherwise
	 * text starting or ending with the splitter is invalid before any pattern check.
	 */
	private void validateExpressions() {
		// Check no empty expression
		if ((getText().equalsIgnoreCase("") && isBlankAllowed)) {
			// If blankIsAllowed is set and text is blank
			isValid = true;
			setBG();
			return;
		} else if ((getText().equalsIgnoreCase("") && !isBlankAllowed)) {
			// If blank is not allowed and text is blank.
			isValid = false;
			setBG();
			return;
		}
		// Splitter cannot be first or last expression
		if (String.valueOf(getText().charAt(0)).equalsIgnoreCase(splitter)
				|| String.valueOf(getText().charAt(getText().length() - 1))
						.equalsIgnoreCase(splitter)) {
			// Set text to be red
			isValid = false;
			setBG();
			return;
		}

		// Are all arguments unique?
		if (isUnique && useSplitter) {
			checkDuplicates();
		}

		// Perform tests on the expressions
		if (isTryable) {
			// If there is only one expression
			if (matchPattern != null) {
				checkSingleExpression();
			}

			else {
				// If there are multiple expressions
				// Test if the or statement should be used
				if (matchPatterns != null && matchPatterns.length != -1) {
					if (useOr) {
						checkMultipleExpressionsWithOr();
					} 
					else {
						checkMultipleExpressionsWithAnd();
					}
				} 
			}
		}
	}

	/**
	 * Call this on focus lost or as needed.
	 */
	public void testManually() {
		// Unlike validateExpressions, blank text with blank not allowed and the leading or
		// trailing splitter rule are not handled here.
		if (getText().equalsIgnoreCase("") && isBlankAllowed) {
			// If blankIsAllowed is set and text is blank
			isValid = true;
			setBG();
			return;
		}
		// Are all arguments unique?
		if (isUnique && useSplitter) {
			checkDuplicates();
		}

		// Perform tests on the expressions
		if (isTryable) {
			// If there is only one expression
			if (matchPattern != null) {
				checkSingleExpression();
			}

			else {
				// If there are multiple expressions
				// Test if the or statement should be used
				if (matchPatterns != null && matchPatterns.length != -1) {
					if (useOr) {
						checkMultipleExpressionsWithOr();
					} 
					else {
						checkMultipleExpressionsWithAnd();
					}
				} 
			}
		}

	}

	/**
	 * Compares every character with each one before it; repeats of the splitter's first character
	 * are allowed. Example with splitter ",": "A,B" passes, "A,A" fails.
	 */
	private void checkDuplicates() {
		char[] existingText = getText().toCharArray();
		boolean validText = true;
		// test all characters with all characters
		for (int noOfChars = existingText.length - 1; noOfChars > 0; noOfChars--) {
			char currentChar = existingText[noOfChars];
			for (int i = noOfChars; i > 0; i--) {
				if (currentChar == existingText[i - 1]) {
					if (currentChar != splitter.toCharArray()[0]) {
						validText = false;
					}
				}
			}
		}
		// If not unique
		if (!validText) {
			isTryable = false;
			isValid = false;
			setBG();
		} else {
			isValid = true;
			isTryable = true;
			setBG();
		}
	}

	private void checkSingleExpression() {
		String[] expressions;
		if (useSplitter) {
			// split takes splitter as a regular expression, so characters such as "." or "|" need
			// escaping.
			expressions = getText().split(splitter);
		} else {
			expressions = new String[1];
			expressions[0] = getText();
		}
		// Valid only if every split part matches the whole pattern, because matches anchors at
		// both ends.
		isValid = true;
		for (int i = 0; i < expressions.length; i++) {
			if (!expressions[i].matches(matchPattern)) {
				isValid = false;
			}
		}
		setBG();
	}

	/**
	 * Each split part must match at least one pattern. Example patterns {"[A-Z]","[0-9]"} with
	 * splitter ",": "A,1" is valid, "A,b" is not.
	 */
	private void checkMultipleExpressionsWithOr() {
		isValid = true;
		boolean isOneExpressionValid = false;
		String[] expressions;
		if (useSplitter) {
			expressions = getText().split(splitter);
		} else {
			expressions = new String[1];
			expressions[0] = getText();
		}
		for (int i = 0; i < expressions.length; i++) {
			for (int j = 0; j < matchPatterns.length; j++) {
				if (expressions[i].matches(matchPatterns[j])) {
					isOneExpressionValid = true;
				}
			}
			if (!isOneExpressionValid) {
				isValid = false;
			}
			// Reset per part so one matching part does not carry over to the next.
			isOneExpressionValid = false;
		}
		setBG();
		return;
	}

	/**
	 * Listeners are notified on every check, not only when validity changes.
	 */
	private void setBG() {
		// Color the background
		setBackground(isValid ? validColor : invalidColor);
		// Notify listeners of the valid state
		if (isValid) {
			dispatchEvent(new ValidateEvent(this, true));
		} else {
			dispatchEvent(new ValidateEvent(this, false));
		}
		repaint();
	}

	public void addValidateModelListener(ValidateEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeValidateModelListener(ValidateEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are copied first so one may add or remove listeners during notification.
	 */
	public void dispatchEvent(ValidateEvent ev) {
		List<ValidateEventListener> l;
		synchronized (this) {
			l = new ArrayList<>(listeners);
		}
		int size = l.size();

		for (int i = 0; i < size; i++) {
			ValidateEventListener target = l.get(i);
			target.validStateChanged(ev);
		}
	}

	/**
	 * Each part must match every pattern; once any part fails, isOneExpressionValid stays false
	 * for the rest of the parts.
	 */
	private void checkMultipleExpressionsWithAnd() {
		isValid = true;
		boolean isOneExpressionValid = true;
		String[] expressions;
		if (useSplitter) {
			expressions = getText().split(splitter);
		} else {
			expressions = new String[1];
			expressions[0] = getText();
		}
		for (int i = 0; i < expressions.length; i++) {
			// Each expression must match all "and" statments to be valid.
			for (int j = 0; j < matchPatterns.length; j++) {
				if (!expressions[i].matches(matchPatterns[j])) {
					isOneExpressionValid = false;
				}
			}
			if (!isOneExpressionValid) {
				isValid = false;
			}

		}
		setBG();
		return;
	}

	/**
	 * Used with checkSingleExpression()
	 * 
	 * @param pattern
	 *            Your matchpattern. Example any character between A to Z is
	 *            "^[A-Z]$"
	 */
	public void setPattern(String pattern) {
		// A non-null single pattern takes priority over matchPatterns in validation.
		this.matchPattern = pattern;
	}

	/**
	 * Used with checkMultipleExpressionsWithAnd or checkMultipleExpressionsWithOr
	 * 
	 * @param patterns
	 *            Your matchpatterns. Example any character between A to Z is
	 *            "[A-Z]"
	 */
	public void setPatterns(String[] patterns, boolean isOr) {
		this.matchPatterns = patterns;
		this.useOr = isOr;
	}

	public void matchPatternsWithOr(boolean isOr) {
		this.useOr = isOr;
	}

	public void useSplitter(boolean useSplitter) {
		this.useSplitter = useSplitter;
	}

	public void setSplitter(String splitter) {
		this.splitter = splitter;
	}

	public void isAllArgumentsUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	public boolean isValid() {
		return isValid;
	}

}
