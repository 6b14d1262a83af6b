package com.app.rojgarresult.adapter;

/**
 * One row of a list: an entry or a category. An ad flag marks the ad rows that SaveJobs puts in
 * between, and image holds whatever the list keeps there (SaveJobs keeps the saved job's cat_id).
 */
public class Category {
    private String id;
    private String name;
    /**
     * Home's sections keep their category id here. Lists parsed without one leave it null.
     */
    private String image;
    /**
     * This is false unless set, so plain rows need no call.
     */
    private boolean ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
