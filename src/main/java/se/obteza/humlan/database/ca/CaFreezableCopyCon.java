/*
 * Carries display data for one copy as five plain properties with no validation; toString renders
 * every field on one line.
 */
package se.obteza.humlan.database.ca;

public class CaFreezableCopyCon {

    /**
     * Each setter stores its argument as given, including null or empty strings.
     */
    private String label;
    private String gePremiseName;
    private String caLocName;
    private String publishNo;
    /**
     * Boxed, so null is possible besides true and false, and toString prints it as null.
     */
    private Boolean available;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGePremiseName() {
        return gePremiseName;
    }

    public void setGePremiseName(String gePremiseName) {
        this.gePremiseName = gePremiseName;
    }

    public String getCaLocName() {
        return caLocName;
    }

    public void setCaLocName(String caLocName) {
        this.caLocName = caLocName;
    }

    public String getPublishNo() {
        return publishNo;
    }

    public void setPublishNo(String publishNo) {
        this.publishNo = publishNo;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        // publishNo is printed without quotes, unlike the three other strings; null fields appear
        // as the text null.
        return "CaFreezableCopyCon{" +
                "label='" + label + '\'' +
                ", gePremiseName='" + gePremiseName + '\'' +
                ", caLocName='" + caLocName + '\'' +
                ", publishNo=" + publishNo +
                ", available=" + available +
                '}';
    }
}
