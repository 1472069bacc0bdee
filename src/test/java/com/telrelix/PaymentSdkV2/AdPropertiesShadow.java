package com.telrelix.PaymentSdkV2;

import android.content.Context;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Gives ad.properties other values for a test, as a game would ship them (the assets of the
 * build can't change per test). Use with instrumentedPackages = "com.telrelix.PaymentSdkV2.util".
 */
@Implements(PropertyUtil.class)
public class AdPropertiesShadow {
	public static final Map<String, String> VALUES = new HashMap<String, String>();

	@Implementation
	protected static String getPropertyFromAssets(Context context, String key, String defaultValue, String assetName) {
		if (assetName.equals(Constant.AD_CFG_PROPERTIES) && VALUES.containsKey(key)) {
			return VALUES.get(key);
		}
		return reflector(PropertyUtilReflector.class).getPropertyFromAssets(context, key, defaultValue, assetName);
	}

	@ForType(PropertyUtil.class)
	interface PropertyUtilReflector {
		@Static
		@Direct
		String getPropertyFromAssets(Context context, String key, String defaultValue, String assetName);
	}
}
