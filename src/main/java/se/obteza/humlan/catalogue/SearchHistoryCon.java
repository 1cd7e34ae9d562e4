package se.obteza.humlan.catalogue;

import java.util.Date;

/**
 * Container class for one row of the search history.
 * <p>
 * Kept in GlobalInfo.searchHistOTable; rows marked save are stored as the user's search queries.
 */
public class SearchHistoryCon {

	/**
	 * Running number of the search in the history
	 */
	public Integer idInt = null;

	/**
	 * The search as the user typed it
	 */
	public String searchPhrase = null;

	/**
	 * The CCL query of the search, null for a label search
	 */
	public String CclQuery = null;

	/**
	 * Number of hits of the search
	 */
	public Integer noOfHits = null;

	/**
	 * When the search was last run
	 */
	public Date latestUsedDatetime = null;

	/**
	 * Whether the search was a label search
	 */
	public boolean islabelSearch = false;

	/**
	 * Whether the search is to be saved for the user
	 */
	public boolean save = false;
}
