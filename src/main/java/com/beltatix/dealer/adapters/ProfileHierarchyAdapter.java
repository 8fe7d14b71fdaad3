/*
 * Binds a list of employees into cards that show the name, the location and, for roles outside a
 * fixed set, the role text. Taps are forwarded to whichever fragment sits in the main container:
 * the phone icon asks that fragment to call the entry's mobile number, and a row tap on a Sales
 * Manager entry inside ProfileHiearchyFragment reports the row position. The adapter is also the
 * permission and alert callback. A granted permission dials the number at index pos, and a blocked
 * one shows an alert whose non-finish button opens the permission settings screen. ctx, fm, utils
 * and permissionUtil are first set in onCreateViewHolder, so binding and the callbacks need at
 * least one holder to exist.
 */
package com.beltatix.dealer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.FirstLevelHiearchyFragment;
import com.beltatix.dealer.fragments.ProfileHiearchyFragment;
import com.beltatix.dealer.interfaces.InterfaceAlertDismiss;
import com.beltatix.dealer.interfaces.InterfacePermissionRequester;
import com.beltatix.dealer.models.EmployeeModel;
import com.beltatix.dealer.utils.PermissionRequesterUtils;
import com.beltatix.dealer.utils.Utilities;

import java.util.ArrayList;

public class ProfileHierarchyAdapter extends RecyclerView.Adapter<ProfileHierarchyAdapter.viewHolder> implements InterfacePermissionRequester, InterfaceAlertDismiss {

    private ArrayList<EmployeeModel> dataList;
    private Context ctx;
    private Fragment frag = null;
    private FragmentManager fm;
    private Utilities utils;
    private PermissionRequesterUtils permissionUtil;
    /**
     * Index into dataList whose mobile number call() dials; it starts at 0.
     */
    private int pos = 0;

    public ProfileHierarchyAdapter(ArrayList<EmployeeModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ProfileHierarchyAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent, and the cast below needs the RecyclerView to be
        // hosted in a BaseCompatActivity, otherwise it throws ClassCastException.
        ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_hierarchy_items, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);
        // Passes this adapter as the listener, so grant and block results come back to the
        // onPermission methods here; each new holder replaces the previous helper.
        permissionUtil = new PermissionRequesterUtils(ctx, ProfileHierarchyAdapter.this);
        return new ProfileHierarchyAdapter.viewHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final ProfileHierarchyAdapter.viewHolder holder, final int position) {
        // The lookup runs on every bind and overwrites the shared field, so the click listeners
        // read whichever fragment the most recent bind found.
        frag = fm.findFragmentById(R.id.mainContainer);

        holder.txtName.setText(dataList.get(position).getNAME());
        // An empty location shows the NA string; a null location would throw NullPointerException
        // at equals.
        holder.txtLocation.setText(dataList.get(position).getLOCATION().equals("") ? ctx.getResources().getString(R.string.NA) : dataList.get(position).getLOCATION());

        // Role label is only shown for roles other than the standard dealer roles
        if (dataList.get(position).getROLE().equals(ctx.getResources().getString(R.string.KEY_ROLE_Sales_Manager))
                || dataList.get(position).getROLE().equals(ctx.getResources().getString(R.string.KEY_ROLE_Service_Manager))
                || dataList.get(position).getROLE().equals(ctx.getResources().getString(R.string.KEY_ROLE_Store_Manager))
                || dataList.get(position).getROLE().equals(ctx.getResources().getString(R.string.KEY_ROLE_Installer))
                || dataList.get(position).getROLE().equals(ctx.getResources().getString(R.string.KEY_ROLE_Salesman))) {
            holder.txtRole.setVisibility(View.GONE);

        } else {
            holder.txtRole.setVisibility(View.VISIBLE);
            holder.txtRole.setText(dataList.get(position).getROLE());
        }

        // The listener keeps the position captured at bind time; in any fragment other than the
        // two checked types, the tap does nothing.
        holder.call_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag instanceof ProfileHiearchyFragment) {        //call customer
                    ((ProfileHiearchyFragment) frag).callCustomer(dataList.get(position).getMobile());

                } else if (frag instanceof FirstLevelHiearchyFragment) {        //call customer
                    ((FirstLevelHiearchyFragment) frag).callCustomer(dataList.get(position).getMobile());

                }

            }
        });

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row taps act only for Sales Manager entries inside ProfileHiearchyFragment, and
                // they pass getAdapterPosition(), the holder's current position, not the captured
                // one.
                if (frag instanceof ProfileHiearchyFragment &&
                        dataList.get(position).getROLE().equals(ctx.getResources().getString(R.string.KEY_ROLE_Sales_Manager))) {
                    ((ProfileHiearchyFragment) frag).onRowClick(holder.getAdapterPosition());
                }
            }
        });

    }


    /**
     * ACTION_CALL dials straight away and needs the CALL_PHONE permission, which is why it is
     * reached through the permission-granted callbacks; SuppressLint only silences the lint check.
     */
    @SuppressLint("MissingPermission")
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + dataList.get(pos).getMobile()));
        ctx.startActivity(intent);
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtLocation, txtRole;
        CardView row;
        ImageView call_customer;

        public viewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtLocation = (TextView) v.findViewById(R.id.txtLocation);
            txtRole = (TextView) v.findViewById(R.id.txtRole);
            row = (CardView) v.findViewById(R.id.row);
            call_customer = (ImageView) v.findViewById(R.id.call_customer);
        }
    }

    /**
     * Both onPermissionGranted overloads do the same thing and ignore the request code and
     * results.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onPermissionGranted(int request_code, String[] permissions, int[] grant_results) {
        call();
    }

    @Override
    public void onPermissionStatusBlocked(int request_code, String[] permissions, int[] grant_results) {
        // Alert id 1 tags this permission alert so that onButtonClick(boolean, int) can recognise
        // it.
        utils.showAlert(ctx, ProfileHierarchyAdapter.this, ctx.getResources().getString(R.string.NO_PERMISSION_MSG), "", ctx.getResources().getString(R.string.OK), ctx.getResources().getString(R.string.CANCEL), 1);

    }

    @Override
    public void onPermissionGranted(int request_code) {
        call();

    }

    @Override
    public void onButtonClick(boolean b, int alertId, int clickType) {

    }

    @Override
    public void onButtonClick(boolean isFinish, int alertId) {

        // Only when the alert was not dismissed as finish and its id is 1 does it send the user to
        // the system permission screen.
        if (!isFinish) {
            if (alertId == 1) {
                permissionUtil.openPermissionScreen(ctx);
            }

        }
    }


}
