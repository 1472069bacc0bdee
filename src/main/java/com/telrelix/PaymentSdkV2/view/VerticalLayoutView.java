/*
 * Builds the ad wall screen with a single-column grid, so each ad takes a full row. The result is
 * a vertical LinearLayout with the header from getTopLayout on top and a centred FrameLayout below
 * it. Inside that frame, the grid, the recommendation text bar and the buy-button bar are layered
 * in that order. The shared instance comes from getInstance. Every margin, padding and gap is a
 * fraction of the larger of the two screen dimensions passed in. getGridHeaderView returns an
 * invisible copy of the text bar with the grid header id.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrelix.PaymentSdkV2.util.ImageUtil;

public class VerticalLayoutView extends BaseView {

    private static VerticalLayoutView mInstance = null;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static VerticalLayoutView getInstance() {
        if (mInstance == null) {
            mInstance = new VerticalLayoutView();
        }
        return mInstance;
    }

    @Override
    public LinearLayout getLayoutView(final Context context, int mScreenHeight, int mScreenWidth) {
        // The longer screen side drives all sizes. For 1080x1920 it is 1920, giving margins of
        // 1920/80 = 24 pixels on the sides and bottom but none at the top.
        int mScreenSize = mScreenWidth > mScreenHeight ? mScreenWidth : mScreenHeight;

        LinearLayout mainLayout = new LinearLayout(context);

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mainParams.setMargins(mScreenSize / 80, 0, mScreenSize / 80, mScreenSize / 80);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context,"imgs/ui/adwall_bottom_layout_back.png"));

        FrameLayout headerLayout = getTopLayout(context, mScreenHeight, mScreenWidth);
        FrameLayout quickReturnLayout = new FrameLayout(context);

        LinearLayout.LayoutParams quickReturnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Centres the frame within the vertical main layout.
        quickReturnParams.gravity = Gravity.CENTER;
        quickReturnLayout.setLayoutParams(quickReturnParams);
        quickReturnLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context,"imgs/ui/center_layout_background.png"));

        QuickReturnGridView mVerticalGridView = getVerticalGridView(context, mScreenHeight, mScreenWidth);

        // Same text bar as the header copy, but with the text layout id, side padding of one
        // hundredth of the longer side, and a solid background colour.
        LinearLayout mRecommendTextView = getTextLayout(context, mScreenHeight, mScreenWidth);
        mRecommendTextView.setId(AD_WALL_TEXT_LAYOUT_ID);
        mRecommendTextView.setPadding(mScreenSize / 100, 0, mScreenSize / 100, 0);
        mRecommendTextView.setBackgroundColor(Color.rgb(54, 92, 132));

        LinearLayout buyButtonLayout = getBuyButtonLayout(context, mScreenHeight, mScreenWidth);

        // Children added later are drawn over earlier ones in a FrameLayout, so the grid lies
        // beneath both bars.
        quickReturnLayout.addView(mVerticalGridView);
        quickReturnLayout.addView(mRecommendTextView);
        quickReturnLayout.addView(buyButtonLayout);

        mainLayout.addView(headerLayout);
        mainLayout.addView(quickReturnLayout);
        return mainLayout;
    }

    public LinearLayout getGridHeaderView(Context context, int mScreenHeight, int mScreenWidth) {
        LinearLayout mRecommendTextView = getTextLayout(context, mScreenHeight, mScreenWidth);
        mRecommendTextView.setId(AD_WALL_GRID_HEADER_VIEW_ID);
        // Kept INVISIBLE so it still occupies its space in layout without being drawn.
        mRecommendTextView.setVisibility(View.INVISIBLE);
        return mRecommendTextView;
    }


    private QuickReturnGridView getVerticalGridView(Context context,
                                                    int mScreenHeight, int mScreenWidth) {
        int mScreenSize = mScreenWidth > mScreenHeight ? mScreenWidth : mScreenHeight;
        QuickReturnGridView mVerticalGridView = new QuickReturnGridView(context);
        mVerticalGridView.setId(AD_WALL_QUICK_RETURN_GRID_VIEW_ID);

        FrameLayout.LayoutParams gridViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        gridViewParams.gravity = Gravity.CENTER;
        mVerticalGridView.setLayoutParams(gridViewParams);
        mVerticalGridView.setPadding(mScreenSize / 100, 0, mScreenSize / 100, mScreenSize / 100);
        // One column per row. Cell gaps are 1920/150 = 12 pixels when the longer side is 1920, and
        // the padding is 19 pixels on the sides and bottom.
        mVerticalGridView.setNumColumns(1);
        mVerticalGridView.setVerticalSpacing(mScreenSize / 150);
        mVerticalGridView.setHorizontalSpacing(mScreenSize / 150);
        mVerticalGridView.setBackgroundDrawable(ImageUtil.getNinePatchDrawable(context, "imgs/ui/adwall_scrollview_background.9.png"));
        return mVerticalGridView;
    }
}
