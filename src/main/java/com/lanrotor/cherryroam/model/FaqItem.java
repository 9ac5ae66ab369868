/*
 * Plain mutable bean for a FAQ entry: title and content start as null and hold whatever the
 * setters last stored, and being Serializable lets it travel whole in a Bundle.
 */
package com.lanrotor.cherryroam.model;

import java.io.Serializable;

/**
 * One question and its answer on the FAQ page.
 */
public class FaqItem implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
