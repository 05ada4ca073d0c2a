/*
 * Runs the personal-info screen of a resume: it fills the form from a Resume passed under
 * "resume_extra" and from the stored user, then lets the user set a photo, birth date, work year,
 * live city and census province before saving. Camera, gallery, city and province pickers return
 * through onActivityResult, which writes the shared fields liveCity, mProvinceFilter, mPicturePath
 * and mIsAdd. Saving checks the fields in a fixed order and sends an edit request with id 34. A
 * successful reply then chains to a photo upload (48) or a photo deletion (49), or finishes at
 * once. Each path finishes with EDIT_USER_INFO_RESULT_CODE.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.Filter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.NameValue;
import com.android.bjrc.entity.Province;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.User;
import com.android.bjrc.entity.WorkFilter;
import com.android.bjrc.entity.WorkYear;
import com.android.bjrc.fragment.ChooseDateFragment;
import com.android.bjrc.lib.roundimage.RoundedImageView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.StoreUtils;
import com.android.bjrc.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EditPersonalActivity extends BaseFragmentActivity implements
		View.OnClickListener,RequestCompleteListener<BaseEntity>{

	private static final String TAG="EditPersonalActivity";
	
	/**
	 * Request codes passed to startActivityForResult for the city and province pickers and matched
	 * again in onActivityResult.
	 */
	private static final int LIVE_CITY_CODE=19;
	private static final int CENSUS_CODE=20;
	
	private Activity mActivity;
	
	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mRightTv;
	
	/**
	 * Set by showChooseDateFragment and cleared when the picker closes; while true, a back press
	 * closes the date picker instead of leaving the screen.
	 */
	private boolean mIsChooseDateShow=false;
	/**
	 * Read only by the back handling: the screen finishes when isSave is true or isChanged is
	 * false.
	 */
	private boolean isChanged;
	private boolean isSave;
	
	private ProgressDialog mSubmitDialog;
	
	private RoundedImageView picImg;
	/**
	 * Local path of the chosen photo; empty means none chosen or removed. Camera and gallery
	 * handlers set it, and CompressImageTask reads it after a successful save.
	 */
	private String mPicturePath="";
	
	/**
	 * Defaults are replaced in onCreate by the real display size, which CompressImageTask uses as
	 * the target bounds when shrinking the photo.
	 */
	private int mScreenWidth=480;
	private int mScreenHeight=854;
	
	private ImageLoader mImageLoader=ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	
	private EditText nameEdt;
	private RadioGroup genderGroup;
	private RadioButton maleRadioBtn;
	private RadioButton femalRadioBtn;
	private TextView bornDateLayoutTv;
	private TextView bornDateTv;
	private TextView workYearLayoutTv;
	private TextView workYearTv;
	private TextView liveCityLayoutTv;
	private TextView liveCityTv;
	private TextView censusLayoutTv;
	private TextView censusTv;
	private EditText mobileEdt;
	private EditText emailEdt;
	private EditText mIdCardEdit;
	
	/**
	 * Selected live city; null means none chosen, which save turns into "0" and then rejects.
	 */
	private City liveCity;
	
	/**
	 * Cached filter lists loaded from preferences; when null the work-year dialog never opens and
	 * save sends work-year index "0".
	 */
	private Filters mFilters=null;
	
	/**
	 * Holds the chosen census province as its filter; its id is sent as the province, and the
	 * whole object is handed to the province picker.
	 */
	private WorkFilter mProvinceFilter;
	
	/**
	 * True when a photo is kept or newly picked, false after "remove photo"; after a successful
	 * save it picks between upload, delete or a plain finish.
	 */
	private boolean mIsAdd=true;
	/**
	 * Path of the compressed photo, written on the background thread in CompressImageTask and read
	 * in uploadImage once onPostExecute runs.
	 */
	private String mUploadPath="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_personal_info);
		mActivity=this;
		
		mScreenWidth=getResources().getDisplayMetrics().widthPixels;
		mScreenHeight=getResources().getDisplayMetrics().heightPixels;
		
		mOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.profile)
		.showImageForEmptyUri(R.drawable.profile)
		.showImageOnFail(R.drawable.profile)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Filters are loaded before the views exist; only handleWorkYear and save read them, both
		// later.
		getWorkYears();
		
		// initViews must run first because initEvents and initDisplay use the view fields it
		// assigns.
		initViews();
		initEvents();
		initDisplay();
	}
	
	private void initDisplay(){
		// A stored user email is shown and locked even when no resume is passed in.
		User user=CommonUtils.getUser(mActivity);
		if (user!=null) {
			String userEmail=user.getEmail();
			if (!CommonUtils.isNull(userEmail)) {
				emailEdt.setText(userEmail);
				emailEdt.setEnabled(false);
			}
		}
		
		mProvinceFilter=new WorkFilter();
		mProvinceFilter.setFilterType(Filters.FilterType.PROVINCE);
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if (bundle!=null) {
			if (bundle.getSerializable("resume_extra")!=null) {
				Resume resume=(Resume) bundle.getSerializable("resume_extra");
				
				/********display user name***********/
				String real_name=resume.getReal_name();
				nameEdt.setText(real_name);
				// A name already on the resume cannot be edited here.
				if (!CommonUtils.isNull(real_name)) {
					nameEdt.setEnabled(false);
				}
				
				/*******display user sex*********/
				setGender(resume.getSex() == null ? "男" : resume.getSex().getName());
				/******display born date*********/
				bornDateTv.setText(resume.getBirth_date());
				
				/********display user work year*********/
				NameValue mNameValue=resume.getWork_year();
				if (mNameValue!=null) {
					workYearTv.setText(mNameValue.getName());
				}
				
				mobileEdt.setText(resume.getMobile());
				
				String email=resume.getEmail();
				
				/*******user email*******/
				emailEdt.setText(email);
				// If the resume has no email, the logged-in user's email fills the field; any
				// non-empty result is then locked.
				if (user!=null) {
					String userEmail=user.getEmail();
					if (CommonUtils.isNull(email)) {
						emailEdt.setText(userEmail);
					}
				}
				if (!CommonUtils.isNull(emailEdt.getText().toString())) {
					emailEdt.setEnabled(false);
				}
				
				/******a city live now*****/
				if (resume.getLivein()!=null) {
					liveCityTv.setText(resume.getLivein().getName());
					// liveCity is rebuilt from the resume so that save has a city id even if the
					// user never opens the city picker.
					liveCity=new City(resume.getLivein().getValue(),resume.getLivein().getName());
				}
				
				/******user census*******/
				if (resume.getProvince()!=null) {
					// The resume province becomes the filter of mProvinceFilter, so save sends its
					// id and the picker opens with it selected.
					Province province=new Province(resume.getProvince().getValue(),
							resume.getProvince().getName());
					mProvinceFilter.setFilter(province);
					censusTv.setText(resume.getProvince().getName());
				}
				
				/*****user idcard*****/
				String idcard=resume.getIdcard();
				if (!CommonUtils.isNull(idcard)) {
					mIdCardEdit.setText(""+idcard);
				}
				
				/*****photo*****/
				String photo=resume.getPhoto();
				if (!CommonUtils.isNull(photo)) {
					mImageLoader.displayImage(photo, picImg, mOptions);
				}
			}
		}
	}
	
	private void initViews(){
		mBackLayout=(LinearLayout) findViewById(R.id.back_layout);
		mCenterTv=(TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(getText(R.string.personal_info));
		mRightTv=(TextView) findViewById(R.id.right_tv);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(getText(R.string.save));
		
		picImg=(RoundedImageView) findViewById(R.id.personal_img);
		
		bornDateLayoutTv=(TextView) findViewById(R.id.personal_bornDateNoticeTv);
		bornDateTv=(TextView) findViewById(R.id.personal_bornDateTv);
		
		workYearLayoutTv=(TextView) findViewById(R.id.personal_workInNoticeTv);
		workYearTv=(TextView) findViewById(R.id.personal_workInTv);
		
		liveCityLayoutTv=(TextView) findViewById(R.id.personal_liveNowCityNoticeTv);
		liveCityTv=(TextView) findViewById(R.id.personal_liveNowCityTv);
		
		censusLayoutTv=(TextView) findViewById(R.id.personal_censusNoticeTv);
		censusTv=(TextView) findViewById(R.id.personal_censusTv);
		
		mobileEdt=(EditText) findViewById(R.id.personal_mobileNumEdt);
		emailEdt=(EditText) findViewById(R.id.personal_emailEdt);
		
		genderGroup=(RadioGroup) findViewById(R.id.personal_sexLayout);
		nameEdt=(EditText) findViewById(R.id.personal_nameEdt);
		
		maleRadioBtn=(RadioButton) findViewById(R.id.personal_maleBtn);
		femalRadioBtn=(RadioButton) findViewById(R.id.personal_femalBtn);
		
		mIdCardEdit=(EditText) findViewById(R.id.idcard_edit);
	}
	
	private void initEvents(){
		mBackLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		bornDateLayoutTv.setOnClickListener(this);
		picImg.setOnClickListener(this);
		workYearLayoutTv.setOnClickListener(this);
		censusLayoutTv.setOnClickListener(this);
		liveCityLayoutTv.setOnClickListener(this);
	}
	
	private void showFileDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		
		builder.setTitle("添加照片");
		final String[] items=new String[]{"打开相机","从相册获取","删除头像","取消"};
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices follow the item order: 0 opens the camera, 1 the gallery, 2 removes the
				// photo, 3 just closes. Removing only resets the preview and path and clears
				// mIsAdd; the server copy is deleted after the next successful save.
				if (which==0) {
					CommonUtils.startCamera(mActivity);
				}else if (which==1) {
					CommonUtils.startDCIM(mActivity);
				}else if (which==2) {
					mPicturePath="";
					picImg.setImageResource(R.drawable.profile);
					mIsAdd=false;
				}else {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no Intent are dropped for every request code, so nothing changes for them.
		if (data!=null) {
			switch (requestCode) {
			case ConstantValues.LAUNCH_CAMERA_CODE:
				handleCameraBack(data);
				break;
			case ConstantValues.LAUNCH_DCIM_CODE:
				handleDCIMBack(data);
				break;
			case LIVE_CITY_CODE:
				handleNowLiveCityBack(data);
				break;
			case CENSUS_CODE:
				handleCensusBack(data);
				break;
			default:
				break;
			}
		}
	}
	
	private void save(){
		// Each field is read as shown on screen; the work year is still a display name here and is
		// mapped to its id below.
		String real_name=nameEdt.getText().toString().trim();
		String sex=getGender();
		String birth_date=bornDateTv.getText().toString();
		String work_year=workYearTv.getText().toString();
		String livein=null;
		// No selected city becomes "0", which the validation chain below treats as missing.
		if (liveCity==null) {
			livein="0";
		}else {
			livein=liveCity.getId();
		}
		String mobile=mobileEdt.getText().toString().trim();
		String email=emailEdt.getText().toString().trim();
		String idCard=mIdCardEdit.getText().toString().trim();
		String province="";
		if (mProvinceFilter.getFilter()==null) {
			province="";
		}else {
			province=mProvinceFilter.getFilter().getId();
		}
		// Checks run in this order and only the first empty field shows its message; nothing is
		// sent until every field passes.
		if (CommonUtils.isNull(real_name)) {
			ToastUtils.displayToast(mActivity, R.string.please_input_name);
		}else if (CommonUtils.isNull(sex)) {
			ToastUtils.displayToast(mActivity, R.string.please_choose_gender);
		}else if (CommonUtils.isNull(birth_date)) {
			ToastUtils.displayToast(mActivity, R.string.please_choose_birth);
		}else if (CommonUtils.isNull(work_year)) {
			ToastUtils.displayToast(mActivity, R.string.please_choose_work_year);
		}else if (CommonUtils.isNull(idCard)) {
			ToastUtils.displayToast(mActivity, R.string.input_idcard_hint);
		}else if (CommonUtils.isNull(livein) || "0".equals(livein)) {
			ToastUtils.displayToast(mActivity, R.string.please_choose_stay_city);
		}else if (CommonUtils.isNull(province) || "0".equals(province)) {
			ToastUtils.displayToast(mActivity, R.string.please_choose_hukou);
		}else if (CommonUtils.isNull(mobile)) {
			ToastUtils.displayToast(mActivity, "请输入手机号码");
		}else if (CommonUtils.isNull(email)) {
			ToastUtils.displayToast(mActivity, "请输入邮箱地址");
		}else {
			// Maps the displayed work-year name back to its id by scanning the cached list; the
			// last matching entry wins, and with no cache or no match "0" is sent.
			String indexStr="0";
			if (mFilters!=null) {
				ArrayList<WorkYear> workYears=mFilters.getWork_year();
				if (workYears!=null) {
					for (WorkYear workYear : workYears) {
						if (work_year.equals(workYear.getName())) {
							indexStr=workYear.getId();
							LogUtils.i("work year index", indexStr+"");
						}
					}
				}
			}
			// Without stored login info no request is made and no message is shown.
			LoginEntity entity=CommonUtils.getLoginInfo(mActivity);
			if (entity!=null) {
				showProgressDialog();
				AjaxParams params=ParamsUtils.getEditUserInfo(mActivity, entity.getSession_id(), real_name, 
						sex, birth_date, indexStr+"", livein, province, email, mobile, idCard);
				// Request id 34 routes the reply to the matching case in
				// onRequestCompleteListener.
				RequestUtils requestUtils=new RequestUtils(this, this, 34);
				requestUtils.editUserInfo(params);
			}
		}
	}
	
	private String getGender(){
		// Male maps to "1" and female to "0"; with no button checked the default "1" is returned.
		String gender="1";
		switch (genderGroup.getCheckedRadioButtonId()) {
		case R.id.personal_maleBtn:
			gender="1";
			break;
		case R.id.personal_femalBtn:
			gender="0";
			break;

		default:
			break;
		}
		return gender;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_img:
			showFileDialog();
			break;
		case R.id.personal_bornDateNoticeTv:
			showChooseDateFragment();
			break;
		case R.id.personal_workInNoticeTv:
			handleWorkYear();
			break;
		case R.id.personal_liveNowCityNoticeTv:
			launchChooseCity(LIVE_CITY_CODE);
			break;
		case R.id.personal_censusNoticeTv:
			launchProvince();
			break;
		case R.id.back_layout:
			// Back finishes only when isSave is true or isChanged is false; otherwise the click
			// has no effect.
			if (isSave) {
				finish();
			}else {
				if (!isChanged) {
					finish();
				}
			}
			break;
		case R.id.right_tv:
			save();
			break;

		default:
			break;
		}
	}
	
	private void getWorkYears(){
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Reads the Filters object stored under "filter" in the default preferences; a missing
		// entry leaves mFilters null.
		mFilters = (Filters) StoreUtils.getObject(sharedPreferences, "filter");
	}
	
	private void handleWorkYear(){
		if (mFilters!=null) {
			ArrayList<WorkYear> worksYear=mFilters.getWork_year();
			showWorkYearDialog(worksYear);
		}
	}
	
	private void showWorkYearDialog(final ArrayList<WorkYear> worksYear){
		// An empty or null list shows nothing.
		if (worksYear==null || worksYear.isEmpty()) {
			
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择工作年限");
			final int size = worksYear.size();
			final String[] items = new String[size];
			// Items keep the list order, so the dialog's which index is also the index into items.
			for (int i = 0; i < size; i++) {
				items[i] = worksYear.get(i).getName();
			}
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the name is kept; save converts it back to an id.
					workYearTv.setText(items[which]+"");
				}
			});
			builder.create().show();
		}
	}
	
	private void launchProvince(){
		Intent intent=new Intent(this,WorkFilterDetailActivity.class);
		// The current province filter goes along so the picker can show the existing choice; the
		// pick returns as "selectFilter" in handleCensusBack.
		intent.putExtra("filter", mProvinceFilter);
		startActivityForResult(intent, CENSUS_CODE);
	}
	
	@Override
	public void onBackPressed() {
		// An open date picker takes priority: the first back press only closes it.
		if (mIsChooseDateShow) {
			closeChooseDateFragment();
			mIsChooseDateShow=false;
		}else {
			if (isSave) {
				finish();
			}else {
				if (!isChanged) {
					finish();
				}
			}
		}
	}
	
	private void launchChooseCity(int code){
		// The code argument becomes the request code, so the result comes back to the matching
		// case in onActivityResult.
		Intent intent=new Intent(mActivity,ChooseCityActivity.class);
		intent.putExtra("title_extra", getString(R.string.choose_live_now_city));
		intent.putExtra("selected_city_extra", liveCity);
		startActivityForResult(intent, code);
	}
	
	private void handleCameraBack(Intent data){
		// Nothing is saved unless external storage is mounted; the preview and path stay as they
		// were.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (data!=null) {
				DateFormat dateFormat=new DateFormat();
				// The file name comes from the current time in the pattern yyyyMMdd_hhmmss with
				// ".jpg" appended, under TAKE_PICTURE_PATH.
				CharSequence dataTime=dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
				String fileName=dataTime+".jpg";
				Bundle bundle=data.getExtras();
				if (bundle!=null) {
					// The camera result carries its bitmap in the "data" extra, which is written
					// out as a quality-100 JPEG.
					Bitmap bitmap=(Bitmap) bundle.get("data");
					FileOutputStream fileOutputStream=null;
					File file=new File(ConstantValues.TAKE_PICTURE_PATH);
					// Creates the picture folder on first use so that opening the output stream
					// can succeed.
					if (!file.exists()) {
						file.mkdirs();
					}
					String path=ConstantValues.TAKE_PICTURE_PATH+fileName;
					try {
						fileOutputStream=new FileOutputStream(path);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					} catch (FileNotFoundException e) {
						// If the file cannot be opened the method returns before the path is
						// recorded; the finally block still runs first.
						e.printStackTrace();
						// 文件未写成，不记录路径
						return;
					}finally{
						try {
							if (fileOutputStream!=null) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Only after the file is written does the preview change and the path get
					// recorded, with mIsAdd set so the next save uploads it.
					picImg.setImageBitmap(bitmap);
					mPicturePath=path;
					LogUtils.i(TAG, "selected picture path->"+mPicturePath);
					mIsAdd=true;
				}
			}
		}
	}
	
	/**
	 * Resolves the gallery Uri to a file path through the MediaStore DATA column. Without a cursor,
	 * the column or a row, the photo stays as it was.
	 */
	private void handleDCIMBack(Intent data){
		Uri selectedImage=data.getData();
		String[] filePathColumns={MediaStore.Images.Media.DATA};
		Cursor c=getContentResolver().query(selectedImage, filePathColumns, null, null, null);
		if (c==null) {
			return;
		}
		int columnIndex=c.getColumnIndex(filePathColumns[0]);
		if (columnIndex<0 || !c.moveToFirst()) {
			c.close();
			return;
		}
		String picturePath=c.getString(columnIndex);
		c.close();
		// The preview is decoded straight from the resolved path; mIsAdd makes the next successful
		// save upload this file.
		picImg.setImageBitmap(BitmapFactory.decodeFile(picturePath));
		mPicturePath=picturePath;
		LogUtils.i(TAG, "selected picture path->"+mPicturePath);
		mIsAdd=true;
	}
	
	private void handleNowLiveCityBack(Intent data){
		// The returned city replaces liveCity; a missing extra clears it, so save will ask for the
		// city again.
		liveCity=(City) data.getSerializableExtra("selected_city_extra");
		if (liveCity!=null) {
			liveCityTv.setText(liveCity.getName());
		}
	}
	
	private void handleCensusBack(Intent data){
		// get province census
		if (data!=null) {
			// Only a non-null filter replaces the province, so cancelling the picker keeps the
			// earlier choice.
			Filter filter=(Filter) data.getSerializableExtra("selectFilter");
			if (filter!=null) {
				mProvinceFilter.setFilter(filter);
				censusTv.setText(filter.getName());
			}
		}
	}
		
	private void setGender(String gender){
		// Compared case-insensitively with the male and female string resources; an empty value
		// checks male, and a value matching neither leaves the group unchanged.
		if (!CommonUtils.isNull(gender)) {
			if (gender.equalsIgnoreCase(getString(R.string.male))) {
				maleRadioBtn.setChecked(true);
			}else if (gender.equalsIgnoreCase(getString(R.string.femal))) {
				femalRadioBtn.setChecked(true);
			}
		}else {
			maleRadioBtn.setChecked(true);
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// A null reply is ignored. Any other reply is cast to Response and dispatched by the
		// request id given to RequestUtils.
		if (entity!=null) {
			Response response=(Response) entity;
			switch (whichRequest) {
			case 34:
				// Status "1" means the info was saved; any other status closes the progress dialog
				// and shows the server's message.
				if (response.getStatus().equals("1")) {
					// After a successful save: a new photo with a path is compressed and uploaded
					// (48), a removed photo is deleted (49), otherwise the screen finishes now.
					if (mIsAdd && !CommonUtils.isNull(mPicturePath)) {
						CompressImageTask compressImageTask=new CompressImageTask();
						compressImageTask.execute();
					}else {
						if (!mIsAdd) {
							deleteImage();
						}else {
							setResult(ConstantValues.EDIT_USER_INFO_RESULT_CODE);
							finish();
						}
					}
				}else {
					dismiss();
					ToastUtils.displayToast(mActivity, response.getMessage());
				}
				break;
			// Upload (48) and delete (49) replies both end the screen with the edit result code,
			// whatever their content.
			case 48:
				setResult(ConstantValues.EDIT_USER_INFO_RESULT_CODE);
				finish();
				break;
			case 49:
				setResult(ConstantValues.EDIT_USER_INFO_RESULT_CODE);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// Any failed request, whether edit, upload or delete, closes the progress dialog and shows
		// the failure message.
		dismiss();
		ToastUtils.displayToast(mActivity, strMsg);
	}
	
	/**
	 * Compresses the chosen photo off the main thread and then starts the upload on the main
	 * thread.
	 */
	private class CompressImageTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			// Compression uses the screen width and height as bounds, together with the fixed
			// value 280.
			String newPath=CommonUtils.onCompressImage(mPicturePath, mScreenWidth, mScreenHeight, 280);
			mUploadPath=newPath;
			// The task always reports true, so onPostExecute always calls uploadImage.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				uploadImage();
			}
		}
	}
	
	private void uploadImage(){
		LogUtils.i(TAG, "uploadImage() image path->"+mUploadPath);
		// Request id 48 sends the compressed file and brings the reply to case 48.
		AjaxParams params=ParamsUtils.getSavePictureParams(mActivity, true,mUploadPath);
		RequestUtils requestUtils=new RequestUtils(this, this, 48);
		requestUtils.uploadPhoto(true, params);
	}
	
	private void deleteImage(){
		// Request id 49 removes the server photo; its reply reaches case 49.
		RequestUtils requestUtils=new RequestUtils(this, this, 49);
		requestUtils.deletePhoto();
	}
	
	private void showProgressDialog(){
		// The dialog is created once and reused for later saves.
		if (mSubmitDialog==null) {
			mSubmitDialog=ProgressDialogUtils.creatProgressDialog(this, R.string.submiting);
		}
		mSubmitDialog.show();
	}
	
	private void dismiss(){
		// Safe to call when the dialog was never created or is already hidden.
		if (mSubmitDialog!=null && mSubmitDialog.isShowing()) {
			mSubmitDialog.dismiss();
		}
	}
	
	public void showChooseDateFragment(){
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
		// Any earlier picker with the same tag is removed, so at most one is attached.
		Fragment prev=getSupportFragmentManager().findFragmentByTag("choose_date_fragment");
		if (prev!=null) {
			ft.remove(prev);
		}
		// The back-stack entry is what closeChooseDateFragment pops when the picker closes.
		ft.addToBackStack(null);
		
		String date=bornDateTv.getText().toString();
		
		ChooseDateFragment frag=new ChooseDateFragment();
		if (!CommonUtils.isNull(date)) {
			// A date in the "yyyy-MM-dd" form presets the picker: "1990-03-07" gives y "1990", m
			// "3", d "7", then setYearMonthDay(1990, 3, 7). Empty parts become 2010, 1 and 1, and
			// text that does not split into three parts leaves the picker without a preset.
			String[] s=date.split("-");
			if (s!=null && s.length==3) {
				String y=s[0];
				String m=s[1];
				String d=s[2];
				if (CommonUtils.isNull(y)) {
					y="2010";
				}
				if (!CommonUtils.isNull(m) && m.startsWith("0")) {
					m=m.substring(1, m.length());
				}else if (CommonUtils.isNull(m)) {
					m="1";
				}
				if (!CommonUtils.isNull(d) && d.startsWith("0")) {
					d=d.substring(1, d.length());
				}else if (CommonUtils.isNull(d)) {
					d="1";
				}
				LogUtils.i(TAG, "year-month-day->"+y+"-"+m+"-"+d);
				// Integer.parseInt throws NumberFormatException if any part is not a number.
				frag.setYearMonthDay(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d));
			}
		}
		frag.setTitle(getString(R.string.choose_birth_date));
		// Committed allowing state loss, so a commit after the state is saved does not throw.
		ft.add(R.id.extra_content_layout,frag,"choose_date_fragment").commitAllowingStateLoss();
		
		mIsChooseDateShow=true;
	}
	
	public void closeChooseDateFragment() {
		// Does nothing once the activity is finishing; otherwise it removes the tagged fragment
		// and pops the entry added when it was shown.
		if (!isFinishing()) {
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
			Fragment prev=getSupportFragmentManager().findFragmentByTag("choose_date_fragment");
			
			if (prev!=null) {
				ft.remove(prev).commitAllowingStateLoss();
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				
				fragmentManager.popBackStackImmediate();
				
			} 
			mIsChooseDateShow=false;
		}
	}
	
	public void setDateTv(String y,String month,String day) {
		String m=month;
		String d=day;
		// Pads month and day to two digits, so ("1990", "3", "7") shows "1990-03-07", the same
		// form showChooseDateFragment parses.
		if (m.length()<2) {
			m="0"+m;
		}
		if (d.length()<2) {
			d="0"+d;
		}
		bornDateTv.setText(y+"-"+m+"-"+d);
	}
	
}
