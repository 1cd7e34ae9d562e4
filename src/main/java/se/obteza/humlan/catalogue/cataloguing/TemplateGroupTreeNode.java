/*
 * Tree node that carries a CaTemplateGroupCon both as the node's user object and in a typed field,
 * which the getter returns.
 */
package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;

/**
 * 
 * A TreeNode storing Template_group connections
 *
 */
public class TemplateGroupTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;
	
	private CaTemplateGroupCon caTemplateGroupCon;
	public TemplateGroupTreeNode( CaTemplateGroupCon caTemplateGroupCon) {
		super(caTemplateGroupCon);
		this.caTemplateGroupCon = caTemplateGroupCon;
	}
	public CaTemplateGroupCon getCaTemplateGroupCon() {
		return caTemplateGroupCon;
	}
	/**
	 * Changes only the typed field and leaves the user object given to the constructor in place.
	 */
	public void setCaTemplateGroupCon(CaTemplateGroupCon caTemplateGroupCon) {
		this.caTemplateGroupCon = caTemplateGroupCon;
	}

	
}
