/*
 * Collects the parts of an e-mail and hands them to the pkg_ci_mime.send_email stored procedure in
 * one call. The parts are sender, recipients, copy and reply-to addresses, their display names,
 * subject, body, one text attachment and the MIME types. The constructors fill the addresses,
 * subject and body through private setters that debug-log each value; the other parts are set
 * through public setters before sendMail. sendMail turns a non-empty body and attachment into
 * CLOBs on dbConn's connection, binds nineteen positional inputs, runs the procedure, and then
 * frees the CLOBs.
 */
package se.obteza.humlan.database.ge;

import java.io.IOException;
import java.sql.Clob;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;

public class SendMail {
    private static Logger logger = Logger.getLogger(SendMail.class);
    private DBConn dbConn = null;
    private String sender;
    private String recipients;
    private String copyCarbon;
    private String replyTo;
    private String subject;
    private String bodyContent;
    /**
     * Sent as 1 or 0 in the procedure's first input.
     */
    private boolean asyncron = false;

    private String senderNames;
    private String recipientNames;
    private String copyCarbonNames;
    private String replyToNames;

    /**
     * Both MIME types default to UTF-8 plain text; only the attachment constructor switches them
     * to Latin-1.
     */
    private String bodyContentMimeType = "text/plain; charset=utf-8";
    private String attachmentMimeType  = "text/plain; charset=utf-8";
    private String attachmentName;
    private String attachment;

    /**
     * Built in sendMail from the body and attachment strings and freed after the procedure call.
     * They are kept in fields between those two steps.
     */
    private Clob bodyContentCLOB = null;
    private Clob attachmentContentCLOB = null;

    public static final String TEXT_PLAIN_UTF_8      = "text/plain; charset=utf-8";
    public static final String TEXT_HTML_UTF_8       = "text/html; charset=utf-8";
    public static final String TEXT_PLAIN_LAT_1      = "text/plain; charset=ISO-8859-1";
    public static final String TEXT_HTML_LAT_1       = "text/html; charset=ISO-8859-1";

    /**
     * Opens a connection of its own. A ConnectionException or SQLException is dropped, which
     * leaves dbConn null.
     */
    public SendMail() {
      try {
        dbConn = new DBConn(this);
      } catch (ConnectionException ce) {
      } catch (SQLException sqle) {
      }
    }

    /**
     * Reuses the caller's connection. Copy address, display names and attachment stay null, and
     * both MIME types stay UTF-8 plain text.
     */
    public SendMail(DBConn dbConn, String recipients, String sender, String replyto, String subject, String msg) {
      this.dbConn = dbConn;
      setBodyContent(msg);
      setSender(sender);
      setSubject(subject);
      setReplyTo(replyto);
      setRecipients(recipients);
    }

    /**
     * Like the previous constructor, but it also stores a text attachment with its name. It sets
     * both body and attachment MIME types to ISO-8859-1 plain text, replacing the UTF-8 defaults.
     */
    public SendMail(DBConn dbConn, String recipients, String sender, String replyto, String subject, String msg, String attachment, String attachmentName) {
      this.dbConn = dbConn;
      setBodyContent(msg);
      setSender(sender);
      setSubject(subject);
      setReplyTo(replyto);
      setRecipients(recipients);
      setAttachment(attachment);
      setAttachmentName(attachmentName);

      setBodyContentMimeType(SendMail.TEXT_PLAIN_LAT_1);
      setAttachmentMimeType(SendMail.TEXT_PLAIN_LAT_1);
    }

    public void setAttachment(String attachment) {
      this.attachment = attachment;
    }

    public String getAttachment() {
      return attachment;
    }

    public void setBodyContentMimeType(String bodyContentMimeType) {
      this.bodyContentMimeType = bodyContentMimeType;
    }

    public String getBodyContentMimeType() {
      return bodyContentMimeType;
    }

    public void setAttachmentMimeType(String attachmentMimeType) {
      this.attachmentMimeType = attachmentMimeType;
    }

    public String getAttachmentMimeType() {
      return attachmentMimeType;
    }

    public void setAttachmentName(String attachmentName) {
      this.attachmentName = attachmentName;
    }

    public String getAttachmentName() {
      return attachmentName;
    }

