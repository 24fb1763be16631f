/*
 * A plain holder of one article's fields with no logic beyond storing and returning them; some
 * accessors are second names for one field: setHeadline sets the title, setUrl the link,
 * setPublishedDate the date, and getContent and setContent read and write the description.
 */
package com.lorsano.baseobjects;

import java.util.Date;

/**
 * An article found by a search, a media minder or the spider: what the
 * catchers keep and the feed writer and exports put out.
 */
public class ArticleObject {
    private String title;
    private String link;
    private String feedUrl;
    private Date date;
    private String description;
    private String snippet;
    private String match;
    private String pattern;
    private String category;

    /**
     * Every field starts null and is filled only through the setters.
     */
    public ArticleObject() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the same field as setTitle, so whichever of the two runs last decides the title.
     */
    public void setHeadline(String headline) {
        this.title = headline;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Same field as setLink; the last call wins.
     */
    public void setUrl(String url) {
        this.link = url;
    }

    public String getFeedUrl() {
        return this.feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Same field as setDate; the last call wins.
     */
    public void setPublishedDate(Date date) {
        this.date = date;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the description, so getContent and getDescription always give the same value.
     */
    public String getContent() {
        return this.description;
    }

    public void setContent(String content) {
        this.description = content;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getMatch() {
        return this.match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getPattern() {
        return this.pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getCategory() {
        return this.category;
    }
}
