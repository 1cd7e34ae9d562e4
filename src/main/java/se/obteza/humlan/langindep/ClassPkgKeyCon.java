package se.obteza.humlan.langindep;

/**
 * Content for items in the package and class table.
 */
public class ClassPkgKeyCon {
	/**
	 * These public fields are read directly by the dialog's table model. A null field shows as an
	 * empty cell.
	 */
	public java.lang.String pkgStr; //a package
	public java.lang.String classStr; //a class
}
