/*
 * Pairs an Android View with four strings (content, dismiss and skip messages, and a tag) through
 * plain getters and setters. The strings start empty and the view starts null.
 */
package com.beltatix.dealer.models;

import android.view.View;

import java.io.Serializable;

public class ShowCaseModel implements Serializable {
    /**
     * Holds a reference to the view, so the view stays reachable for as long as this model is
     * held.
     */
    View target;
    String msgDismiss = "";
    String content = "";
    String msgSkip = "";
    String tag = "";

    public View getTarget() {
        return target;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public String getMsgDismiss() {
        return msgDismiss;
    }

    public void setMsgDismiss(String msgDismiss) {
        this.msgDismiss = msgDismiss;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgSkip() {
        return msgSkip;
    }

    public void setMsgSkip(String msgSkip) {
        this.msgSkip = msgSkip;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
