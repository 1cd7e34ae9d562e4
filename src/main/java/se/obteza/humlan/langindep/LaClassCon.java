/*
 * Carries a single class name between classes in this package.
 */
package se.obteza.humlan.langindep;

public class LaClassCon
{
	String cls;

}
