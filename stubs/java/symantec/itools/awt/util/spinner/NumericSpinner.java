// Stand-in for symantec.itools.awt.util.spinner.NumericSpinner of the Symantec Visual Cafe class
// library, which no package registry serves.
package symantec.itools.awt.util.spinner;

/**
 * A spinner over whole numbers, shown as they are.
 */
public class NumericSpinner extends Spinner
{
}
