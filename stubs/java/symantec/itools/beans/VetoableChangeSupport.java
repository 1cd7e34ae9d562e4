// Stand-in for symantec.itools.beans.VetoableChangeSupport of the Symantec Visual Cafe bean
// library, which no package registry serves.
package symantec.itools.beans;

/**
 * The java.beans VetoableChangeSupport under the name its callers import.
 */
public class VetoableChangeSupport extends java.beans.VetoableChangeSupport
{
	public VetoableChangeSupport(Object sourceBean)
	{
		super(sourceBean);
	}
}
