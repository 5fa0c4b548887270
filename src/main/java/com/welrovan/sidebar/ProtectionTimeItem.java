/*
 * A mutable holder of five strings, each with a plain getter and setter. Nothing is parsed,
 * checked or defaulted here, so each getter returns exactly what its setter was last given, and
 * null before that. Any meaning or format for a field comes from the code that fills and reads it.
 */
package com.welrovan.sidebar;

/**
 * One news entry of the sidebar's news card: the headline, its source, the time it was fetched
 * ("yyyy-MM-dd HH:mm:ss", from which the card shows its age), the image address and the link.
 */
public class ProtectionTimeItem {
    private String title;
    private String time;
    private String subtitle;
    private String detail;
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The news source, shown under the headline.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * When the news was fetched, "yyyy-MM-dd HH:mm:ss".
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The address of the news image; empty when there is none.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The address of the article.
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
