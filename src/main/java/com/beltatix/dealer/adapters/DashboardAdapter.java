/*
 * Feeds a dashboard list in a RecyclerView from a list of DashboardModel items, picking one of
 * three row layouts by adapter position: position 4 gets a PDI card, position 5 an installations
 * card, and every other position a general row of actual-versus-target categories with progress
 * bars. onCreateViewHolder inflates the layout and stores the Context, FragmentManager and
 * Utilities that onBindViewHolder reads later. Binding a row therefore needs fm, which only the
 * creation of a general-row holder sets. onBindViewHolder fills each holder by position, computing
 * percentages through Utilities, and wires clicks that forward to the HomeFragment found in the
 * main container. The three inner holder classes look up their child views once, when created.
 */
package com.beltatix.dealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.dealer.R;
import com.beltatix.dealer.base.BaseCompatActivity;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.models.DashboardModel;
import com.beltatix.dealer.utils.Utilities;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data, typed as List<?> so any element type can be passed, but only DashboardModel
     * elements are bound. The index also picks the layout, the title and the switch case, so the
     * order of the list decides what each row shows.
     */
    List<?> items;
    /**
     * Context of the RecyclerView's parent, captured on every onCreateViewHolder call. Binding
     * uses it for resources, and it is cast to BaseCompatActivity to reach the fragment manager.
     */
    Context ctx;
    /**
     * Set only when a general-row holder is created. onBindViewHolder reads it at every position
     * to find the current fragment.
     */
    FragmentManager fm;
    /**
     * Fragment currently in R.id.mainContainer, looked up again at the start of each bind. The
     * click listeners read this field when tapped, not when created, so a tap reaches whatever
     * fragment the most recent bind found.
     */
    Fragment frag = null;
    /**
     * Obtained together with fm. It supplies number formatting, percentages, over-target checks
     * and progress drawables for the general rows.
     */
    Utilities utils;

    /**
     * Keeps a reference to the given list rather than copying it here, so later changes to that
     * list show up in getItemCount and in binding once the RecyclerView rebinds.
     */
    public DashboardAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored on every creation, for all three view types, so that binding can reach resources.
        ctx = parent.getContext();
        // viewType comes from getItemViewType, which returns 1 for position 4, 2 for position 5
        // and 3 for every other position.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pdi, parent, false);
            return new viewHolderPDI(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_installations, parent, false);
            return new viewHolderFeildInstallations(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dashboard_row, parent, false);
            // The cast needs the parent's context to be a BaseCompatActivity; any other Context
            // type throws ClassCastException. Only this branch sets fm and utils.
            fm = ((BaseCompatActivity) ctx).getSupportFragmentManager();
            utils = Utilities.getInstance(ctx);
            // Holders returned here are filled by the final else branch of onBindViewHolder.
            return new viewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Looked up on each bind so that the instanceof checks in the click listeners see the
        // fragment shown now. fm must already have been set by the creation of a general-row
        // holder.
        frag = fm.findFragmentById(R.id.mainContainer);
        int viewType = getItemViewType(position);
        // Elements that are not DashboardModel are skipped entirely, so a recycled holder keeps
        // whatever it last displayed.
        if (items.get(position) instanceof DashboardModel) {
            DashboardModel model = ((DashboardModel) items.get(position));
            // getItemViewType ties view type 1 to position 4, so both tests hold together. The PDI
            // card shows the model's strings as they are, with no formatting or percentages. The
            // not-OK text is taken from the model's first-category target field.
            if ((viewType == 1) && (position == 4)) {
                viewHolderPDI holder1 = (viewHolderPDI) holder;
                holder1.txtTitle.setText(model.getTitle());
                holder1.txtTractorDelivered.setText(model.getFirstCategoryActual());
                holder1.txtPDIOk.setText(model.getSecondCategoryActual());
                holder1.txtPDINotOk.setText(model.getFirstCategoryTarget());
                holder1.txtPDIJCCount.setText(model.getPdiJobCardCount());
            } else if ((viewType == 2) && (position == 5)) {
                viewHolderFeildInstallations holder1 = (viewHolderFeildInstallations) holder;
                holder1.txtTitle.setText(model.getTitle());
                holder1.txtDelivered.setText(model.getFirstCategoryActual());
                holder1.txtInstallationsCount.setText(model.getSecondCategoryActual());
            } else {
                // All remaining positions (0 to 3, 6, 7 and any beyond) reach this branch with a
                // general-row holder, because getItemViewType returns 3 for each of them.
                viewHolder holder1 = (viewHolder) holder;
                // Holders are recycled across positions, so the blocks that only position 0 shows
                // are hidden first and shown again in case 0. Without this, a row last bound at
                // position 0 would keep its billing and delivery blocks at another position.
                holder1.llBillingGross.setVisibility(View.GONE);
                holder1.llDelGross.setVisibility(View.GONE);

                // The title comes from the arrDashboardSections resource indexed by position, not
                // from the model. The array therefore needs an entry for every position that
                // reaches this branch, or the lookup throws ArrayIndexOutOfBoundsException.
                holder1.txtTitle.setText(ctx.getResources().getStringArray(R.array.arrDashboardSections)[position]);
                holder1.txtFirstCategory.setText(model.getFirstCategory());
                holder1.txtSecondCategory.setText(model.getSecondCategory());
                // Set on every bind, because a recycled holder may come from any general position;
                // the XM amount block is hidden here and shown again only at position 2.
                holder1.llSecondCat.setVisibility(View.VISIBLE);
                holder1.llXMAmount.setVisibility(View.GONE);
                // Position 3 shows a third category label and changes which arrow images are
                // visible.
                if (position == 3) {
                    holder1.imgNext.setVisibility(View.GONE);
                    holder1.imgNext1.setVisibility(View.VISIBLE);
                    holder1.imgNext2.setVisibility(View.VISIBLE);
                    holder1.imgNext3.setVisibility(View.INVISIBLE);
                    holder1.txtThirdCategory.setText(model.getThirdCategory());
                }
                if (position == 2) {   //XM Oil Sales amount
                    holder1.llXMAmount.setVisibility(View.VISIBLE);
                }
                // Reused across metrics. Each value from utils.getPercentage is truncated toward
                // zero by the (int) casts, so 66.9 sets the bar to 66 and shows 66%.
                double firstPercentage = 0, secondPercentage = 0, thirdPercentage = 0;
                // Each case fills the actual and target texts and the progress bars for its
                // section. Positions with no case of their own keep only the title, the category
                // labels and the row click set in this branch.
                switch (position) {
                    // Positions 6 and 1 share this block. Each value is a string parsed with
                    // Double.valueOf, which throws NumberFormatException on non-numeric text, and
                    // is then formatted by utils for display.
                    case 6:
                    case 1: {
                        holder1.txtFirstCatActual.setText(utils.formatToDecimalFormat(Double.valueOf(model.getFirstCategoryActual())));
                        holder1.txtSecondCatActual.setText(utils.formatToDecimalFormat(Double.valueOf(model.getSecondCategoryActual())));
                        holder1.txtFirstCatTarget.setText(utils.formatToDecimalFormat(Double.valueOf(model.getFirstCategoryTarget())));
                        holder1.txtSecondCatTarget.setText(utils.formatToDecimalFormat(Double.valueOf(model.getSecondCategoryTarget())));

                        // getPercentage gets actual and target as doubles; its result drives the
                        // bar position, the label and the drawable choice.
                        firstPercentage = utils.getPercentage(Double.valueOf(model.getFirstCategoryActual()), Double.valueOf(model.getFirstCategoryTarget()));
                        secondPercentage = utils.getPercentage(Double.valueOf(model.getSecondCategoryActual()), Double.valueOf(model.getSecondCategoryTarget()));
                        holder1.firstCatProgress.setProgress((int) firstPercentage);
                        holder1.secondCatProgress.setProgress((int) secondPercentage);
                        // When isOverTarget reports the actual beyond the target, the label reads
                        // 100%(+) instead of a number. Otherwise it shows the truncated
                        // percentage, e.g. 42.8 becomes 42%.
                        holder1.txtFirstCategoryPercentage.setText(utils.isOverTarget(model.getFirstCategoryActual(), model.getFirstCategoryTarget()) ? "100%(+)" : (int) firstPercentage + "%");
                        holder1.txtSecondCategoryPercentage.setText(utils.isOverTarget(model.getSecondCategoryActual(), model.getSecondCategoryTarget()) ? "100%(+)" : (int) secondPercentage + "%");
                        // utils picks the drawable resource from the same truncated percentage the
                        // bar shows.
                        holder1.firstCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.secondCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) secondPercentage)));
                    }
                    break;
                    // Position 7 fills the same fields, in the same way, as positions 1 and 6.
                    case 7: {
                        holder1.txtFirstCatActual.setText(utils.formatToDecimalFormat(Double.valueOf(model.getFirstCategoryActual())));
                        holder1.txtSecondCatActual.setText(utils.formatToDecimalFormat(Double.valueOf(model.getSecondCategoryActual())));
                        holder1.txtFirstCatTarget.setText(utils.formatToDecimalFormat(Double.valueOf(model.getFirstCategoryTarget())));
                        holder1.txtSecondCatTarget.setText(utils.formatToDecimalFormat(Double.valueOf(model.getSecondCategoryTarget())));

                        firstPercentage = utils.getPercentage(Double.valueOf(model.getFirstCategoryActual()), Double.valueOf(model.getFirstCategoryTarget()));
                        secondPercentage = utils.getPercentage(Double.valueOf(model.getSecondCategoryActual()), Double.valueOf(model.getSecondCategoryTarget()));
                        holder1.firstCatProgress.setProgress((int) firstPercentage);
                        holder1.secondCatProgress.setProgress((int) secondPercentage);
                        holder1.txtFirstCategoryPercentage.setText(utils.isOverTarget(model.getFirstCategoryActual(), model.getFirstCategoryTarget()) ? "100%(+)" : (int) firstPercentage + "%");
                        holder1.txtSecondCategoryPercentage.setText(utils.isOverTarget(model.getSecondCategoryActual(), model.getSecondCategoryTarget()) ? "100%(+)" : (int) secondPercentage + "%");
                        holder1.firstCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.secondCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) secondPercentage)));
                    }
                    break;
                    // Position 2 does what positions 1 and 6 do and also fills the XM oil amount,
                    // whose container was made visible before the switch.
                    case 2: {
                        holder1.txtFirstCatActual.setText(utils.formatToDecimalFormat(Double.valueOf(model.getFirstCategoryActual())));
                        holder1.txtSecondCatActual.setText(utils.formatToDecimalFormat(Double.valueOf(model.getSecondCategoryActual())));
                        holder1.txtFirstCatTarget.setText(utils.formatToDecimalFormat(Double.valueOf(model.getFirstCategoryTarget())));
                        holder1.txtSecondCatTarget.setText(utils.formatToDecimalFormat(Double.valueOf(model.getSecondCategoryTarget())));

                        firstPercentage = utils.getPercentage(Double.valueOf(model.getFirstCategoryActual()), Double.valueOf(model.getFirstCategoryTarget()));
                        secondPercentage = utils.getPercentage(Double.valueOf(model.getSecondCategoryActual()), Double.valueOf(model.getSecondCategoryTarget()));
                        holder1.firstCatProgress.setProgress((int) firstPercentage);
                        holder1.secondCatProgress.setProgress((int) secondPercentage);
                        holder1.txtFirstCategoryPercentage.setText(utils.isOverTarget(model.getFirstCategoryActual(), model.getFirstCategoryTarget()) ? "100%(+)" : (int) firstPercentage + "%");
                        holder1.txtSecondCategoryPercentage.setText(utils.isOverTarget(model.getSecondCategoryActual(), model.getSecondCategoryTarget()) ? "100%(+)" : (int) secondPercentage + "%");
                        holder1.firstCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.secondCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) secondPercentage)));
                        // The text is the XM_OIL_INR string, a space, then the retail amount
                        // formatted by utils.
                        holder1.txtXMAmount.setText(ctx.getResources().getString(R.string.XM_OIL_INR) + " " + utils.formatToDecimalFormat(Double.valueOf(model.getXmOilRetailAmount())));
                    }
                    break;
                    case 3: {   //Job Card - booked + gen. check up + accidental
                        holder1.llThirdCat.setVisibility(View.VISIBLE);
                        holder1.llJCAccidental.setVisibility(View.VISIBLE);
                        holder1.llJCGenCheckup.setVisibility(View.VISIBLE);

                        // Here the values are shown exactly as the model holds them, without
                        // decimal formatting. They are also parsed as whole numbers below, so each
                        // must be an integer string.
                        holder1.txtFirstCatActual.setText(model.getFirstCategoryActual());
                        holder1.txtFirstCatTarget.setText(model.getFirstCategoryTarget());
                        holder1.txtSecondCatActual.setText(model.getSecondCategoryActual());
                        holder1.txtSecondCatTarget.setText(model.getSecondCategoryTarget());
                        holder1.txtJCGenChkupActual.setText(model.getJCGenCheckupActual());
                        holder1.txtJCAccidentalActual.setText(model.getJCAccidentalActual());
                        holder1.txtJCGenChkupTarget.setText(model.getJCGenCheckupTarget());
                        holder1.txtJCAccidentalTarget.setText(model.getJCAccidentalTarget());

                        // The overall actual adds four counts: the first two categories plus
                        // general check-up and accidental. The overall target adds only the first
                        // two targets. For example, actuals 5, 3, 2, 1 and targets 10, 5 give 11
                        // against 15.
                        long total = Long.parseLong(model.getFirstCategoryActual()) + Long.parseLong(model.getSecondCategoryActual()) + Long.parseLong(model.getJCGenCheckupActual()) + Long.parseLong(model.getJCAccidentalActual());
                        long targetTotal = Long.parseLong(model.getFirstCategoryTarget()) + Long.parseLong(model.getSecondCategoryTarget());
                        // The totals are written back as plain decimal text, without utils
                        // formatting.
                        holder1.txtThirdCatActual.setText(String.valueOf(total));
                        holder1.txtThirdCatTarget.setText(String.valueOf(targetTotal));

                        // Integer.parseInt throws NumberFormatException for text that is not an
                        // integer or lies outside int range, even though the totals above use
                        // long.
                        firstPercentage = utils.getPercentage(Integer.parseInt(model.getFirstCategoryActual()), Integer.parseInt(model.getFirstCategoryTarget()));
                        holder1.firstCatProgress.setProgress((int) firstPercentage);
                        holder1.firstCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.txtFirstCategoryPercentage.setText(utils.isOverTarget(model.getFirstCategoryActual(), model.getFirstCategoryTarget()) ? "100%(+)" : (int) firstPercentage + "%");

                        secondPercentage = utils.getPercentage(Integer.parseInt(model.getSecondCategoryActual()), Integer.parseInt(model.getSecondCategoryTarget()));
                        holder1.secondCatProgress.setProgress((int) secondPercentage);
                        holder1.secondCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) secondPercentage)));
                        holder1.txtSecondCategoryPercentage.setText(utils.isOverTarget(model.getSecondCategoryActual(), model.getSecondCategoryTarget()) ? "100%(+)" : (int) secondPercentage + "%");

                        // The long totals are turned into strings and then doubles to call
                        // getPercentage, and their string forms go to isOverTarget.
                        thirdPercentage = utils.getPercentage(Double.valueOf(String.valueOf(total)), Double.valueOf(String.valueOf(targetTotal)));
                        holder1.txtThirdCategoryPercentage.setText(utils.isOverTarget(String.valueOf(total), String.valueOf(targetTotal)) ? "100%(+)" : (int) thirdPercentage + "%");
                        holder1.thirdCatProgress.setProgress((int) thirdPercentage);
                        holder1.thirdCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) thirdPercentage)));

                        // firstPercentage is reused for the check-up and accidental bars once the
                        // first category's bar and label are set, so its earlier value is no
                        // longer needed.
                        firstPercentage = utils.getPercentage(Integer.parseInt(model.getJCGenCheckupActual()), Integer.parseInt(model.getJCGenCheckupTarget()));
                        holder1.JCGenChkupProgress.setProgress((int) firstPercentage);
                        holder1.JCGenChkupProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.txtJCGenChkupPercentage.setText(utils.isOverTarget(model.getJCGenCheckupActual(), model.getJCGenCheckupTarget()) ? "100%(+)" : (int) firstPercentage + "%");

                        firstPercentage = utils.getPercentage(Integer.parseInt(model.getJCAccidentalActual()), Integer.parseInt(model.getJCAccidentalTarget()));
                        holder1.JCAccidentalProgress.setProgress((int) firstPercentage);
                        holder1.JCAccidentalProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.txtJCAccidentalPercentage.setText(utils.isOverTarget(model.getJCAccidentalActual(), model.getJCAccidentalTarget()) ? "100%(+)" : (int) firstPercentage + "%");

                        // Tapping the first or second category calls openJobCard with 0 or 1 on
                        // HomeFragment. If another fragment is in the container, the tap does
                        // nothing.
                        holder1.llFirstCat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (frag instanceof HomeFragment) {
                                    ((HomeFragment) frag).openJobCard(0);
                                }
                            }
                        });
                        holder1.llSecondCat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (frag instanceof HomeFragment) {
                                    ((HomeFragment) frag).openJobCard(1);
                                }
                            }
                        });
                    }
                    break;
                    // Position 0 shows raw integer strings and uses the int overload of
                    // isOverTarget. It also reveals the billing and delivery gross and return
                    // blocks that were hidden at the start of this branch.
                    case 0: {
                        holder1.txtFirstCatActual.setText(model.getFirstCategoryActual());
                        holder1.txtSecondCatActual.setText(model.getSecondCategoryActual());
                        holder1.txtFirstCatTarget.setText(model.getFirstCategoryTarget());
                        holder1.txtSecondCatTarget.setText(model.getSecondCategoryTarget());

                        firstPercentage = utils.getPercentage(Integer.parseInt(model.getFirstCategoryActual()), Integer.parseInt(model.getFirstCategoryTarget()));
                        secondPercentage = utils.getPercentage(Integer.parseInt(model.getSecondCategoryActual()), Integer.parseInt(model.getSecondCategoryTarget()));
                        holder1.firstCatProgress.setProgress((int) firstPercentage);
                        holder1.secondCatProgress.setProgress((int) secondPercentage);
                        holder1.txtFirstCategoryPercentage.setText(utils.isOverTarget(Integer.parseInt(model.getFirstCategoryActual()), Integer.parseInt(model.getFirstCategoryTarget())) ? "100%(+)" : (int) firstPercentage + "%");
                        holder1.txtSecondCategoryPercentage.setText(utils.isOverTarget(Integer.parseInt(model.getSecondCategoryActual()), Integer.parseInt(model.getSecondCategoryTarget())) ? "100%(+)" : (int) secondPercentage + "%");
                        holder1.firstCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) firstPercentage)));
                        holder1.secondCatProgress.setProgressDrawable(ctx.getResources().getDrawable(utils.returnProgressDrawable((int) secondPercentage)));

                        holder1.llBillingGross.setVisibility(View.VISIBLE);
                        holder1.llDelGross.setVisibility(View.VISIBLE);
                        holder1.txtBillingGrossValue.setText(model.getBillingGrossValue());
                        holder1.txtBillingReturnValue.setText(model.getBillingReturnValue());
                        holder1.txtDelGrossValue.setText(model.getDeliveryGrossValue());
                        holder1.txtDelReturnValue.setText(model.getDeliveryReturnValue());
                    }
                    break;

                    default:
                        break;
                }

                // Set for every general row. The listener captures the position given at bind time
                // and passes it to HomeFragment.onRowClick.
                holder1.row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (frag instanceof HomeFragment) {
                            ((HomeFragment) frag).onRowClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts every element, including any that are not DashboardModel and therefore get no
     * binding.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fixed mapping from position to layout: 4 is the PDI card, 5 the installations card, and all
     * others the general row. Inserting or removing items shifts which data lands in which layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 4) {
            return 1;
        } else if (position == 5) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Holder for the general row; it finds every child view once so binding does no repeated
     * searches. findViewById returns null for an id the inflated layout lacks, so such fields stay
     * null.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtFirstCategory, txtFirstCategoryPercentage, txtFirstCatActual, txtFirstCatTarget;
        TextView txtSecondCategory, txtSecondCategoryPercentage, txtSecondCatActual, txtSecondCatTarget, txtXMAmount;
        TextView txtThirdCategory, txtThirdCategoryPercentage, txtThirdCatActual, txtThirdCatTarget, txtBillingGrossValue, txtJCGenChkupActual, txtJCGenChkupTarget, txtJCGenChkupPercentage, txtJCAccidentalPercentage, txtJCAccidentalTarget, txtJCAccidentalActual;
        TextView txtBillingReturnValue, txtDelGrossValue, txtDelReturnValue;
        ProgressBar firstCatProgress, secondCatProgress, thirdCatProgress, JCGenChkupProgress, JCAccidentalProgress;
        CardView row;
        ImageView imgNext, imgNext1, imgNext2, imgNext3;
        LinearLayout llFirstCat, llSecondCat, llThirdCat, llJCGenCheckup, llJCAccidental, llXMAmount, llBillingGross, llDelGross;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtFirstCategory = (TextView) itemView.findViewById(R.id.txtFirstCategory);
            txtFirstCategoryPercentage = (TextView) itemView.findViewById(R.id.txtFirstCategoryPercentage);
            txtFirstCatActual = (TextView) itemView.findViewById(R.id.txtFirstCatActual);
            txtFirstCatTarget = (TextView) itemView.findViewById(R.id.txtFirstCatTarget);
            txtSecondCategory = (TextView) itemView.findViewById(R.id.txtSecondCategory);
            txtSecondCategoryPercentage = (TextView) itemView.findViewById(R.id.txtSecondCategoryPercentage);
            txtSecondCatActual = (TextView) itemView.findViewById(R.id.txtSecondCatActual);
            txtSecondCatTarget = (TextView) itemView.findViewById(R.id.txtSecondCatTarget);
            firstCatProgress = (ProgressBar) itemView.findViewById(R.id.firstCatProgress);
            secondCatProgress = (ProgressBar) itemView.findViewById(R.id.secondCatProgress);
            JCGenChkupProgress = (ProgressBar) itemView.findViewById(R.id.JCGenChkupProgress);
            JCAccidentalProgress = (ProgressBar) itemView.findViewById(R.id.JCAccidentalProgress);

            // These lookups let the generic findViewById infer the view type from the field, in
            // place of the explicit casts above.
            llSecondCat = itemView.findViewById(R.id.llSecondCat);
            llFirstCat = itemView.findViewById(R.id.llFirstCat);
            llXMAmount = itemView.findViewById(R.id.llXMAmount);
            txtXMAmount = itemView.findViewById(R.id.txtXMAmount);
            llBillingGross = itemView.findViewById(R.id.llBillingGross);
            llDelGross = itemView.findViewById(R.id.llDelGross);
            llJCGenCheckup = itemView.findViewById(R.id.llJCGenCheckup);
            llJCAccidental = itemView.findViewById(R.id.llJCAccidental);
            // The CardView whose click sends the row position to HomeFragment.
            row = itemView.findViewById(R.id.row);

            llThirdCat = itemView.findViewById(R.id.llThirdCat);
            txtThirdCategory = (TextView) itemView.findViewById(R.id.txtThirdCategory);
            txtThirdCategoryPercentage = (TextView) itemView.findViewById(R.id.txtThirdCategoryPercentage);
            txtThirdCatActual = (TextView) itemView.findViewById(R.id.txtThirdCatActual);
            txtThirdCatTarget = (TextView) itemView.findViewById(R.id.txtThirdCatTarget);
            thirdCatProgress = (ProgressBar) itemView.findViewById(R.id.thirdCatProgress);

            imgNext = itemView.findViewById(R.id.imgNext);
            imgNext1 = itemView.findViewById(R.id.imgNext1);
            imgNext2 = itemView.findViewById(R.id.imgNext2);
            imgNext3 = itemView.findViewById(R.id.imgNext3);
            txtDelReturnValue = itemView.findViewById(R.id.txtDelReturnValue);
            txtBillingReturnValue = itemView.findViewById(R.id.txtBillingReturnValue);
            txtBillingGrossValue = itemView.findViewById(R.id.txtBillingGrossValue);
            txtDelGrossValue = itemView.findViewById(R.id.txtDelGrossValue);
            txtJCGenChkupActual = itemView.findViewById(R.id.txtJCGenChkupActual);
            txtJCGenChkupTarget = itemView.findViewById(R.id.txtJCGenChkupTarget);
            txtJCGenChkupPercentage = itemView.findViewById(R.id.txtJCGenChkupPercentage);
            txtJCAccidentalPercentage = itemView.findViewById(R.id.txtJCAccidentalPercentage);
            txtJCAccidentalTarget = itemView.findViewById(R.id.txtJCAccidentalTarget);
            txtJCAccidentalActual = itemView.findViewById(R.id.txtJCAccidentalActual);
        }
    }

    /**
     * Holder for the PDI card at position 4; it looks up only the text views and the card.
     */
    public class viewHolderPDI extends RecyclerView.ViewHolder {
        TextView txtTitle, txtPDIJCCount, txtTractorDelivered, txtPDIOk, txtPDINotOk;
        CardView row;

        public viewHolderPDI(@NonNull View itemView) {
            super(itemView);
            txtPDINotOk = (TextView) itemView.findViewById(R.id.txtPDINotOk);
            txtPDIJCCount = (TextView) itemView.findViewById(R.id.txtPDIJCCount);
            txtPDIOk = (TextView) itemView.findViewById(R.id.txtPDIOk);
            txtTractorDelivered = (TextView) itemView.findViewById(R.id.txtTractorDelivered);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            row = itemView.findViewById(R.id.row);
        }
    }

    /**
     * Holder for the installations card at position 5, with the title, the delivered count and the
     * installations count.
     */
    public class viewHolderFeildInstallations extends RecyclerView.ViewHolder {
        TextView txtTitle, txtInstallationsCount, txtDelivered;
        CardView row;

        public viewHolderFeildInstallations(@NonNull View itemView) {
            super(itemView);
            txtDelivered = (TextView) itemView.findViewById(R.id.txtDelivered);
            txtInstallationsCount = (TextView) itemView.findViewById(R.id.txtInstallationsCount);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);

            row = itemView.findViewById(R.id.row);
        }
    }


}
