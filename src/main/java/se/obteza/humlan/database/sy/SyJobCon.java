/*
 * Carries one job: its id, name, type, parameter id, repeat interval, description, editable flag
 * and stamps. Each setter stores its value as given.
 */
package se.obteza.humlan.database.sy;

/**
 * Holds a system job that can be activated, as read by SyJob.getRedyToActivate.
 */
public class SyJobCon {

    /**
     * jobId and jobParamId are primitive ints, so they read 0 until set and cannot be null.
     */
    private int jobId;
    private String name;
    private String jobType;
    private int jobParamId;
    /**
     * Kept as the text it is given; this class does not parse or check the interval.
     */
    private String jobRepeatInterval;
    private String jobDescr;
    /**
     * False until setEditable is called.
     */
    private boolean editable;
    private String createdStr;
    private String modifiedStr;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setJobParamId(int jobParamId) {
        this.jobParamId = jobParamId;
    }

    public String getJobRepeatInterval() {
        return jobRepeatInterval;
    }

    public void setJobRepeatInterval(String jobRepeatInterval) {
        this.jobRepeatInterval = jobRepeatInterval;
    }

    public void setJobDescr(String jobDescr) {
        this.jobDescr = jobDescr;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
