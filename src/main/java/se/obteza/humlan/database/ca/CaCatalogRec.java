package se.obteza.humlan.database.ca;

/**
*This class holds a catalog id together with its catalog OAI id.
*/

public class CaCatalogRec {
	/**
	 * Value pair sent to the OAI procedure; either value may be null.
	 */
	private Integer catalogId = null;
	private Integer catalogOAIId = null;
	
	public CaCatalogRec(Integer catalogId, Integer catalogOAIId) {
		this.catalogId = catalogId;
		this.catalogOAIId = catalogOAIId;
	}	
	
	/**
	*	Method that returns catalog Id Integer object.
	*/
	public Integer getCatalogId() {
		return catalogId;
	}
	
	/**
	*	Method that returns catalog oai id Integer object.
	*/

	public Integer getCatalogOAIId() {
		return catalogOAIId;
	}
}
