/*
 * Mutable bean for one row of an article (purchase detail) search. MOrder.getSearchHitsArticle
 * creates one per cursor row, copies the columns into it through the setters, and files it in the
 * result table under artId.
 */
package se.obteza.humlan.database.ac;

public class ArticleRecordCon {
	
	/**
	 * Set from the ac_purchase_detail_id column; the search result table uses it as its key.
	 */
	private int artId;
	private int orderId;
	private String supplierName;
	private String listName;	
	private String artNo;	
	private String author;
	private String title;
	/**
	 * Set from the title_no column. The underscore name is kept in the getter and setter, so
	 * callers use getTitle_no and setTitle_no.
	 */
	private String title_no;
    private String classification;
    private int nrOfOrdered;
    private String premise;
    private String error;	
    private String binding;	
	
	/**
	 * Boxed, but MOrder fills it through ResultSet.getDouble, which returns 0.0 for an SQL NULL.
	 * After a search it therefore holds 0.0 rather than null when the price column is empty.
	 */
	private Double price;

	public int getArtId() {
		return artId;
	}

	public void setArtId(int artId) {
		this.artId = artId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getArtNo() {
		return artNo;
	}

	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_no() {
		return title_no;
	}

	public void setTitle_no(String title_no) {
		this.title_no = title_no;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public int getNrOfOrdered() {
		return nrOfOrdered;
	}

	public void setNrOfOrdered(int nrOfOrdered) {
		this.nrOfOrdered = nrOfOrdered;
	}

	public String getPremise() {
		return premise;
	}

	public void setPremise(String premise) {
		this.premise = premise;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

}
