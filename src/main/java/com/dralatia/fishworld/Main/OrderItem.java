/*
 * Carries one list row's data as strings. The constructor fills only the product fields; the order
 * fields below stay null until the code that shows orders assigns them directly.
 */
package com.dralatia.fishworld.Main;

/**
 * One row of a list: a product, as ItemListFragment reads it from the item table, or an order, as
 * OrderDetailAdapter shows it.
 */
public class OrderItem {

    public String itemId;
    public String itemName;
    public String mainCategoryId;
    public String subCategoryId;
    public String rate; // a product's price, or an order's total amount
    public String imageUrl;
    public String quantity;
    public String unit;

    /**
     * These are set only by direct assignment, so a row built as a product keeps them null.
     */
    public String orderId;
    public String totalQuantity;
    public String date;
    public String time;
    public String status;

    public OrderItem(String itemId, String itemName, String mainCategoryId, String subCategoryId,
                     String rate, String imageUrl, String quantity, String unit) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.mainCategoryId = mainCategoryId;
        this.subCategoryId = subCategoryId;
        this.rate = rate;
        this.imageUrl = imageUrl;
        this.quantity = quantity;
        this.unit = unit;
    }
}
