package se.obteza.humlan.database.ca;

/** 
 * Object class for an import rule, a rule that rejects or merges records on import.
 */

public class CaImportRuleCon implements Cloneable {  
    /** 
     * Id value of the import rule.
     */      
    public int importRuleID;
    /**
     * Display name of the import rule.
     */
    public String ruleName;
    /**
     * The order in which the rules are tried.
     */
    public int priority;
    /**
     * Id and name of the import action taken when the rule matches.
     */
    public int actionID;
    /**
     * Name of the action given by actionID; set both together so they do not disagree.
     */
    public String actionName;
    /**
     * The rule itself.
     */
    public String rule;
    public boolean active;
    public String createdStr;
    public String modifiedStr;

    /**
     * Shallow copy; the fields are primitives and immutable strings, so the copy can be changed
     * independently.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable; wrapped unchecked so clone
            // declares no exception.
            throw new RuntimeException(e); // should never happen
        }
    }
}
