/*
 * Loads local images scaled down toward a target size, makes image and video thumbnails, and saves
 * bitmaps as JPEG. Loading reads the file twice: first for bounds only, then for pixels with a
 * power-of-two sample size.
 */
package com.obtenex.patient.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {
	// 聊天图片缩略图边长
	private static final int THUMB_SIZE = 200;

	// 按宽高缩小读取本地图片
	public static Bitmap convertToThrumBitmap(String path, int width, int height) {
		try {
			// A missing file gives null here instead of an exception.
			return decode(path, width, height);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 图片缩略图
	public static Bitmap createImageThumbnail(String path) {
		return convertToThrumBitmap(path, THUMB_SIZE, THUMB_SIZE);
	}

	// 视频缩略图, kind 为 MediaStore.Images.Thumbnails.MINI_KIND / MICRO_KIND
	public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		if (bitmap == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT lets the full video frame be recycled once the crop is made, so
		// only the returned bitmap should be used.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	// 保存为jpg, 成功返回true
	public static boolean saveBitmap2file(Bitmap bitmap, String path) {
		try {
			saveToFile(bitmap, path);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 按屏幕密度缩放宽高(dp)后读取, 文件不存在抛出异常
	public static Bitmap getBitmapByPath(String path, int width, int height, int densityDpi) throws FileNotFoundException {
		// Integer ratio against 160 dpi: 480 gives 3, so 100x100 becomes 300x300; below 160 the
		// ratio is 0 and max keeps it at 1.
		int scale = densityDpi / DisplayMetrics.DENSITY_DEFAULT;
		return decode(path, width * Math.max(scale, 1), height * Math.max(scale, 1));
	}

	// 保存为jpg
	public static void saveToFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is the highest JPEG setting; the finally block closes the stream even if
			// compress or flush throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	private static Bitmap decode(String path, int width, int height) throws FileNotFoundException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decodeStream(path, opts);
		int sample = 1;
		// Doubles the sample while the halved image still covers width x height; e.g. 4000x3000
		// toward 200x200 stops at 8 and decodes about 500x375.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return decodeStream(path, opts);
	}

	private static Bitmap decodeStream(String path, BitmapFactory.Options opts) throws FileNotFoundException {
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
