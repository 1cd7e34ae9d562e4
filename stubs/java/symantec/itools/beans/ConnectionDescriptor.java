// Stand-in for symantec.itools.beans.ConnectionDescriptor of the Symantec Visual Cafe bean
// library, which no package registry serves.
package symantec.itools.beans;

/**
 * One connection point of a bean: a direction ("input" or "output"), a value type, an extra
 * field, a code template in which %name% stands for the bean and %arg% for the value, and a
 * display label.
 */
public class ConnectionDescriptor
{
	protected String direction;
	protected String type;
	protected String extra;
	protected String code;
	protected String description;

	public ConnectionDescriptor(String direction, String type, String extra, String code, String description)
	{
		this.direction = direction;
		this.type = type;
		this.extra = extra;
		this.code = code;
		this.description = description;
	}
}
