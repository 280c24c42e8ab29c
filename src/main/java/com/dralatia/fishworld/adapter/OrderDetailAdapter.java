/*
 * Lists orders from OrderItem objects and reuses the orderlist row layout that OrderAdapter also
 * inflates. Unlike OrderAdapter, it shows the status field exactly as stored, without mapping
 * codes to labels or colors.
 */
package com.dralatia.fishworld.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatia.fishworld.Main.OrderItem;
import com.dralatia.fishworld.R;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter {

    Context context;
    List<OrderItem> products ;

    /**
     * Keeps the caller's list by reference, and the list's size sets the row count.
     */
    public OrderDetailAdapter(List<OrderItem> products, Context context){
        this.products = products;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderDetailViewHolder orderDetailViewHolder = (OrderDetailViewHolder) holder;
        bindHolder(orderDetailViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public OrderDetailViewHolder inflateHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist, parent, false);
        return new OrderDetailViewHolder(view);
    }

    /**
     * The holder keeps the bound OrderItem in product as well as showing its fields.
     */
    public void bindHolder(final OrderDetailViewHolder holder, final int position){

        holder.product = products.get(position);
        holder.orderId.setText(products.get(position).orderId);
        holder.totalQuantity.setText(products.get(position).totalQuantity);
        holder.date.setText(products.get(position).date);
        holder.time.setText(products.get(position).time);
        holder.totalRate.setText(products.get(position).rate);
        // The status is shown verbatim, so a stored code such as "1" appears as "1".
        holder.status.setText(products.get(position).status);
    }

    /**
     * Looks up the same view ids that OrderAdapter's holder uses, since both inflate orderlist.
     */
    public class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        OrderItem product;
        public TextView orderId, totalQuantity, date, time, totalRate,status;

        public OrderDetailViewHolder(View view) {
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
