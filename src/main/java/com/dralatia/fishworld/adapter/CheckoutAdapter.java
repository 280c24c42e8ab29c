/*
 * Lists cart items on the checkout screen and lets the user change each item's quantity in place.
 * Row data comes from nine parallel lists. The plus and minus handlers reread the cart row from
 * the database through AppPreferences.helper, write back the new quantity and total, and then
 * reload CartFragment inside the hosting CheckoutA activity. Between taps the state lives in the
 * database, and the lists only seed the display. Both handlers cast the context, so the host must
 * be a CheckoutA.
 */
package com.dralatia.fishworld.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatia.fishworld.Main.CartFragment;
import com.dralatia.fishworld.Main.CheckoutA;
import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;

import java.util.ArrayList;

/**
 * Each list holds one string per cart item, and the same index in every list refers to the same
 * item.
 */
public class CheckoutAdapter extends RecyclerView.Adapter {

    ArrayList<String> mainCatIds = new ArrayList<>();
    ArrayList<String> subCatIds = new ArrayList<>();
    ArrayList<String> itemIds = new ArrayList<>();
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> prices = new ArrayList<>();
    ArrayList<String> totalRates = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> rateLabels = new ArrayList<>();
    Context context;

    public CheckoutAdapter(Context context, ArrayList<String> mainCatIds, ArrayList<String> subCatIds, ArrayList<String> itemIds,
                           ArrayList<String> itemNames, ArrayList<String> prices, ArrayList<String> totalRates,
                           ArrayList<String> quantities, ArrayList<String> imageUrls, ArrayList<String> rateLabels) {
        this.context = context;
        this.mainCatIds = mainCatIds;
        this.subCatIds = subCatIds;
        this.itemIds = itemIds;
        this.itemNames = itemNames;
        this.prices = prices;
        this.totalRates = totalRates;
        this.quantities = quantities;
        this.imageUrls = imageUrls;
        this.rateLabels = rateLabels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckoutViewHolder checkoutViewHolder = (CheckoutViewHolder) holder;
        bindHolder(checkoutViewHolder, position);
    }

