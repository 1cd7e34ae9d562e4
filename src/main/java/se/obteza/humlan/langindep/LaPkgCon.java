/*
 * Carries a package name and its description from getAllPkg.
 */
package se.obteza.humlan.langindep;

public class LaPkgCon {
	String pkg;
	String desc;
}
