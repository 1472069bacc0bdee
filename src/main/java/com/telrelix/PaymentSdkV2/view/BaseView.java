/*
 * Builds the ad-wall and purchase-dialog screens entirely in code, sizing every child as a
 * fraction of the screen's pixel dimensions and loading all images from the app's assets folder.
 * getBaseAdapterLayout picks the banner or icon row builder from dmAdItem.showType and falls back
 * to bundled asset images when no live item is given. Both row builders lay a corner image over
 * the content and add a price badge from getPriceLayout, chosen by the action type and placed by a
 * 1–9 position code. Views that other code must reach get fixed integer ids from the constants
 * here. No state is shared between calls, since every builder except getLayoutView is static.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract only because of getLayoutView; every other builder is static and needs no instance.
 */
public abstract class BaseView {
	
	/**
	 * Plain integer view ids passed to setId, so code holding a built tree can fetch children with
	 * findViewById; ids used inside one tree must stay distinct from each other.
	 */
	public static final int AD_WALL_BANNER_IMAGE_VIEW_ID = 80;
	public static final int AD_WALL_ICON_IMAGE_VIEW_ID = 81;
	
	
	public static final int AD_WALL_LAYOUT_VIEW_ID = 73;
	
	public static final int AD_WALL_BUY_BUTTON_ID = 16;
	public static final int AD_WALL_QUICK_RETURN_GRID_VIEW_ID = 17;
	public static final int AD_WALL_SCROLL_VIEW_ID = 0;
	public static final int AD_WALL_BUY_BUTTON_LAYOUT = 18;
	
	public static final int AD_WALL_GRID_HEADER_VIEW_ID = 19;
	
	public static final int AD_WALL_TEXT_LAYOUT_ID = 32;
	public static final int AD_WALL_PRICE_DESC_ID = 33;
	
	public static final int AD_WALL_ICON_GAME_TITLE =  112;
	public static final int AD_WALL_ICON_GAME_DESC = 113;
	
	public static final int AD_WALL_PRICE_TYPE_VIEW_ID = 96;
	public static final int AD_WALL_PRICE_DIAMON_PRICE_ID = 97;
	
	public static final int AD_WALL_VIEW_DIAMOND_ID = 6;
	public static final int AD_WALL_VIEW_CLOSE_ID = 7;
	
	public static final int AD_WALL_VIEW_ADD_ID = 8;
	public static final int AD_WALL_VIEW_MORE_BUTTON_ID = 9;
	/**
	 * Implemented by subclasses to assemble a whole screen for the given pixel size; the protected
	 * static builders below are the pieces they can combine.
	 */
	protected abstract LinearLayout getLayoutView(Context context,int screenHeight,int screenWidth);
	
	
	/**
	 * Returns one list row for an ad: value is the live item and may be null, while dmAdItem must
	 * be non-null because its showType is always read. When value is null, dmAdItem's texts and
	 * price are shown with images bundled in the assets.
	 */
	public static FrameLayout getBaseAdapterLayout(Context context,AdwallCfgData.AdItem value,AdwallCfgData.AdItem dmAdItem,int screenHeight,int screenWidth){
		FrameLayout frameLayout = null;
		// Show types other than banner and icon match no case, so the method returns null.
		switch(dmAdItem.showType){
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
			// 3.5 is the width-to-height ratio used when either banner dimension string is empty;
			// with "700" and "200" the ratio becomes 700 / 200 = 3.5 as well.
			float banner_scale = 3.5f;
			if(value != null){
				// Both strings must hold numbers, since Float.valueOf throws NumberFormatException
				// otherwise; a height of "0" gives an infinite ratio, which makes the banner
				// height screenWidth / Infinity = 0.
				if (!value.bannerWidth.equals("") && !value.bannerHeight.equals("")) {
					banner_scale = Float.valueOf(value.bannerWidth)
							/ Float.valueOf(value.bannerHeight);
				}
				// bannerUrl is passed as imgPath, which getImageFromAssetsFile opens through
				// AssetManager, so it has to name a file inside the app's assets.
				frameLayout = BaseView.getBannerLayout(context, value.adId, screenHeight, screenWidth, banner_scale, value.bannerUrl,value.actionType,value.pricePosition,value.price);
			}else{
				if (!dmAdItem.bannerWidth.equals("") && !dmAdItem.bannerHeight.equals("")) {
					banner_scale = Float.valueOf(dmAdItem.bannerWidth)
							/ Float.valueOf(dmAdItem.bannerHeight);
				}
				// Fallback row: same geometry rules, but the image is the bundled banner asset.
				frameLayout = BaseView.getBannerLayout(context, dmAdItem.adId, screenHeight, screenWidth, banner_scale, "imgs/ui/banner_big.png",dmAdItem.actionType,dmAdItem.pricePosition,dmAdItem.price);
			}
			break;
		case Constant.AdShowType.AD_SHOW_TYPE_ICON:
			// Icon rows always use 3.5, so the row height is screenWidth / 3.5, for example 1080 /
			// 3.5 ≈ 308 px.
			float game_scale = 3.5f;
			if(value != null){
				frameLayout = BaseView.getGameLayout(context, value.adId, screenHeight, screenWidth, game_scale, value.iconUrl, value.iconTitle, value.iconDesc,value.actionType,value.pricePosition,value.price);
			}else{
				
				frameLayout = BaseView.getGameLayout(context, dmAdItem.adId, screenHeight, screenWidth, game_scale, "imgs/ui/icon.png", dmAdItem.iconTitle, dmAdItem.iconDesc,dmAdItem.actionType,dmAdItem.pricePosition,dmAdItem.price);
			}
			break;
		}
		return frameLayout;
	}
	
