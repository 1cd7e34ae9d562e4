/*
 * Mutable holder for one loan's ids, title, dates, labels, fee and renewal count, filled field by
 * field by its users. clone gives a shallow copy of it.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * <b>CiLoanCon</b><br>
 * Container for data regarding one loan.
 */
public class CiLoanCon implements Cloneable {
	
	public Integer loanIdInt; 
	public Integer copyIdInt;
	public Integer caCatalogId;
	public String mainEntryStr;
	public String unitDescrStr;
	
	/**
	 * Object.clone copies fields shallowly, so both copies share the same Date objects. The catch
	 * cannot fire, because the class implements Cloneable.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException ex) {
			return this;
		}
	}
	
	public boolean showTimebool = false;
	
	public Date dueDate;
	
	public Date loanDate;
	
	public String remStepStr;
	
	public String labelStr;
	
	public String mediaType;
	
	public Integer copyTypeId;
	
	public boolean openLoanTime = false;
	
	public Double loanFee;
	
	public Integer nofRenewals; 
	
	public String lang;
}
