package symantec.itools.awt;

/**
 *	Provides a framework for a sorting function
 */
interface CompareFunc{
    /**
     * return true if first in less then last.
     * Otherwise return false.
     */
	public boolean lessThan(Object first, Object last);
}
