/*
 * Text field that checks its text against one or several regular expressions on each key release
 * and colors its background by the result. The text can be cut into pieces by a splitter, each
 * piece checked on its own, and it can also be rejected when any character other than the splitter
 * repeats. Each check stores its result in isValid, then setBG paints the field and sends a
 * ValidateEvent to every registered listener. setEnabled reruns the check through testManually
 * when the field is enabled.
 */
package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import se.obteza.humlan.event.ValidateEvent;
import se.obteza.humlan.event.ValidateEventListener;

public class RegExpTextField extends JTextField {
	
	private static final long serialVersionUID = 1L;
	private String matchPattern;
	/**
	 * Result of the last check; the constructors seed it from the blank rule, since the field
	 * starts empty.
	 */
	private boolean isValid = false;
	private Color validColor = UIManager.getColor("TextField.background");
	private Color invalidColor = Color.RED;
	private Color disabledColor = UIManager.getColor("TextField.inactiveBackground");
	private String[] matchPatterns;
	private boolean useOr;
	private boolean useSplitter = false;
	private String splitter;
	/**
	 * Cleared by a failed duplicate check, which makes the pattern checks get skipped until a
	 * later duplicate check passes.
	 */
	private boolean isTryable = true;
	private boolean isUnique = false;
	private boolean isBlankAllowed = false;
	private List<ValidateEventListener> listeners = new ArrayList<ValidateEventListener>();
	
	/**
	 * Registers no key listener, unlike the other constructors; setEnabled(true) adds it.
	 */
	public RegExpTextField(){
	}
	
	public RegExpTextField(boolean blankIsAllowed){
		isBlankAllowed = blankIsAllowed;
		isValid = blankIsAllowed;
		setBackground(isValid ? validColor : invalidColor);
		addKeyListener(patternVerifier);
	}
	
	public RegExpTextField(boolean useOr, String[] matchPatterns, boolean blankIsAllowed){
		this.useOr = useOr;
		this.matchPatterns = matchPatterns;
		isBlankAllowed = blankIsAllowed;
		isValid = blankIsAllowed;
		setBackground(isValid ? validColor : invalidColor);
		addKeyListener(patternVerifier);
		matchPattern = null;
	}
	
	public RegExpTextField(String matchPattern, boolean blankIsAllowed){
		this.matchPattern = matchPattern;
		isBlankAllowed = blankIsAllowed;
		isValid = blankIsAllowed;
		setBackground(isValid ? validColor : invalidColor);
		addKeyListener(patternVerifier);
	}
	
