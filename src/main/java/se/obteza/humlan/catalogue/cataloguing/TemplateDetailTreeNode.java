/*
 * Tree node that carries a CaUserTemplateCon both as the node's user object and in its own typed
 * field, which the getter returns.
 */
package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.template.CaUserTemplateCon;

/**
 * 
 * A TreeNode storing user template connections
 *
 */

public class TemplateDetailTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;
	
	private CaUserTemplateCon caUserTemplateCon;
	public TemplateDetailTreeNode( CaUserTemplateCon caUserTemplateCon) {
		super(caUserTemplateCon);
		this.caUserTemplateCon = caUserTemplateCon;
	}
	public CaUserTemplateCon getCaUserTemplateCon() {
		return caUserTemplateCon;
	}
	/**
	 * Replaces only the typed field; the user object given to the constructor stays as it was.
	 */
	public void setCaUserTemplateCon(CaUserTemplateCon caUserTemplateCon) {
		this.caUserTemplateCon = caUserTemplateCon;
	}

	
}
