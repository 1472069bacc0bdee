/*
 * Feeds ad items to a grid, building each cell through BaseView.getBaseAdapterLayout and loading
 * its banner or icon image with Universal Image Loader. setData must run before the grid asks for
 * views: it stores the item lists, appends one zero counter per item and scales the cell size by
 * the orientation passed to the constructor. getView reuses a recycled cell only when its layout
 * type matches the item's showType, bumps the item's counter, and from the second display on
 * records the image path in the set returned by getShowCountImageName. A failed image load removes
 * that item and its counter, then refreshes the grid.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QuickReturnAdapter extends BaseAdapter {

    /**
     * Caches a cell's child views so a recycled cell needs no new lookups. adapterLayoutType
     * records the showType the cell was built for.
     */
    class ViewHolder {
        ImageView backgroundView;
        ImageView actionTypeView;
        TextView diamondNumView;
        int adapterLayoutType;
    }

    private final static String TAG = QuickReturnAdapter.class.getSimpleName();
    private ArrayList<AdItem> mAdItems = null;
    private ArrayList<AdItem> mNativeItems = null;

    /**
     * One display count per entry of mAdItems, kept index for index with it. A failed load removes
     * from both lists at the same index.
     */
    private ArrayList<Integer> mShowTimesList = new ArrayList<Integer>();
    private int screenWidth, screenHeight;
    /**
     * Compared against the ActivityInfo orientation constants in setData.
     */
    private int mScreenOrientation = 0;
    /**
     * Image paths, relative to each item's absUrl, of items shown more than once. Because this is
     * a set, a path seen again is stored only once.
     */
    private Set<String> countSet = new HashSet<String>();


    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of the four of ARGB_8888.
     */
    private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public QuickReturnAdapter(Context context, int orientation) {
        mScreenOrientation = orientation;
    }

    public void setData(ArrayList<AdItem> adItems,
                        ArrayList<AdItem> nativeItems,
                        int screenHeight,
                        int screenWidth) {
        this.mAdItems = adItems;
        this.mNativeItems = nativeItems;
        for (int i = 0; i < mAdItems.size(); i++) {
            mShowTimesList.add(0);
        }
        // In landscape, a cell gets half the height and 97/200 of the width. For 1920x1080 that is
        // 540 by (int)(1920*97/200) = 931. Any other orientation value leaves both fields as they
        // were, which is zero if they were never set.
        switch (mScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // two items per row
                this.screenHeight = screenHeight / 2;
                this.screenWidth = (int) (screenWidth * 97.0f / 200.0f);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                this.screenHeight = screenHeight;
                this.screenWidth = screenWidth;
                break;
        }
    }

    public Set<String> getShowCountImageName() {
        return countSet;
    }

    @Override
    public int getCount() {
        // Zero until setData has supplied a list.
        return mAdItems == null ? 0 : mAdItems.size();
    }

    @Override
    public AdItem getItem(int position) {
        return mAdItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdItem adItem = getItem(position);

        ViewHolder holder = null;
        if (convertView == null) {
            Log.e("test", "convertView is null, position:" + position);
            convertView = getConvertView(parent.getContext(), position);
            holder = (ViewHolder) convertView.getTag();

        } else {
            holder = (ViewHolder) convertView.getTag();
            Log.e("test", "convertView is not null , position : " + position + " holder is null : "
                    + (holder == null) + " adItem is null : " + (adItem == null));

            // A cell built for a different showType has other child views, so a new cell is built
            // instead of reusing this one.
            if (holder != null && holder.adapterLayoutType != adItem.showType) {
                convertView = getConvertView(parent.getContext(), position);
                holder = (ViewHolder) convertView.getTag();
            }
        }


        // Number of earlier binds for this position, read before it is incremented below.
        int showTimes = mShowTimesList.get(position);

        String bgUrl = "";
        switch (adItem.showType) {
            case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
                bgUrl = adItem.bannerUrl;
                // True only from the second bind on. The stored key is bannerUrl with its first
                // absUrl.length() characters cut off, so with a 10-character absUrl it keeps
                // bannerUrl from index 10 onward.
                if (showTimes >= 1) {
                    countSet.add(adItem.bannerUrl.substring(adItem.absUrl.length()));
                }
                break;
            case Constant.AdShowType.AD_SHOW_TYPE_ICON:
                bgUrl = adItem.iconUrl;
                if (showTimes >= 1) {
                    countSet.add(adItem.iconUrl.substring(adItem.absUrl.length()));
                }
                break;
        }
        mShowTimesList.set(position, ++showTimes);

        // No image is requested when the holder is missing or when showType matched neither case,
        // which leaves bgUrl empty.
        if (holder != null && !bgUrl.equals("")) {
            displayImage(convertView, position, holder.backgroundView, bgUrl);
        }

        String actionTypePath = "";
        switch (adItem.actionType) {
            case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
                actionTypePath = "imgs/ui/adwall_action_watch_img.png";
                break;
            case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
                actionTypePath = "imgs/ui/adwall_action_share_img.png";
                break;
            case Constant.AdActionType.AD_ACTION_TYPE_EARN:
                actionTypePath = "imgs/ui/adwall_action_earn_img.png";
                break;
        }
        // Cells without a price type view skip both the action icon and the price text. An
        // actionType that matches no case passes an empty asset path.
        if(holder!=null && holder.actionTypeView!=null) {
            holder.actionTypeView.setImageDrawable(
                    ImageUtil.getDrawableFromAssetsFile(parent.getContext(),actionTypePath));

            holder.diamondNumView.setText(String.valueOf(adItem.price));
        }
        return convertView;
    }

    private View getConvertView(Context context, int position) {
        ViewHolder holder = new ViewHolder();
        View convertView = null;
        AdItem adItem = getItem(position);
        // Native items pair with ad items by position. Positions past the end of mNativeItems get
        // a layout built with null in place of a native item.
        if (position < mNativeItems.size()) {
            convertView = BaseView.getBaseAdapterLayout(context,mNativeItems.get(position), adItem, screenHeight, screenWidth);
        } else {
            convertView = BaseView.getBaseAdapterLayout(context,null, adItem, screenHeight, screenWidth);
        }
        // The background view's id depends on showType: the banner image's or the icon image's.
        // Any other type leaves it null.
        switch (adItem.showType) {
            case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
                holder.backgroundView = (ImageView) convertView.findViewById(BaseView.AD_WALL_BANNER_IMAGE_VIEW_ID);
                break;
            case Constant.AdShowType.AD_SHOW_TYPE_ICON:
                holder.backgroundView = (ImageView) convertView.findViewById(BaseView.AD_WALL_ICON_IMAGE_VIEW_ID);
                break;
        }
        holder.actionTypeView = (ImageView) convertView.findViewById(BaseView.AD_WALL_PRICE_TYPE_VIEW_ID);
        holder.diamondNumView = (TextView) convertView.findViewById(BaseView.AD_WALL_PRICE_DIAMON_PRICE_ID);
        holder.adapterLayoutType = adItem.showType;
        convertView.setTag(holder);
        return convertView;
    }
    
    /**
     * Hides the whole cell while its image loads and shows it again once the image arrives. The
     * item is fetched now so the failure handler can look it up again after positions have
     * shifted.
     */
    private void displayImage(final View parent,final int position,final ImageView imageView, final String imageUrl) {
        final AdItem adItem = getItem(position);
        mImageLoader.displayImage(imageUrl, imageView, mDisplayImageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

                parent.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (Constant.isDebug)
                    Log.e(TAG, " onLoadingFailed: " + imageUrl);
                // A failed image drops its item and its counter, wherever they stand by now, and
                // refreshes the grid, so every later item moves up one position.
                int index = mAdItems.indexOf(adItem);
                if (index != -1) {
                    mAdItems.remove(index);
                    mShowTimesList.remove(index);
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                parent.setVisibility(View.VISIBLE);
            }

            // A cancelled load leaves the cell as onLoadingStarted set it, invisible.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }
}
