package se.obteza.humlan.catalogue;

import javax.swing.JTextArea;

public class CatalogTextArea extends JTextArea{
	private static final long serialVersionUID = 1L;
	/**
	 * Lower bound in characters for the width returned by getNoOfCh.
	 */
	private static final int MIN_WIDTH = 84;
 public CatalogTextArea(String str, int rows, int col){
	 super(str, rows, col);
 }

 //Returns the maximum number of character possible to write in the textarea w.r.t.the textarea width.
 public int getNoOfCh(){
	  int width = this.getWidth();
	  // Assumes about 7.5 pixels per character: a 750 pixel wide area gives 100, and anything
	  // under 630 pixels gives the minimum 84.
	  Double noOfChar =  (width / 7.5);
	  int noOfCharInt = noOfChar.intValue();
	  if(noOfCharInt < MIN_WIDTH){  //Minimum width of the textarea
		  return MIN_WIDTH;
	  }else{
	     return noOfCharInt;
	  }
 }

}
