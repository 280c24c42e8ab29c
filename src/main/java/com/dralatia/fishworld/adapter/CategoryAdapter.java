/*
 * Shows main categories in a RecyclerView, one row per position, with a name, an id and an image
 * taken from three parallel lists. The framework calls onCreateViewHolder and onBindViewHolder,
 * and these hand the work to inflateHolder and bindHolder. Tapping a row's image opens MainProduct
 * with that row's category id.
 */
package com.dralatia.fishworld.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatia.fishworld.Main.MainProduct;
import com.dralatia.fishworld.R;

import java.util.ArrayList;

/**
 * The three lists must stay aligned, so that entry i of each list describes the same category.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    Context context;
    public static LinearLayoutManager layoutManager;


    public CategoryAdapter(Context context, ArrayList<String> names, ArrayList<String> ids, ArrayList<String> images) {
        this.context = context;
        this.names = names;
        this.ids = ids;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        bindHolder(categoryViewHolder, position);
    }

    /**
     * The count follows ids, so names and images need at least as many entries, or bindHolder
     * throws IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return ids.size();
    }

    public CategoryViewHolder inflateHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_category_list, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindHolder(CategoryViewHolder holder, final int position) {
        holder.name.setText(names.get(position));

        holder.categoryId.setText(ids.get(position));
        String imageUrl = images.get(position);
        // Glide loads the image as a centre-cropped bitmap with no fade. It shows no_image until
        // the image arrives, and it caches both the source and the transformed result on disk.
        Glide.with(context).load(imageUrl).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position was captured at bind time, and the id is read from the list on each
                // tap, so the tap uses whatever the list holds at that index now.
                String idVal = ids.get(position);
                Intent intent = new Intent(context, MainProduct.class);
                // MainProduct receives the category id under the key main_categoryId.
                intent.putExtra("main_categoryId", idVal);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Finds the row's views once per inflated layout, so that binding does not search the view
     * tree again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView name,categoryId;
        ImageView image;

        public CategoryViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ss);
            name = (TextView) view.findViewById(R.id.textview);
            categoryId = (TextView) view.findViewById(R.id.catid);
        }
    }
}
