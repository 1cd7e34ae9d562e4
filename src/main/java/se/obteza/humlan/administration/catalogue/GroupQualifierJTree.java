package se.obteza.humlan.administration.catalogue;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import se.obteza.humlan.database.ca.lexeme.CaLexemeGroupCon;
import se.obteza.humlan.util.ToolTipFactory;

/**
 * The tree of qualificator groups in GroupQualificatorsFrame. Its tooltip tells when and by whom
 * the group under the mouse was created and last changed.
 */
public class GroupQualifierJTree extends JTree {

	private static final long serialVersionUID = 1L;

	/**
	 * Start empty, not null, so a tooltip shown before the frame sets the labels still has strings
	 * to pass.
	 */
	private String createdTxt = "";
	private String modifiedTxt = "";

	public GroupQualifierJTree() {
		// Empty until the frame sets the model of the chosen area and type.
		super(new DefaultTreeModel(null));
	}

	public void setCreatedTxt(String createdTxt) {
		this.createdTxt = createdTxt;
	}

	public void setModifiedTxt(String modifiedTxt) {
		this.modifiedTxt = modifiedTxt;
	}

	/**
	 * Returns the created and changed info of the node under the mouse, or null outside the nodes.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		// Empty space and non-group nodes return null, which makes Swing show no tooltip there.
		if (path == null || !(path.getLastPathComponent() instanceof GroupQualifier)) {
			return null;
		}
		CaLexemeGroupCon groupCon = ((GroupQualifier) path.getLastPathComponent()).getGroupCon();
		// Labels come from the frame, the dates and users from the group's record.
		return ToolTipFactory.getCreateModifyToolTip(createdTxt, groupCon.getCreated(),
				groupCon.getCreatedBy(), modifiedTxt, groupCon.getModified(),
				groupCon.getModifiedBy());
	}
}
