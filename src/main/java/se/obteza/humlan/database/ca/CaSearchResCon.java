/*
 * Holds one catalogue search result row in public fields that callers read and write directly, and
 * can be copied through clone.
 */
package se.obteza.humlan.database.ca;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Container for one catalogue search result record.
 */
public class CaSearchResCon implements Cloneable{

	private static Logger logger = Logger.getLogger(CaSearchResCon.class);

  public Integer		rowNoInt;
  public Integer		catIdInt;
  public Integer		catExtIdInt;
  public String			titleNoStr;
  public String			isbnNoStr;
  public String			locMarcStr;
  public String			authorStr;
  public String			titleStr;
  public String			editionStr;
  public String			publishDateStr;
  public boolean		illbool;
  public Integer		catTypeIdInt;
  /**
   * Both lists start empty, so a new instance never has null lists.
   */
  public List<String> linkList = new ArrayList<String>();
  public List<URL>    urlList = new ArrayList<URL>();
  public Integer    caCatalogOAIidInt;
  public boolean exportAllowedbool=false;
  public Integer caSupplierId;
  public Integer readOrder;
  public String	linkTitleNo;
  public Integer    nofAvailableCopies;
  public String     mediaTypeName;
	
	@Override
	public Object clone() {
		try {
			// Object.clone makes a shallow copy, so linkList and urlList are shared with the
			// original and adding to one copy's list changes the other's.
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			logger.debug(e);
			return this;
		}
	}
}
