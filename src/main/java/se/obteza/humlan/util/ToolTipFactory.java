package se.obteza.humlan.util;

import java.util.Date;

import se.obteza.humlan.services.Validate;

/**
 * Builds tooltip texts.
 */
public class ToolTipFactory {

    /**
     * The tooltip that tells when and by whom a row was created and last modified, one line
     * each, e.g. "Created: 2024-01-31 15:30 alice" over "Changed: 2024-02-01 09:00 bob". The date
     * and user are formatted as by {@link Validate#formatCreateModInfo(Date, String)}.
     *
     * @param createdText the label of the created line
     * @param created the creation time
     * @param createdBy the user who created the row
     * @param modifiedText the label of the modified line
     * @param modified the time of the last change
     * @param modifiedBy the user who made the last change
     * @return the tooltip text in html
     */
    public static String getCreateModifyToolTip(String createdText, Date created, String createdBy,
            String modifiedText, Date modified, String modifiedBy) {
        // The html wrapper makes the Swing tooltip honour <br>. The texts are inserted as they
        // are, so any markup in them is interpreted by the renderer.
        StringBuilder sb = new StringBuilder("<html>");
        sb.append(createdText).append(" ").append(Validate.formatCreateModInfo(created, createdBy));
        sb.append("<br>");
        sb.append(modifiedText).append(" ").append(Validate.formatCreateModInfo(modified, modifiedBy));
        sb.append("</html>");
        return sb.toString();
    }
}
