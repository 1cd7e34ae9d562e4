/*
 * Carries the premises name, location name, publish number and latest location date for one copy,
 * each behind its own accessor pair.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

public class LabelCopyCon {

    String premisesName;
    String locationName;
    String publishNo;
    /**
     * The setter keeps the caller's Date object itself rather than a copy, so later changes to
     * that object show here too.
     */
    Date latestLocationDate;

    public String getPremisesName() {
        return premisesName;
    }

    public void setPremisesName(String premisesName) {
        this.premisesName = premisesName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getPublishNo() {
        return publishNo;
    }

    public void setPublishNo(String publishNo) {
        this.publishNo = publishNo;
    }

    public Date getLatestLocationDate() {
        return latestLocationDate;
    }

    public void setLatestLocationDate(Date latestLocationDate) {
        this.latestLocationDate = latestLocationDate;
    }
}
