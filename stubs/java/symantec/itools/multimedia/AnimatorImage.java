// Stand-in for symantec.itools.multimedia.AnimatorImage of the Symantec Visual Cafe class
// library, which no package registry serves.
package symantec.itools.multimedia;

import java.awt.Image;

/**
 * One frame of an Animator.
 */
public class AnimatorImage
{
	public Image image;

	public AnimatorImage(Image image)
	{
		this.image = image;
	}
}
