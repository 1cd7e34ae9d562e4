package se.obteza.humlan.util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal policy that moves the focus in the order in which the components were added
 * to their containers, not by their place on the screen. The components of a container come
 * where the container was added, so the add calls decide the tab order.
 * <p>
 * Which components take the focus is decided as by the Swing default policy.
 */
public class AddingOrderFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    private static final long serialVersionUID = 1L;

    public AddingOrderFocusTraversalPolicy() {
        super();
        // This replaces the screen-position ordering of the layout policy; the policy sorts its
        // candidates with this comparator.
        setComparator(new AddingOrderComparator());
    }

    /**
     * Orders two components by the places of their branches in the nearest container that holds
     * both; a container comes before the components in it.
     */
    private static class AddingOrderComparator implements Comparator<Component> {

        public int compare(Component c1, Component c2) {
            if (c1 == c2) {
                return 0;
            }
            List<Component> path1 = pathFromRoot(c1);
            List<Component> path2 = pathFromRoot(c2);
            int i = 0;
            // Walks the common part of both paths, starting at the root.
            while (i < path1.size() && i < path2.size() && path1.get(i) == path2.get(i)) {
                i++;
            }
            // c1 is an ancestor of c2, so the container comes first.
            if (i == path1.size()) {
                return -1;
            }
            if (i == path2.size()) {
                return 1;
            }
            if (i == 0) {
                // Different windows: no order between them.
                return 0;
            }
            // path1.get(i - 1) is the deepest common ancestor. The branches compare by their child
            // indexes, e.g. 1 - 3 = -2 puts branch 1 first.
            Container parent = (Container) path1.get(i - 1);
            return indexIn(parent, path1.get(i)) - indexIn(parent, path2.get(i));
        }

        private List<Component> pathFromRoot(Component c) {
            List<Component> path = new ArrayList<Component>();
            for (Component p = c; p != null; p = p.getParent()) {
                path.add(0, p);
            }
            return path;
        }

        private int indexIn(Container parent, Component child) {
            Component[] children = parent.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] == child) {
                    return i;
                }
            }
            return -1;
        }
    }
}
