/*
 * Tree node that holds a CaTemplateFieldCon as its user object and in a package-visible field. The
 * setter replaces only that field, so the user object passed to the superclass constructor, and
 * the toString built from it, keep the constructor's value.
 */
package se.obteza.humlan.administration.catalogue.template;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;

public class TemplateFieldTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	CaTemplateFieldCon caTemplateFieldCon;
	
	public TemplateFieldTreeNode(CaTemplateFieldCon caTemplateFieldCon) {
		
		super(caTemplateFieldCon);
		this.caTemplateFieldCon = caTemplateFieldCon;
	}

	public CaTemplateFieldCon getCaTemplateFieldCon() {
		
		return this.caTemplateFieldCon;
	}

	public void setCaTemplateFieldCon(CaTemplateFieldCon caTemplateFieldCon) {
		
		this.caTemplateFieldCon = caTemplateFieldCon;
	}

}
