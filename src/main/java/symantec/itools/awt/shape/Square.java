package symantec.itools.awt.shape;

public class Square extends Rect{
	
/**
 * Example: from 10x10, reshape to 10x30 gives 30x30, and 20x30 gives 20x20.
 */
public void reshape(int x, int y, int w, int h) {
	// if only one side changes the other follows it, if both change take the min
	if(width == w) {
		height = h;
		width = h;
	}
	else if(height == h) {
		height = w;
		width = w;
	}
	else width = height = Math.min(w,h);
	
	// The forced square size is passed up, not the requested w and h.
	super.reshape(x,y,width, height); // call super.reshape
	}	
}