	/**
	 * Builds a header block: a white description line with id AD_WALL_PRICE_DESC_ID, then a row of
	 * diamond image, yellow caption and a second diamond image. It sets FrameLayout params, so it
	 * is meant to go inside a FrameLayout.
	 */
	protected static LinearLayout getTextLayout(Context context,int screenHeight,int screenWidth){
		// Swapping in the longer side makes every size below the same in portrait and landscape.
		if(screenWidth > screenHeight){
			screenHeight = screenWidth;
		}
		LinearLayout textParentLayout = new LinearLayout(context);
		FrameLayout.LayoutParams pl_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		pl_params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		textParentLayout.setLayoutParams(pl_params);
		textParentLayout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(context);
		tv.setId(BaseView.AD_WALL_PRICE_DESC_ID);
		LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Sizes are truncated by integer division before reaching the float setters; for a 1920 px
		// side the margins are 1920 / 80 = 24 px and the text is 1920 / 35 = 54 px.
		tv_lp.setMargins(screenHeight / 80, 0, screenHeight / 80, 0);
		tv.setLayoutParams(tv_lp);
		tv.setText("Hello , just for test! Hello , just for test! Hello , just for test! Hello , just for test! Hello , just for test!");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);
		tv.setTextColor(context.getResources().getColor(android.R.color.white));
		
		LinearLayout ll2 = new LinearLayout(context);
		LinearLayout.LayoutParams ll2_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		ll2.setLayoutParams(ll2_lp);
		ll2.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ImageView img1 = new ImageView(context);
		ImageView img2 = new ImageView(context);
		// One LayoutParams object is shared by both diamond views, so changing it later resizes
		// both.
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(screenHeight / 20, screenHeight / 20);
		img1.setLayoutParams(img_lp);
		img2.setLayoutParams(img_lp);
		// A single decoded bitmap backs both image views, and it is sampled against screenWidth,
		// not against the 1/20 display size.
		Bitmap bt = BaseView.getImageFromAssetsFile(context, "imgs/ui/diamond_big_img.png", screenWidth);
		img1.setImageBitmap(bt);
		img2.setImageBitmap(bt);
		
		TextView tv2 = new TextView(context);
		LinearLayout.LayoutParams tv2_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tv2_lp.setMargins(screenHeight / 100, 0, screenHeight / 100, 0);
		tv2.setLayoutParams(tv2_lp);
		tv2.setText("Do The Following Tasks Earn Coins!");
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
		tv2.setTextColor(Color.YELLOW);
		
		ll2.addView(img1);
		ll2.addView(tv2);
		ll2.addView(img2);
		
