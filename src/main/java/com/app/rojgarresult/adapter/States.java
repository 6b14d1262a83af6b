package com.app.rojgarresult.adapter;

/**
 * Holds a state's full name and id. Both are set once in the constructor and only read afterwards.
 */
public class States {
   private String Fullname;
   private String id;

    public States(String fullname, String id) {
        Fullname = fullname;
        this.id = id;
    }

    public String getFullname() {
        return Fullname;
    }

    public String getId() {
        return id;
    }
}
