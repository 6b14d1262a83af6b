package com.app.rojgarresult.adapter;

/**
 * Text item of the slider and the news list. The fields are reused: a slide keeps its image
 * address in date and its title in email; a news item keeps its title in email and its link in
 * file.
 */
public class User {
    private String date;
    private String email;
    private String description;
    private String description2;
    /**
     * Home's news rows set only email and file, and the other fields stay null. Home passes these
     * rows to TextAdapter, which saves them for SliderDetail.
     */
    private String file;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
