/*
 * Two message formats, SMS and mail, each with a fixed integer code.
 */
package se.obteza.humlan.database.ci;

public enum MessageFormatType {
	SMS(8), MAIL(4);
	
	private final int value;
	
	MessageFormatType(int value){
		this.value = value;
	}
	
	public int getValue(){
		return value;
	}
}
