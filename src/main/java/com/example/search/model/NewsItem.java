/*
 * Plain holder for one top-site entry, with three strings set and read through setters and getters
 * and no checks, so each one stays null until it is set.
 */
package com.example.search.model;

/**
 * One top-site entry of the search page: the site's name, its icon URL and its address.
 */
public class NewsItem {
    private String title;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return this.title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
