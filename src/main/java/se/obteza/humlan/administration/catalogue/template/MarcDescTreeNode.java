/*
 * Tree node that holds a CaMarcHierarchyCon as its user object and in its own field;
 * MarcTransferableTreeNode carries it in transfers. The setter changes only the field, so the user
 * object and toString keep the constructor's value.
 */
package se.obteza.humlan.administration.catalogue.template;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.marc.CaMarcHierarchyCon;

/**
 * Represents a node in a tree. 
 */
public class MarcDescTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private CaMarcHierarchyCon caMarcHierarchyCon;

	public MarcDescTreeNode(CaMarcHierarchyCon caMarcHierarchyCon) {
		super(caMarcHierarchyCon);
		this.caMarcHierarchyCon = caMarcHierarchyCon;
	}

	public CaMarcHierarchyCon getCaMarcHierarchyCon() {
		return caMarcHierarchyCon;
	}

	public void setCaMarcHierarchyCon(CaMarcHierarchyCon caMarcHierarchyCon) {
		this.caMarcHierarchyCon = caMarcHierarchyCon;
	}
	
}
