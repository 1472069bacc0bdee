/*
 * Shows an ad wall where users earn diamonds from ad actions and can spend them to buy a charge
 * point. onCreate reads the charge point from the intent, looks up its price and description, and
 * gets the diamond count and item lists from AdwallLogic. It then builds a landscape or portrait
 * layout and wires the views. A grid item click goes to AdwallLogic.doFree, and results return
 * through FreeResult, which refreshes the diamond count and removes finished items. A scroll
 * listener slides the top text bar and bottom button bar out of view and back, and onDestroy
 * records the shown images and reports to the PaymentCb.
 */
package com.telrelix.PaymentSdkV2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.BaseView;
import com.telrelix.PaymentSdkV2.view.HorizontalLayoutView;
import com.telrelix.PaymentSdkV2.view.QuickReturnAdapter;
import com.telrelix.PaymentSdkV2.view.QuickReturnGridView;
import com.telrelix.PaymentSdkV2.view.VerticalLayoutView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Each AdwallLogic.getInstance call passes this activity as both the context and the AdResultCb,
 * so doFree results come back to FreeResult here.
 */
public class AdWallActivity extends Activity implements View.OnClickListener, AdResultCb{
	private static final String TAG = AdWallActivity.class.getSimpleName();



	
	/**
	 * Static, so every instance shares it; onCreate sets it and the item click listener reads it
	 * to decide which leading grid positions to ignore.
	 */
	private static int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Intent extra key for the charge point; when the extra is absent, initArgs uses -1 and passes
     * that to PaymentLogic.getChgPtPrice.
     */
    public static final String EXTRA_OF_PAY_PARAM_CHARGE_POINT = "extra_of_pay_param_charge_point";

    //ui
	private TextView mDiamondView;		//all the diamond

	/**
	 * Shows priceDesc; the grid header text shows the same string.
	 */
	private TextView mPriceDesc;		//need the diamond



	/**
	 * Its click finishes the activity, which runs onDestroy and its payment callback.
	 */
	private ImageView mCloseView;		//close adwall

	private ImageView mAddView;

	/**
	 * onClick compares a fresh diamond count against ptPrice before charging.
	 */
	private Button mBuyButton;			//call the pay sdk to buy point

	/**
	 * The scroll position of this grid drives the quick-return state machines in initQuickReturn.
	 */
	private QuickReturnGridView mGridView;
	/**
	 * Built by the same layout helper as the content view; findViews takes its first child as
	 * mGridHeaderText.
	 */
	private LinearLayout mGridHeader;
	private TextView mGridHeaderText;


	//pay info
	private int chgPt;

	/**
	 * Diamonds required for chgPt; onClick allows the purchase only when diamondNum is at least
	 * this value.
	 */
	private int ptPrice;

	/**
	 * Text from PaymentLogic.getChargeDesc(ptPrice), set on both mPriceDesc and the grid header.
	 */
	private String priceDesc;
	
	
	/**
	 * Read once in initArgs for display, and read again on the buy click and on successful
	 * FreeResult calls.
	 */
	private int diamondNum;
	/**
	 * Given to mGridAdapter in onCreate; doRemoveView deletes entries from this list and then
	 * notifies the adapter.
	 */
	private ArrayList<AdItem> itemList;

    /**
     * Passed to the adapter along with itemList; nothing else in this activity reads it.
     */
    private ArrayList<AdItem> nativeItemList;


	//adapter
	private QuickReturnAdapter mGridAdapter;

    //imageloader
    private static ImageLoader mImageLoader;
    /**
     * Built in initArgs and used by doSaveShareImage for its synchronous image load.
     */
    private static DisplayImageOptions mDisplayImageOptions;

	/**
	 * Pixel size of the default display, read in initArgs; the layout helpers and the adapter
	 * receive it as height first, then width.
	 */
	private int screenWidth, screenHeight;

    /** ********quick return********* */

    private static final int TOP_STATE_ONSCREEN = 0;
    /**
     * States 0 to 3 belong to mTopState and 4 to 6 to mBottomState; each machine moves between its
     * states in onScroll.
     */
    private static final int TOP_STATE_OFFSCREEN = 1;
    private static final int TOP_STATE_RETURNING = 2;
    private static final int TOP_STATE_EXPANDED = 3;
    private static final int BOTTOM_STATE_ONSCREEN = 4;
    private static final int BOTTOM_STATE_OFFSCREEN = 5;
    private static final int BOTTOM_STATE_RETURNING = 6;

