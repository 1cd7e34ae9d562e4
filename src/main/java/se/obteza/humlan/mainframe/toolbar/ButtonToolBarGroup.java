/*
 * Splits a sequence of toolbar buttons into subgroups by their group number and keeps the
 * subgroups in a set ordered by that number. add fills one open subgroup while consecutive buttons
 * share its group; a button with a different group closes it into the set and opens a new one.
 * getGroup adds the open subgroup before returning the set field itself.
 */
package se.obteza.humlan.mainframe.toolbar;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ButtonToolBarGroup {
    private Set<SubButtonToolBarGroup> group = 
              new TreeSet<SubButtonToolBarGroup>(new Comparator<SubButtonToolBarGroup>(){
                @Override
                public int compare(SubButtonToolBarGroup o1, SubButtonToolBarGroup o2){
                    // Subgroups compare by group number alone, so the set holds at most one
                    // subgroup per number. A later subgroup whose number is already present, as
                    // when groups 2, 3, 2 are added in that order, is not added.
                    return o1.group - o2.group;
                }
              });
    private SubButtonToolBarGroup subGroup;
    
    private void newGroup(){
        if(subGroup != null){
            group.add(subGroup);
        }
        // Cleared so the next add opens a fresh subgroup.
        subGroup = null;
    }
    
    public void add(ToolbarButtonHolder button){
        if(subGroup != null && subGroup.getGroup() != button.group){
            newGroup();
        }
        if(subGroup == null){
            subGroup = new SubButtonToolBarGroup(button.group);
        }
        subGroup.add(button);
    }
    
    public Set<SubButtonToolBarGroup> getGroup(){
        // The open subgroup stays open after this call, so buttons added later with the same group
        // land in the subgroup already in the set. Re-adding it compares equal and changes
        // nothing.
        if(subGroup != null){
            group.add(subGroup);
        }
        return group;
    }
    
    public class SubButtonToolBarGroup{
        private int group = 0;
        /**
         * Insertion index per button, keyed by object identity, used to break ties between equal
         * order values.
         */
        private final Map<ToolbarButtonHolder, Integer> sequence =
                  new IdentityHashMap<ToolbarButtonHolder, Integer>();
        private Set<ToolbarButtonHolder> subGroup = 
                  new TreeSet<ToolbarButtonHolder>(new Comparator<ToolbarButtonHolder>(){
                      @Override
                      public int compare(ToolbarButtonHolder o1, ToolbarButtonHolder o2){
                          // Buttons with equal order within a subgroup keep the order they were
                          // added in.
                          int diff = o1.order - o2.order;
                          if(diff != 0 || o1 == o2){
                              return diff;
                          }
                          // Example: A (order 1), B (order 0) and C (order 1) added in that order
                          // get sequence 0, 1, 2 and iterate as B, A, C.
                          return sequence.get(o1) - sequence.get(o2);
                      }
                  });
        
        public SubButtonToolBarGroup(int group){
            this.group = group;
        }
        
        public void add(ToolbarButtonHolder button){
            if(!sequence.containsKey(button)){
                // The index must be stored before the TreeSet insert, since the comparator reads
                // it and unboxing a missing entry would fail. A button added again keeps its first
                // index and is not duplicated.
                sequence.put(button, sequence.size());
            }
            subGroup.add(button);
        }
        
        public Set<ToolbarButtonHolder> getButtons(){
            return subGroup;
        }
        
        public int getGroup(){
            return group;
        }
    }
}
