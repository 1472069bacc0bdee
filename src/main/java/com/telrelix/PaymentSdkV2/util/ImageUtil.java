/*
 * Loads images from assets as drawables, choosing a nine-patch drawable when the bitmap carries
 * nine-patch data, and writes bitmaps to files as PNG. Each public method reports failure by
 * returning null or "" rather than throwing.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets里的图片读取，图片保存到sd卡
 */
public class ImageUtil {

	/**
	 * 没有该文件时返回null
	 * */
	public static Drawable getDrawableFromAssetsFile(Context context, String filePath) {
		Bitmap bitmap = getBitmapFromAssetsFile(context, filePath);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 带点九数据的图片返回NinePatchDrawable，其余返回BitmapDrawable
	 * */
	public static Drawable getNinePatchDrawable(Context context, String filePath) {
		Bitmap bitmap = getBitmapFromAssetsFile(context, filePath);
		if (bitmap == null) {
			return null;
		}
		// The chunk is present only when the image file holds nine-patch chunk data; a plain PNG
		// yields null and falls through to BitmapDrawable.
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// The empty Rect passes zero padding to the drawable.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 保存为png，返回文件路径，没有保存时返回""
	 * */
	public static String saveBitmapToSd(Bitmap bitmap, File file) {
		if (bitmap == null || file == null) {
			return "";
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value has no effect. If compress returns false, the
			// file is left as written and "" is returned.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return saved ? file.getAbsolutePath() : "";
		} catch (IOException e) {
			return "";
		}
	}

	private static Bitmap getBitmapFromAssetsFile(Context context, String filePath) {
		try {
			InputStream in = context.getAssets().open(filePath);
			// decodeStream returns null for data it can't decode, which callers then see the same
			// way as a missing file.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