    /**
     * The count follows mainCatIds, so every other list needs at least as many entries, or binding
     * throws IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return mainCatIds.size();
    }

    public CheckoutViewHolder inflateHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_list, parent, false);
        return new CheckoutViewHolder(view);
    }

    /**
     * The hidden text views are filled here because both click handlers read the item id, name,
     * price and category ids back from these views rather than from the lists.
     */
    public void bindHolder(final CheckoutViewHolder holder, final int position) {

        holder.mainCatId.setText(mainCatIds.get(position));
        holder.subCatId.setText(subCatIds.get(position));
        holder.itemId.setText(itemIds.get(position));
        holder.itemName.setText(itemNames.get(position));
        holder.price.setText(prices.get(position));
        holder.totalQuantity.setText(quantities.get(position));
        holder.totalRate.setText(totalRates.get(position));
        String imageUrl = imageUrls.get(position);
        Glide.with(context).load(imageUrl).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {

            // Decrease works from the stored cart row, not from the screen. Quantity and unit
            // price come from the database. If queryCartItem returns null or no row, the tap does
            // nothing.
            public void onClick(final View v) {
                final String itemid, itemname, price, maincatid, subcatid;
                // The values are read from the row's views at tap time, so they match the item
                // that the recycled holder currently shows.
                itemid = holder.itemId.getText().toString();
                itemname = holder.itemName.getText().toString();
                price = holder.price.getText().toString();
                maincatid = holder.mainCatId.getText().toString();
                subcatid = holder.subCatId.getText().toString();
                Cursor cartCursor = AppPreferences.helper.queryCartItem(itemid);
                if (cartCursor != null && cartCursor.moveToFirst()) {
                    cartCursor.moveToFirst();
                    int quantity;
                    String strqty;
                    quantity = cartCursor.getInt(cartCursor.getColumnIndex("Cart_quantity"));
                    int unitPrice = cartCursor.getInt(cartCursor.getColumnIndex("item_price"));
                    quantity = quantity - 1;
                    strqty = String.valueOf(quantity);
                    // The new total is the stored unit price times the new quantity. For example,
                    // 3 units at 25 become 2 units with a total of "50".
                    String newTotalRate = String.valueOf(unitPrice * quantity);
                    // A quantity of zero is never written here; that case goes to the delete
                    // confirmation instead.
                    if (quantity != 0) {
                        // price is passed as the displayed string, while the total is recomputed
                        // from the stored integer price.
                        AppPreferences.helper.updateCartItem(itemid, maincatid, subcatid, itemname, price, newTotalRate, strqty);
                        notifyDataSetChanged();
                        // The row's texts are set directly so that the new values show at once,
                        // before the fragment reload rebuilds the list.
                        holder.totalQuantity.setText(strqty);
                        holder.totalRate.setText(newTotalRate);
                        Toast.makeText(context, "Updated to Cart", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                        // Reloading CartFragment rebuilds the cart screen. The cast throws
                        // ClassCastException if the adapter was built with any context other than
                        // a CheckoutA.
                        CheckoutA checkout = (CheckoutA) context;
                        checkout.loadFragment(new CartFragment());
                    } else {
                        // Removing the last unit asks before deleting the item from the cart
                        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                        alertDialog.setMessage("Do you Really Want To Delete this Item");

                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database is opened before the delete, and deleteCartItem
                                // removes the row by item id.
                                AppPreferences.helper.openDatabase();
                                AppPreferences.helper.deleteCartItem(itemid);
                                notifyDataSetChanged();
                                CheckoutA checkout = (CheckoutA) context;
                                checkout.loadFragment(new CartFragment());
                            }
                        });
                        // Cancel only closes the dialog. Nothing has been written, so the stored
                        // quantity stays at 1.
                        alertDialog.setNegativeButton("Cancel", null);
                        alertDialog.show();
                    }
                }
                // The cursor is closed on every path, including when it returned no rows.
                if (cartCursor != null) cartCursor.close();
            }
        });
        holder.increaseButton.setTag(mainCatIds.get(position));
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final String itemid, itemname, price, maincatid, subcatid;
                itemid = holder.itemId.getText().toString();
                itemname = holder.itemName.getText().toString();
                price = holder.price.getText().toString();
                maincatid = holder.mainCatId.getText().toString();
                subcatid = holder.subCatId.getText().toString();
                Cursor cartCursor = AppPreferences.helper.queryCartItem(itemid);

                if (cartCursor != null && cartCursor.moveToFirst()) {
                    cartCursor.moveToFirst();
                    int quantity;
                    String strqty;
                    quantity = cartCursor.getInt(cartCursor.getColumnIndex("Cart_quantity"));
                    int unitPrice = cartCursor.getInt(cartCursor.getColumnIndex("item_price"));
                    // Increase has no upper bound and asks for no confirmation. For example, 2
                    // units at 25 become 3 units with a total of "75".
                    quantity = quantity + 1;
                    strqty = String.valueOf(quantity);
                    String newTotalRate = String.valueOf(unitPrice * quantity);
                    // Follows the same write, redraw and reload sequence as a decrease that stays
                    // above zero.
                    AppPreferences.helper.updateCartItem(itemid, maincatid, subcatid, itemname, price, newTotalRate, strqty);
                    notifyDataSetChanged();
                    holder.totalQuantity.setText(strqty);
                    holder.totalRate.setText(newTotalRate);
                    Toast.makeText(context, "Updated to Cart", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    CheckoutA checkout = (CheckoutA) context;
                    checkout.loadFragment(new CartFragment());

                }
                if (cartCursor != null) cartCursor.close();
            }
        });
    }

    /**
     * decreaseButton and increaseButton are TextViews that serve as tap targets. The id, category
     * and price views carry the data the handlers read.
     */
    public class CheckoutViewHolder extends RecyclerView.ViewHolder {

        public TextView itemName, mainCatId, subCatId, itemId, price, decreaseButton, increaseButton, totalQuantity, totalRate;
        ImageView image;

        public CheckoutViewHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.itemname);
            mainCatId = (TextView) view.findViewById(R.id.maincatid);
            subCatId = (TextView) view.findViewById(R.id.subcatid);
            itemId = (TextView) view.findViewById(R.id.itemid);
            price = (TextView) view.findViewById(R.id.price);
            totalRate = (TextView) view.findViewById(R.id.totalrate);
            decreaseButton = (TextView) view.findViewById(R.id.testingdecres);
            increaseButton = (TextView) view.findViewById(R.id.testingincrease);
            totalQuantity = (TextView) view.findViewById(R.id.totalquantity);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
