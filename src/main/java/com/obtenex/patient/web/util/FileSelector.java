/*
 * Starts the gallery, camera and video intents with fixed request codes and, as an activity result
 * listener, turns gallery and recorded-video results into local file paths. A content URI is
 * resolved to a path through its DATA column. That path goes to process, which downsamples by file
 * size, rotates by EXIF orientation, saves a temp copy and leaves the final path in filePath.
 * startPhotoCapture keeps its temp path in a static field shared by all instances.
 */
package com.obtenex.patient.web.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.util.BitmapUtil;
import com.obtenex.patient.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileSelector implements PreferenceManager.OnActivityResultListener {

	/**
	 * Request codes given to startActivityForResult. onActivityResult branches only on codes 1 to
	 * 3, and the photo-capture branch does nothing.
	 */
	public static final int REQUEST_CODE_TAKEPHOTO = 1;
	public static final int REQUEST_CODE_GALLERY = 2;
	public static final int REQUEST_CODE_MAKEVIDEO = 3;
	public static final int REQUEST_CODE_SELECTVIDEO = 4;
	public static final int REQUEST_GROUP = 6;
	/**
	 * Maximum recording length, passed as EXTRA_DURATION_LIMIT, which the platform reads in
	 * seconds.
	 */
	public static final int VIDEO_DURATION = 15;
	/**
	 * Static, so every startPhotoCapture call overwrites the last capture path for all instances.
	 */
	private static String path;
	public static final int REQUEST_SENDCARD = 5;
	/**
	 * Result of the last processed gallery or video pick. It is either a temp copy or the original
	 * path.
	 */
	String filePath = null;

	public static void selectPhoto(ChatActivity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	/* 启动拍照，返回照片保存路径 */
	public static String startPhotoCapture(Activity activity) {
		// When PathUtil.userTempFile gives null, no camera is launched and the caller receives
		// null.
		path = PathUtil.userTempFile();
		if (path == null) {
			return null;
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(path)));
			intent.putExtra("crop", "true");
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO);
			return path;
		}
	}

	public static void selectVideo(ChatActivity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		final String VIDEO_UNSPECIFIED = "video/*";
		intent.setType(VIDEO_UNSPECIFIED);
		Intent wrapperIntent = Intent.createChooser(intent, null);
		activity.startActivityForResult(wrapperIntent, REQUEST_CODE_SELECTVIDEO);
	}

	public static void startVideoCapture(ChatActivity activity) {

		long memSize = getAvailableMemorySize();

		int quality = 1;// 设置录制视频的效果

		// memSize is in megabytes, so for example 250 MB available gives quality 0 (low) instead
		// of 1 (high).
		if (memSize < 300) {
			quality = 0;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		String date = dateFormat.format(new Date());

		// The file name comes from the yyyyMMdd_HHmmss timestamp, so two recordings started within
		// the same second share a name.
		String name = Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/mytest" + File.separator + date + ".mp4";

		File mVideoFile = new File(name);

		Uri uri = Uri.fromFile(mVideoFile);

		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 录制的视频效果
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);

		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_DURATION);// 限制时间

		// 保存视屏文件
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("scale", true);
		activity.startActivityForResult(intent, REQUEST_CODE_MAKEVIDEO);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK skips every branch and ends at return false.
		if (resultCode != Activity.RESULT_OK) {
		} else if (requestCode == REQUEST_CODE_TAKEPHOTO) {
			// 拍照

		} else if (requestCode == REQUEST_CODE_GALLERY) {
			// 从图库选择图片

			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver cr = YLApplication
							.getContext().getContentResolver();

					// Asks only for the DATA column, which holds the file path of the picked
					// image.
					Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						filePath = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
						process(filePath);
					}
					// The cursor is closed whether or not a row was found.
					if (cursor != null) {
						cursor.close();
					}
				}
			}

		} else if (requestCode == REQUEST_CODE_MAKEVIDEO && data != null) {

			// 录制视频
			Uri uri = data.getData();

			ContentResolver cr = YLApplication.getContext()
					.getContentResolver();

			// Reads the file path from the DATA column of the first row.
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				process(cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA)));
			}

		}
		// Returns false in every case, including after a result was handled.
		return false;
	}

	/**
	 * Decodes downsampled, rotates per EXIF and saves to a temp file, which filePath then names.
	 * When decoding or rotation yields no bitmap, or saving fails, filePath is the original path.
	 * Both bitmaps are recycled at the end.
	 */
	private void process(String mCurrentPhotoPath) {
		BitmapFactory.Options options;
		int degree = readPictureDegree(mCurrentPhotoPath);

		long filesize = new File(mCurrentPhotoPath).length();
		Log.w(this.getClass().getSimpleName(), "filesize:" + filesize);
		int scale = 1;
		// The sample size is the whole number of 300 KB blocks. A 1,000,000-byte file gives
		// 1000000 / 307200 = 3, and files of 300 KB or less keep 1.
		if (filesize > 300L * 1024L) {
			scale = (int) (filesize / (300L * 1024L));
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap cbitmap = null;
		try {
			// An OutOfMemoryError while decoding is caught and logged, leaving cbitmap null so the
			// original path is used.
			cbitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
		} catch (OutOfMemoryError e) {
			Log.e(this.getClass().getSimpleName(), e.getMessage() + "");
		}

		Bitmap newbitmap = null;
		if (cbitmap != null) {
			try {
				// Bitmap.createBitmap may return the source object itself, for example at 0
				// degrees. The isRecycled checks below keep the same bitmap from being recycled
				// twice.
				newbitmap = rotateBitmap(degree, cbitmap);
			} catch (OutOfMemoryError e) {
				Log.e(this.getClass().getSimpleName(), e.getMessage() + "");
			}
		}
		String path = null;
		if (newbitmap != null) {
			// 生成temp photo 文件
			try {
				path = PathUtil.userTempFile();
				BitmapUtil.saveToFile(newbitmap, path);
				filePath = path;
			} catch (IOException e) {
				e.printStackTrace();
				// If saving fails, the original file is used and the rotated bitmap is discarded.
				filePath = mCurrentPhotoPath;
			}

		} else {
			filePath = mCurrentPhotoPath;
		}

		if (cbitmap != null && !cbitmap.isRecycled()) {
			// recyle origin
			cbitmap.recycle();
		}
		if (newbitmap != null && !newbitmap.isRecycled()) {
			// recyle rotated
			newbitmap.recycle();
		}
	}

	/**
	 * Maps EXIF orientation 90, 180 or 270 to that number of degrees. Any other value, or a file
	 * that cannot be read, gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a new bitmap of the same width and height rotated by angle degrees, with filtering
	 * on. The source bitmap is not recycled here.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private static long getAvailableMemorySize() {
		ActivityManager am = (ActivityManager) YLApplication
				.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Divided by 1024 twice, so it returns megabytes, for example 524,288,000 bytes gives 500.
		long memSize = mi.availMem / 1024;

		return memSize / 1024;

	}

}
