package se.obteza.humlan.linkcheck;

import java.net.URL;
import java.util.EventObject;

/**
 * Carries the status of a checked url.
 *
 */
public class LinkCheckEvent extends EventObject  {

    /** 
     *  serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /** Status code of the checked url. 
     * Can contain special purpose status codes...*/
    private int statusCode;

    /** The checked link.*/
    private java.net.URL link;

    /** Misc data about the reponse, for example an error message.*/
    private String data;

    /** Id of the record the link belongs to. */
    private Integer catIdInt;

    /**
     *
     * @param source
     * @param link
     * @param statusCode
     * @param data
     * @param catIdInt
     *
     */
    public LinkCheckEvent(Object source, URL link, int statusCode,
            String data, Integer catIdInt) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.link = link;
        this.statusCode = statusCode;
        this.data = data;
        this.catIdInt = catIdInt;
    }


    /**
     *
     * @param source
     * @param link
     * @param statusCode
     */
    public LinkCheckEvent(Object source, URL link, int statusCode) {
        // Leaves data and catIdInt null, as used for the completion event.
        this(source, link, statusCode, null, null);
    }


    /**
     *  Getter
     *
     * @return value of link
     */
    public URL getLink() {
        return link;
    }


    /**
     * Getter
     *
     * @return value of statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }


    /**
     * Getter
     *
     * @return value of data
     */
    public String getData() {
        return data;
    }


    /**
     * Getter
     *
     * @return value of catIdInt
     */
    public Integer getCatID() {
        return catIdInt;
    }

    /**
     * catIdInt is left out of the text, so log lines do not show which record failed.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder(500);

        buffer.append("");
        buffer.append(super.toString());
        buffer.append(" link = ");
        buffer.append(link);
        buffer.append(" statusCode = ");
        buffer.append(statusCode);
        buffer.append(" data = ");
        buffer.append(data);

        return buffer.toString();
    }
}
