/*
 * Pairs a village's name and numeric id with a selection flag, starting from an empty name, id 0
 * and unselected.
 */
package com.beltatix.dealer.models;

import java.io.Serializable;

public class VillageModel implements Serializable {

    String villageName = "";
    long villageId = 0;
    /**
     * Not transient, so the selection state is written along with the name and id when the object
     * is serialized.
     */
    boolean isSelected = false;

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public long getVillageId() {
        return villageId;
    }

    public void setVillageId(long villageId) {
        this.villageId = villageId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
