/*
 * Builds the ad wall screen with a two-column grid. The result is a vertical LinearLayout holding
 * the header from getTopLayout above a FrameLayout, and the grid, the recommendation text bar and
 * the buy-button bar are stacked inside that FrameLayout. getInstance hands out one shared
 * instance. getLayoutView takes the screen size in pixels and derives every margin, padding and
 * spacing from the larger of height and width, so the proportions stay the same in either
 * orientation. getGridHeaderView supplies a separate, invisible copy of the text bar under its own
 * id.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrelix.PaymentSdkV2.util.ImageUtil;

public class HorizontalLayoutView extends BaseView {

    private static HorizontalLayoutView mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HorizontalLayoutView getInstance() {
        if (mInstance == null) {
            mInstance = new HorizontalLayoutView();
        }
        return mInstance;
    }

    @Override
    public LinearLayout getLayoutView(final Context context, int mScreenHeight, int mScreenWidth) {
        // Sizes are fractions of the longer side. For 1920x1080 this is 1920, which gives side and
        // bottom margins of 1920/80 = 24 and, further down, text padding of 1920/100 = 19 after
        // integer division.
        int mScreenSize = mScreenWidth > mScreenHeight ? mScreenWidth : mScreenHeight;

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mainParams.setMargins(mScreenSize / 80, 0, mScreenSize / 80, mScreenSize / 80);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context,"imgs/ui/adwall_bottom_layout_back.png"));


        FrameLayout headerLayout = getTopLayout(context,mScreenHeight,mScreenWidth);
        FrameLayout quickReturnLayout = new FrameLayout(context);
        LinearLayout.LayoutParams quickReturnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        quickReturnLayout.setLayoutParams(quickReturnParams);
        quickReturnLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context,"imgs/ui/center_layout_background.png"));

        QuickReturnGridView mHorizontalGridView = getHorizontalGridView(context, mScreenHeight, mScreenWidth);

        LinearLayout mRecommendTextView = getTextLayout(context, mScreenHeight, mScreenWidth);
        mRecommendTextView.setId(AD_WALL_TEXT_LAYOUT_ID);
        mRecommendTextView.setPadding(mScreenSize / 100, 0, mScreenSize / 100, 0);
        mRecommendTextView.setBackgroundColor(Color.rgb(54, 92, 132));

        LinearLayout buyButtonLayout = getBuyButtonLayout(context, mScreenHeight, mScreenWidth);

        // FrameLayout draws its children in the order they were added, so the text bar and then
        // the buy-button bar lie on top of the grid. Changing this order changes which view covers
        // the others.
        quickReturnLayout.addView(mHorizontalGridView);
        quickReturnLayout.addView(mRecommendTextView);
        quickReturnLayout.addView(buyButtonLayout);

        // The header comes first in the vertical layout, so it sits above the frame, which fills
        // the rest.
        mainLayout.addView(headerLayout);
        mainLayout.addView(quickReturnLayout);
        return mainLayout;
    }

    public LinearLayout getGridHeaderView(Context context, int mScreenHeight, int mScreenWidth) {
        LinearLayout mRecommendTextView = getTextLayout(context, mScreenHeight, mScreenWidth);
        mRecommendTextView.setId(AD_WALL_GRID_HEADER_VIEW_ID);
        // INVISIBLE rather than GONE, so the view still takes its measured space while nothing of
        // it is drawn.
        mRecommendTextView.setVisibility(View.INVISIBLE);
        return mRecommendTextView;
    }

    private QuickReturnGridView getHorizontalGridView(Context context,
                                                      int mScreenHeight, int mScreenWidth) {
        int mScreenSize = mScreenWidth > mScreenHeight ? mScreenWidth : mScreenHeight;

        QuickReturnGridView mHorizontalGridView = new QuickReturnGridView(context);
        mHorizontalGridView.setId(AD_WALL_QUICK_RETURN_GRID_VIEW_ID);
        FrameLayout.LayoutParams gridViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        gridViewParams.gravity = Gravity.CENTER;
        mHorizontalGridView.setLayoutParams(gridViewParams);
        mHorizontalGridView.setPadding(mScreenSize / 100, 0, mScreenSize / 100, mScreenSize / 100);
        // Two columns per row. With a longer side of 1920, the gap between cells is 1920/150 = 12
        // pixels in both directions.
        mHorizontalGridView.setNumColumns(2);
        mHorizontalGridView.setVerticalSpacing(mScreenSize / 150);
        mHorizontalGridView.setHorizontalSpacing(mScreenSize / 150);
        mHorizontalGridView.setBackgroundDrawable(ImageUtil.getNinePatchDrawable(context, "imgs/ui/adwall_scrollview_background.9.png"));
        return mHorizontalGridView;
    }
}
