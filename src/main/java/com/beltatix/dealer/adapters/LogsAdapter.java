/*
 * Displays an array of log names as upper-cased row titles and passes the position of a tapped row
 * to the fragment in R.id.mainContainer. The fragment manager is taken in onCreateViewHolder, and
 * the fragment is looked up again on every bind.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.LogsListFragment;

public class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.LogsViewHolder> {

    LayoutInflater inflater;
    String[] list;
    Context context;
    FragmentManager fm;
    Fragment frag = null;

    public LogsAdapter(Context context, String[] list) {


        inflater = LayoutInflater.from(context);

        this.list = list;
        this.context = context;
    }

    @Override
    public LogsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_logs_list_row, parent, false);
        // The cast assumes the constructor's context is a BaseCompatActivity.
        fm = ((BaseCompatActivity) context).getSupportFragmentManager();
        return new LogsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogsViewHolder holder, final int position) {


        frag = fm.findFragmentById(R.id.mainContainer);



        // Upper-casing affects only the display. The array is unchanged, so the position passed on
        // a tap still indexes the original entry.
        holder.txttitle.setText(list[position].toUpperCase());


        // The listener reads frag at tap time, so it calls the fragment found by the most recent
        // bind, with this row's bound position.
        holder.llLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                ((LogsListFragment) frag).onRowClick(position);


            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the array length; there is no filtering.
        return list.length;
    }


    class LogsViewHolder extends RecyclerView.ViewHolder {

        TextView txttitle;
        LinearLayout llLogs;

        public LogsViewHolder(@NonNull View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            llLogs = (LinearLayout) itemView.findViewById(R.id.llLogs);
        }
    }
}
