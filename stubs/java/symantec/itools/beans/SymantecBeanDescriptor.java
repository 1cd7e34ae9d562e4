// Stand-in for symantec.itools.beans.SymantecBeanDescriptor of the Symantec Visual Cafe bean
// library, which no package registry serves.
package symantec.itools.beans;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.util.Vector;

/**
 * A BeanDescriptor that keeps the designer's settings (folder, toolbar, help id, flags, whether
 * children may be added) and the bean's connections as named values.
 */
public class SymantecBeanDescriptor extends BeanDescriptor
{
	public SymantecBeanDescriptor(Class beanClass)
	{
		super(beanClass);
	}

	public void setFolder(String folder)
	{
		setValue("FOLDER", folder);
	}

	public void setToolbar(String toolbar)
	{
		setValue("TOOLBAR", toolbar);
	}

	public void setWinHelp(String winHelp)
	{
		setValue("WINHELP", winHelp);
	}

	public void setFlags(String flags)
	{
		setValue("FLAGS", flags);
	}

	public void setCanAddChild(boolean canAddChild)
	{
		setValue("CANADDCHILD", Boolean.valueOf(canAddChild));
	}

	/**
	 * Appends the connection to the "CONNECTIONS" vector of this descriptor.
	 */
	public void addConnectionDescriptor(ConnectionDescriptor connection)
	{
		connections().addElement(connection);
	}

	/**
	 * Appends the connections of the bean descriptors of the given bean infos, after the ones
	 * already here.
	 */
	public void addAdditionalConnections(BeanInfo[] infos)
	{
		if (infos == null)
			return;
		for (int i = 0; i < infos.length; i++) {
			BeanDescriptor bd = infos[i] == null ? null : infos[i].getBeanDescriptor();
			Object conns = bd == null ? null : bd.getValue("CONNECTIONS");
			if (conns instanceof Vector) {
				Vector v = (Vector) conns;
				for (int j = 0; j < v.size(); j++)
					connections().addElement(v.elementAt(j));
			}
		}
	}

	private Vector connections()
	{
		Vector v = (Vector) getValue("CONNECTIONS");
		if (v == null) {
			v = new Vector();
			setValue("CONNECTIONS", v);
		}
		return v;
	}
}
