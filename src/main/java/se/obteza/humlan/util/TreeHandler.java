package se.obteza.humlan.util;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Expands and collapses whole trees or branches of a JTree.
 */
public class TreeHandler {

    /**
     * Expands the node and every node below it.
     */
    public static void expandEntireTree(DefaultMutableTreeNode node, JTree tree) {
        // Preorder reaches each parent before its children. Leaves are skipped since a leaf has
        // nothing to expand.
        Enumeration<TreeNode> nodes = node.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes.nextElement();
            if (!child.isLeaf()) {
                tree.expandPath(new TreePath(child.getPath()));
            }
        }
    }

    /**
     * Collapses every shown row, the last first so that no expanded node is left below a collapsed
     * one. A hidden root is no row, so it stays expanded and its children stay shown.
     */
    public static void collapseEntireTree(JTree tree) {
        // Counting down keeps the lower row indexes valid, since collapsing a row only removes
        // rows below it.
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
    }
}
