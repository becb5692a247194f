/*
 * Drives the medical-record screens through Robolectric with real activities, fragments and
 * adapters. Each test checks toasts, adapter counts, view text and the data the local server ends
 * up holding. A gallery pick is faked in three steps: galleryImage inserts a MediaStore row, path
 * reads back the DATA path the resolver gave that row, and jpeg writes a real image file there. A
 * test can delay that last step to make the upload fail. pickFromGallery then repeats the user's
 * taps and answers the ACTION_PICK request with the chosen URI, and each test logs in under its
 * own phone number.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obtenex.patient.activity.AddMedicaRecordsActivity;
import com.obtenex.patient.activity.AdviceContentActivity;
import com.obtenex.patient.activity.MedicalListActivity;
import com.obtenex.patient.activity.MedicalRecordActivity;
import com.obtenex.patient.activity.MedicalRecordslistActivity;
import com.obtenex.patient.bean.InfoFile;
import com.obtenex.patient.bean.MedicalRecord;
import com.obtenex.patient.fragment.AdviceFragment;
import com.obtenex.patient.fragment.MeasurementFragment;
import com.obtenex.patient.fragment.MedicalRecordsFragment;
import com.obtenex.patient.fragment.QuestionnaireFragment;
import com.obtenex.patient.imagemanager.ImageFileManager;
import com.obtenex.patient.medicalre.MedicalRecordUtil;
import com.obtenex.patient.simple.SimpleOnFileUploaderListener;
import com.obtenex.patient.view.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * 病历：添加（先传图片）、不合要求的提示、列表分页、详情与大图；病历档案的四个标签
 */
public class RecordJobTest extends JobBase {

	private static String jpeg(String path) throws Exception {
		File f = new File(path);
		// ImageIO.write cannot create a file in a missing folder, so the parent of the DATA path
		// is created first.
		f.getParentFile().mkdirs();
		// A blank 64x48 image is enough for the upload; TYPE_INT_RGB has no alpha channel, which
		// suits the JPEG writer.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		// Returning the path lets a call be written inline, as in upload(jpeg(...)).
		return path;
	}

