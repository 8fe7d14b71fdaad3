/*
 * Generic RecyclerView adapter that inflates one given layout for every row and passes each row
 * view and its position to a caller-supplied OnLayoutSet. The adapter never reads items itself.
 * The list only sets the item count, and the callback does all the binding.
 */
package com.beltatix.dealer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter<T>.ViewHolder>
{

    ArrayList<T> arrayList = new ArrayList<>();
    int layoutId = 0;
    /**
     * Called on every bind, including for recycled views, so it must set every view property it
     * ever changes.
     */
    private final OnLayoutSet onLayoutSet;

    public BaseAdapter(ArrayList<T> arrayList, int layoutId, OnLayoutSet onLayoutSet)
    {
        this.arrayList = arrayList;
        this.layoutId = layoutId;
        this.onLayoutSet = onLayoutSet;
    }

    @NonNull
    @Override
    public BaseAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseAdapter<T>.ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapter<T>.ViewHolder holder, int position)
    {
        onLayoutSet.onSet(holder.itemView, position);
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    /**
     * The holder keeps no view references; the callback finds its views from the itemView it is
     * given.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

        }
    }

    public interface OnLayoutSet
    {
        void onSet(View itemLayoutView, int position);
    }
}
