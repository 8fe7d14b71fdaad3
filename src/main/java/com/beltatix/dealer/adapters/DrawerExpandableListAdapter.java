/*
 * Feeds a navigation drawer's ExpandableListView: each header in _listDataHeader becomes a group
 * row showing its name and selected icon, and childList supplies each group's sub-menu titles by
 * the same index. Group and child rows are inflated through the owning NavigationDrawerFragment's
 * activity, and a recycled view is refilled when the list passes one back. Ids are plain positions
 * and hasStableIds reports false, so the list treats ids as valid only for the current data.
 * Expanding and collapsing a group toggles the isExpandedGroup flag.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.fragments.NavigationDrawerFragment;
import com.beltatix.dealer.models.DrawerItemModel;

import java.util.ArrayList;
import java.util.List;

public class DrawerExpandableListAdapter extends BaseExpandableListAdapter {

    private List<DrawerItemModel> _listDataHeader;
    private NavigationDrawerFragment navFrag;
    private Boolean isExpandedGroup = false;
    // child titles, one list per group position
    private List<ArrayList<String>> childList;

    /**
     * Stores both lists as given, without copying. childList must hold an entry for every header
     * position, because getChildrenCount and getChild index it by groupPosition; a shorter list
     * throws IndexOutOfBoundsException.
     */
    public DrawerExpandableListAdapter(NavigationDrawerFragment navFrag, List<DrawerItemModel> listDataHeader,
                                       List<ArrayList<String>> listChildData) {
        this._listDataHeader = listDataHeader;
        this.navFrag = navFrag;
        this.childList=  listChildData;

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return childList.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its position inside the group, so children of different groups
        // share ids; this matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflation needs navFrag to be attached, since its activity supplies the LayoutInflater.
        // A recycled view skips this and is refilled below. With a null parent, the root's layout_
        // attributes from the XML are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) navFrag.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_list_item_child, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.txtName);
        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);

        // Every child row gets the same forward arrow, and it is set on each bind so recycled rows
        // stay consistent.
        imgIndicator.setImageResource(R.drawable.ic_arrow_next_blue);
        txtListChild.setText(childList.get(groupPosition).get(childPosition));
        ImageView imgIcon=(ImageView)convertView.findViewById(R.id.imgIcon);

        // Only children 0 and 1 of group 12 (claims) set an icon. Any other child keeps the icon its
        // layout or recycled view already had.
        if(childPosition==0&&groupPosition==12)
            imgIcon.setImageResource(R.drawable.ic_claim_management_);
        else if(childPosition==1&&groupPosition==12)
            imgIcon.setImageResource(R.drawable.ic_claim_management_ );

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only groups with a sub-menu in childList have children.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) navFrag.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.drawer_item_row, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.txtName);
        lblListHeader.setText(_listDataHeader.get(groupPosition).getItemName());
        ImageView imgIcon=(ImageView)convertView.findViewById(R.id.imgIcon);
        // The group icon is the header's selected resource on every bind, whether or not the group
        // is expanded.
        imgIcon.setImageResource(_listDataHeader.get(groupPosition).getSelectedResource());
        ImageView imgDropDown=(ImageView)convertView.findViewById(R.id.imgIconDropDown);

        return convertView;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

        super.onGroupCollapsed(groupPosition);
       isExpandedGroup=false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        isExpandedGroup=true;
    }

}
