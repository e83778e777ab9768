/*
 * Serializable template with id, name and content. SmsTemplateAdapter hands it whole to AddSMSTemp
 * through an Intent extra and reports its id and name to the delete callback.
 */
package com.talvaza.ggmsmultigym.smstemplate.adapter;

import java.io.Serializable;

public class SmsTemplate implements Serializable {

    private String id;
    private String name;
    private String content;

    public String getContent() {
        return content;
    }
    public String getName() {
        return name;
    }
    public String getId() {
        return id;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setId(String id) {
        this.id = id;
    }

}
