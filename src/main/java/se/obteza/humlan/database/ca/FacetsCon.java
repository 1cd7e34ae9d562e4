/*
 * Carries five facet tables of GroupByCon values together with six lexeme code strings, all set
 * and read through plain accessors. Nothing here computes or checks values. Whatever builds a
 * search response sets the tables and codes, and readers get back the very objects that were set.
 */
package se.obteza.humlan.database.ca;

import se.obteza.humlan.util.OrderedTable;

/*
 * A class for the RecordSearch rsp.
 */
public class FacetsCon implements Cloneable {
	/**
	 * Each facet table maps an Integer key to a GroupByCon; what the key means is decided by the
	 * code that fills the table.
	 */
	private OrderedTable<Integer,GroupByCon> mediaTypeFacets;
	private OrderedTable<Integer,GroupByCon> publYearFacets;
	private OrderedTable<Integer,GroupByCon> languageFacets;
	private OrderedTable<Integer,GroupByCon> authorFacets;
	private OrderedTable<Integer,GroupByCon> locMarcFacets;
	/**
	 * The lexeme codes are plain strings. There is one beside each of the five facet kinds, plus
	 * lexemeCodeAnd, which has no table of its own.
	 */
	private String lexemeCodeAnd;
	private String lexemeCodeAuthor;
	private String lexemeCodeLang;
	private String lexemeCodeLocMarc;
	private String lexemeCodeMediaType;
	private String lexemeCodePubYear;
    
    public Object clone () {
        try {
        	// The copy is shallow: the clone and the original point to the same five OrderedTable
        	// objects, so an entry put into a table through one is seen through the other. The
        	// Strings are shared too, but they cannot change.
        	FacetsCon clone = (FacetsCon)super.clone ();
            return clone;
        }
        catch (CloneNotSupportedException e) {
            // Shouldn't happen
            throw new RuntimeException (e);
        }
    }

	public OrderedTable<Integer, GroupByCon> getMediaTypeFacets() {
		return mediaTypeFacets;
	}

	public void setMediaTypeFacets(
			OrderedTable<Integer, GroupByCon> mediaTypeFacets) {
		// Stores the reference itself, so a later change to the passed table shows up in this
		// object.
		this.mediaTypeFacets = mediaTypeFacets;
	}
	
	public OrderedTable<Integer, GroupByCon> getPublYearFacets() {
		return publYearFacets;
	}
	
	public void setPublYearFacets(OrderedTable<Integer, GroupByCon> publYearFacets) {
		this.publYearFacets = publYearFacets;
	}
	
	public OrderedTable<Integer, GroupByCon> getLanguageFacets() {
		return languageFacets;
	}
	
	public void setLanguageFacets(OrderedTable<Integer, GroupByCon> languageFacets) {
		this.languageFacets = languageFacets;
	}
	
	public OrderedTable<Integer, GroupByCon> getAuthorFacets() {
		return authorFacets;
	}
	
	public void setAuthorFacets(OrderedTable<Integer, GroupByCon> authorFacets) {
		this.authorFacets = authorFacets;
	}
	
	public OrderedTable<Integer, GroupByCon> getLocMarcFacets() {
		return locMarcFacets;
	}
	
	public void setLocMarcFacets(OrderedTable<Integer, GroupByCon> locMarcFacets) {
		this.locMarcFacets = locMarcFacets;
	}

	public String getLexemeCodeAnd() {
		return lexemeCodeAnd;
	}
	
	public void setLexemeCodeAnd(String lexemeCodeAnd) {
		this.lexemeCodeAnd = lexemeCodeAnd;
	}
	
	public String getLexemeCodeAuthor() {
		return lexemeCodeAuthor;
	}
	
	public void setLexemeCodeAuthor(String lexemeCodeAuthor) {
		this.lexemeCodeAuthor = lexemeCodeAuthor;
	}
	
	public String getLexemeCodeLang() {
		return lexemeCodeLang;
	}
	
	public void setLexemeCodeLang(String lexemeCodeLang) {
		this.lexemeCodeLang = lexemeCodeLang;
	}
	
	public String getLexemeCodeLocMarc() {
		return lexemeCodeLocMarc;
	}
	
	public void setLexemeCodeLocMarc(String lexemeCodeLocMarc) {
		this.lexemeCodeLocMarc = lexemeCodeLocMarc;
	}
	
	public String getLexemeCodeMediaType() {
		return lexemeCodeMediaType;
	}
	
	public void setLexemeCodeMediaType(String lexemeCodeMediaType) {
		this.lexemeCodeMediaType = lexemeCodeMediaType;
	}

	public String getLexemeCodePubYear() {
		return lexemeCodePubYear;
	}

	public void setLexemeCodePubYear(String lexemeCodePubYear) {
		this.lexemeCodePubYear = lexemeCodePubYear;
	}
}