	/** 相册里的一张图片（只有记录，文件另写） */
	private static Uri galleryImage() {
		// Only a display name is given and no file is written here, so a test can hold a row whose
		// file does not exist yet and create it later with jpeg(path(uri)).
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.jpg");
		return context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	private static String path(Uri picked) {
		// Reads the DATA column of the picked row; try-with-resources closes the cursor before the
		// path is returned.
		try (Cursor c = context().getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** 点图片格末尾的添加，从相册选中uri */
	private static void pickFromGallery(AddMedicaRecordsActivity add, Uri uri) {
		GridView grid = (GridView) add.findViewById(R.id.imgs);
		// The grid's last cell is the add button: with no picture yet the count is 1 and last is
		// 0, and after one pick the count becomes 2.
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(row(grid, last), last, last);
		// The tap opens a dialog, and its gallery button is what starts the pick request.
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		ShadowActivity.IntentForResult pick;
		// Activities started for result before the pick are skipped, so only the ACTION_PICK
		// request receives the answer.
		do {
			pick = shadowOf(add).getNextStartedActivityForResult();
		} while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
		// RESULT_OK with the URI as data is what a gallery returns for one chosen image.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void recordAddedWithPhotoThenOpened() throws Exception {
		registerAndLogin("13931000001", "abc123");
		// The records screen is reached from the bottom_5 tab's mine_medical entry, as a user
		// would reach it.
		tab(R.id.bottom_5, "userfg").getView().findViewById(R.id.mine_medical).performClick();
		MedicalRecordActivity rec = start(MedicalRecordActivity.class, nextStarted(MedicalRecordActivity.class));
		// right_tv opens the add form; ai is kept so that add's result can be delivered back to
		// rec later.
		click(rec, R.id.right_tv);
		Intent ai = nextStarted(AddMedicaRecordsActivity.class);
		AddMedicaRecordsActivity add = start(AddMedicaRecordsActivity.class, ai);
		assertEquals("添加病历", text(add, R.id.title_name));
		// Both the pictures and the report are still empty, yet the toast names the pictures, so
		// pictures are checked before the report text.
		click(add, R.id.right_tv);
		assertEquals("诊疗图片不能为空", toast());

		GridView grid = (GridView) add.findViewById(R.id.imgs);
		Uri picked = galleryImage();
		jpeg(path(picked));
		pickFromGallery(add, picked);
		// Two cells: the picked image, plus the add cell that stays at the end.
		assertEquals(2, grid.getAdapter().getCount());
		click(add, R.id.right_tv);
		assertEquals("诊疗报告不能为空", toast());
		type(add, R.id.report, "血压160/100，加服降压药");
		click(add, R.id.right_tv);
		// Saving uploads the picture first, then saves the record with the returned URL, then
		// finishes the activity.
		waitFor("上传并保存", add::isFinishing);
		assertEquals("保存成功", toast());
		// The dump must hold the typed content, a numeric createTime and a fileList whose path is
		// a file served by the local server, so the upload happened before the save; matches needs
		// the whole string, hence the leading and trailing .*.
		assertTrue(server.dump().matches(".*\"content\":\"血压160/100，加服降压药\",\"createTime\":\\d+,\"fileList\":\\[\\{\"filePath\":\"http://127.0.0.1:2800/file/f\\d+\\.jpg\".*"));

		// Hands add's result intent back to the records screen with result code 99, as if add had
		// just closed; the new record then shows at list position 1.
		shadowOf(rec).receiveResult(ai, 99, shadowOf(add).getResultIntent());
		ListView list = (ListView) rec.findViewById(R.id.me_listview);
		assertEquals("血压160/100，加服降压药", text(row(list, 1), R.id.me_content));
		list.performItemClick(row(list, 1), 1, 0);
		// The same AddMedicaRecordsActivity opens in detail mode, titled 病历详情.
		AddMedicaRecordsActivity detail = start(AddMedicaRecordsActivity.class, nextStarted(AddMedicaRecordsActivity.class));
		assertEquals("病历详情", text(detail, R.id.title_name));
		GridView imgs = (GridView) detail.findViewById(R.id.imgs);
		// One cell here against two in the add form: detail mode shows the saved picture without
		// an add cell.
		assertEquals(1, imgs.getAdapter().getCount());
		imgs.performItemClick(row(imgs, 0), 0, 0);

		ViewPagerActivity big = start(ViewPagerActivity.class, nextStarted(ViewPagerActivity.class));
		// "1/1" means the first of one picture.
		assertEquals("1/1", big.getTitle());
		View photo = big.findViewById(R.id.photoview);
		waitFor("大图", () -> ((android.widget.ImageView) photo).getDrawable() != null);
		// The drawable is required to come from something other than the bg_pic_05 resource, so
		// the loaded picture has taken its place.
		assertNotEquals(R.drawable.bg_pic_05, shadowOf(((android.widget.ImageView) photo).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void recordsTabPagesAndShowsImages() throws Exception {
		// uid is the patient id that the eleven records below are stored under.
		int uid = registerAndLogin("13931000002", "abc123");
		final String[] url = new String[1];
		// The picture is uploaded straight through ImageFileManager; its URL goes into a
		// one-element array because the anonymous listener can only touch effectively final
		// locals.
		ImageFileManager.getInstance().upload(jpeg(context().getCacheDir() + "/r.jpg"), new SimpleOnFileUploaderListener() {
			@Override
			public void onUploadSuccess(int state, String fileUrl, String thumbUrl) {
				url[0] = fileUrl;
			}
		});
		waitFor("上传", () -> url[0] != null);
		final int[] done = {0};
		// Eleven records with check times one day (86400000 ms) apart, starting at 1500000000000;
		// record 10 is the latest and the only one with the picture, and done counts replies
		// whatever their outcome.
		for (int i = 0; i < 11; i++) {
			MedicalRecord m = new MedicalRecord();
			m.setPatientId(uid);
			m.setContent("第" + i + "次复诊");
			m.setCheckTime(1500000000000L + i * 86400000L);
			InfoFile f = new InfoFile();
			f.setFilePath(url[0]);
			m.setFileList(i == 10 ? Collections.singletonList(f) : Collections.<InfoFile>emptyList());
			new MedicalRecordUtil().addMedicalRe(m, (ok, c, o) -> done[0]++);
		}
		waitFor("病历", () -> done[0] == 11);

		// 首页没取到时加载更多，再刷新回第一页
		offline();
		// With the network off the first page cannot load; the test goes on once the latest dialog
		// is no longer showing.
		MedicalListActivity tabs = start(MedicalListActivity.class, new Intent(context(), MedicalListActivity.class).putExtra("type", 0));
		ListView list = (ListView) tabs.findViewById(R.id.xlistview);
		waitFor("首页失败", () -> !ShadowDialog.getLatestDialog().isShowing());
		online();
		MedicalRecordsFragment records = (MedicalRecordsFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.main_fragment2);
		// Loading more after a failed first page fetches the page after it. The counts fit three
		// rows that are not records: 4 is 1 record, 13 is 10 and 14 is all 11, so a page holds ten
		// records.
		records.onLoadMore();
		waitFor("末页", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Refresh goes back to the first page and replaces the single record with ten.
		records.onRefresh();
		waitFor("第一页", () -> list.getAdapter().getCount() == 13);
		// Row 1 shows the account's phone number; row 2 holds record 10, which has the latest
		// check time, so newer records come first.
		assertEquals("13931000002", text(row(list, 1), R.id.yis_iph));
		assertEquals("第10次复诊", text(row(list, 2), R.id.diary_content1));
		// 到底后刷新过，又能加载更多；断网时没取到的一页联网后再取
		View more = row(list, 12).findViewById(R.id.xlistview_footer_content);
		offline();
		more.performClick();
		// A failed load hides the progress bar, so the footer can be clicked again.
		waitFor("加载失败", () -> more.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		online();
		more.performClick();
		// The retried page adds the one remaining record at position 12: record 0, which has the
		// earliest check time.
		waitFor("第二页", () -> list.getAdapter().getCount() == 14);
		assertEquals("第0次复诊", text(row(list, 12), R.id.diary_content1));

		list.performItemClick(row(list, 2), 2, 0);
		MedicalRecordslistActivity one = start(MedicalRecordslistActivity.class, nextStarted(MedicalRecordslistActivity.class));
		assertEquals("第10次复诊", text(one, R.id.textv));
		// Record 10 carries one file, so the opened list shows exactly one item.
		assertEquals(1, ((ListView) one.findViewById(R.id.listv)).getAdapter().getCount());
	}

	@Test
	public void tabsShowTheirFragmentsAndAddOpensForm() {
		registerAndLogin("13931000003", "abc123");
		MedicalListActivity tabs = start(MedicalListActivity.class, new Intent(context(), MedicalListActivity.class).putExtra("type", 0));
		// The records tab tv1 comes last, so the loop ends back on it, and right_tv is then
		// checked on that tab.
		int[] ids = {R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv1};
		Class<?>[] shown = {QuestionnaireFragment.class, MeasurementFragment.class, AdviceFragment.class, MedicalRecordsFragment.class};
		String[] titles = {"问卷", "测量", "医嘱", "病历"};
		for (int i = 0; i < ids.length; i++) {
			click(tabs, ids[i]);
			// Fragment commits run later by default; executing them now lets findFragmentById
			// return the new tab's fragment.
			tabs.getSupportFragmentManager().executePendingTransactions();
			Fragment f = tabs.getSupportFragmentManager().findFragmentById(R.id.main_fragment2);
			assertEquals(shown[i], f.getClass());
			// The fragment must have built its view, and the clicked tab must be marked selected.
			assertTrue(f.getView() != null && tabs.findViewById(ids[i]).isSelected());
			assertEquals(titles[i], text(tabs, R.id.title_name));
		}
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.right_tv).getVisibility());
		click(tabs, R.id.right_tv);
		AddMedicaRecordsActivity add = start(AddMedicaRecordsActivity.class, nextStarted(AddMedicaRecordsActivity.class));
		assertEquals("添加病历", text(add, R.id.title_name));

		ListView advice = (ListView) medicalCell(3, MedicalListActivity.class).findViewById(R.id.listview);
		// The list fills only after loading, so the test waits until it holds four rows.
		waitFor("医嘱", () -> advice.getAdapter() != null && advice.getAdapter().getCount() == 4);
		advice.performItemClick(row(advice, 2), 2, 0);
		AdviceContentActivity c = start(AdviceContentActivity.class, nextStarted(AdviceContentActivity.class));
		assertEquals("如有胸闷、心悸等不适及时就诊", text(c, R.id.text1));
	}

	@Test
	public void failedPickUploadOrSaveLeavesSaveUsable() throws Exception {
		int uid = registerAndLogin("13931000004", "abc123");
		// The form is opened directly with type 1, not from the records screen.
		AddMedicaRecordsActivity add = start(AddMedicaRecordsActivity.class, new Intent(context(), AddMedicaRecordsActivity.class).putExtra("type", 1));
		GridView grid = (GridView) add.findViewById(R.id.imgs);
		// No row with id 999 was inserted, so the pick yields nothing and the grid keeps only its
		// add cell.
		pickFromGallery(add, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999"));
		assertEquals(1, grid.getAdapter().getCount());
		Uri picked = galleryImage();
		// This row exists but its file is not written yet, so the pick succeeds and the later
		// upload fails.
		pickFromGallery(add, picked);
		type(add, R.id.report, "复查血脂");
		click(add, R.id.right_tv);
		waitFor("图片文件不在", () -> "上传失败".equals(toast()));
		// After a failed upload the save button must stay clickable for another try.
		assertTrue(add.findViewById(R.id.right_tv).isClickable());
		// With the file written, the next upload can succeed, and the save then fails only because
		// the network is off.
		jpeg(path(picked));
		offline();
		click(add, R.id.right_tv);
		waitFor("保存失败", () -> "网络不可用".equals(toast()));
		assertTrue(add.findViewById(R.id.right_tv).isClickable());
		online();
		click(add, R.id.right_tv);
		waitFor("保存", add::isFinishing);
		// After three save attempts, the first stored record for uid holds exactly one file.
		assertEquals(1, state("medical", "userId", uid).get(0).getJSONArray("fileList").size());
	}
}
