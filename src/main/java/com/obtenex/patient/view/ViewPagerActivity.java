/*
 * Shows a list of images as swipeable full-screen PhotoView pages and titles the screen with the
 * current page and the total. onCreate reads the intent extras, builds the pager and adapter, and
 * then keeps the title in step through onPageSelected. Each page either loads a derived thumbnail
 * URL through the shared image loader or decodes a local path directly. Bitmaps that showImage
 * decodes are kept in maps and recycled in destroyItem and onStop. finish and onResume share the
 * isDelete flag, which decides what result is returned.
 */
package com.obtenex.patient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.fileloader.IUUFileLoader;
import com.obtenex.patient.imagemanager.IImageFileManager;
import com.obtenex.patient.imagemanager.ImageFileManager;
import com.obtenex.patient.util.BitmapUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.ILife;
import com.obtenex.patient.util.PathUtil;
import com.obtenex.patient.web.util.Web;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen image pager over the KEY_DATA array, starting at KEY_POSITION. On close it returns
 * KEY_DELETE_LIST with RESULT_OK only if isDelete is set, and RESULT_CANCELED otherwise.
 */
public class ViewPagerActivity extends Activity implements
		ViewPager.OnPageChangeListener, ILife {

	private SamplePagerAdapter mAdapter;
	public static final String KEY_DATA = "key_url";
	public static final String KEY_POSITION = "key_postion";
	public static final String KEY_ISLOCAL = "key_islocal";
	public static final String KEY_IS_MYPHOTO = "is_my_photo";
	public static final String KEY_DELETE_LIST = "key_delete_list";
	public static final String KEY_LIFE_TYPE = "life_type";
    public static final String KEY_PHOTO_ID = "photo_id";
	/**
	 * Copy of the KEY_DATA array. setTitle(int) reads its size, so it must be set before the first
	 * title update.
	 */
	private List<String> urlList;
	/**
	 * Zero-based index of the page shown. It starts from KEY_POSITION (default 0) and is replaced
	 * in onPageSelected.
	 */
	private int mPosition;
	private boolean myAlbum;
	private boolean isDelete = false;
	/**
	 * Positions returned under KEY_DELETE_LIST when finish runs with isDelete set.
	 */
	private ArrayList<Integer> delList = new ArrayList<Integer>();
	public static final int REQUEST_CODE = 0;
	/**
	 * Assigned again on every download click.
	 */
	private IImageFileManager man;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String[] urls = in.getStringArrayExtra(KEY_DATA);
		boolean isLocal = in.getBooleanExtra(KEY_ISLOCAL, false);
		mPosition = in.getIntExtra(KEY_POSITION, 0);
		myAlbum = in.getBooleanExtra(KEY_IS_MYPHOTO, false);
		// A null or empty array goes to the else branch and finishes at once.
		if (urls != null && urls.length > 0) {
			CustomProgressDialog.startProgressDialog(this);
			// The progress dialog is already showing, so it is stopped before the toast. The
			// method then returns without a content view and without calling finish.
			if (!Web.isNetworkConnected(ViewPagerActivity.this)) {
				CustomProgressDialog.stopProgressDialog();
				Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
				return;
			}
			 
			urlList = new ArrayList<String>(Arrays.asList(urls));
			// The pager is built in code with the application context, not inflated from a layout.
			viewPage = new HackyViewPager(getApplicationContext());
			setContentView(viewPage, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// 标题展示
			setTitle(mPosition);

			// 设置数据
			mAdapter = new SamplePagerAdapter(urlList, isLocal);
			// The adapter is attached and the start page selected before the listener is
			// registered at 96. The jump to mPosition therefore does not reach onPageSelected,
			// which is why the title is set explicitly above.
			viewPage.setAdapter(mAdapter);
			viewPage.setCurrentItem(mPosition);

			// 设置分隔
			viewPage.setPageMargin(12);
			viewPage.setOnPageChangeListener(this);
		} else {
			// isDelete is false at this point, so the result is RESULT_CANCELED.
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Cleared on every resume, so only a flag set since the most recent onResume makes finish
		// return RESULT_OK.
		isDelete = false;
		super.onResume();
	}

	@Override
	public void finish() {
		if (isDelete) {
			Intent intent = new Intent();
			intent.putIntegerArrayListExtra(KEY_DELETE_LIST, delList);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}

	HackyViewPager viewPage;

	class SamplePagerAdapter extends PagerAdapter {

		private List<String> mUrls;
		private IImageFileManager imageFileManager;
		private boolean isLocal;

		/**
		 * Keeps a reference to the list it is given, so it shares urlList with the activity rather
		 * than copying it.
		 */
		public SamplePagerAdapter(List<String> urls, boolean islocal) {
			this.mUrls = urls;
			imageFileManager = ImageFileManager.getInstance();
			this.isLocal = islocal;
		}

		@Override
		public int getCount() {
			return mUrls.size();
		}

		/**
		 * The position most recently instantiated. ViewPager also instantiates neighbouring pages,
		 * so this is not always the visible one. showImage files each decoded bitmap under
		 * whatever value this holds at the moment it runs.
		 */
		private int currentItem;
		private TextView load;

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			currentItem = position;
			// 加载单页布局
			View view = LayoutInflater.from(ViewPagerActivity.this).inflate(
					R.layout.photoview, null);
			final PhotoView photoView = (PhotoView) view
					.findViewById(R.id.photoview);
			// Each page inflates its own button and this field is overwritten per page. The click
			// listener works on the clicked view v, not on this field.
			load = (TextView) view.findViewById(R.id.download);
			load.setVisibility(View.GONE);
			// Downloads the full-size file for this page into the download folder under a progress
			// dialog, then shows the saved copy.
			load.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					CustomProgressDialog.startProgressDialog(ViewPagerActivity.this);
					man = ImageFileManager.getInstance();
					man.download(mUrls.get(position),
							PathUtil.FRIENDS_PICTURE_PATH_IN_DOWNLOAD, new IUUFileLoader.OnFileDownLoaderListener() {
								@Override
								public void onLoading(long total, long current) {
									v.setVisibility(View.GONE);
									System.out.println("-----loading" + total + "/" + current);
								}
								
								@Override
								public boolean onLoadSD(String localSavePath) {
									System.out.println("-----loadsd");
									v.setVisibility(View.GONE);
									return false;
								}
								
								@Override
								public void onFailure(Exception e) {
									CustomProgressDialog.stopProgressDialog();
									v.setVisibility(View.GONE);
								}
								
								@Override
								public void onDownloadSuccess(String localSavePath) {
									 CustomProgressDialog.stopProgressDialog();
									v.setVisibility(View.GONE);
									 // Decodes the downloaded file into this page's PhotoView,
									 // through the same path that stores it in maps.
									 showImage(photoView, localSavePath);
								}
							});
				}
			});
			// The loading route is chosen from the URL text alone. isLocal does not take part in
			// it.
			loadServerFile(photoView, mUrls.get(position));
			// 设置背景色
			photoView.setBackgroundColor(getResources().getColor(android.R.color.black));
			// 添加View
			container.addView(view);

			// The inflated view doubles as the page key object, which matches the identity check
			// in isViewFromObject.
			return view;
		}

		private void loadLocalFile(final PhotoView photoView, String url) {
			showImage(photoView, url);
		}

		/**
		 * A URL containing "http" loses its last four characters and gets "_s.jpg" appended, so
		 * one ending "p1.png" loads "p1_s.jpg". Anything else is treated as a file path.
		 */
		private void loadServerFile(final PhotoView photoView, String url) {
			if (url.contains("http")) {
				String s = url.substring(0, url.length() - 4);

				System.out.println("---url:" + s);

				YLApplication.imageLoader.displayImage(s + "_s.jpg",
						photoView, new ImageLoadingListener() {
							

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								// On failure the page shows a placeholder drawable instead of a
								// blank view.
								CustomProgressDialog.stopProgressDialog();
								photoView.setImageResource(R.drawable.bg_pic_05);
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								CustomProgressDialog.stopProgressDialog();
								// Passes the requested URI to showImage, which decodes it again
								// through BitmapUtil.getBitmapByPath instead of using loadedImage.
								showImage(photoView, imageUri);
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			} else {
				// Local paths are decoded synchronously at a 600 by 480 target. Because this
				// bitmap is not put in maps, destroyItem and onStop never recycle it.
				CustomProgressDialog.stopProgressDialog();
				Bitmap bmp = BitmapUtil.convertToThrumBitmap(url, 600, 480);
				photoView.setImageBitmap(bmp);
			}
		}

		private void showImage(final PhotoView photoView, String filePath) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Fixed 480 by 640 bounds, passed together with the screen density to the decoder.
			final int sw = 480;
			final int sh = 640;
			try {
				Bitmap bmp = BitmapUtil.getBitmapByPath(filePath, sw, sh, dm.densityDpi);
				 photoView.setImageBitmap(bmp);
				// HashMap.put replaces any bitmap already filed under this key without recycling
				// it.
				maps.put(currentItem, bmp);
			} catch (FileNotFoundException e) {
				// A missing file leaves the PhotoView showing whatever it had before.
				e.printStackTrace();
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Recycles the bitmap stored for this position, if any, before the view is detached.
			Bitmap oldBitmap = maps.get(position);
			if (oldBitmap != null)
				oldBitmap.recycle();
			maps.remove(position);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Every page is reported as gone, so notifyDataSetChanged makes ViewPager destroy and
		 * rebuild all the pages it holds.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 实现部分更新的关键
			return POSITION_NONE;
		}
	}

	/**
	 * Bitmaps decoded by showImage, keyed by page position. The adapter adds and removes entries,
	 * and onStop empties it.
	 */
	Map<Integer, Bitmap> maps = new HashMap<Integer, Bitmap>();

	@Override
	protected void onStop() {
		// Recycles every stored bitmap and clears the map each time the activity stops.
		if (maps.size() > 0) {
			for (Map.Entry<Integer, Bitmap> entry : maps.entrySet()) {
				Bitmap oldBitmap = entry.getValue();
				if (oldBitmap != null)
					oldBitmap.recycle();
			}
			maps.clear();
		}
		super.onStop();
	}

	/**
	 * 当前Title
	 * 
	 * @param position
	 */
	@Override
	public void setTitle(int position) {
		// Uses a one-based page number, so position 0 of 5 pages gives "1/5".
		setTitle(String.format("%d/%d", position + 1, urlList.size()));
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("mPosition:" + mPosition + "arg0:" + position);
		// Tracks the selected page so the title matches the page now shown.
		mPosition = position;
		setTitle(mPosition);
	}

	/**
	 * The pager is created only in code here, in onCreate.
	 */
	class HackyViewPager extends ViewPager {
		public HackyViewPager(Context context) {
			super(context);
		}

		public HackyViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// If the superclass throws IllegalArgumentException, the error is logged and false is
			// returned. The touch is then not intercepted and stays with the child view, rather
			// than crashing the activity.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
