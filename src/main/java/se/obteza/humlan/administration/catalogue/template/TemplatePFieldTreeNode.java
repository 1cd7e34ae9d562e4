/*
 * Tree node that carries a CaTemplatePFieldCon both as its user object and in its own field.
 */
package se.obteza.humlan.administration.catalogue.template;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;

public class TemplatePFieldTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;
	
	CaTemplatePFieldCon caTemplatePFieldCon;

	public TemplatePFieldTreeNode(CaTemplatePFieldCon caTemplatePFieldCon) {
		super(caTemplatePFieldCon);
		this.caTemplatePFieldCon = caTemplatePFieldCon;
	}

	public CaTemplatePFieldCon getCaTemplatePFieldCon() {
		return caTemplatePFieldCon;
	}

	/**
	 * Changes only the field, not the user object given to the superclass, so the two can then
	 * differ.
	 */
	public void setCaTemplatePFieldCon(CaTemplatePFieldCon caTemplatePFieldCon) {
		this.caTemplatePFieldCon = caTemplatePFieldCon;
	}

}
