/*
 * Shared constants for the SDK: file names, cache folders under external storage, numeric codes
 * for ad actions, display styles, free-play routes and payment lines, and preference key names and
 * prefixes. The request servers build data file paths from external storage plus
 * JOY_SDK_USER_DATA_FOLDER plus a file name. They form per-item preference keys by putting the
 * short prefixes in PrefKey in front of an image name or tag.
 */
package com.telrelix.PaymentSdkV2.common;

public class Constant {
	
	// 充值配置文件
	public static final String PAYMENT_CFG_FILE = "joy_line.chg";
	
	// 广告墙数据文件
	public static final String AD_WALL_NATIVE_CFG_FILE = "adwall_native.chg";
	
	// http请求更新数据文件
	public static final String HTTP_TEST_FILE = "adwall_json.chg";
	
	// joysdk数据保存文件
	public static final String SAVE_DATA_FILE_NAME = "user.properties";
	
	// 广告配置文件
	public static final String AD_CFG_PROPERTIES = "ad.properties";
	
	// 游戏分享图片保存文件
	public static final String SAVE_SHARE_IMAGE_NAME = "share_game.png";
	
	// sdk加密之种子
	public static final String JOY_SDK_ENCRYPT_SEED = "joy";
	
	// 加载广告超时天数
	public static final int LOADING_TIME_OUT_DAYS = 3;
	
	// 是否需要日志的标志
	public static boolean isDebug = false;
	
	// 测试用 切换直连/免费支付
	public static boolean isChekcOut = false;
	
	/**
	 * 安卓下载图片的缓存路径
	 * */
	public class CachePaths {
		// 游戏分享图片的保存位置
		public static final String JOY_SDK_SHARE_IMAGES_FOLDER = "/.joysdk/share";
		// 数据保存的路径
		public static final String JOY_SDK_USER_DATA_FOLDER = "/.joysdk/data";
		// 游戏下载图片保存位置
		public static final String JOY_SDK_DOWNLOAD_IMAGES_FOLDER = "/.joysdk/download/images";
	}
	
	/**
	 * Codes for the kinds of ad action. The values are plain ints, so any stored or sent value
	 * must stay 1 to 4 to keep its meaning.
	 */
	public class AdActionType{
		public static final int AD_ACTION_TYPE_WATCH = 1; 	//观看广告
		public static final int AD_ACTION_TYPE_SHARE = 2;   //分享
		public static final int AD_ACTION_TYPE_EARN = 3;    //广告墙
		public static final int AD_ACTION_TYPE_TAPJOY = 4;  //tapJoy积分墙
	}
	
	/**
	 * Codes for how a share ad is shown: 1 is a banner image, 2 an icon.
	 */
	public class AdShowType{
		public static final int AD_SHOW_TYPE_BANNER = 1;  //横幅分享图片
		public static final int AD_SHOW_TYPE_ICON = 2;	  //分享图标
	}
	
	/**
	 * 存放在SharePreferences 的Key
	 * */
	public class PrefKey {
		/**
		 * The string values, not the constant names, are the keys actually stored, so changing a
		 * value makes data saved under the old key unreachable.
		 */
		public static final String PREF_KEY_LOADING_AD_TIMES = "pref_key_loading_ad_times";
		public static final String PREF_KEY_LOADING_AD_IDS = "pref_key_loading_ad_ids";
		public static final String PREF_KEY_LOADING_AD_PACKAGES = "pref_key_loading_ad_packages";
		public static final String PREF_KEY_DOWNLOAD_AD_IDS = "pref_key_download_ad_ids";
		public static final String PREF_KEY_SHARE_AD_IDS = "pref_key_share_ad_ids";
		public static final String PREF_KEY_VIEW_COUNT = "pref_key_view_count";
		public static final String PREF_KEY_ADWALL_SUCCESS_ADD_DIAMOND = "pref_key_adwall_success_add_diamond";
		public static final String PREF_KEY_ADWALL_SUCCESS_MIN_DIAMOND = "pref_key_adwall_success_min_diamond";
		/**
		 * SHOW and CLICK are prefixes, not whole keys: CountRequestServer reads a count under the
		 * prefix joined to an image name, e.g. "SHOW" + "img1" gives "SHOWimg1", from each
		 * package's data file.
		 */
		public static final String PREF_KEY_VIEW_SHOW_PRE = "SHOW";
		public static final String PREF_KEY_VIEW_CLICK_PRE = "CLICK";
		/**
		 * ADD_NUM and MIN_NUM are joined to each tag from the add or min tag lists, and
		 * DiamondRequestServer reads them with getEncryptPrefValue.
		 */
		public static final String PREF_KEY_SUCCESS_ADD_NUM_PRE = "ADD_NUM";
		public static final String PREF_KEY_SUCCESS_MIN_NUM_PRE = "MIN_NUM";
		/**
		 * These type-time prefixes are read back as plain strings, with the same tag as the
		 * matching ADD_NUM or MIN_NUM key.
		 */
		public static final String PREF_KEY_SUCCESS_ADD_TYPE_TIME_PRE = "ADD_TYPE_TIME";
		public static final String PREF_KEY_SUCCESS_MIN_TYPE_TIME_PRE = "MIN_TYPE_TIME";
		
		public static final String PREF_KEY_OF_ENCRYPT_DIAMOND_NUM = "pref_key_of_encrypt_dimaond_num";
		public static final String PREF_KEY_OF_ENCRYPT_DIAMOND_ADD = "pref_key_of_encrypt_diamond_add";
		public static final String PREF_KEY_OF_ENCRYPT_DIAMOND_DECREASE = "pref_key_of_encrypt_diamond_decrease";
	}
	
	/**
	 * 执行广告墙调用的免费方式类型
	 * */
	public class FreeType{
		/**
		 * Codes for the route that free play takes: 1 and 2 are the two ad walls, 3 is a video ad.
		 */
		public final static int TO_TELRELIX_ADWALL = 1;
		public final static int TO_TAPJOY_ADWALL = 2;
		public final static int TO_VIDEO_AD = 3;
	}

	/**
	 * 广告墙id
	 * */
	public class ADIds{
		public final static int CURRENT_GAME_SHARE = -110; //分享当前游戏
		public final static int CURRENT_GAME_PURCHARS = -111; //推荐当前游戏
	}
	
	/**
	 * 配置文件里 页面横竖屏
	 * */
	public class ScreenOrientation{
		public static final int LANDSCAPE = 0;  // 横屏
		public static final int PORTRAIT = 1;  //竖屏
	}

	/**
	 * 线路类型
	 * */
	public class LineType{
		/**
		 * Payment line codes: 0 is the direct checkout line, 1 the free line.
		 */
		public final static int LINE_CHECK_OUT_PAYMENT = 0;//直连支付通道
		public final static int LINE_FREE_PAYMENT = 1;//免费支付通道
	}
	
	public class DiamondCfg{
		public static final String CURRENT_DIAMOND_NUM   = "(CD)";
		public static final String PRICE_DIAMOND_NUM     = "(PD)";
	}
}
