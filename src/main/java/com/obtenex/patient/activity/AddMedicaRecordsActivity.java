/*
 * Adds a new medical record with photos, or shows an existing one, depending on the integer "type"
 * extra. Type 1 makes the text editable and allows date picking and saving; type 2 fills the
 * screen from a serialized record with the text read-only. Picked or captured photos are kept as
 * local paths in addImgs, while getImgs holds remote URLs. Saving uploads every local photo one at
 * a time and collects the returned URLs into getImgs. It then sends the record with those URLs
 * and, on success, hands the new record back to the caller with result code 99 and closes.
 */
package com.obtenex.patient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.AddImgAdapter;
import com.obtenex.patient.bean.Filel;
import com.obtenex.patient.bean.InfoFile;
import com.obtenex.patient.bean.MedicalRecord;
import com.obtenex.patient.bean.MedicalRecordDetail;
import com.obtenex.patient.imagemanager.IImageFileManager;
import com.obtenex.patient.imagemanager.ImageFileManager;
import com.obtenex.patient.listener.OnUploadResultListener;
import com.obtenex.patient.medicalre.MedicalRecordUtil;
import com.obtenex.patient.simple.SimpleOnFileUploaderListener;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.util.PathUtil;
import com.obtenex.patient.view.MyDateTimePickerDialog;
import com.obtenex.patient.view.NoScrollGridView;
import com.obtenex.patient.view.ViewPagerActivity;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//新增诊疗信息界面
public class AddMedicaRecordsActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 1 means adding a new record and 2 means showing an existing one; it is read once from the
	 * launching intent and branched on in initView.
	 */
	private int type;

	private Dialog dialog;
	private AddImgAdapter adapter;
	private MedicalRecordDetail meInfo;
	private NoScrollGridView gridview;
	private TextView title_name, left_tv,right_tv;
	private ImageView back;
	/**
	 * openTime is when the add screen opened; shij is the check time in milliseconds saved with
	 * the record, re-derived from the date text whenever that text is set.
	 */
	private long openTime, shij;
	private LinearLayout ll_time;
	private TextView time;
	private EditText report;

	private String fileName;
	private OnUploadResultListener loadlistener;
	private int mPosition = 0;// addImgs中的位置（上传图片）
	private IImageFileManager imageFileManager;
	private String filePath;
	/**
	 * Remote URLs: the existing record's files in detail mode, and while saving, the URLs returned
	 * by each upload in upload order.
	 */
	private List<Filel> getImgs = new ArrayList<Filel>();
	/**
	 * Local file paths from the camera or gallery that are not uploaded yet; only these are sent
	 * by onUpload.
	 */
	private List<Filel> addImgs = new ArrayList<Filel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtreatment);
		imageFileManager = ImageFileManager.getInstance();
		// getExtras() must be non-null and carry "type"; with any value other than 1 or 2,
		// initView never creates an adapter.
		type = getIntent().getExtras().getInt("type");
		initView();
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.title_img);
		title_name = (TextView) findViewById(R.id.title_name);
		left_tv = (TextView) findViewById(R.id.left_tv);
		time = (TextView) findViewById(R.id.time);
		right_tv = (TextView) findViewById(R.id.right_tv);
		report = (EditText) findViewById(R.id.report);
		ll_time =  (LinearLayout) findViewById(R.id.ll_time);
		gridview = (NoScrollGridView) findViewById(R.id.imgs);
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除背景色
		gridview.setOnItemClickListener(this);

		if (type == 1) {
			title_name.setText("添加病历");
			right_tv.setText("保存");
			right_tv.setTextColor(getResources().getColor(R.color.fanhui));
			right_tv.setOnClickListener(this);
			ll_time.setOnClickListener(this);
			openTime = System.currentTimeMillis();
			time.setText(DateUtil.showDate("yyyy-MM-dd", openTime));
			// Derived from the displayed yyyy-MM-dd text rather than from openTime, so the saved check
			// time matches the date the user sees.
			shij = DateUtil.birthdayToLong(time.getText().toString());

			adapter = new AddImgAdapter(this, 1, getImgs, addImgs);
			gridview.setAdapter(adapter);
			
			report.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// This watcher only shows a toast once the text reaches 256 characters; it
					// does not itself reject input.
					if (report.length() >= 256) {
						Toast.makeText(AddMedicaRecordsActivity.this, "字数已达到最大值", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} else if (type == 2) {
			title_name.setText("病历详情");
			// Detail mode expects a serializable MedicalRecordDetail under "meInfo".
			meInfo = (MedicalRecordDetail) getIntent().getExtras().getSerializable("meInfo");
			time.setText(DateUtil.showDate("yyyy-MM-dd", meInfo.getCreateTime()));

			report.setClickable(false);
			report.setFocusable(false);
			report.setText(meInfo.getContent());

			// Each stored file path is wrapped as a Filel URL in getImgs, so the grid lists the
			// record's existing files while addImgs stays empty.
			for (int i = 0; i < meInfo.getFileList().size(); i++) {
				InfoFile infoFile = meInfo.getFileList().get(i);
				Filel filel = new Filel();
				filel.setFileUrl(infoFile.getFilePath());
				getImgs.add(filel);
			}
			adapter = new AddImgAdapter(this, 2, getImgs, addImgs);
			gridview.setAdapter(adapter);
		}
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time:
			time();
			break;
		case R.id.title_img:// 返回
		case R.id.left_tv:
			finish();
			break;
		case R.id.right_tv:// 保存
			final String content = report.getText().toString();
			// Disabled so a second tap cannot start a second upload and save; it is re-enabled
			// when validation, an upload or the save fails.
			v.setClickable(false);
			// The record needs at least one image and non-empty report text; each rejection
			// re-enables the save button so the user can retry.
			if (getImgs.size() == 0 && addImgs.size() == 0) {
				Toast.makeText(AddMedicaRecordsActivity.this, "诊疗图片不能为空", Toast.LENGTH_SHORT).show();
				v.setClickable(true);
			} else if (TextUtils.isEmpty(content)) {
				Toast.makeText(AddMedicaRecordsActivity.this, "诊疗报告不能为空", Toast.LENGTH_SHORT).show();
				v.setClickable(true);
			} else {
				// The progress dialog stays up until the save result arrives or an upload fails,
				// and both of those paths stop it.
				CustomProgressDialog.startProgressDialog(AddMedicaRecordsActivity.this);
				onUpload(new OnUploadResultListener() {
					@Override
					public void onUploadResult(boolean isSuccess, List<Filel> filels) {
						// filels is the getImgs list filled by the uploads; each entry becomes an
						// InfoFile of file type 0 carrying its uploaded URL.
						final MedicalRecord record = new MedicalRecord();
						record.setContent(content);
						record.setCheckTime(shij);
						record.setPatientId(Web.getgUserID());
						List<InfoFile> files = new ArrayList<InfoFile>();
						for (int i = 0; i < filels.size(); i++) {
							InfoFile file = new InfoFile();
							file.setFilePath(filels.get(i).getFileUrl());
							file.setFileType(0);
							files.add(file);
						}
						record.setFileList(files);
						if (isSuccess) {
							new MedicalRecordUtil().addMedicalRe(record, new OnResultListener() {
								@Override
								public void onResult(boolean isSuccess, int errorCode, Object obj) {
									CustomProgressDialog.stopProgressDialog();
									if (isSuccess) {
										// On success obj is the new record's id, stored as treatId
										// in the detail returned to the caller; on failure obj is
										// the message to show.
										long blid = (Long) obj;
										Toast.makeText(AddMedicaRecordsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
										MedicalRecordDetail medicalrecorddetail = new MedicalRecordDetail();
										medicalrecorddetail.setContent(record.getContent());
										medicalrecorddetail.setTreatId(blid);
										medicalrecorddetail.setType(1);
										medicalrecorddetail.setCreateTime(record.getCheckTime());
										medicalrecorddetail.setFileList(record.getFileList());
										Intent intent = new Intent(AddMedicaRecordsActivity.this, MedicalRecordActivity.class);
										intent.putExtra("medicalrecorddetail", medicalrecorddetail);
										// The caller receives the built detail under
										// "medicalrecorddetail" with result code 99.
										setResult(99, intent);
										finish();
									} else {
										Toast.makeText(AddMedicaRecordsActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
										right_tv.setClickable(true);
									}
								}
							});
						}
					}
				});
			}
			break;
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.gallery: {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 2 selects the gallery branch of onActivityResult.
			startActivityForResult(intent, 2);
			dialog.dismiss();
			break;
		}
		case R.id.photo: {
			// Kept in a field because onActivityResult request 1 decodes this same path; the
			// timestamp keeps successive captures from sharing a name.
			fileName = PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD + "YILIAO_IMAGE" + System.currentTimeMillis() + ".jpg";// 给请求图片取个名
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory must exist before the camera app writes the output file into it.
			File dir = new File(PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
			startActivityForResult(intent, 1);
			dialog.dismiss();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data" + data);
		switch (requestCode) {
		case 1:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Decoding checks that the camera actually wrote an image; if the capture was
				// cancelled and no file exists, decodeFile returns null and nothing is added.
				Bitmap bitmap = BitmapFactory.decodeFile(fileName);
				if (bitmap != null) {
					System.out.println("fileName" + fileName);
					addImgs.add(new Filel(0, fileName));
					// A new adapter is set so the grid picks up the appended image.
					adapter = new AddImgAdapter(this, 1, getImgs, addImgs);
					gridview.setAdapter(adapter);
				}
			}
			break;
		case 2:
			if (data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The gallery URI is resolved to a filesystem path through the DATA column; if no
				// row comes back, filePath stays null and the pick is ignored.
				Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
				filePath = null;
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					filePath = cursor.getString(columnIndex);
				}
				if (cursor != null) {
					cursor.close();
				}
				if (filePath == null) {
					break;
				}
				addImgs.add(new Filel(0, filePath));
				adapter = new AddImgAdapter(this, 1, getImgs, addImgs);
				gridview.setAdapter(adapter);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a confirmation dialog whose positive button finishes the activity; the dialog is
	 * returned without being shown.
	 */
	private Dialog showDialog() {
		return new AlertDialog.Builder(this).setMessage("诊疗结果保存成功").setPositiveButton("好", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).create();
	}

	private void showDialogPick() {
		// The three buttons route to this activity's onClick, which dismisses through the dialog
		// field, so that field is assigned before the dialog is shown.
		View materialView = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
		materialView.findViewById(R.id.gallery).setOnClickListener(this);
		materialView.findViewById(R.id.photo).setOnClickListener(this);
		materialView.findViewById(R.id.cancel).setOnClickListener(this);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(materialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	private void onLoadImg(final Filel imgurl) {
		// mPosition is advanced before the upload starts, so inside the callback it is the index
		// of the next image to send.
		mPosition++;
		imageFileManager.upload(imgurl.getFileUrl(), new SimpleOnFileUploaderListener() {
			@Override
			public void onUploadSuccess(int status, String fileUrl, String thumbUrl) {
				// Only status 0 is acted on, and a null fileUrl with that status counts as a
				// failed upload.
				if (status == 0) {
					if (fileUrl == null) {
						CustomProgressDialog.stopProgressDialog();
						Toast.makeText(AddMedicaRecordsActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
						System.out.println("上传图片失败");
						right_tv.setClickable(true);
					} else {
						getImgs.add(new Filel(0, fileUrl));
						// With three local images, the uploads finish at mPosition 1, 2 and 3;
						// only after the third does 3 equal addImgs.size(), and the listener gets
						// all three URLs.
						if (mPosition == addImgs.size()) {
							loadlistener.onUploadResult(true, getImgs);
						} else {
							uploadFileRecursion(addImgs.get(mPosition));
						}
					}
				}
			}

			@Override
			public void onNoFileError() {
				// A missing file is reported like any other upload failure: the spinner stops and
				// saving can be retried.
				onFailure(null);
			}

			@Override
			public void onFailure(Exception e) {
				CustomProgressDialog.stopProgressDialog();
				Toast.makeText(AddMedicaRecordsActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				System.out.println("上传失败onFailure");
				right_tv.setClickable(true);
			}
		});
	}

	private void onUpload(OnUploadResultListener listener) {
		// The listener is stored in a field because completion is reported from inside the upload
		// callbacks, not from this call.
		loadlistener = listener;
		mPosition = 0;
		// 重试时从头再传，前一次传好的地址不再重复
		getImgs.clear();
		if (addImgs.size() != 0) {
			uploadFileRecursion(addImgs.get(mPosition));
		} else {
			// With no local images, the listener is told of success at once and receives null
			// instead of a list.
			loadlistener.onUploadResult(true, null);
		}

	}

	private void uploadFileRecursion(final Filel imgurl) {
		// A null entry ends the chain as a success with no list; otherwise the image is uploaded,
		// and its callback continues with the next one.
		if (imgurl == null) {
			loadlistener.onUploadResult(true, null);
		} else {
			onLoadImg(imgurl);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position just past all images is the extra cell that opens the photo picker; any
		// other position opens the viewer at that index.
		if (position != getImgs.size() + addImgs.size()) {
			Intent intent = new Intent(this, ViewPagerActivity.class);
			List<String> list = new ArrayList<String>();

			// Remote URLs come first and local paths after them, forming the one array the viewer
			// pages through.
			for (int i = 0; i < getImgs.size(); i++) {
				list.add(getImgs.get(i).getFileUrl());
			}
			for (int i = 0; i < addImgs.size(); i++) {
				list.add(addImgs.get(i).getFileUrl());
			}
			String url[] = new String[list.size()];
			list.toArray(url);
			intent.putExtra(ViewPagerActivity.KEY_DATA, url);
			intent.putExtra(ViewPagerActivity.KEY_POSITION, position);
			startActivity(intent);

		} else {
			showDialogPick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// File.delete removes a directory only when it is empty, so captured photos still inside
		// keep it in place.
		File dir = new File(PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD);
		if (dir.exists()) {
			dir.delete();
		}
	}

	private void time() {
		MyDateTimePickerDialog myDateTimePickerDialog = new MyDateTimePickerDialog(this,
				new MyDateTimePickerDialog.OnDateTimeSetListener() {

					@Override
					public void onDateTimeSet(int y, int mo, int d, int h, int m) {
						// The date is written without zero padding, for example 2-3 as month and
						// day, and shij is parsed back from that text.
						time.setText(y + "-" + mo + "-" + d);
						shij = DateUtil.birthdayToLong(time.getText().toString());
						System.out.println("-------shijian---------" + shij);
					}
				}, 3, System.currentTimeMillis());
		myDateTimePickerDialog.show();
	}
}