	public KeyListener patternVerifier = new KeyListener(){

		@Override
		public void keyPressed(KeyEvent e) {
			
		}

		// Empty text is judged by the blank rule alone. Other text is rejected if it starts or
		// ends with the splitter; that test runs whether or not useSplitter is on, and it never
		// matches while splitter is null.
		public void keyReleased(KeyEvent e){
			if(getText().equalsIgnoreCase("") && isBlankAllowed){
				isValid = true;
				setBG();
			}else if(getText().equalsIgnoreCase("") && !isBlankAllowed){
				isValid = false;
				setBG();
			}else{
				// A leading or trailing splitter is never valid
				if(String.valueOf(getText().charAt(0)).equalsIgnoreCase(splitter) || String.valueOf(getText().charAt(getText().length()-1)).equalsIgnoreCase(splitter)){
					isValid = false;
					setBG();
				}else{
					if(isUnique && useSplitter){
						checkDuplicates();
					}

					if(isTryable){
						// A single pattern takes precedence; matchPatterns is only read when
						// matchPattern is null; with neither set the text is not checked.
						if(matchPattern != null) checkSingleExpression();
						else if(matchPatterns != null){
							if(useOr) checkMultipleExpressionsWithOr();
							else checkMultipleExpressionsWithAnd();
						}	
					}
				}
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			
		}
		
	};

	private void setIsEnabled(boolean state){
		super.setEnabled(state);
	}
	
	/**
	 * doInBackground does nothing; the worker is used only so that done applies the change later.
	 */
	public void setEnabled(final boolean state){
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>(){

			@Override
			protected Object doInBackground() throws Exception {
				return null;
			}
			
			// The component state and its listeners are changed here, on the event thread.
			public void done(){
				setIsEnabled(state);
				
				// Removing first keeps the listener from being registered twice when the field is
				// enabled again.
				removeKeyListener(patternVerifier);
				if(state) addKeyListener(patternVerifier);
				
				if(state) testManually();
				else setBackground(disabledColor);
			}
			
		};
		worker.execute();
	}
	
	/**
	 * Runs the same checks as keyReleased but without the leading or trailing splitter test; empty
	 * text when blanks are not allowed goes on to the pattern checks instead of being rejected
	 * outright.
	 */
	public void testManually(){
		if(getText().equalsIgnoreCase("") && isBlankAllowed){
			isValid = true;
			setBG();
		}else{
			if(isUnique && useSplitter){
				checkDuplicates();
			}
			
			if(isTryable){
				if(matchPattern != null) checkSingleExpression();
				else if(matchPatterns != null){
					if(useOr) checkMultipleExpressionsWithOr();
					else checkMultipleExpressionsWithAnd();
				}
			}
		}
	}
	
	/**
	 * Compares each character, from the end, with every character before it, and ignores the first
	 * character of splitter, so splitter must be set. With splitter "," the text "a,b,a" fails
	 * because the last 'a' repeats index 0. "ab,ac" fails too, since single characters, not whole
	 * pieces, are compared.
	 */
	private void checkDuplicates() {
		char[] existingText = getText().toCharArray();
		char currentChar;
		boolean validText = true;
		
		for(int i, noOfChars = existingText.length-1; noOfChars > 0; noOfChars--){
			currentChar = existingText[noOfChars];
			
			for(i = noOfChars; i > 0; i--){
				if(currentChar == existingText[i-1] 
				   && currentChar != splitter.toCharArray()[0]){
					validText = false;
				}
			}
		}
		
		if(!validText){
			isTryable = false;
			isValid = false;
			setBG();
		}else{
			isValid = true;
			isTryable = true;
			setBG();
		}
	}
	private void checkSingleExpression(){
		String[] expressions;
		
		// String.split treats splitter as a regular expression, so characters such as "." or "|"
		// carry their regex meaning.
		if(useSplitter) expressions = getText().split(splitter);
		else{
			expressions = new String[1];
			expressions[0] = getText();
		}
		
		// Valid only if every piece matches the whole pattern: with "\\d+" and splitter ",",
		// "12,3" passes and "12,x" fails.
		isValid = true;
		
		for(int i = 0; i < expressions.length; i++){	
			if(false == expressions[i].matches(matchPattern)){
				isValid = false;
			}
		}
		
		setBG();
	}
	/**
	 * Each piece must match at least one of matchPatterns; the flag is reset after each piece so
	 * one good piece cannot cover a bad one.
	 */
	private void checkMultipleExpressionsWithOr(){
		isValid = true;
		boolean isOneExpressionValid = false;
		String[] expressions;
		
		if(useSplitter) expressions = getText().split(splitter);
		else{
			expressions = new String[1];
			expressions[0] = getText();
		}
		
		for(int i = 0; i < expressions.length; i++){	
			for(int j = 0; j < matchPatterns.length; j++){
				if(expressions[i].matches(matchPatterns[j])){
					isOneExpressionValid = true;
				}
			}

			if(!isOneExpressionValid){
				isValid = false;
			}
			
			isOneExpressionValid = false;
		}
		setBG();
	}
	/**
	 * Each piece must match every one of matchPatterns; an empty pattern array leaves the text
	 * valid.
	 */
	private void checkMultipleExpressionsWithAnd(){
		isValid = true;
		boolean isOneExpressionValid = true;
		String[] expressions;	
		
		if(useSplitter) expressions = getText().split(splitter);
		else{
			expressions = new String[1];
			expressions[0] = getText();
		}
		
		for(int i = 0; i < expressions.length; i++){	
			for(int j = 0; j < matchPatterns.length; j++){
				if(false == expressions[i].matches(matchPatterns[j])){
					isOneExpressionValid = false;
				}
			}
			
			if(!isOneExpressionValid){
				isValid = false;
			}
		}
		
		setBG();
	}
	public void setPattern(String pattern){
		matchPattern = pattern;
	}
	public void setPatterns(String[] patterns, boolean isOr){
		this.matchPatterns = patterns;
		this.useOr = isOr;
	}
	public void matchPatternsWithOr(boolean isOr){
		useOr = isOr;
	}
	public void useSplitter(boolean useSplitter){
		this.useSplitter = useSplitter;
	}
	public void setSplitter(String splitter){
		this.splitter = splitter;
	}
	public void isAllArgumentsUnique(boolean isUnique){
		this.isUnique = isUnique;
	}
	public boolean isValid(){
		return isValid;
	}
	/**
	 * Listeners get the event on every check, not only when the result changes.
	 */
	private void setBG(){
		setBackground(isValid ? validColor : invalidColor);
		if(this.isValid()) dispatchEvent(new ValidateEvent(this,true));
		else dispatchEvent(new ValidateEvent(this,false));
		repaint();
	}
	
	public void addValidateModelListener(ValidateEventListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	/**
	 * Iterates a copy taken under the lock, so a listener added during dispatch is not called this
	 * round.
	 */
	public void dispatchEvent(ValidateEvent event){
		
		List<ValidateEventListener> l;
		synchronized(this) { l= new ArrayList<ValidateEventListener>(listeners);}
		
		ValidateEventListener target;
	    int size=l.size();
	    for(int i=0;i<size;i++){
	      target=l.get(i);
	      target.validStateChanged(event);
	    }
	}
	
}