    public void setSenderNames (String names) {
        senderNames = names;
    }

    public String getSenderNames () {
        return senderNames;
    }

    public void setRecipientNames (String names) {
        recipientNames = names;
    }

    public String getRecipientNames () {
        return recipientNames;
    }

    public void setCopyCarbonNames (String names) {
        copyCarbonNames = names;
    }

    public String getCopyCarbonNames () {
        return copyCarbonNames;
    }

    public void setReplyToNames (String names) {
        replyToNames = names;
    }

    public String getReplyToNames () {
        return replyToNames;
    }

    public void setCopyCarbon(String copycarbon) {
      this.copyCarbon = copycarbon;
    }

    public String getCopyCarbon() {
      return copyCarbon;
    }

    public void setAsyncron(boolean sync) {
      asyncron = sync;
    }

    public boolean isAsyncron() {
      return asyncron;
    }

    /**
     * The setters for sender, reply-to, recipients, body and subject are private, so these values
     * can be set only through a constructor.
     */
    private void setSender(String sender) {
      logger.debug("Sender: " + sender);
      this.sender = sender;
    }

    public String getSender() {
      return sender;
    }

    private void setReplyTo(String reply) {
      logger.debug("Reply to: " + reply);
      replyTo = reply;
    }

    public String getReplyTo() {
      return replyTo;
    }

    private void setRecipients(String recipients) {
      logger.debug("Recipients: " + recipients);
      this.recipients = recipients;
    }

    public String getRecipients() {
      return recipients;
    }

    private void setBodyContent(String bodyContent) {
      // Logs the whole body text when debug logging is on.
      logger.debug("Message: " + bodyContent);
      this.bodyContent = bodyContent;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    private void setSubject(String subject) {
      logger.debug("Subject: " + subject);
      this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Sends through the database rather than a mail API. The procedure receives, in order: async
     * flag, addresses, display names, body CLOB and type, attachment CLOB, type and name, and
     * branch id. These are followed by the constants 0, null and null.
     */
    public void sendMail() throws SQLException, IOException {
        SPObj spObj = new SPObj("pkg_ci_mime.send_email");

      // An empty string is treated like null: no CLOB is created for it. On a new object, the
      // procedure then receives null for that part.
      if ((getBodyContent() != null  && getBodyContent().length() > 0) || (getAttachment() != null  && getAttachment().length() > 0)) {
        if (getBodyContent() != null  && getBodyContent().length() > 0)
          bodyContentCLOB = spObj.createCLOB(dbConn.getConnection(), getBodyContent(), true);

        if (getAttachment() != null  && getAttachment().length() > 0)
          attachmentContentCLOB = spObj.createCLOB(dbConn.getConnection(), getAttachment(), true);
      }

      // 1
      spObj.setIn(isAsyncron()?1:0);
      // 2
      spObj.setIn(getRecipients());
      // 3
      spObj.setIn(getSender());
      // 4
      spObj.setIn(getSubject());
      // 5
      spObj.setIn(getReplyTo());
      // 6
      spObj.setIn(getCopyCarbon());
      // 7
      spObj.setIn(getRecipientNames());
      // 8
      spObj.setIn(getSenderNames());
      // 9
      spObj.setIn(getReplyToNames());
      // 10
      spObj.setIn(getCopyCarbonNames());
      // 11
      spObj.setIn(bodyContentCLOB, true);
      // 12
      spObj.setIn(getBodyContentMimeType());
      // 13
      spObj.setIn(attachmentContentCLOB, true);
      // 14
      spObj.setIn(getAttachmentMimeType());
      // 15
      spObj.setIn(getAttachmentName());
      // 16
      spObj.setIn(GlobalInfo.getBranchId());

      // 17
      spObj.setIn(0);
      // 18
      spObj.setIn((Integer) null);
      // 19
      spObj.setIn((Integer) null);

      // Runs with the nineteen inputs bound above strictly by position. Inserting or moving one
      // setIn call shifts every later parameter.
      dbConn.exesp(spObj);

      // Reached only when exesp returns normally. Each CLOB is freed only if it was created.
      if (bodyContentCLOB != null)
        bodyContentCLOB.free();
      if (attachmentContentCLOB != null)
        attachmentContentCLOB.free();
    }
}
