/*
 * Shows a read-only list of order lines for confirmation. For each position it binds the category
 * ids, item id, name, price, quantity and total from parallel string lists. There is no click
 * handling and no image. onCreateViewHolder and onBindViewHolder delegate to inflateHolder and
 * bindHolder.
 */
package com.dralatia.fishworld.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatia.fishworld.R;

import java.util.ArrayList;

/**
 * The lists are kept by reference, so changes the caller makes to them appear after the adapter is
 * notified.
 */
public class ConfirmAdapter extends RecyclerView.Adapter {

    ArrayList<String> mainCatIds = new ArrayList<>();
    ArrayList<String> subCatIds = new ArrayList<>();
    ArrayList<String> itemIds = new ArrayList<>();
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> prices = new ArrayList<>();
    ArrayList<String> totalRates = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> rateLabels = new ArrayList<>();
    Context context;

    public ConfirmAdapter(Context context, ArrayList<String> mainCatIds, ArrayList<String> subCatIds, ArrayList<String> itemIds,
                          ArrayList<String> itemNames, ArrayList<String> prices, ArrayList<String> totalRates,
                          ArrayList<String> quantities, ArrayList<String> rateLabels) {
        this.context = context;
        this.mainCatIds = mainCatIds;
        this.subCatIds = subCatIds;
        this.itemIds = itemIds;
        this.itemNames = itemNames;
        this.prices = prices;
        this.totalRates = totalRates;
        this.quantities = quantities;
        this.rateLabels = rateLabels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfirmViewHolder confirmViewHolder = (ConfirmViewHolder) holder;
        bindHolder(confirmViewHolder, position);
    }

    /**
     * The count follows mainCatIds, so a shorter list among the others makes bindHolder throw
     * IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return mainCatIds.size();
    }

    public ConfirmViewHolder inflateHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_list, parent, false);
        return new ConfirmViewHolder(view);
    }

    /**
     * Every field is copied as text unchanged, with no formatting or arithmetic, so totals must
     * arrive already computed.
     */
    public void bindHolder(final ConfirmViewHolder holder, final int position) {

        holder.mainCatId.setText(mainCatIds.get(position));
        holder.subCatId.setText(subCatIds.get(position));
        holder.itemId.setText(itemIds.get(position));
        holder.itemName.setText(itemNames.get(position));
        holder.price.setText(prices.get(position));
        holder.totalQuantity.setText(quantities.get(position));
        holder.totalRate.setText(totalRates.get(position));
    }

    /**
     * The views come from confirm_list, and the name view is looked up by the id itemanme.
     */
    public class ConfirmViewHolder extends RecyclerView.ViewHolder {

        public TextView itemName, mainCatId, subCatId, itemId, price, totalRate, totalQuantity;

        public ConfirmViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.itemanme);
            mainCatId = (TextView) view.findViewById(R.id.maincatid);
            subCatId = (TextView) view.findViewById(R.id.subcatid);
            itemId = (TextView) view.findViewById(R.id.itemid);
            price = (TextView) view.findViewById(R.id.price);
            totalRate = (TextView) view.findViewById(R.id.totalrate);
            totalQuantity = (TextView) view.findViewById(R.id.totalquantity);

        }
    }
}