    /**
     * The two bars that quick return moves, by animation or by setTranslationY.
     */
    private LinearLayout mTopTextLayout, mBottomButtonLayout;

    /**
     * Replaced by a new instance for each animation, so only the latest one is kept here.
     */
    private TranslateAnimation topAnim, bottomAnim;

    /**
     * Measured heights of the bars, read 100 ms after initQuickReturn; they stay 0 until then.
     */
    private int mQuickTopHeight, mQuickBottomHeight;

    //现在的状态 topState, bottomState
    private int mTopState = TOP_STATE_ONSCREEN, mBottomState = BOTTOM_STATE_ONSCREEN;

    /**
     * mCachedVerticalScrollRange is the full grid content height; mScrollY is the grid's computed
     * scroll offset, or 0 when it is not yet computed.
     */
    private int mCachedVerticalScrollRange, mScrollY;

    //记录之前的位置
    private int mMinTopRawY = 0, mMinBottomRawY = 0;

    //当前的距离
    private int topRawY,bottomRawY;

    //屏幕移动后，不给她动画
    private boolean noAnimation = false;


	/**
	 * The order matters: initArgs fills the screen size that getScreenOrientation falls back on,
	 * and the switch creates the adapter and header that setData and findViews use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView is called in the switch
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    // hide title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// hide status bar

        initArgs();

        mScreenOrientation = getScreenOrientation();
		// getScreenOrientation returns only LANDSCAPE or PORTRAIT, so one of the two layouts is
		// always built and mGridAdapter is set.
		switch (mScreenOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			setContentView(HorizontalLayoutView.getInstance().getLayoutView(this, screenHeight, screenWidth));
			mGridAdapter = new QuickReturnAdapter(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mGridHeader = HorizontalLayoutView.getInstance().getGridHeaderView(this, screenHeight, screenWidth);
			break;

		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			setContentView(VerticalLayoutView.getInstance().getLayoutView(this, screenHeight, screenWidth));
			mGridAdapter = new QuickReturnAdapter(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mGridHeader = VerticalLayoutView.getInstance().getGridHeaderView(this, screenHeight, screenWidth);
			break;

		default:
			break;
		}

		// The adapter gets both item lists and the screen size in the same height-then-width order
		// as the layout helpers.
		mGridAdapter.setData(itemList, nativeItemList, screenHeight, screenWidth);

		findViews();
		initViews();
	}

    @Override
    protected void onStart() {
        // Lifecycle events are forwarded to AdwallLogic; here the forward happens before
        // super.onStart, while onStop forwards after super.onStop.
        AdwallLogic.getInstance(this, this).doStart();
        super.onStart();
    }

	@Override
	protected void onResume() {
        super.onResume();

        AdwallLogic.getInstance(this, this).doResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        AdwallLogic.getInstance(this, this).doStop();
    }

    @Override
	protected void onDestroy() {
		// Records views for every image the adapter reports as shown, then tells the payment
		// callback the wall closed.
		super.onDestroy();

        //show count
        doCountViews(mGridAdapter.getShowCountImageName());

        //返回支付情况
        PaymentCb paymentCb = PaymentLogic.getPaymentCb();
        // The result is code 2 with parameters "-1" and "", whenever a callback is registered,
        // including after a successful buy.
        if (paymentCb != null) {
            Log.e(TAG, "result callback is not null!");
            paymentCb.PaymentResult(2, new String[] {
                    "-1", ""
            });
        }
	}

	/**
	 * Collects everything onCreate needs: screen size, charge point, price and description,
	 * diamonds, ad lists, and the image loader options.
	 */
	private void initArgs() {
		// get screen size
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

        // Missing extra gives -1, which flows into the price and description lookups unchanged.
        chgPt = getIntent().getIntExtra(EXTRA_OF_PAY_PARAM_CHARGE_POINT,-1);
        ptPrice = PaymentLogic.getChgPtPrice(chgPt);
        priceDesc = PaymentLogic.getChargeDesc(ptPrice);

        diamondNum =  AdwallLogic.getInstance(this, this).getDiamondNum(this);
		itemList = AdwallLogic.getInstance(this, this).getAdItemList(this);
        nativeItemList = AdwallLogic.getInstance(this, this).getNativeAdItemList();

        mImageLoader = ImageLoader.getInstance();

        // Loading, empty-URI and failure placeholders come from asset images; images are cached in
        // memory and on disk and decoded as RGB_565 to halve the pixel size compared with
        // ARGB_8888.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/ic_stub.png"))
                .showImageForEmptyUri(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/ic_empty.png"))
                .showImageOnFail(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/ic_error.png"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
	}


	/**
	 * An explicit portrait or landscape request wins; otherwise the display shape decides, so
	 * 1280x720 gives landscape while 720x1280, or a square screen, gives portrait.
	 */
	private int getScreenOrientation() {
        int orientation;

        int doc = getRequestedOrientation();
        if (doc == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        } else if(doc == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        } else {
            orientation = screenWidth > screenHeight ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        return orientation;
    }

	/**
	 * The ids are the ones BaseView gives the views of the layout passed to setContentView;
	 * onClick switches on the same close and buy ids. mGridHeader must already be set, as its
	 * first child is the header text.
	 */
	private void findViews() {
		mDiamondView = (TextView) findViewById(BaseView.AD_WALL_VIEW_DIAMOND_ID);
		mPriceDesc = (TextView) findViewById(BaseView.AD_WALL_PRICE_DESC_ID);
		mCloseView = (ImageView) findViewById(BaseView.AD_WALL_VIEW_CLOSE_ID);
		mAddView = (ImageView) findViewById(BaseView.AD_WALL_VIEW_ADD_ID);
		mBuyButton = (Button) findViewById(BaseView.AD_WALL_BUY_BUTTON_ID);
		mGridView = (QuickReturnGridView) findViewById(BaseView.AD_WALL_QUICK_RETURN_GRID_VIEW_ID);
		mTopTextLayout = (LinearLayout) findViewById(BaseView.AD_WALL_TEXT_LAYOUT_ID);
		mBottomButtonLayout = (LinearLayout) findViewById(BaseView.AD_WALL_BUY_BUTTON_LAYOUT);

        mGridHeaderText = (TextView) mGridHeader.getChildAt(0);

	}

	/**
	 * Needs findViews to have run; the header must be added to the grid before setAdapter.
	 */
	private void initViews() {

		mDiamondView.setText(String.valueOf(diamondNum));
		mPriceDesc.setText(priceDesc);

		mCloseView.setOnClickListener(this);
		mAddView.setOnClickListener(this);
		mBuyButton.setOnClickListener(this);


		mGridHeaderText.setText(priceDesc);

		// With the header in the grid, the first adapter positions are taken by it, which is why
		// the click listener ignores position 0, or 0 and 1 in landscape.
		mGridView.addHeaderView(mGridHeader);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(onAdItemClickListener);
		
		
		/*********** quick return ***********/
        initQuickReturn();

	}


    /**
     * The bars are measured in a delayed post because their heights are 0 before the first layout
     * pass; the scroll listener uses the cached values.
     */
    private void initQuickReturn(){

        mBottomButtonLayout.postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            public void run() {
                mQuickTopHeight = mTopTextLayout.getHeight();
                mQuickBottomHeight = mBottomButtonLayout.getHeight();

                // computeScrollY has to run before getListHeight so the grid's cached content
                // height is current.
                mGridView.computeScrollY();
                mCachedVerticalScrollRange = mGridView.getListHeight();
                if (Constant.isDebug) {
                    Log.e("test", "TopHeight: " + mQuickTopHeight + " , BottomHeight: " + mQuickBottomHeight + " ,  GridHeight: " + mCachedVerticalScrollRange);
                }
            }
        }, 100);

        // On each scroll event, raw positions are worked out for both bars, each state machine
        // picks a translation, and the result is applied at the end.
        mGridView.setOnScrollListener(new OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @SuppressLint("NewApi")
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int translationTopY = 0;
                int translationBottomY = 0;

                //初始化值
                mScrollY = 0;
                if (mGridView.scrollYIsComputed()) {
                    mScrollY = mGridView.getComputedScrollY();
                }

                // Scroll is clamped to the maximum possible scroll; for range 2000, grid height
                // 800, scroll 300 and header top 0, topRawY is 0 - min(1200, 300) = -300, and past
                // scroll 1200 it stays at -1200.
                topRawY = mGridHeader.getTop() - Math.min(
                        mCachedVerticalScrollRange - mGridView.getHeight(), mScrollY);
                // The bottom bar follows the scroll offset directly, so moving down by 50 pixels
                // pushes it 50 pixels down.
                bottomRawY = mScrollY;

                switch (mTopState) {
                    case TOP_STATE_ONSCREEN:
                        // With a 60-pixel top bar, topRawY of -61 moves it offscreen and records
                        // -61 as the lowest point so far.
                        if (topRawY < -mQuickTopHeight) {
                            System.out.println("test3");

                            mTopState = TOP_STATE_OFFSCREEN;
                            mMinTopRawY = topRawY;

                        }
                        translationTopY = topRawY;
                        break;
                    case TOP_STATE_OFFSCREEN:
                        // While hidden, the lowest topRawY is tracked; any rise above it means the
                        // user is scrolling back, so the bar starts returning.
                        if (topRawY <= mMinTopRawY) {
                            mMinTopRawY = topRawY;
                        } else {
                            mTopState = TOP_STATE_RETURNING;
                        }
                        translationTopY = topRawY;
                        break;

                    case TOP_STATE_RETURNING:

                        //底部回到最顶
                        if (translationTopY > 0) {
                            translationTopY = 0;
                            mMinTopRawY = topRawY - mQuickTopHeight;
                        }

                        //滑回到ONSCREEN
                        if (topRawY > 0) {
                            mTopState = TOP_STATE_ONSCREEN;
                            translationTopY = topRawY;
                        }

                        //上移，以后动画
                        else if (translationTopY < -mQuickTopHeight) {
                            mTopState = TOP_STATE_OFFSCREEN;
                            mMinTopRawY = topRawY;
                        } else if (mTopTextLayout.getTranslationY() == 0 || noAnimation) {
                        } else {
                            // Slides the bar in from -height to 0 over 250 ms; fillAfter keeps it
                            // in place, and on completion the current position becomes the new
                            // minimum and the state becomes EXPANDED.
                            noAnimation = true;
                            topAnim = new TranslateAnimation(0, 0,
                                    -mQuickTopHeight, 0);

                            //动画结束，设在之前最小值
                            topAnim.setFillAfter(true);
                            topAnim.setDuration(250);
                            mTopTextLayout.startAnimation(topAnim);
                            topAnim.setAnimationListener(new Animation.AnimationListener() {

                                public void onAnimationStart(
                                        Animation animation) {

                                }

                                public void onAnimationRepeat(Animation animation) {

                                }

                                public void onAnimationEnd(Animation animation) {
                                    noAnimation = false;
                                    mMinTopRawY = topRawY;
                                    mTopState = TOP_STATE_EXPANDED;

                                }
                            });
                        }
                        break;

                    // Once expanded, the bar hides again only after scrolling more than 5 pixels
                    // past the recorded minimum and beyond its height; with minimum -400 and
                    // height 60, topRawY -406 starts the slide out.
                    case TOP_STATE_EXPANDED:


                        if (topRawY < mMinTopRawY - 5 && topRawY < -mQuickTopHeight
                                && !noAnimation) {
                            noAnimation = true;
                            // Slides from 0 to -height; the state becomes OFFSCREEN only when the
                            // animation ends, and noAnimation blocks overlapping slides.
                            topAnim = new TranslateAnimation(0, 0, 0, -mQuickTopHeight);

                            topAnim.setFillAfter(true);
                            topAnim.setDuration(250);
                            topAnim.setAnimationListener(new Animation.AnimationListener() {

                                public void onAnimationStart(
                                        Animation animation) {

                                }

                                public void onAnimationRepeat(Animation animation) {

                                }

                                public void onAnimationEnd(Animation animation) {
                                    noAnimation = false;
                                    mTopState = TOP_STATE_OFFSCREEN;

                                }
                            });
                            mTopTextLayout.startAnimation(topAnim);

                        }

                        else if (translationTopY > 0) {
                            translationTopY = 0;
                            mMinTopRawY = topRawY - mQuickTopHeight;
                        } else if (topRawY > 0) {
                            mTopState = TOP_STATE_ONSCREEN;
                            translationTopY = topRawY;
                        } else if (translationTopY < -mQuickTopHeight) {
                            mTopState = TOP_STATE_OFFSCREEN;
                            mMinTopRawY = topRawY;
                        } else
                            mMinTopRawY = topRawY;
                        break;
                }

                switch (mBottomState) {
                    case BOTTOM_STATE_ONSCREEN:

                        // Once the scroll passes the bar height, for example 81 against 80, the
                        // bar is hidden and that scroll becomes the maximum.
                        if (bottomRawY > mQuickBottomHeight) {
                            mBottomState = BOTTOM_STATE_OFFSCREEN;
                            mMinBottomRawY = bottomRawY;

                        }
                        translationBottomY = bottomRawY;
                        break;
                    case BOTTOM_STATE_OFFSCREEN:

                        // The largest scroll is tracked; any decrease starts the return.
                        if (bottomRawY >= mMinBottomRawY) {
                            mMinBottomRawY = bottomRawY;
                        } else {
                            mBottomState = BOTTOM_STATE_RETURNING;
                        }
                        translationBottomY = bottomRawY;


                        break;
                    case BOTTOM_STATE_RETURNING:

                        // Height 80 and maximum 500: scroll 460 gives 40 (half shown), 420 gives 0
                        // (fully shown), and 400 gives -20, which is clamped to 0 and moves the
                        // reference to 480 so scrolling down again hides it gradually.
                        translationBottomY = bottomRawY - mMinBottomRawY + mQuickBottomHeight;
                        System.out.println(translationBottomY);
                        if (translationBottomY < 0) {
                            translationBottomY = 0;
                            mMinBottomRawY = bottomRawY + mQuickBottomHeight;
                        }

                        // Back at scroll 0 the bar is fully on screen and the machine restarts.
                        if (bottomRawY == 0) {
                            mBottomState = BOTTOM_STATE_ONSCREEN;
                            translationBottomY = 0;
                        }

                        // Scrolling down until the offset passes the height hides the bar again;
                        // for reference 480 and height 80, scroll 481 gives 81.
                        if (translationBottomY > mQuickBottomHeight) {
                            mBottomState = BOTTOM_STATE_OFFSCREEN;
                            mMinBottomRawY = bottomRawY;
                        }
                        break;
                }

                // Up to HONEYCOMB, the offset is held by an animation that starts and ends at the
                // same offset with fillAfter; newer versions set translationY directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {

                    topAnim = new TranslateAnimation(0, 0, translationTopY,
                            translationTopY);

                    topAnim.setFillAfter(true);
                    topAnim.setDuration(250);
                    mTopTextLayout.startAnimation(topAnim);

                    bottomAnim = new TranslateAnimation(0, 0, translationBottomY,
                            translationBottomY);

                    bottomAnim.setFillAfter(true);
                    bottomAnim.setDuration(250);
                    mBottomButtonLayout.startAnimation(bottomAnim);
                } else {
                    mTopTextLayout.setTranslationY(translationTopY);
                    mBottomButtonLayout.setTranslationY(translationBottomY);
                }


            }
        });
    }

    /**
     * Ignores the header positions, passes the item and its saved share image path to doFree, then
     * records one view of the item's image.
     */
    private OnItemClickListener onAdItemClickListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            switch(mScreenOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    //横屏，不点第一二个item
                    if (position == 0 || position ==1)
                        return;
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    //竖屏，不点第一个item
                    if (position == 0)
                        return;
                    break;

                default:
                    break;

            }

            AdItem  item = (AdItem) adapterView.getAdapter().getItem(position);

            // doSaveShareImage runs first and finishes before doFree is called; it returns "" for
            // items that are not shares.
            AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(item, doSaveShareImage(item));

            //store views count
            doCountViews(item);

        }

    };

	/**
	 * Handles the close and buy ids; other ids, including the add view's, match no case and do
	 * nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case BaseView.AD_WALL_VIEW_CLOSE_ID:
			finish();
			break;

		case BaseView.AD_WALL_BUY_BUTTON_ID:
				// The count is read again, so diamonds earned on the wall count too.
				diamondNum = AdwallLogic.getInstance(this, this).getDiamondNum(this);
				// Price 100 with 120 diamonds charges the point and closes the wall; with 80 only
				// the toast is shown.
				if (diamondNum >= ptPrice) {
			        PaymentLogic.doCharge(chgPt);
			        finish();
				} else {
					Toast.makeText(this, "Your Diamonds Is Not Enough! Go To Earn Some!", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

    /**
     * Posted to the UI thread because it touches views; cbParam's first element is the ad id, and
     * result codes 3, 0 and -1 get a separate toast for each action type.
     */
    public void FreeResult(final int resultCode, final ArrayList<String> cbParam) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (cbParam == null || cbParam.isEmpty()) return;
                String adId = cbParam.get(0);
                // Shares of the current game return here without updating the count or the grid.
                if (adId.equals(String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE))) return;

                AdItem item = AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getAdItem(adId);
                // A watched ad stays in the grid after success, while successful share and earn
                // items are removed.
                switch (item.actionType) {
                    case Constant.AdActionType.AD_ACTION_TYPE_WATCH:    //广告播放
                        if (resultCode == 3) {
                            if (Constant.isDebug) {
                                Log.d(TAG, "TAPJOY doFree is success ");
                            }
                            mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
                            Toast.makeText(AdWallActivity.this, "播放成功！", Toast.LENGTH_LONG).show();

                        } else if (resultCode == 0){
                            if (Constant.isDebug) {
                                Log.d(TAG, "TAPJOY doFree  is failed ");
                            }
                            Toast.makeText(AdWallActivity.this, "播放失败！", Toast.LENGTH_LONG).show();
                        } else if(resultCode == -1) {
                            Toast.makeText(AdWallActivity.this, "暂时没有视频！", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
                        if (resultCode == 3) {
                            mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));

                            doRemoveView(adId);

                            Toast.makeText(AdWallActivity.this, "Share Success！", Toast.LENGTH_LONG).show();
                        } else if (resultCode == 0) {
                            Toast.makeText(AdWallActivity.this, "Share Failed！", Toast.LENGTH_LONG).show();
                        } else if (resultCode == -1) {
                            Toast.makeText(AdWallActivity.this, "Share Canceled！", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // For earn items only the success code 3 is handled; other codes show nothing.
                    case Constant.AdActionType.AD_ACTION_TYPE_EARN:
                        if (resultCode == 3) {
                            mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));

                            doRemoveView(adId);

                            Toast.makeText(AdWallActivity.this, "Download Success！", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
    }

    /**gridview remove specified item*/
    private void doRemoveView(String adId) {
        // Every entry whose adId matches is removed, and the adapter is notified after each
        // removal.
        for(int i = 0; i< itemList.size(); i++) {
            if(itemList.get(i).adId.equals(adId)) {
                itemList.remove(i);
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**record a view of the clicked item's image*/
    private void doCountViews(AdItem item) {
        switch (item.showType) {
            case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
                PreferenceUtil.getInstance(AdWallActivity.this).updateCountViews(item.bannerUrl.substring(item.absUrl.length()), false);
                break;
            case Constant.AdShowType.AD_SHOW_TYPE_ICON:
                PreferenceUtil.getInstance(AdWallActivity.this).updateCountViews(item.iconUrl.substring(item.absUrl.length()), false);
                break;
        }
    }

    /**
     * A null or empty set records nothing; otherwise each image name is updated once with the flag
     * true.
     */
    private void doCountViews(Set<String> imageNames) {
        if(imageNames == null || imageNames.isEmpty()) return;

        Iterator<String> iterator = imageNames.iterator();
        while (iterator.hasNext()) {
            String imageName = iterator.next();
            PreferenceUtil.getInstance(this).updateCountViews(imageName, true);
        }
    }

    /**
     * Only share items get an image: the banner or icon URL is picked by showType and loaded
     * synchronously, and any load exception leaves the bitmap null.
     */
    private String doSaveShareImage(AdItem item) {

        if (item.actionType != Constant.AdActionType.AD_ACTION_TYPE_SHARE) return "";

        String imageUrl = "";
        switch (item.showType) {
            case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
                imageUrl = item.bannerUrl;
                break;
            case Constant.AdShowType.AD_SHOW_TYPE_ICON:
                imageUrl = item.iconUrl;
                break;
        }

        Bitmap bitmap = null;
        try {
             bitmap = mImageLoader.loadImageSync(imageUrl, mDisplayImageOptions);
        } catch (Exception e) {
            if (Constant.isDebug) {
                e.printStackTrace();
            }
        }

        // The path is the same folder and fixed file name on every call; the method returns
        // whatever saveBitmapToSd returns for this bitmap and file.
        File file = FileUtil.createFile(Constant.CachePaths.JOY_SDK_SHARE_IMAGES_FOLDER + "/"
                + Constant.SAVE_SHARE_IMAGE_NAME);

        return ImageUtil.saveBitmapToSd(bitmap, file);
    }
}
