/*
 * Plain mutable holder for one hot-search entry: title, tag, description, target URL and icon URL.
 * Each field is set and read through its own accessor with no checks, so any field may be null
 * until set.
 */
package com.example.search.model;

public class HotSearchItem {
    private String title;
    private String tag;
    private String desc;
    private String url;
    private String iconUrl;

    public String getTitle(){
        return this.title;
    }

    public String getTag(){
        return this.tag;
    }

    public String getUrl(){
        return this.url;
    }

    public String getIconUrl(){
        return this.iconUrl;
    }

    public String getDesc(){
        return this.desc;
    }

    public void setTitle(String str){
        this.title = str;
    }

    public void setTag(String str){
        this.tag = str;
    }

    public void setUrl(String str){
        this.url = str;
    }

    public void setIconUrl(String str){
        this.iconUrl = str;
    }

    public void setDesc(String str){
        this.desc = str;
    }
}
