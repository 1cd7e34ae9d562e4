package se.obteza.humlan.database.stat;

/**
 * Holds one stored result of a scheduled statistics job, as read by StJobResult.getAllResult.
 * runDate is kept in the form the database gives it.
 */
public class StJobResultCon {

    public Integer stJobId;
    public String stJobName;
    public String stTemplateName;
    public String stTypeName;
    /**
     * Text, not a Date, so no parsing or time zone is applied here.
     */
    public String runDate;
}
