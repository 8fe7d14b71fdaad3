/*
 * Mutable holder for a menu item's name, two icon ids and a selection flag, with a getter and
 * setter for each.
 */
package com.beltatix.dealer.models;

/**
 * One side menu item: its name, icon, icon when selected, and the selected flag.
 */
public class DrawerItemModel {

    private String itemName;
    /**
     * Both icon ids are ints that read 0 until set. The selected flag does not choose between them
     * here, so the caller picks resource or selectedResource.
     */
    private int resource;
    private int selectedResource;
    private boolean isSelected = false;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getSelectedResource() {
        return selectedResource;
    }

    public void setSelectedResource(int selectedResource) {
        this.selectedResource = selectedResource;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
