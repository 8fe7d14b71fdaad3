/*
 * Shows one editable row per TargetModel, pairing a month label with an EditText for its retail
 * target. Each view holder owns a single TextWatcher that is pointed at the bound position on
 * every bind. Typing then writes the text straight back into the matching model through
 * setRetail_target, so dataList carries the edits without a separate save step. Row backgrounds
 * alternate by position, and focus changes resize or restyle the input.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.models.TargetModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class EditSpareTargetDetailsAdapter extends RecyclerView.Adapter<EditSpareTargetDetailsAdapter.viewHolder> {

    private FragmentManager fm;
    private Context ctx;
    List<TargetModel> dataList;
    private Fragment frag = null;
    private Utilities utils;

    public EditSpareTargetDetailsAdapter(List<TargetModel> dataList) {
        this.dataList = dataList;

    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context, fragment manager and Utilities are taken from the parent that creates a holder;
        // the cast requires the RecyclerView to live in a BaseCompatActivity.
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_target_details_row, parent, false);
        fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
        utils = Utilities.getInstance(ctx);

        // Each holder gets its own watcher, attached once in the holder constructor, so recycling
        // a holder does not stack extra watchers on its EditText.
        return new viewHolder(view,new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {

        frag = fm.findFragmentById(R.id.mainContainer);

        //set Values
        holder.txtMonth.setText(dataList.get(position).getMonth());
        // The watcher's position must be updated before setText. setText fires onTextChanged,
        // which would otherwise copy this row's target into the model of whatever row the holder
        // showed before.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.edttxtRetailTarget.setText(dataList.get(position).getRetail_target());
        holder.edttxtRetailTarget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the field narrows it to 6 ems. Gaining focus instead swaps in the
                    // rounded background, using setBackground on API 16 and above and
                    // setBackgroundResource below it.
                    holder.edttxtRetailTarget.setEms(6);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        holder.edttxtRetailTarget.setBackground(ctx.getResources().getDrawable(R.drawable.background_edt_text_round));
                    else
                        holder.edttxtRetailTarget.setBackgroundResource(R.drawable.background_edt_text_round);
                }

            }
        });


        // Even positions get the theme blue and odd ones white: row 0 is blue, row 1 white, row 2
        // blue.
        if (position % 2 == 0) {
            holder.row.setBackgroundColor(ctx.getResources().getColor(R.color.THEME_BG_BLUE));
        } else {
            holder.row.setBackgroundColor(ctx.getResources().getColor(R.color.WHITE));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {

        TextView txtMonth;
        EditText edttxtRetailTarget;
        MyCustomEditTextListener myCustomEditTextListener;
        LinearLayout row;

        public viewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);

            txtMonth = (TextView) itemView.findViewById(R.id.txtMonth);
            row = (LinearLayout) itemView.findViewById(R.id.row);
            edttxtRetailTarget = (EditText) itemView.findViewById(R.id.edttxtRetailTarget);
            this.myCustomEditTextListener = myCustomEditTextListener;
            edttxtRetailTarget.addTextChangedListener(myCustomEditTextListener);
        }
    }

    /**
     * Mirrors edits into dataList on each keystroke, using the position assigned by the holder's
     * latest bind.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            // no op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dataList.get(position).setRetail_target(s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
