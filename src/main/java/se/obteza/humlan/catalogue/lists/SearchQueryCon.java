package se.obteza.humlan.catalogue.lists;

/**
 * Holds a search query and its number of hits.
 */
public class SearchQueryCon {
	private String query;
	/**
	 * Get query string for search queries that are built up from 
	 * multiple query lines 
	 * @return
	 */
	public String getQuery() {
		return query;
	}
	/**
	 * Set query string for search queries that are built up from
	 * multiple queries lines
	 * @param cclQuery
	 */
	public void setQuery(String cclQuery) {
		this.query = cclQuery;
	}
	
	/**
	 * Defaults to 0 until it is set.
	 */
	private int noHits;

	public int getNoHits() {
		return noHits;
	}

	/**
	 * Set information about how many hits this query will potentially hit
	 * @param noHits
	 */
	public void setNoHits(int noHits) {
		this.noHits = noHits;
	}

}
