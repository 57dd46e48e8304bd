/*
 * Holds one content card: key, text, title, body, image, two video fields and category, all
 * Strings fixed at construction.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.model;

public class Data {


    private String contentKey;

    private String cardtext;

    private String cardtitle;

    private String htmlcontent;

    private String cardimage;

    private String youtubeurl;

    private String youtubeauto;

    private String categoryType;


    /**
     * Stores the eight arguments in the order given; none is checked, so nulls pass through to the
     * getters.
     */
    public Data(String contentKey, String cardtext, String cardtitle, String htmlcontent,
                String cardimage, String youtubeurl, String youtubeauto, String categoryType) {
        this.contentKey = contentKey;
        this.cardtext = cardtext;
        this.cardtitle = cardtitle;
        this.htmlcontent = htmlcontent;
        this.cardimage = cardimage;
        this.youtubeurl = youtubeurl;
        this.youtubeauto = youtubeauto;
        this.categoryType = categoryType;
    }


    public String getContentKey() {
        return this.contentKey;
    }

    public String getCardText() {
        return cardtext;
    }

    public String getCardTitle() {
        return cardtitle;
    }

    /**
     * Returns the htmlcontent field, so the body may contain markup.
     */
    public String getTextContent() {
        return htmlcontent;
    }

    public String getCardImage() {
        return cardimage;
    }


    /**
     * Both downloader getters read the youtube fields: getDownloaderurl returns youtubeurl and
     * getDownloader returns youtubeauto.
     */
    public String getDownloaderurl() {
        return youtubeurl;
    }


    public String getDownloader() {
        return youtubeauto;
    }

    public String getCategoryType() {
        return categoryType;
    }

}
