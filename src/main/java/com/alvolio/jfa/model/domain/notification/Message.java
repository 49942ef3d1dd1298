/*
 * Fixes the id, title and text at construction: the fields have getters but no setters, so a
 * Message cannot change after it is built.
 */
package com.alvolio.jfa.model.domain.notification;

/**
 * A notification to post: its id, title and text.
 */
public class Message {
    private Integer id;
    private String title;
    private String message;

    public Message(Integer id, String title, String message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
