/*
 * Holds one debit-settings record as private fields, each with a getter and setter, plus a shallow
 * clone and a toString that lists every field. Strings start empty and both booleans start true;
 * the id and rule fields are Integers that start null.
 */
package se.obteza.humlan.database.ge;

public class DebitInfoCon implements Cloneable
{
    /**
     * super.clone copies the field values, so the copy shares the same String and Integer objects.
     * Both types are immutable, so setting a field on one copy never changes the other. The class
     * implements Cloneable, so the catch is not expected to run; if it did, the same instance
     * would be returned instead of a copy.
     */
    @Override
    public Object clone()
    {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return this;
        }
    }

    /**
     * Defaults to true, so a new record counts as inherited until it is set otherwise.
     */
    private boolean inheritedbool = true;
    private String inheritedFromStr = "";

    /**
     * These ids stay null until set, so an unset id can be told apart from zero.
     */
    private Integer geOrgDebitIDInt = null;
    private Integer geOrgIDInt = null;
    private Integer ciGiroTypeIDInt = null;
    private String giroServiceAccountStr = "";
    private String payeeStr = "";
    private Integer ciOverdueFeeRuleIDInt = null;
    private Integer ciReplacementRuleIDInt = null;
    /**
     * Also defaults to true, like inheritedbool.
     */
    private boolean debtNoReturnHandlebool = true;

    /**
     * Empty by default, so toString prints an unset value as ''.
     */
    private String createdStr = "";
    private String modifiedStr = "";

    public boolean isInheritedbool() {
        return inheritedbool;
    }

    public void setInheritedbool(boolean inheritedbool) {
        this.inheritedbool = inheritedbool;
    }

    public String getInheritedFromStr() {
        return inheritedFromStr;
    }

    public void setInheritedFromStr(String inheritedFromStr) {
        this.inheritedFromStr = inheritedFromStr;
    }

    public Integer getGeOrgDebitIDInt() {
        return geOrgDebitIDInt;
    }

    public void setGeOrgDebitIDInt(Integer geOrgDebitIDInt) {
        this.geOrgDebitIDInt = geOrgDebitIDInt;
    }

    public Integer getGeOrgIDInt() {
        return geOrgIDInt;
    }

    public void setGeOrgIDInt(Integer geOrgIDInt) {
        this.geOrgIDInt = geOrgIDInt;
    }

    public Integer getCiGiroTypeIDInt() {
        return ciGiroTypeIDInt;
    }

    public void setCiGiroTypeIDInt(Integer ciGiroTypeIDInt) {
        this.ciGiroTypeIDInt = ciGiroTypeIDInt;
    }

    public String getGiroServiceAccountStr() {
        return giroServiceAccountStr;
    }

    public void setGiroServiceAccountStr(String giroServiceAccountStr) {
        this.giroServiceAccountStr = giroServiceAccountStr;
    }

    public String getPayeeStr() {
        return payeeStr;
    }

    public void setPayeeStr(String payeeStr) {
        this.payeeStr = payeeStr;
    }

    public Integer getCiOverdueFeeRuleIDInt() {
        return ciOverdueFeeRuleIDInt;
    }

    public void setCiOverdueFeeRuleIDInt(Integer ciOverdueFeeRuleIDInt) {
        this.ciOverdueFeeRuleIDInt = ciOverdueFeeRuleIDInt;
    }

    public Integer getCiReplacementRuleIDInt() {
        return ciReplacementRuleIDInt;
    }

    public void setCiReplacementRuleIDInt(Integer ciReplacementRuleIDInt) {
        this.ciReplacementRuleIDInt = ciReplacementRuleIDInt;
    }

    public boolean isDebtNoReturnHandlebool() {
        return debtNoReturnHandlebool;
    }

    public void setDebtNoReturnHandlebool(boolean debtNoReturnHandlebool) {
        this.debtNoReturnHandlebool = debtNoReturnHandlebool;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getModifiedStr() {
        return modifiedStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }

    /**
     * String fields are printed inside single quotes; booleans and Integers are not, so a null
     * Integer shows as a bare null.
     */
    @Override
    public String toString() {
        return "DebitInfoCon{" +
                "inheritedbool=" + inheritedbool +
                ", inheritedFromStr='" + inheritedFromStr + '\'' +
                ", geOrgDebitIDInt=" + geOrgDebitIDInt +
                ", geOrgIDInt=" + geOrgIDInt +
                ", ciGiroTypeIDInt=" + ciGiroTypeIDInt +
                ", giroServiceAccountStr='" + giroServiceAccountStr + '\'' +
                ", payeeStr='" + payeeStr + '\'' +
                ", ciOverdueFeeRuleIDInt=" + ciOverdueFeeRuleIDInt +
                ", ciReplacementRuleIDInt=" + ciReplacementRuleIDInt +
                ", debtNoReturnHandlebool=" + debtNoReturnHandlebool +
                ", createdStr='" + createdStr + '\'' +
                ", modifiedStr='" + modifiedStr + '\'' +
                '}';
    }
}
