package symantec.itools.awt;

/**
 *	Provides a framework for a set of comparison functions
 *	
 *	callBackSwap allows the developer to do book keeping type of work
 *	if necessary as the sorting containers are reordered.
 *	
 */
public interface CompareFuncCB extends CompareFunc{
	/**
	 * Called each time the sort swaps two elements, so state kept outside them can stay in step.
	 */
	public void callBackSwap(Object first, Object last);
}
