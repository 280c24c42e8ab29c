/*
 * Lists past orders, showing each order's id, quantity, date, time, total and a status label. Each
 * row reads the same position from six parallel lists. The status string is a code that bindHolder
 * maps to display text and, on newer Android versions, to a text color.
 */
package com.dralatia.fishworld.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatia.fishworld.R;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter {

    ArrayList<String> totalRates = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> orderIds = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> times = new ArrayList<>();
    ArrayList<String> statuses = new ArrayList<>();
    Context context;

    /**
     * The parameter order is orderIds, quantities, totalRates, dates, times, statuses, which
     * differs from the field order, so callers must follow the parameters.
     */
    public OrderAdapter(Context context, ArrayList<String> orderIds, ArrayList<String> quantities, ArrayList<String> totalRates,
                        ArrayList<String> dates, ArrayList<String> times, ArrayList<String> statuses) {
        this.context = context;
        this.totalRates = totalRates;
        this.orderIds = orderIds;
        this.quantities = quantities;
        this.dates = dates;
        this.times = times;
        this.statuses = statuses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        bindHolder(orderViewHolder, position);
    }

    /**
     * The count follows orderIds, and each other list needs at least as many entries.
     */
    @Override
    public int getItemCount() {
        return orderIds.size();
    }

    public OrderViewHolder inflateHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist, parent, false);
        return new OrderViewHolder(view);
    }

    public void bindHolder(final OrderViewHolder holder, final int position) {

        holder.orderId.setText(orderIds.get(position));
        holder.totalQuantity.setText(quantities.get(position));
        holder.date.setText(dates.get(position));
        holder.time.setText(times.get(position));
        holder.totalRate.setText(totalRates.get(position));
        // Codes are compared as strings. "1", "2" and "3" each get their own label, and any other
        // value, such as "4" or "", falls to the last branch. A null entry throws
        // NullPointerException at equals.
        String status =statuses.get(position);
        if(status.equals("1")){
            holder.status.setText("Processing");
            // Context.getColor exists only from API 23 (M), so on older devices the status keeps
            // the color it already has.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                holder.status.setTextColor(context.getColor(R.color.green));
            }
        }else if(status.equals("2")){
            holder.status.setText("Order has Confirmed");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                holder.status.setTextColor(context.getColor(R.color.colorPrimaryDark));
            }
        }else if(status.equals("3")){
            holder.status.setText("Delivered");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                holder.status.setTextColor(context.getColor(R.color.black));
            }
        }else{
            // This fallback sets the text only and leaves the color as it was.
            holder.status.setText("Order is in Processing");
        }
    }

    /**
     * Finds the row's views in orderlist once per inflated layout.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView orderId, totalQuantity, date, time, totalRate, extraLabel, status;

        public OrderViewHolder(View view) {
            super(view);
            orderId = (TextView) view.findViewById(R.id.orderid);
            totalQuantity = (TextView) view.findViewById(R.id.totalquantity);
            status = (TextView) view.findViewById(R.id.status);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            totalRate = (TextView) view.findViewById(R.id.totalrate);
        }
    }
}
