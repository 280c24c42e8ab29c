/*
 * Shows the products of one category as cards with a name, a price in SAR, a quantity with its
 * unit, and an image. The add button writes an item into the local cart through
 * AppPreferences.helper, at most once per item id, and refreshes MainProduct's cart badge. For
 * category code MC2 only, tapping the image opens CheckoutA with the product's details as extras.
 * Row data comes from OrderItem objects, but both handlers read most values back from the row's
 * text views.
 */
package com.dralatia.fishworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatia.fishworld.Main.CheckoutA;
import com.dralatia.fishworld.Main.MainProduct;
import com.dralatia.fishworld.Main.OrderItem;
import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

    private Context context;
    String categoryTag;
    Dialog dialog;
    final String[] charges = {
            "Cleaning Charge" ,
            " Packing Charge" ,
            " Ice Bar" };
    List<OrderItem> products ;
    String categoryCode;

    /**
     * The category is fixed for the adapter's life and decides in bindHolder whether image taps
     * open checkout. A null category throws when a row is bound.
     */
    public ProductAdapter(List<OrderItem> products, Context context, String category){

        this.products = products;
        this.context = context;
        categoryCode = category;

    }

    public int getItemCount() {
        return products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        bindHolder(productViewHolder, position);
    }

    public ProductViewHolder inflateHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mainproduct_list, parent, false);
        // Each new holder reassigns the shared AppPreferences.preferences to the "Preference"
        // file, so it is set as soon as any row exists.
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        return new ProductViewHolder(view);
    }

    public void bindHolder(final ProductViewHolder holder, final int position) {
        holder.product = products.get(position);
        holder.name.setText(products.get(position).itemName);
        // The rate is shown with a " SAR" suffix, and both handlers cut the end off again before
        // using it.
        holder.rate.setText(products.get(position).rate + " SAR");
        holder.itemId.setText(products.get(position).itemId);
        holder.mainCatId.setText(products.get(position).mainCategoryId);
        holder.subCatId.setText(products.get(position).subCategoryId);
        // Quantity and unit are joined with one space, so a quantity of 1 and a unit of kg show as
        // "1 kg".
        holder.quantityText.setText(products.get(position).quantity+" "+products.get(position).unit);
        String imageUrl = products.get(position).imageUrl;

        Glide.with(context).load(imageUrl).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        // The add button's label is set to the item id.
        holder.addButton.setText(products.get(position).itemId);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final String itemId = holder.itemId.getText().toString();
                final String itemName = holder.name.getText().toString();
                final String rate = holder.rate.getText().toString();
                final String mainCatId = holder.mainCatId.getText().toString();
                final String subCatId = holder.subCatId.getText().toString();
                final String imageUrl = products.get(position).imageUrl;
                // Drops the last three characters, so "25 SAR" becomes "25 " with the space kept.
                // The result is what the cart stores as the price.
                String price = rate.substring(0, rate.length() - 3);
                AppPreferences.helper.openDatabase();
                // Cart membership is checked by item id only. An item already present is left as
                // it is, with its quantity unchanged.
                boolean inCart = AppPreferences.helper.hasCartItem(itemId);

                if (!inCart) {

                    // A new entry starts at quantity 1, and the last argument is an empty string.
                    AppPreferences.helper.insertCartItem(itemId, mainCatId, subCatId, itemName, price, 1, imageUrl, "");
                    Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Already Added to Cart", Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
                // MainProduct.badgeCounter is static and must be set before a tap, or this line
                // throws NullPointerException.
                MainProduct.badgeCounter.setText(AppPreferences.helper.getCartCount());
            }
        });

        // Only this category gets an image tap handler; in other categories tapping the image does
        // nothing.
        if(categoryCode.equals("MC2")) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {

                    String itemId, itemName, rate, mainCatId, subCatId, imageUrl;
                    itemId = holder.itemId.getText().toString();
                    itemName = holder.name.getText().toString();
                    rate = holder.rate.getText().toString();
                    mainCatId = holder.mainCatId.getText().toString();
                    subCatId = holder.subCatId.getText().toString();
                    imageUrl = products.get(position).imageUrl;
                    // The same three-character cut as the add handler, so the rate extra keeps the
                    // trailing space.
                    rate = rate.substring(0, rate.length() - 3);
                    // CheckoutA receives the item under these keys with Recipe set to "Yes". The
                    // key strsuccatid is written exactly as the receiver must read it.
                    Intent intent = new Intent(context, CheckoutA.class);
                    intent.putExtra("Recipe", "Yes");
                    intent.putExtra("stritemid", itemId);
                    intent.putExtra("stritemname", itemName);
                    intent.putExtra("strrate", rate);
                    intent.putExtra("strmaincatid", mainCatId);
                    intent.putExtra("strsuccatid", subCatId);
                    intent.putExtra("strimage", imageUrl);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the card's views, including the hidden id and category views that the handlers read
     * back at tap time.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        OrderItem product;
        TextView name;
        TextView rate;
        TextView addButton;
        TextView itemId;
        TextView mainCatId;
        TextView subCatId;
        TextView quantityText;
        CardView card;
        ImageView image;
        TextView optionsButton;

        public ProductViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.itemname);
            rate = (TextView) view.findViewById(R.id.rate);
            addButton = (TextView) view.findViewById(R.id.btntest);
            itemId = (TextView) view.findViewById(R.id.itemid);
            mainCatId = (TextView) view.findViewById(R.id.maincatid);
            subCatId = (TextView) view.findViewById(R.id.subcatid);
            card = (CardView) view.findViewById(R.id.cardlist_item1);
            image = (ImageView) view.findViewById(R.id.imageView);
            optionsButton = (TextView) view.findViewById(R.id.btnoptions);
            quantityText = (TextView) view.findViewById(R.id.txtqty);
        }
    }
}
