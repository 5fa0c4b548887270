/*
 * A plain data holder with public mutable fields and no checks; the fields stay 0, null and false
 * until a caller fills them.
 */
package feedback.common.model;

/**
 * One message of the feedback chat: one's own message (isMine) or a reply of the developers.
 * timestamp is the reply time in milliseconds, date the same time as "yyyy-MM-dd HH:mm:ss";
 * status is 0 for a sent message and 1 for a reply.
 */
public class FeedbackItem {
    public long timestamp;
    public String date;
    public String content;
    public int status;
    public boolean isMine;
}
