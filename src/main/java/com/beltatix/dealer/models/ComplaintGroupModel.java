/*
 * Serializable selectable complaint group with a name, a long ID and a selection flag, each
 * reached through plain accessors.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class ComplaintGroupModel implements Serializable {

    private String complainGroupName ="";

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Package-private and false by default. It is declared after its accessors, which read and
     * write it like any other field.
     */
    boolean isSelected=false;
    private long complaintGroupID = 0;

    public String getComplainGroupName() {
        return complainGroupName;
    }

    public void setComplainGroupName(String complainGroupName) {
        this.complainGroupName = complainGroupName;
    }

    public long getComplaintGroupID() {
        return complaintGroupID;
    }

    public void setComplaintGroupID(long complaintGroupID) {
        this.complaintGroupID = complaintGroupID;
    }
}
