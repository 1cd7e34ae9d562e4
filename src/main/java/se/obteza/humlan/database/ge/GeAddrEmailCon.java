package se.obteza.humlan.database.ge;

/**
 * Holds the mail addresses of one e-mail type, as read by GeAddrConn.getEmailAddresses: the
 * recipients, the sender and the reply-to address.
 */
public class GeAddrEmailCon {
    /**
     * All three start null and stay null when not set.
     */
    private String recipients;
    private String sender;
    private String replyTo;

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