		textParentLayout.addView(tv);
		textParentLayout.addView(ll2);
		return textParentLayout;
	}
	
	/**
	 * Builds a full-width blue bar holding one centered button with id AD_WALL_BUY_BUTTON_ID,
	 * inside a layout with id AD_WALL_BUY_BUTTON_LAYOUT.
	 */
	protected static LinearLayout getBuyButtonLayout(Context context,int screenHeight,int screenWidth){
		int real_Height;
		if(screenWidth > screenHeight){
			real_Height = screenWidth;
		}else{
			real_Height = screenHeight;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setId(AD_WALL_BUY_BUTTON_LAYOUT);
		FrameLayout.LayoutParams l_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Gravity.BOTTOM only takes effect because the params are FrameLayout params, which pin
		// the bar to the bottom of a FrameLayout parent.
		l_lp.gravity = Gravity.BOTTOM;
		layout.setLayoutParams(l_lp);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(36, 154, 251));
		Button button = new Button(context);
		button.setId(AD_WALL_BUY_BUTTON_ID);
		// The button is 2/12 by 1/12 of the longer side; for 1920 px that is 320 x 160 px.
		LinearLayout.LayoutParams b_lp = new LinearLayout.LayoutParams(real_Height * 2 / 12,real_Height * 1 / 12);
		button.setLayoutParams(b_lp);
		Drawable bd = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_buy_button.png");
		button.setBackgroundDrawable(bd);
		layout.addView(button);
		return layout;
	}
	
	/**
	 * Builds the top bar: a stretched background image with a horizontal row over it, holding a
	 * diamond counter panel on the left and a close image with id AD_WALL_VIEW_CLOSE_ID on the
	 * right.
	 */
	protected static FrameLayout getTopLayout(Context context,int screenHeight,int screenWidth){
		int real_Height;
		if(screenWidth > screenHeight){
			real_Height = screenWidth;
		}else{
			real_Height = screenHeight;
		}
		FrameLayout top_frame_layout = new FrameLayout(context);
		LinearLayout.LayoutParams fl_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		top_frame_layout.setLayoutParams(fl_lp);
		
		ImageView img1 = new ImageView(context);
		// The background image fixes the bar height at 1/12 of the longer side, which is 160 px
		// for 1920; the overlaid row is centered vertically within it.
		FrameLayout.LayoutParams f_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, real_Height / 12);
		img1.setLayoutParams(f_lp);
		Drawable d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/portrait_top_layout_back.png");
		img1.setImageDrawable(d);
		img1.setScaleType(ScaleType.FIT_XY);
		
		// Stacked on top of img1 in the same FrameLayout, so the controls draw over the
		// background.
		LinearLayout top_layout = new LinearLayout(context);
		FrameLayout.LayoutParams l_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		l_lp.gravity = Gravity.CENTER_VERTICAL;
		top_layout.setLayoutParams(l_lp);
		top_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout diamond_layout = new LinearLayout(context);
		// The counter panel is 2/5 of the longer side wide, which is 768 px for 1920, no matter
		// how wide the screen actually is.
		LinearLayout.LayoutParams diamond_layout_lp = new LinearLayout.LayoutParams(real_Height * 2 / 5, LayoutParams.WRAP_CONTENT);
		diamond_layout_lp.setMargins(real_Height / 50, 0, real_Height / 80, 0);
		diamond_layout.setLayoutParams(diamond_layout_lp);
		diamond_layout.setPadding(real_Height / 80, 0, 0, 0);
		diamond_layout.setOrientation(LinearLayout.HORIZONTAL);
		Drawable d2 = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_diamond_background.png");
		diamond_layout.setBackgroundDrawable(d2);
		
		ImageView diamond_image_view = new ImageView(context);
		LinearLayout.LayoutParams diamond_image_view_lp = new LinearLayout.LayoutParams(real_Height / 15, real_Height / 15);
		diamond_image_view_lp.gravity = Gravity.CENTER_VERTICAL;
		diamond_image_view.setLayoutParams(diamond_image_view_lp);
		d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png");
		diamond_image_view.setImageDrawable(d);
		diamond_image_view.setScaleType(ScaleType.FIT_CENTER);
		
		TextView num_text_view = new TextView(context);
		LinearLayout.LayoutParams num_text_view_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		num_text_view_lp.gravity = Gravity.CENTER_VERTICAL;
		num_text_view.setLayoutParams(num_text_view_lp);
		num_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, real_Height / 30);
		num_text_view.setTextColor(context.getResources().getColor(android.R.color.white));
		// Fixed separator between the diamond icon and the count.
		num_text_view.setText("x");
		
		TextView callback_diamond_text_view = new TextView(context);
		callback_diamond_text_view.setId(AD_WALL_VIEW_DIAMOND_ID);
		// Zero width plus weight 1 lets the count text take whatever panel width the icon,
		// separator and add image leave. It starts with no text; code holding the tree can fill it
		// by looking up AD_WALL_VIEW_DIAMOND_ID.
		LinearLayout.LayoutParams c_num_text_view_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		c_num_text_view_lp.gravity = Gravity.CENTER_VERTICAL;
		c_num_text_view_lp.weight = 1;
		callback_diamond_text_view.setLayoutParams(c_num_text_view_lp);
		callback_diamond_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, real_Height / 30);
		callback_diamond_text_view.setTextColor(context.getResources().getColor(android.R.color.white));
		
		ImageView addView = new ImageView(context);
		addView.setId(AD_WALL_VIEW_ADD_ID);
		LinearLayout.LayoutParams add_lp = new LinearLayout.LayoutParams(real_Height / 16, real_Height / 16);
		add_lp.gravity = Gravity.CENTER_VERTICAL;
		addView.setLayoutParams(add_lp);
		addView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_add_img.png"));
		// GONE rather than INVISIBLE, so the add image takes no room until something makes it
		// visible through AD_WALL_VIEW_ADD_ID.
		addView.setVisibility(View.GONE);
		
		diamond_layout.addView(diamond_image_view);
		diamond_layout.addView(num_text_view);
		diamond_layout.addView(callback_diamond_text_view);
		diamond_layout.addView(addView);
		
		// Fills the rest of the row and right-aligns its child, which pushes the close image to
		// the far edge.
		LinearLayout close_image_layout = new LinearLayout(context);
		LinearLayout.LayoutParams close_image_layout_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		close_image_layout_lp.setMargins(real_Height / 50, 0, 0, 0);
		close_image_layout.setLayoutParams(close_image_layout_lp);
		close_image_layout.setGravity(Gravity.RIGHT);
		
		ImageView close_image_view = new ImageView(context);
		close_image_view.setId(AD_WALL_VIEW_CLOSE_ID);
		LinearLayout.LayoutParams close_image_view_lp = new LinearLayout.LayoutParams(real_Height / 15, real_Height / 15);
		close_image_view.setLayoutParams(close_image_view_lp);
		d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_close_img.png");
		close_image_view.setImageDrawable(d);
		close_image_view.setScaleType(ScaleType.FIT_CENTER);
		close_image_layout.addView(close_image_view);
		
		top_layout.addView(diamond_layout);
		top_layout.addView(close_image_layout);
		
		// Child order is drawing order in a FrameLayout: the background goes first so it sits
		// underneath.
		top_frame_layout.addView(img1);
		top_frame_layout.addView(top_layout);
		
		return top_frame_layout;
	}
	
	/**
	 * Builds a banner row: the banner image spans the screen width, a corner image is aligned to
	 * its top-left, and an optional price badge goes to its top-right. The ad id is stored as the
	 * row's tag and can be read back with getTag().
	 */
	protected static FrameLayout getBannerLayout(Context context,String adId,int screenHeight,int screenWidth,float Scale,String imgPath,int actionType,int position,int diamondNum){
		FrameLayout f_layout_layout = new FrameLayout(context);
		f_layout_layout.setTag(adId);
		// AbsListView params let the returned view be used directly as an item view of a list or
		// grid.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		f_layout_layout.setLayoutParams(lp);
		RelativeLayout relative_layout = new RelativeLayout(context);
		FrameLayout.LayoutParams r_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		relative_layout.setLayoutParams(r_lp);
		ImageView banner_img_view = new ImageView(context);
		banner_img_view.setId(AD_WALL_BANNER_IMAGE_VIEW_ID);
		ImageView freeView = new ImageView(context);
		LinearLayout selectView;
		int margin;
		int layout_w;
		// The two branches differ only in the corner image size and in margin and layout_w; the
		// banner geometry is the same in both.
		if(screenWidth > screenHeight){
			// Height is width / Scale, truncated; 1920 / 3.5 gives a 1920 x 548 banner.
			RelativeLayout.LayoutParams re_lp = new RelativeLayout.LayoutParams(screenWidth,(int)(screenWidth / Scale));
			re_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			banner_img_view.setLayoutParams(re_lp);
			banner_img_view.setAdjustViewBounds(true);
			banner_img_view.setScaleType(ScaleType.FIT_XY);
			// Decoded against screenWidth, so the sample size depends on how much larger the asset
			// is than the screen.
			Bitmap bt = BaseView.getImageFromAssetsFile(context, imgPath, screenWidth);
			banner_img_view.setImageBitmap(bt);
			// Landscape corner image is 3/25 of the width, for example 1920 * 3 / 25 = 230 px
			// square.
			RelativeLayout.LayoutParams freeViewLc = new RelativeLayout.LayoutParams(screenWidth * 3 / 25,screenWidth * 3 / 25);
			freeViewLc.addRule(RelativeLayout.ALIGN_LEFT,AD_WALL_BANNER_IMAGE_VIEW_ID);
			freeViewLc.addRule(RelativeLayout.ALIGN_TOP,AD_WALL_BANNER_IMAGE_VIEW_ID);
			freeView.setLayoutParams(freeViewLc);
			freeView.setAdjustViewBounds(true);
			freeView.setScaleType(ScaleType.FIT_XY);
			bt = BaseView.getImageFromAssetsFile(context, "imgs/ui/free.png", screenWidth);
			freeView.setImageBitmap(bt);
			// For 1920 px, margin = 19 px and the badge side layout_w = 268 px.
			margin = screenWidth * 1 / 100;
			layout_w = screenWidth * 14 /100;
		}else{
			RelativeLayout.LayoutParams re_lp = new RelativeLayout.LayoutParams(screenWidth,(int)(screenWidth / Scale));
			re_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			banner_img_view.setLayoutParams(re_lp);
			banner_img_view.setAdjustViewBounds(true);
			banner_img_view.setScaleType(ScaleType.FIT_XY);
			Bitmap bt = BaseView.getImageFromAssetsFile(context, imgPath, screenWidth);
			banner_img_view.setImageBitmap(bt);
			RelativeLayout.LayoutParams freeViewLc = new RelativeLayout.LayoutParams(screenWidth * 1 / 8 ,screenWidth * 1 / 8);
			freeViewLc.addRule(RelativeLayout.ALIGN_LEFT,AD_WALL_BANNER_IMAGE_VIEW_ID);
			freeViewLc.addRule(RelativeLayout.ALIGN_TOP,AD_WALL_BANNER_IMAGE_VIEW_ID);
			freeView.setLayoutParams(freeViewLc);
			freeView.setAdjustViewBounds(true);
			freeView.setScaleType(ScaleType.FIT_XY);
			bt = BaseView.getImageFromAssetsFile(context, "imgs/ui/free.png", screenWidth);
			freeView.setImageBitmap(bt);
			// Portrait uses larger fractions: for 1080 px, margin = 20520 / 400 = 51 px and
			// layout_w = 20520 / 130 = 157 px, with a 135 px corner image.
			margin = screenWidth * 19 / 400;
			layout_w = screenWidth * 19 / 130;
		}
		// The action type picks only the badge's label image; an unknown type yields no badge at
		// all.
		switch(actionType){
		case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
			selectView = BaseView.getPriceLayout(context, layout_w, "imgs/ui/adwall_action_watch_img.png", diamondNum);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
			selectView = BaseView.getPriceLayout(context, layout_w, "imgs/ui/adwall_action_share_img.png", diamondNum);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_EARN:
			selectView = BaseView.getPriceLayout(context, layout_w, "imgs/ui/adwall_action_earn_img.png", diamondNum);
			break;
		default:
			selectView = null;
			break;
		}
		// The badge is a layout_w square.
		RelativeLayout.LayoutParams selectLayoutLc = new RelativeLayout.LayoutParams(layout_w ,layout_w);
		// Every position from 1 to 9 gives the same placement, the banner's top-right corner; any
		// other value adds no rule, leaving the badge at the RelativeLayout's top-left.
		switch(position){
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			selectLayoutLc.addRule(RelativeLayout.ALIGN_RIGHT,AD_WALL_BANNER_IMAGE_VIEW_ID);
			selectLayoutLc.addRule(RelativeLayout.ALIGN_TOP, AD_WALL_BANNER_IMAGE_VIEW_ID);
			break;
		}
		// The margin insets the badge from the banner edges it is aligned to.
		selectLayoutLc.setMargins(margin, margin, margin, margin);
		// Added in drawing order: banner, then corner image, then badge, so later views cover
		// earlier ones.
		relative_layout.addView(banner_img_view);
		relative_layout.addView(freeView);
		// The params are attached only to a real badge, because the unknown-action case leaves
		// selectView null.
		if (selectView != null) {
			selectView.setLayoutParams(selectLayoutLc);
			relative_layout.addView(selectView);
		}
		f_layout_layout.addView(relative_layout);
		return f_layout_layout;
	}
	
	
	
	/**
	 * for icon layout!
	 */
	@SuppressWarnings("static-access")
	protected static FrameLayout getGameLayout(Context context,String adId,int screenHeight,int screenWidth,float Scale,String gameImagePath,String gameName,String gameDsc,int actionType,int position,int diamondNum){
		// Builds an icon row: a horizontal strip with a square icon and a two-line title and
		// description column, centered on a fixed blue background. A corner image goes at the
		// top-left and an optional price badge at one of nine positions. The ad id is stored as
		// the row tag.
		FrameLayout parent_layout = new FrameLayout(context);
		parent_layout.setTag(adId);
		
		AbsListView.LayoutParams parent_lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		parent_layout.setLayoutParams(parent_lp);
		
		parent_layout.setBackgroundColor(Color.rgb(54, 91, 133));
		LinearLayout view_layout = new LinearLayout(context);
		ImageView freeView = new ImageView(context);
		LinearLayout selectView ;
		int margin;
		int layout_w;
		// As in getBannerLayout, orientation changes only the strip height, the corner image size,
		// margin and layout_w; layout_w also sets the text size below.
		if(screenWidth > screenHeight){
			FrameLayout.LayoutParams view_layout_lp = new FrameLayout.LayoutParams(screenWidth,(int)(screenWidth / Scale));
			view_layout_lp.gravity = Gravity.CENTER;
			view_layout.setLayoutParams(view_layout_lp);
			view_layout.setOrientation(LinearLayout.HORIZONTAL);
			FrameLayout.LayoutParams freeViewLc = new FrameLayout.LayoutParams(screenWidth * 3 / 25,screenWidth * 3 / 25);
			freeViewLc.gravity = Gravity.LEFT | Gravity.TOP;
			freeView.setLayoutParams(freeViewLc);
			freeView.setAdjustViewBounds(true);
			freeView.setScaleType(ScaleType.FIT_XY);
			Bitmap bt = BaseView.getImageFromAssetsFile(context, "imgs/ui/free.png", screenWidth);
			freeView.setImageBitmap(bt);
			margin = screenWidth * 1 / 100;
			layout_w = screenWidth * 14 /100;
		}else{
			FrameLayout.LayoutParams view_layout_lp = new FrameLayout.LayoutParams(screenWidth,(int)(screenWidth / Scale));
			view_layout_lp.gravity = Gravity.CENTER;
			view_layout.setLayoutParams(view_layout_lp);
			view_layout.setOrientation(LinearLayout.HORIZONTAL);
			FrameLayout.LayoutParams freeViewLc = new FrameLayout.LayoutParams(screenWidth * 1 / 8,screenWidth * 1 / 8);
			freeViewLc.gravity = Gravity.LEFT | Gravity.TOP;
			freeView.setLayoutParams(freeViewLc);
			freeView.setAdjustViewBounds(true);
			freeView.setScaleType(ScaleType.FIT_XY);
			Bitmap bt = BaseView.getImageFromAssetsFile(context, "imgs/ui/free.png", screenWidth);
			freeView.setImageBitmap(bt);
			margin = screenWidth * 19 / 400;
			layout_w = screenWidth * 19 / 130;
		}
		ImageView view = new ImageView(context);
		view.setId(AD_WALL_ICON_IMAGE_VIEW_ID);
		int icon_view_w,icon_view_h;
		// The icon is square: landscape uses screenHeight / 5 (1080 / 5 = 216 px), portrait uses
		// screenWidth / 7 (1080 / 7 = 154 px).
		if(screenWidth > screenHeight){
			icon_view_h = screenHeight / 5;
			icon_view_w = icon_view_h;
		}else{
			icon_view_h = screenWidth / 7;
			icon_view_w = icon_view_h;
		}
		LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(icon_view_w, icon_view_h);
		view_lp.gravity = Gravity.CENTER_VERTICAL;
		// The icon's left inset is 1/80 of the longer side, while the text column's inset below
		// always uses screenHeight.
		view_lp.leftMargin = screenHeight > screenWidth ? screenHeight / 80 : screenWidth / 80;
		view.setLayoutParams(view_lp);
		// gameImagePath is an asset path, either iconUrl or the bundled icon.
		Bitmap bt = BaseView.getImageFromAssetsFile(context, gameImagePath, screenWidth);
		view.setImageBitmap(bt);
		view.setScaleType(ScaleType.FIT_CENTER);
		view.setAdjustViewBounds(true);
		
		//for text layout!
		LinearLayout textLayout = new LinearLayout(context);
		// Zero width with weight 1 gives the text column all strip width left after the icon.
		LinearLayout.LayoutParams text_layout_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		text_layout_lp.weight = 1;
		text_layout_lp.leftMargin = screenHeight / 80;
		text_layout_lp.gravity = Gravity.CENTER_VERTICAL;
		textLayout.setLayoutParams(text_layout_lp);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(context);
		textView.setId(BaseView.AD_WALL_ICON_GAME_TITLE);
		LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(tv_lp);
		textView.setText(gameName);
		// Title and description share a text size of a third of the badge side; for a portrait
		// width of 1080 that is 157 / 3 = 52 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout_w / 3);
		textView.setTextColor(context.getResources().getColor(android.R.color.white));
		// Single-line keeps each text to one row, so long titles cannot grow the row height.
		textView.setSingleLine();
		
		TextView descView = new TextView(context);
		descView.setId(BaseView.AD_WALL_ICON_GAME_DESC);
		LinearLayout.LayoutParams dv_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		descView.setLayoutParams(dv_lp);
		descView.setText(gameDsc);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layout_w / 3);
		descView.setTextColor(context.getResources().getColor(android.R.color.white));
		descView.setSingleLine();
		textLayout.addView(textView);
		textLayout.addView(descView);
		switch(actionType){
		case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
				selectView = BaseView.getPriceLayout(context, layout_w, "imgs/ui/adwall_action_watch_img.png", diamondNum);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
			selectView = BaseView.getPriceLayout(context, layout_w, "imgs/ui/adwall_action_share_img.png", diamondNum);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_EARN:
			selectView = BaseView.getPriceLayout(context, layout_w, "imgs/ui/adwall_action_earn_img.png", diamondNum);
			break;
		default:
			selectView = null;
			break;
		}
		FrameLayout.LayoutParams selectLayoutLc = new FrameLayout.LayoutParams(layout_w ,layout_w);
		// Positions form a 3 x 3 grid: 1–3 are the right column top to bottom, 4–6 the center
		// column, and 7–9 the left column; other values leave the gravity unset.
		switch(position){
		case 1:
			selectLayoutLc.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 2:
			selectLayoutLc.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			break;
		case 3:
			selectLayoutLc.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 4:
			selectLayoutLc.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 5:
			selectLayoutLc.gravity = Gravity.CENTER;
			break;
		case 6:
			selectLayoutLc.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case 7:
			selectLayoutLc.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 8:
			selectLayoutLc.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case 9:
			selectLayoutLc.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		}
		
		// The margin keeps the badge off the row edges on whichever sides its gravity pins it to.
		selectLayoutLc.setMargins(margin, margin, margin, margin);
		
		
		view_layout.addView(view);
		view_layout.addView(textLayout);
		// The strip is added before the corner image and the badge, so both draw over the icon and
		// text.
		parent_layout.addView(view_layout);
		parent_layout.addView(freeView);
		if (selectView != null) {
			selectView.setLayoutParams(selectLayoutLc);
			parent_layout.addView(selectView);
		}
		return parent_layout;
	}
	
	/**
	 * Builds a price badge of width-relative parts: a label image from typeImagePath above a row
	 * showing a diamond image and diamondNum. For width 157 the top padding is 15 px, the label is
	 * 157 x 52, the diamond is 73 px square and the number text is 52 px.
	 */
	protected static LinearLayout getPriceLayout(Context context,int width,String typeImagePath,int diamondNum){
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.CENTER);
		Drawable d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_price_background.png");
		parent.setBackgroundDrawable(d);
		// Top-only padding shifts the contents down inside the badge background.
		parent.setPadding(0, width / 10, 0, 0);
		ImageView typeView = new ImageView(context);
		typeView.setId(AD_WALL_PRICE_TYPE_VIEW_ID);
		LinearLayout.LayoutParams priceText_lp = new LinearLayout.LayoutParams(width,width / 3);
		typeView.setLayoutParams(priceText_lp);
		d = ImageUtil.getDrawableFromAssetsFile(context,typeImagePath);
		typeView.setImageDrawable(d);
		typeView.setAdjustViewBounds(true);
		typeView.setScaleType(ScaleType.FIT_CENTER);
		LinearLayout diamondNumLayout = new LinearLayout(context);
		LinearLayout.LayoutParams num_layout_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		diamondNumLayout.setLayoutParams(num_layout_lp);
		diamondNumLayout.setOrientation(LinearLayout.HORIZONTAL);
		diamondNumLayout.setGravity(Gravity.CENTER);
		ImageView diamondImageView = new ImageView(context);
		LinearLayout.LayoutParams diamond_image_view_lp = new LinearLayout.LayoutParams(width * 7 / 15, width * 7 / 15);
		diamondImageView.setLayoutParams(diamond_image_view_lp);
		d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png");
		diamondImageView.setImageDrawable(d);
		diamondImageView.setAdjustViewBounds(true);
		diamondImageView.setScaleType(ScaleType.FIT_CENTER);
		
		TextView num_text_view = new TextView(context);
		num_text_view.setId(AD_WALL_PRICE_DIAMON_PRICE_ID);
		LinearLayout.LayoutParams num_text_view_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		num_text_view.setLayoutParams(num_text_view_lp);
		// The number is shown as plain decimal text, and any int is accepted, including zero and
		// negatives.
		num_text_view.setText(String.valueOf(diamondNum));
		num_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 3);
		
		num_text_view.setTextColor(context.getResources().getColor(android.R.color.white));
		diamondNumLayout.addView(diamondImageView);
		diamondNumLayout.addView(num_text_view);
		parent.addView(typeView);
		parent.addView(diamondNumLayout);
		return parent;
	}
	
	/**
	 * Ids for the dialog's interactive views, set in getDialogLayout for lookup with findViewById.
	 */
	public static final int DIALOG_VIEW_CLOSE_ID = 1;
	public static final int DIALOG_VIEW_BUY_ID = 3;
	public static final int DIALOG_VIEW_FREE_ID = 2;
	public static final int DIALOG_VIEW_MESSAGE_ID  = 5;
	public static final int DIALOG_VIEW_DIAMOND_ID = 4;
	/**
	 * Builds a centered purchase dialog: a background image with a square column over it holding a
	 * top bar (diamond count, add button, close image), a scrollable message area and a BUY
	 * button. All sizes come from the shorter screen side.
	 */
	public static FrameLayout getDialogLayout(Context context,int screenHeight,int screenWidth){
		// After the swap, screenWidth is always the shorter side and screenHeight the longer,
		// whatever the orientation.
		if(screenWidth > screenHeight){
			int w = screenHeight;
			screenHeight = screenWidth;
			screenWidth = w;
		}
		FrameLayout layout = new FrameLayout(context);
		LinearLayout.LayoutParams f_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		f_lp.gravity = Gravity.CENTER;
		layout.setLayoutParams(f_lp);
		layout.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView back = new ImageView(context);
		// The background is 4/5 by 2/3 of the shorter side and shifted down by 1/15; for 1080 px
		// that is 864 x 720 with a 72 px top margin.
		FrameLayout.LayoutParams imgv_lp = new FrameLayout.LayoutParams(screenWidth * 4 / 5, screenWidth * 2 / 3);
		imgv_lp.setMargins(0, screenWidth / 15, 0, 0);
		imgv_lp.gravity = Gravity.CENTER;
		back.setLayoutParams(imgv_lp);
		Drawable d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/dialog_back_img.png");
		back.setImageDrawable(d);
		back.setAdjustViewBounds(true);
		back.setScaleType(ScaleType.FIT_XY);
		
		LinearLayout parentLayout = new LinearLayout(context);
		
		// The content column is a square 4/5 of the shorter side (864 px for 1080), centered over
		// the shorter background image.
		FrameLayout.LayoutParams p_lp = new FrameLayout.LayoutParams(screenWidth * 4 / 5,screenWidth * 4 / 5);
		p_lp.gravity = Gravity.CENTER;
		parentLayout.setLayoutParams(p_lp);
		parentLayout.setGravity(Gravity.CENTER);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setPadding(0, screenWidth / 40, 0, screenWidth / 50);
		
		//the top layout
		LinearLayout top_layout = new LinearLayout(context);
		LinearLayout.LayoutParams t_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		top_layout.setLayoutParams(t_lp);
		top_layout.setOrientation(LinearLayout.HORIZONTAL);
		d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/portrait_top_layout_back.png");
		top_layout.setBackgroundDrawable(d);
		top_layout.setPadding(0, screenWidth / 60, 0, screenWidth / 60);
		
		LinearLayout diamond_layout = new LinearLayout(context);
		LinearLayout.LayoutParams diamond_layout_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		// With weights 3 and 1 on zero-width children, the diamond panel gets three quarters of
		// the bar width and the close area one quarter, margins aside.
		diamond_layout_lp.weight = 3;
		diamond_layout_lp.setMargins(screenWidth / 25, 0, screenWidth / 25, 0);
		diamond_layout.setLayoutParams(diamond_layout_lp);
		diamond_layout.setPadding(screenWidth / 40, 0, 0, 0);
		diamond_layout.setOrientation(LinearLayout.HORIZONTAL);
		d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_diamond_background.png");
		diamond_layout.setBackgroundDrawable(d);
		
		ImageView diamond_image_view = new ImageView(context);
		LinearLayout.LayoutParams diamond_image_view_lp = new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
		diamond_image_view_lp.gravity = Gravity.CENTER_VERTICAL;
		diamond_image_view.setLayoutParams(diamond_image_view_lp);
		d = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png");
		diamond_image_view.setImageDrawable(d);
		diamond_image_view.setScaleType(ScaleType.FIT_CENTER);
		
		TextView num_text_view = new TextView(context);
		// The count text is created empty and is reached by DIALOG_VIEW_DIAMOND_ID.
		num_text_view.setId(DIALOG_VIEW_DIAMOND_ID);
		LinearLayout.LayoutParams num_text_view_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		num_text_view_lp.gravity = Gravity.CENTER_VERTICAL;
		num_text_view_lp.weight = 1;
		num_text_view.setLayoutParams(num_text_view_lp);
		num_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
		num_text_view.setTextColor(context.getResources().getColor(android.R.color.white));
		
		Button adddiamond = new Button(context);
		// The add control is a Button styled only by its background image, using id
		// DIALOG_VIEW_FREE_ID.
		adddiamond.setId(DIALOG_VIEW_FREE_ID);
		LinearLayout.LayoutParams adddiamond_lp = new LinearLayout.LayoutParams(screenWidth / 10,screenWidth / 10);
		adddiamond.setLayoutParams(adddiamond_lp);
		adddiamond.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_add_img.png"));
		
		diamond_layout.addView(diamond_image_view);
		diamond_layout.addView(num_text_view);
		diamond_layout.addView(adddiamond);
		
		LinearLayout close_layout = new LinearLayout(context);
		LinearLayout.LayoutParams close_layout_lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		close_layout_lp.weight = 1;
		close_layout.setLayoutParams(close_layout_lp);
		close_layout.setGravity(Gravity.RIGHT);
		
		ImageView close = new ImageView(context);
		close.setId(DIALOG_VIEW_CLOSE_ID);
		LinearLayout.LayoutParams close_view_lp = new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
		close.setLayoutParams(close_view_lp);
		close.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_close_img.png"));
		close.setScaleType(ScaleType.FIT_CENTER);
		
		close_layout.addView(close);
		top_layout.addView(diamond_layout);
		top_layout.addView(close_layout);
		
		//the mid scroll view!
		ScrollView meview = new ScrollView(context);
		// The only weighted child with zero height, so the scroll area takes all column height
		// left after the top bar and the button.
		LinearLayout.LayoutParams sw_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
		sw_lp.weight = 1.5f;
		sw_lp.setMargins(screenWidth / 25, screenWidth / 50, screenWidth / 25, screenWidth / 50);
		meview.setLayoutParams(sw_lp);
		meview.setBackgroundColor(Color.rgb(54, 91, 133));
		
		TextView messageView = new TextView(context);
		// The message text is set elsewhere through DIALOG_VIEW_MESSAGE_ID; the ScrollView lets
		// long text scroll inside the fixed square.
		messageView.setId(DIALOG_VIEW_MESSAGE_ID);
		LinearLayout.LayoutParams mv_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(mv_lp);
		messageView.setPadding(screenWidth / 40, screenWidth / 50, screenWidth / 40, 0);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
		
		messageView.setTextColor(context.getResources().getColor(android.R.color.white));
		// Line height is 1.3 times the normal spacing, with nothing added.
		messageView.setLineSpacing(0, 1.3f);
		meview.addView(messageView);
		
		//for buy button!
		Button buyButton = new Button(context);
		buyButton.setId(DIALOG_VIEW_BUY_ID);
		// The buy button is 1/3 by 1/8 of the shorter side; for 1080 px that is 360 x 135.
		LinearLayout.LayoutParams buy_button_lp = new LinearLayout.LayoutParams(screenWidth / 3,screenWidth / 8);
		buy_button_lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		buy_button_lp.setMargins(0, 0, 0, screenWidth / 80);
		buyButton.setLayoutParams(buy_button_lp);
		buyButton.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/dialog_buy_button_back.png"));
		buyButton.setText("BUY");
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
		buyButton.setTextColor(context.getResources().getColor(android.R.color.white));
		
		parentLayout.addView(top_layout);
		parentLayout.addView(meview);
		parentLayout.addView(buyButton);
		
		// The background is added first so the content column draws on top of it.
		layout.addView(back);
		layout.addView(parentLayout);
		
		return layout;
	}
	
	/**
	 * Decodes an asset image scaled down to roughly viewWidth, reading the file twice: once for
	 * its size and once for the pixels. Returns null when the asset cannot be opened or decoded.
	 */
	private static Bitmap getImageFromAssetsFile(Context context,String filePath,int viewWidth) {
		AssetManager am = context.getResources().getAssets();
		Bitmap image = null;
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			// With inJustDecodeBounds the first decode returns no bitmap and only fills outWidth
			// and outHeight.
			options.inJustDecodeBounds = true;
			InputStream boundsStream = am.open(filePath);
			image = BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			float width = options.outWidth;
			float height = options.outHeight;
			
				// The larger of the two dimensions drives the sample size, so tall images are
				// reduced as much as wide ones.
				width = height > width ? height : width;
			// Truncating division: a 4000 px asset for a 1080 px view gives 3, while a 2048 px
			// asset gives 1 and stays full size; results under 1 are raised to 1.
			int scale = (int) (width / viewWidth);
			if (scale <= 0) {
				scale = 1;
			}
			// BitmapFactory applies the sample size as a power of two, so the 3 above decodes at
			// half size.
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;

			// RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// A fresh stream is opened because the bounds pass already read and closed the first
			// one.
			InputStream imageStream = am.open(filePath);
			image = BitmapFactory.decodeStream(imageStream, null, options);
			imageStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
}
