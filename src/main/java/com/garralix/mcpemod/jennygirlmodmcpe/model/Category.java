/*
 * Plain holder for one category from the settings: five strings set once by the constructor and
 * read back through getters, with no setters.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.model;

/**
 * One category of the settings' categoryData, keyed like the "categorytype" of its items.
 */
public class Category {

    private String categoryKey;

    private String title;

    private String text;

    private String catimage;

    private String textlang;


    /**
     * Stores the arguments as given, without checks, so any getter may return null or an empty
     * string.
     */
    public Category(String categoryKey, String title, String text, String catimage, String textlang) {
        this.categoryKey = categoryKey;
        this.title = title;
        this.text = text;
        this.catimage = catimage;
        this.textlang = textlang;
    }


    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCategoryTitle() {
        return title;
    }

    public String getCategoryImage() {
        return catimage;
    }

    public String getTextlang() {
        return textlang;
    }

}
