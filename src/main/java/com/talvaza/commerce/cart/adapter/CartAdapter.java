/*
 * Binds CartItem rows into a RecyclerView, showing the name, a stock warning, unit and brand,
 * quantity, the price with any markdown, and a product image loaded through Glide or Picasso
 * depending on a stored preference. The plus and minus buttons recompute prices from the quantity
 * on screen, clear the saved coupon discount, rewrite the stored entry at that position through
 * CartStorage and then call onQuantityChanged. The remove control deletes the stored entry and
 * then either opens MainActivity or calls onItemRemoved. onCreateViewHolder loads baseUrl, which
 * each later bind uses to build image paths.
 */
package com.talvaza.commerce.cart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.cartstorage.CartStorage;

import java.util.List;
import androidx.appcompat.content.res.AppCompatResources;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    /**
     * The caller's list, read for row count and row data; the adapter itself never adds to it or
     * removes from it.
     */
    private List<CartItem> cartItems;
    /**
     * Cast to Activity during binding and in the remove handler, so it must be an Activity or
     * binding throws ClassCastException.
     */
    private Context context;
    /**
     * Must be non-null, because both the quantity handlers and the remove handler call it
     * directly.
     */
    private CartActionListener listener;

    /**
     * Scratch copies of the tapped row's fields, refilled on each plus or minus tap just before
     * the replacement CartItem is built. They keep no per-row state between taps.
     */
    String cartItemId;
    String productId;
    String variantName;
    String productName;
    String imageName;
    String brandName;
    String stock;
    String unitLabel;
    String quantityLabel;
    String priceText;
    String discount;
    String productCode;
    /**
     * Replaced with a new CartStorage on every bind, and click handlers use whichever instance is
     * in the field when they run.
     */
    CartStorage cartManager;
    String quantityText;
    /**
     * Working numbers shared by every row's plus and minus handlers. Each tap recomputes them from
     * the row's on-screen text and its item before using them.
     */
    int quantity = 0;
    int adjustedQuantity = 0;

    Double totalPrice = 0.0;
    Double discountedTotal = 0.0;
    Double unitPrice = 0.0;
    /**
     * baseUrl is set from the "userGymUrl" session preference in onCreateViewHolder and prefixed
     * to each product image path, so it stays null until the first holder is created.
     */
    Double discountPrice = 0.0;    String baseUrl;

    public CartAdapter(Context context, List<CartItem> cartItems, CartActionListener listener) {
        this.context = context;
        this.cartItems = cartItems;
        this.listener = listener;
    }


    /**
     * Scales by 10^places, rounds half up with Math.round and scales back. For example, 7.126 with
     * 2 places becomes 712.6, then 713, then 7.13. A negative places value throws
     * IllegalArgumentException.
     */
    public static double roundDecimal(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // The final Activity reference is captured for the remove handler's
        // overridePendingTransition call.
        final  Activity activity = (Activity) context;
         cartManager = new CartStorage();
         final CartItem cartItem = cartItems.get(position);

        // Stock or cart quantity that fails to parse counts as 0, so a non-numeric stock with any
        // positive quantity shows the out-of-stock alert.
        long avQ = 0;
        try {
            avQ = Long.parseLong(cartItem.getStock());
        } catch (NumberFormatException e) {
        }

        long cartQ = 0;
        try {
            cartQ = Long.parseLong(cartItem.getQuantity());
        } catch (NumberFormatException e) {
        }

        // With stock 3 and quantity 5, the alert reads "Only 3 Items available of" plus the title.
        // Stock of 0 or below reads out of stock. A quantity within stock sets the alert to GONE,
        // which reused holders need.
        if(avQ < cartQ)
        {
            holder.alertView.setVisibility(View.VISIBLE);
            if(avQ <= 0)
            {
                holder.alertView.setText(cartItem.getTitle()+", Out of stock");
            }
            else
            {
                holder.alertView.setText("Only "+avQ+" Items available of "+cartItem.getTitle());
            }
        }
        else
        {
            holder.alertView.setVisibility(View.GONE);
        }
        Drawable searchIcon = AppCompatResources.getDrawable(context, ResourceIds.ic_delete);
        holder.removeView.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        holder.nameView.setText(cartItem.getTitle());
        // Unit and brand must be non-null, since both are lowercased into a sentence after the
        // localized prefix string.
        holder.detailsView.setText(context.getString(StringResourceIds.p_ord) +" "+ cartItem.getUnit().toLowerCase() + " of " + cartItem.getBrand().toLowerCase() +".");
        holder.quantityView.setText(cartItem.getQuantity());
        // An empty or "0" discount means no markdown; otherwise the discount value is used as the
        // per-unit struck-through price. Quantity 2, rate 90 and discount 100 give a charged
        // 180.0, a struck 200.0 and "₹20.0 OFF". Quantity and rate must parse as numbers here, or
        // NumberFormatException is thrown.
        if(!cartItem.getDiscount().isEmpty() && !cartItem.getDiscount().equals("0"))
        {
            holder.totalPriceView.setVisibility(View.VISIBLE);
            holder.percentageView.setVisibility(View.VISIBLE);
            double finalPrice = Double.valueOf(cartItem.getQuantity())*Double.parseDouble(cartItem.getRate());
            double displyPrice = Double.valueOf(cartItem.getQuantity())*Double.parseDouble(cartItem.getDiscount());
            holder.percentageView.setText("₹" + roundDecimal((displyPrice-finalPrice), 2)+" OFF");
            holder.totalPriceView.setText("₹ " + roundDecimal(displyPrice, 1));
            holder.discountPriceView.setText("₹ " + roundDecimal(finalPrice, 1));
        }
        else {
            double finalPrice = Double.valueOf(cartItem.getQuantity())*Double.parseDouble(cartItem.getRate());
            // INVISIBLE rather than GONE keeps the space these two views occupy in the row.
            holder.totalPriceView.setVisibility(View.INVISIBLE);
            holder.percentageView.setVisibility(View.INVISIBLE);
            holder.discountPriceView.setText("₹ " + roundDecimal(finalPrice, 2));
        }
        //Define image using Image Library
        SharedPreferences userDetgls = context.getSharedPreferences("orgDetails", Context.MODE_PRIVATE);
        // The "imglibrary" value in "orgDetails" picks the loader: "glide" in any case uses Glide,
        // and any other value, including a missing one, uses Picasso.
        String library = userDetgls.getString("imglibrary","");
        String imagPath= baseUrl+"/private_admin/upload/product/"+cartItem.getImage();
        if(library.equalsIgnoreCase("glide")){
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(ResourceIds.logo);
            requestOptions.priority(Priority.HIGH);
            // Glide caches the decoded resource on disk, keeps the memory cache on, shows the logo
            // placeholder at high priority and requests a 10% thumbnail first.
            RequestBuilder fullImageRequest = ((RequestBuilder) ((RequestBuilder)Glide.with(context)
                    .load(imagPath)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .skipMemoryCache(false))
                    .apply(requestOptions);
            fullImageRequest.thumbnail(0.1f);
            fullImageRequest.into(holder.itemIcon);
        }else {
            RequestCreator createRequest= Picasso.with(context).load(imagPath);
            createRequest.placeholder(ResourceIds.logo);
            createRequest.into(holder.itemIcon);
        }
        //Define Image Library end here
        holder.totalPriceView.setPaintFlags(holder.totalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown quantity must be integer text, or parseInt throws NumberFormatException.
                // Stock text that cannot be parsed counts as 0. Quantity is read back from the
                // TextView, so repeated taps build on the value on screen.
                quantityText = holder.quantityView.getText().toString().trim();
                int availableStock = 0;
                try {
                    availableStock = Integer.parseInt(cartItem.getStock());
                } catch (NumberFormatException e) {
                }
                // Stops at stock: with stock 5 and quantity 5 on screen, the tap does nothing.
                if(Integer.parseInt(quantityText) < availableStock)
                {
                    // Any saved coupon discount is cleared before the change, and apply writes the
                    // clearing asynchronously.
                    SharedPreferences userInfs = context.getSharedPreferences("CouponDiscount", Context.MODE_PRIVATE);
                    SharedPreferences.Editor netEditor = userInfs.edit();
                    netEditor.clear();
                    netEditor.apply();
                    quantityText = holder.quantityView.getText().toString().trim();
                    quantity = Integer.parseInt(quantityText);
                    unitPrice = Double.parseDouble(cartItem.getRate());
                    // discountPrice is only read in the discounted branch below, so it is loaded
                    // only when the item has a discount.
                    if (!cartItem.getDiscount().isEmpty()) {
                        discountPrice = Double.parseDouble(cartItem.getDiscount());
                    }
                    adjustedQuantity = quantity + 1;// Increase the quantity
                    // Only an empty discount takes the plain branch here. Taking quantity 2 to 3
                    // at rate 90 with discount 100 gives totalPrice 270 and discountedTotal 300,
                    // shown as "₹30.0 OFF", a struck "₹ 300.0" and a charged "₹ 270.0".
                    if (cartItem.getDiscount().isEmpty()) {
                        totalPrice= adjustedQuantity* unitPrice;
                        discountedTotal = totalPrice;
                        holder.quantityView.setText("" + adjustedQuantity);

                        holder.discountPriceView.setText("₹ " + roundDecimal(totalPrice, 2));
                    } else {
                        totalPrice= adjustedQuantity* unitPrice;
                        discountedTotal= adjustedQuantity* discountPrice;
                        holder.percentageView.setText("₹" + roundDecimal((discountedTotal-totalPrice), 2)+" OFF");
                        holder.quantityView.setText("" + adjustedQuantity);
                        holder.totalPriceView.setText("₹ " + roundDecimal(discountedTotal, 2));
                        holder.discountPriceView.setText("₹ " + roundDecimal(totalPrice, 2));
                    }
                    cartItemId = cartItem.getId();
                    productId =cartItem.getProductId();
                    variantName =cartItem.getSize();
                    productName = cartItem.getTitle();
                    imageName =cartItem.getImage();
                    brandName =cartItem.getBrand();
                    stock =cartItem.getStock();
                    unitLabel =cartItem.getUnit();
                    quantityLabel =String.valueOf(adjustedQuantity);
                    priceText =cartItem.getRate();
                    discount =cartItem.getDiscount();
                    productCode =cartItem.getProductCode();
                     // The rebuilt item keeps the field order product id, id, size, title, image,
                     // brand, stock, unit, quantity, rate, discount, product code. It replaces the
                     // stored entry at this adapter position, and the listener is told only after
                     // the write.
                     cartManager.updateItem(context, new CartItem(productId,cartItemId,variantName,productName,imageName,brandName,stock,unitLabel,quantityLabel,priceText ,discount,productCode),position);
                    listener.onQuantityChanged();
                }
            }
        });
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantityText = holder.quantityView.getText().toString().trim();

                // Decrementing stops when the trimmed text is exactly "1", so this button never
                // takes the quantity below 1 from a normal display.
                if(!quantityText.equals("1"))
                {
                    // The same coupon clearing, recomputation and stored write as the plus
                    // handler, with the quantity lowered by one. For example, 3 to 2 at rate 90
                    // with no discount shows "₹ 180.0".
                    SharedPreferences userInfs = context.getSharedPreferences("CouponDiscount", Context.MODE_PRIVATE);
                    SharedPreferences.Editor netEditor = userInfs.edit();
                    netEditor.clear();
                    netEditor.apply();
                    quantityText = holder.quantityView.getText().toString().trim();
                    quantity = Integer.parseInt(quantityText);
                    unitPrice = Double.parseDouble(cartItem.getRate());
                    if (!cartItem.getDiscount().isEmpty()) {
                        discountPrice = Double.parseDouble(cartItem.getDiscount());
                    }
                    adjustedQuantity = quantity - 1;// Decrease the quantity
                    // product ID, ID, size, title, image, brand, stock, unit, quantity,rate, discount,productCode
                    if (cartItem.getDiscount().isEmpty()) {
                        totalPrice= adjustedQuantity* unitPrice;
                        discountedTotal = totalPrice;
                        holder.quantityView.setText("" + adjustedQuantity);

                        holder.discountPriceView.setText("₹ " + roundDecimal(totalPrice, 2));
                    } else {
                        totalPrice= adjustedQuantity* unitPrice;
                        discountedTotal= adjustedQuantity* discountPrice;
                        holder.percentageView.setText("₹" + roundDecimal((discountedTotal-totalPrice), 2)+" OFF");
                        holder.quantityView.setText("" + adjustedQuantity);
                        holder.totalPriceView.setText("₹ " + roundDecimal(discountedTotal, 2));
                        holder.discountPriceView.setText("₹ " + roundDecimal(totalPrice, 2));
                    }
                    cartItemId = cartItem.getId();
                    productId =cartItem.getProductId();
                    variantName =cartItem.getSize();
                    productName = cartItem.getTitle();
                    imageName =cartItem.getImage();
                    brandName =cartItem.getBrand();
                    stock =cartItem.getStock();
                    unitLabel =cartItem.getUnit();
                    quantityLabel =String.valueOf(adjustedQuantity);
                    priceText =cartItem.getRate();
                    discount =cartItem.getDiscount();
                    productCode =cartItem.getProductCode();
                   cartManager.updateItem(context, new CartItem(productId,cartItemId,variantName,productName,imageName,brandName,stock,unitLabel,quantityLabel,priceText ,discount,productCode),position);
                    listener.onQuantityChanged();

                }
            }
        });


        // Removes the stored entry by the position captured when this row was bound.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartManager.removeItem(context, position);
                // When the adapter's list holds a single row, MainActivity starts with the
                // position as request code and a slide transition. Otherwise onItemRemoved lets
                // the listener refresh.
                if (cartItems.size() == 1) {
                    Intent resultIntent = new Intent(context, MainActivity.class);
                    ((Activity) context).startActivityForResult(resultIntent, position);
                    activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                }
                else {
                    listener.onItemRemoved();
                }
            }
        });

    }


    /**
     * Stores the "userGymUrl" session value in baseUrl before any bind builds an image path, then
     * inflates the cart row layout without attaching it to the parent.
     */
    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences userDetgls = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String userBaseUrl = userDetgls.getString("userBaseUrl","");
        String gymSubsId = userDetgls.getString("gymSubsID","");
        baseUrl = userDetgls.getString("userGymUrl","");
        String org_id = userDetgls.getString("org_id","");
        View currentView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cart_menu_c, parent, false);
        return new CartViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }
    /**
     * Looks up each row view once by id so binds can reuse them. The ids must exist in the cart
     * row layout, or the fields are null.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView itemIcon;
        TextView nameView;
        TextView detailsView;
        TextView alertView;
        TextView quantityView;
        TextView discountPriceView;
        TextView totalPriceView;
        TextView percentageView;
        TextView removeView;
        ImageButton minusButton;
        ImageButton plusButton;

        public CartViewHolder(View view) {
            super(view);
            itemIcon = view.findViewById(ResourceIds2.cart_item_icon);
            nameView = view.findViewById(ResourceIds2.cart_item_name);
            detailsView = view.findViewById(ResourceIds2.cart_item_details);
            quantityView = view.findViewById(ResourceIds2.cart_item_quan);
            alertView =  view.findViewById(ResourceIds2.cart_item_alert);
            discountPriceView = view.findViewById(ResourceIds2.cart_item_discount_price);
            totalPriceView = view.findViewById(ResourceIds2.cart_item_total_price);
            percentageView = view.findViewById(ResourceIds2.cart_item_percentage);
            removeView = view.findViewById(ResourceIds2.cart_item_remove);
            minusButton = view.findViewById(ResourceIds2.cart_item_quan_minus);
            plusButton = view.findViewById(ResourceIds2.cart_item_quan_plus);
        }
    }
}
