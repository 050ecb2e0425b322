package com.tencent.qspeakerclient.ui.setting.model.feedback;

/**
 * What the user typed on the feedback screen: the name to address them by, a contact (phone or
 * QQ) and the feedback text.
 */
public class FeedbackBean {
    private String name;
    private String contact;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FeedbackBean{name='" + name + '\'' + ", contact='" + contact + '\'' + ", content='" + content + '\'' + '}';
    }
}
