/*
 * Feeds a RecyclerView from one mixed list in which Category objects become clickable category
 * cells and every other element (AdMob banners or native ads, Appodeal native ads or banner views)
 * becomes an ad cell. getItemViewType picks the cell kind from each element's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder checks the concrete ad
 * class again to decide how to attach it. The global Setting.curSetValViewModCategory value is
 * read both when inflating and in the ViewHolder constructor, so both reads must see the same
 * value to find matching view ids. Clicks travel from ViewHolder through getItem to the registered
 * CategoryClickListener.
 */
package com.garralix.mcpemod.jennygirlmodmcpe.viewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.BannerView;
import com.appodeal.ads.native_ad.views.NativeAdView;
import com.bumptech.glide.Glide;
import com.garralix.mcpemod.jennygirlmodmcpe.R;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Category;
import com.garralix.mcpemod.jennygirlmodmcpe.model.Setting;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view types: category cell or ad cell
    private static final int ITEM_TYPE_CATEGORY = 0;
    private static final int ITEM_TYPE_BANNER_AD = 1;

    // categories mixed with ad objects
    private ArrayList<Object> categoryWithAdsList;
    private ArrayList<Object> categoryDataFilteredWithAds;
    private LayoutInflater mInflater;
    private CategoryClickListener mClickListener;

    private Context context;

    // creates the adapter over a list of categories and ads
    public CategoryRecyclerViewAdapter(Context context, ArrayList<Object> categoryData) {
        this.mInflater       = LayoutInflater.from(context);
        this.categoryWithAdsList = categoryData;
        // No copy is made: both fields hold the caller's list, so a position looked up in either
        // field returns the same element.
        categoryDataFilteredWithAds = categoryData;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_CATEGORY:
                // "0" selects the item layout; any other value selects item_one_line.
                if (Setting.curSetValViewModCategory.equals("0")) {
                    View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                    return new ViewHolder(categoryView);
                }else{
                    View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_line, parent, false);
                    return new ViewHolder(categoryView);
                }
            case ITEM_TYPE_BANNER_AD:
                View viewNativeAd = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_mob_native, parent, false);
                return new AdsViewHolder(viewNativeAd);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    // binds the data to the TextView and ImageView in each cell
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each ad branch checks the element's class with instanceof before casting, so an element
        // of any other class in an ad slot leaves the cell as it was.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_CATEGORY:
                if (categoryDataFilteredWithAds.get(position) instanceof Category) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    Category currentCategory = (Category) categoryDataFilteredWithAds.get(position);
                    Glide.with(context).load(currentCategory.getCategoryImage()).into(viewHolder.cardImage);
                    viewHolder.cardTitle.setText(currentCategory.getCategoryTitle());
                }
                break;
            case ITEM_TYPE_BANNER_AD:
                if (categoryDataFilteredWithAds.get(position) instanceof AdView) {
                    AdsViewHolder adMobHolder = (AdsViewHolder) holder;
                    AdView adMobAdView = (AdView) categoryDataFilteredWithAds.get(position);
                    // The holder's root layout becomes the banner's container; clearing it also
                    // detaches the native template views, which restoreAdViews puts back if this
                    // cell is later reused for a native ad.
                    ViewGroup adCardView = (ViewGroup) adMobHolder.itemView;
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // Remove the banner from its previous parent
                    if (adMobAdView.getParent() != null) {
                        // A View can have only one parent, and a banner kept in the list may still
                        // sit in another recycled cell; addView throws IllegalStateException on a
                        // view that already has a parent.
                        ViewGroup parent = (ViewGroup) adMobAdView.getParent();
                        parent.removeView(adMobAdView);
                    }
                    // Add the banner ad to the ad view.
                    adCardView.addView(adMobAdView);
                }
                if (categoryDataFilteredWithAds.get(position) instanceof NativeAd) {
                    AdsViewHolder adMobHolder = (AdsViewHolder) holder;
                    NativeAd adMobNativeAd = (NativeAd) categoryDataFilteredWithAds.get(position);
                    // A native ad with a null body is not bound, so a recycled cell keeps whatever
                    // it showed before.
                    if (adMobNativeAd.getBody() != null) {
                        adMobHolder.setNativeAd((NativeAd) categoryWithAdsList.get(position));
                    }
                }
                if (categoryDataFilteredWithAds.get(position) instanceof com.appodeal.ads.NativeAd) {
                    AdsViewHolder appodealHolder = (AdsViewHolder) holder;
                    com.appodeal.ads.NativeAd appodealNativeAd = (com.appodeal.ads.NativeAd) categoryDataFilteredWithAds.get(position);
                    // canShow for the "default" placement gates binding; when it is false the cell
                    // is left unchanged.
                    if (appodealNativeAd.canShow(context, "default")) {
                        appodealHolder.setNativeAdAppodeal((com.appodeal.ads.NativeAd) categoryWithAdsList.get(position));
                    }
                }
                // Handled the same way as the AdMob banner: clear the cell, detach the banner from
                // any old parent, then attach it here.
                if (categoryDataFilteredWithAds.get(position) instanceof BannerView) {
                    AdsViewHolder appodealHolder = (AdsViewHolder) holder;
                    BannerView appodealBannerView = (BannerView) categoryDataFilteredWithAds.get(position);
                    ViewGroup adCardView = (ViewGroup) appodealHolder.itemView;
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // Remove the banner from its previous parent
                    if (appodealBannerView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) appodealBannerView.getParent();
                        parent.removeView(appodealBannerView);
                    }
                    // Add the banner ad to the ad view.
                    adCardView.addView(appodealBannerView);
                }
                break;
        }
    }

    // everything that is not a category is shown as an ad cell
    @Override
    public int getItemViewType(int position) {
        // For a list of Category, AdView, Category, positions 0 and 2 give 0 and position 1 gives
        // 1; a null element also gives 1, because instanceof is false for null.
        return !(categoryDataFilteredWithAds.get(position) instanceof Category) ? ITEM_TYPE_BANNER_AD : ITEM_TYPE_CATEGORY;
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return categoryDataFilteredWithAds.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cardTitle;
        ImageView cardImage;

        ViewHolder(View itemView) {
            super(itemView);
            // This check must agree with the one in onCreateViewHolder, because each layout uses
            // its own id pair and findViewById returns null for an id missing from the inflated
            // view.
            if (Setting.curSetValViewModCategory.equals("0")){
                cardTitle = itemView.findViewById(R.id.textButton);
                cardImage = itemView.findViewById(R.id.imageButton);
            }else {
                cardTitle = itemView.findViewById(R.id.textButtonLine);
                cardImage = itemView.findViewById(R.id.imageButtonLine);
            }
            // Only category holders register a click listener; ad cells never reach onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Position and item are both read at click time, so they reflect where the cell is now
            // rather than where it was when bound.
            if (mClickListener != null) mClickListener.onCategoryClick(view, getAdapterPosition(), getItem(getAdapterPosition()));
        }
    }

    // convenience method for getting data at click position
    public Category getItem(int position) {
        // Returns null for ad positions instead of casting a non-Category element, which would
        // throw ClassCastException.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_CATEGORY:
                Category item = null;
                if (categoryDataFilteredWithAds != null) {
                    item = (Category) categoryDataFilteredWithAds.get(position);
                }
                return item;
            default:
                return null;
        }
    }

    // allows clicks events to be caught
    public void setClickListener(CategoryClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    // receives click events on category cells
    public interface CategoryClickListener {
        void onCategoryClick(View view, int position, Category category);
    }

    // holds the AdMob native template and the Appodeal native ad view
     public class AdsViewHolder extends RecyclerView.ViewHolder {
         public TemplateView template;
         public NativeAdView nativeAdViewAppodeal;

         public AdsViewHolder(View itemView) {
             super(itemView);
             template = itemView.findViewById(R.id.mynative);
             // An empty builder applies the template's default style.
             NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
             template.setStyles(styles);
             // Both ad views live in the same ad_mob_native layout; a bind fills one of them and
             // leaves the other as laid out.
             nativeAdViewAppodeal = itemView.findViewById(R.id.native_ad_view_app_wall);
         }

         // shows an AdMob native ad in the template
         public void setNativeAd(NativeAd nativeAd) {
             restoreAdViews();
             template.setNativeAd(nativeAd);
             // Made visible after the ad is set, so the template is not shown empty.
             template.setVisibility(View.VISIBLE);
         }

         // shows an Appodeal native ad

         public void setNativeAdAppodeal(com.appodeal.ads.NativeAd nativeAd) {
             restoreAdViews();
             nativeAdViewAppodeal.setNativeAd(nativeAd);
         }

         // a banner bound into this cell earlier took the place of its own ad views, which come
         // back before a native ad is set
         private void restoreAdViews() {
             // A detached template means a banner bind cleared this cell; the template and the
             // Appodeal view are re-added in layout order before the new ad is set.
             if (template.getParent() == null) {
                 ((ViewGroup) itemView).removeAllViews();
                 ((ViewGroup) itemView).addView(template);
                 ((ViewGroup) itemView).addView(nativeAdViewAppodeal);
             }
         }

         public TemplateView getTemplateView() {
             return template;
         }
     }
}
