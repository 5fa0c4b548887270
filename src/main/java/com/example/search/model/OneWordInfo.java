/*
 * Serializable record of one dated sentence and its image reference, set and read through plain
 * accessors.
 */
package com.example.search.model;

import java.io.Serializable;

import app.util2.MathUtils;

public class OneWordInfo implements Serializable {
    private String date;
    private String sentence;
    private String image;

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getSentence() {
        return sentence;
    }

    public void setDate(String time) {
        date = time;
    }

    public void setImage(String imageUrl) {
        image = imageUrl;
    }

    public void setSentence(String sntc) {
        sentence = sntc;
    }

    /**
     * Appends the date and sentence after fixed labels. It then hands the builder, the image value
     * and a closing bracket to MathUtils.appendTwoStrings and returns that call's result.
     */
    @Override
    public String toString(){
        StringBuilder sb = MathUtils.newBuilder("OneWordInfo [date=");
        sb.append(date);
        sb.append(", sentence=");
        sb.append(sentence);
        sb.append(", image=");
        return MathUtils.appendTwoStrings(sb, image, "]");
    }
}
