/*
 * Tree node that holds a CaMarcDetailCon as its user object and in its own field;
 * MarcDetailTransferableTreeNode carries it in transfers. The setter changes only the field,
 * leaving the user object and toString as constructed.
 */
package se.obteza.humlan.administration.catalogue.template;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.marc.CaMarcDetailCon;

/**
 * Represents a node in a tree. 
 */
public class MarcDetailTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private CaMarcDetailCon caMarcDetailCon;

	public MarcDetailTreeNode(CaMarcDetailCon caMarcDetailCon) {
		super(caMarcDetailCon);
		this.caMarcDetailCon = caMarcDetailCon;
	}

	public CaMarcDetailCon getCaMarcDetailCon() {
		return caMarcDetailCon;
	}

	public void setCaMarcDetailCon(CaMarcDetailCon caMarcDetailCon) {
		this.caMarcDetailCon = caMarcDetailCon;
	}

}
