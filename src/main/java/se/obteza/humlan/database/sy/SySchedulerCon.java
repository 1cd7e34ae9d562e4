/*
 * Carries the state of one scheduled job. It holds its names, unit id, repeat interval, start,
 * last start and next start times, last run duration, run and failure counts, and enabled flag.
 * Each accessor only stores or returns its value; nothing here is computed or checked. The object
 * does not change on its own as the job runs; a caller has to set new values.
 */
package se.obteza.humlan.database.sy;

import java.sql.Timestamp;

/**
 * Holds the scheduler state of one database job, as read by SyJobScheduler.getAll.
 */
public class SySchedulerCon {

    private String name;
    private String jobName;
    /**
     * Boxed so it can hold null, where an int would force 0.
     */
    private Integer geOrgIdUnit;
    private String jobRepeatInterval;
    /**
     * Timestamps are kept and returned by reference, so changing one obtained from a getter
     * changes the stored value as well.
     */
    private Timestamp startDate;
    private Timestamp lastStartDate;
    /**
     * Kept as text, not a number, so whatever form the caller sets is returned as is.
     */
    private String lastRunDuration;
    private Timestamp nextStartDate;
    /**
     * The two counts are primitive ints and read 0 until set.
     */
    private int runCount;
    private int failureCount;
    /**
     * False until setEnabled(true) is called.
     */
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Integer getGeOrgIdUnit() {
        return geOrgIdUnit;
    }

    public void setGeOrgIdUnit(Integer geOrgIdUnit) {
        this.geOrgIdUnit = geOrgIdUnit;
    }

    public String getJobRepeatInterval() {
        return jobRepeatInterval;
    }

    public void setJobRepeatInterval(String jobRepeatInterval) {
        this.jobRepeatInterval = jobRepeatInterval;
    }

    public Timestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public Timestamp getLastStartDate() {
        return lastStartDate;
    }

    public void setLastStartDate(Timestamp lastStartDate) {
        this.lastStartDate = lastStartDate;
    }

    public String getLastRunDuration() {
        return lastRunDuration;
    }

    public void setLastRunDuration(String lastRunDuration) {
        this.lastRunDuration = lastRunDuration;
    }

    public Timestamp getNextStartDate() {
        return nextStartDate;
    }

    public void setNextStartDate(Timestamp nextStartDate) {
        this.nextStartDate = nextStartDate;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
