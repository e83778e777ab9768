/*
 * Persists the shopping cart as one Gson JSON array under the key "Add_to_Cart" in the private
 * "ManageCart" preferences file. Each mutator reads the whole list with getItems, changes it in
 * memory and writes it all back with saveItems, so every change rewrites the full array.
 */
package com.talvaza.commerce.cartstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.talvaza.commerce.cart.adapter.CartItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartStorage {

    public void saveItems(Context ctx, List<CartItem> items) {
        SharedPreferences prefs = ctx.getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(items);
        editor.putString("Add_to_Cart", json);
        // commit writes synchronously, so a getItems call made right after this sees the new list.
        editor.commit();
    }

    public ArrayList<CartItem> getItems(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
        // Returns null, not an empty list, when nothing was ever saved; callers must check for it.
        if (prefs.contains("Add_to_Cart")) {
            String jsonFavorites = prefs.getString("Add_to_Cart", null);
            Gson gson = new Gson();
            CartItem[] favoriteItems = gson.fromJson(jsonFavorites,
                    CartItem[].class);

            List<CartItem> favorites = Arrays.asList(favoriteItems);


            // Copied into an ArrayList because the Arrays.asList view is fixed-size, and add or
            // remove on it would throw.
            return new ArrayList<>(favorites);
        }
        return null;
    }

    public void addItem(Context ctx, CartItem item) {
        List<CartItem> items = getItems(ctx);
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
        saveItems(ctx, items);
    }

    public void removeItem(Context ctx, int position) {
        ArrayList<CartItem> items = getItems(ctx);
        if (items != null) {
            // position must be a valid index into the stored list; for a three-item cart only 0 to
            // 2 are accepted.
            items.remove(position);
            saveItems(ctx, items);
        }
    }

    public void updateItem(Context ctx, CartItem item, int position) {
        List<CartItem> items = getItems(ctx);
        if (items == null)
            items = new ArrayList<>();
        // set replaces the element at position and never appends, so the list must already hold
        // that index.
        items.set(position, item);
        saveItems(ctx, items);
    }

    public void clearAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("Add_to_Cart", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        editor1.clear();
        editor1.apply();
    }


}
