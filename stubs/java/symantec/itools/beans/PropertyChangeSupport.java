// Stand-in for symantec.itools.beans.PropertyChangeSupport of the Symantec Visual Cafe bean
// library, which no package registry serves.
package symantec.itools.beans;

/**
 * The java.beans PropertyChangeSupport under the name its callers import.
 */
public class PropertyChangeSupport extends java.beans.PropertyChangeSupport
{
	public PropertyChangeSupport(Object sourceBean)
	{
		super(sourceBean);
	}
}
