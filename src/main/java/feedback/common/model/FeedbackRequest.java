/*
 * Every field is a public String left null until set; nothing here validates, encodes or sends
 * them, so filling them in is the caller's job.
 */
package feedback.common.model;

/**
 * One feedback message to send, with the device and product it comes from.
 */
public class FeedbackRequest {
    public String uid;
    public String feedbackType;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    public String image;
    public String screenshot;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}
