/*
 * Runs the resume features from menu 3 end to end: each test logs in as the seeded user or a fresh
 * one, walks the forms with the ResumeSteps helpers, and checks both the server store through
 * serverResume and what the screens show. A form's save goes to the server, then the form's result
 * is delivered to the screen that opened it, which refreshes; idleUntil waits for those refreshes.
 * Further tests cover a preview built from partial data, UploadService compressing and uploading a
 * picture, an edit screen started without a resume, and the form checks that toast and keep the
 * form open.
 */
package com.android.bjrc.resume;

import static com.android.bjrc.TestSupport.clickRow;
import static com.android.bjrc.TestSupport.deliver;
import static com.android.bjrc.TestSupport.idleUntil;
import static com.android.bjrc.TestSupport.open;
import static com.android.bjrc.TestSupport.text;
import static com.android.bjrc.resume.ResumeSteps.chooseDate;
import static com.android.bjrc.resume.ResumeSteps.click;
import static com.android.bjrc.resume.ResumeSteps.deleteFirstRow;
import static com.android.bjrc.resume.ResumeSteps.open;
import static com.android.bjrc.resume.ResumeSteps.openResume;
import static com.android.bjrc.resume.ResumeSteps.pick;
import static com.android.bjrc.resume.ResumeSteps.serverResume;
import static com.android.bjrc.resume.ResumeSteps.start;
import static com.android.bjrc.resume.ResumeSteps.submit;
import static com.android.bjrc.resume.ResumeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.bjrc.R;
import com.android.bjrc.activity.ChooseCityActivity;
import com.android.bjrc.activity.EditEducationActivity;
import com.android.bjrc.activity.EditJobIntensionActivity;
import com.android.bjrc.activity.EditPersonalActivity;
import com.android.bjrc.activity.EditResumeActivity;
import com.android.bjrc.activity.EditWorkExperienceActivity;
import com.android.bjrc.activity.EducationsActivity;
import com.android.bjrc.activity.InputWordsActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.PreviewActivity;
import com.android.bjrc.activity.SubChooseCityActivity;
import com.android.bjrc.activity.WorkExperienceListActivity;
import com.android.bjrc.adapter.EdubgsAdapter;
import com.android.bjrc.adapter.WorkExpListAdpter;
import com.android.bjrc.entity.EduBg;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.fragment.ResumeFragment;
import com.android.bjrc.service.UploadService;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import portal.Store;

/**
 * The resume jobs (JOBS.md D), each from menu 3 against the replacement server, and the forms'
 * checks. Native graphics as in StartTest: real pictures, and one Robolectric sandbox, so one
 * server on port 80.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResumeTest {

	@Test
	public void showsTheResumeWithItsCompletenessAndPreviewsIt() {
		MainActivity main = start(false);
		ResumeFragment f = openResume(main);
		Store.Resume r = serverResume(main);
		// The resume counts as complete only when no entry of info_status is 0, which picks the
		// notice the fragment must show.
		boolean complete = !r.info_status.containsValue(0);
		assertEquals(main.getString(complete ? R.string.resume_complete_notice : R.string.resume_incomplete_notice),
				text(f.getView(), R.id.my_resume_typeTv));
		// The update line is the resume_update_time format filled with the server's modify_time.
		assertEquals(main.getString(R.string.resume_update_time, r.modify_time),
				text(f.getView(), R.id.my_resume_updateTimeTv));

		click(f.getView(), R.id.my_resume_lookTv);
		PreviewActivity p = open(main, PreviewActivity.class);
		assertEquals(r.real_name, text(p, R.id.name_tv));
		assertEquals(r.mobile, text(p, R.id.phone_tv));
		// The preview's education line begins with the first entry's school.
		assertTrue(text(p, R.id.education_bg_tv).startsWith(r.edu_bg.get(0).graduate_school));
	}

	@Test
	public void previewShowsAnEducationThatCameWithoutItsSchool() {
		// An education entry without graduate_school tests how the preview fills the gap.
		Resume r = GsonUtils.getInstance().fromJson("{\"status\":\"1\",\"edu_bg\":[{\"start_time\":\"2010-09-01\","
				+ "\"end_time\":\"2014-07-01\",\"specialty_name\":\"计算机\"}]}", Resume.class);
		PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class,
				new Intent().putExtra("resume_extra", r)).setup().get();
		// The missing school shows as "未填写", then " | " and the specialty name.
		assertEquals("未填写 | 计算机", text(p, R.id.education_bg_tv));
	}

	@Test
	public void setsTheVisibilityFromTheDialog() {
		MainActivity main = start(true);
		ResumeFragment f = openResume(main);
		click(f.getView(), R.id.my_resume_permissionsTv);
		Dialog d = ShadowDialog.getLatestDialog();
		RadioGroup group = (RadioGroup) d.findViewById(R.id.my_resume_permissionsRadioGroup);
		// A fresh user's resume starts open.
		assertEquals(R.id.resume_openBtn, group.getCheckedRadioButtonId());
		group.check(R.id.resume_hideBtn);
		d.findViewById(R.id.update_btn).performClick();
		idleUntil(() -> "简历状态设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The hidden choice is stored as status "2".
		assertEquals("2", serverResume(main).status);

		click(f.getView(), R.id.my_resume_permissionsTv);
		d = ShadowDialog.getLatestDialog();
		group = (RadioGroup) d.findViewById(R.id.my_resume_permissionsRadioGroup);
		// Reopening the dialog preselects the saved status.
		assertEquals(R.id.resume_hideBtn, group.getCheckedRadioButtonId());
	}

	@Test
	public void addsEditsAndDeletesWorkHistory() {
		MainActivity main = start(true);
		EditResumeActivity edit = openEditResume(main);
		WorkExperienceListActivity list = open(edit, R.id.resume_workExperienceTv, WorkExperienceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.work_exp_listView);
		// A fresh user starts with no work history.
		assertEquals(0, rows.getAdapter().getCount());

		EditWorkExperienceActivity form = open(list, R.id.add_work_exp_layout, EditWorkExperienceActivity.class);
		type(form, R.id.work_experience_companyNameTv, "星辰科技");
		type(form, R.id.work_experience_departmentNameEdt, "测试工程师");
		chooseDate(form, R.id.work_experience_startDateNoticeTv, 2010, 3, 1);
		chooseDate(form, R.id.work_experience_endDateNoticeTv, 2012, 11, 30);
		submit(form, list);
		Store.WorkHistory w = serverResume(main).work_history.get(0);
		// work_time joins the start and end dates with "--".
		assertEquals("2010-03-01--2012-11-30", w.work_time);
		// department holds the text typed into the company-name field.
		assertEquals("星辰科技", w.department);
		idleUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("星辰科技", text(rows.getAdapter().getView(0, null, rows), R.id.nameTv));

		clickRow(list, R.id.work_exp_listView, 0);
		form = open(list, EditWorkExperienceActivity.class);
		assertEquals("2012-11-30", text(form, R.id.work_experience_endDateTv));
		type(form, R.id.work_experience_departmentNameEdt, "测试经理");
		submit(form, list);
		// position holds the text of the department-name field.
		assertEquals("测试经理", serverResume(main).work_history.get(0).position);
		// The edit kept the entry's id, so it replaced the entry instead of adding one.
		assertEquals(w.work_history_id, serverResume(main).work_history.get(0).work_history_id);

		// The list must show the edited position before delete, or the delete could race the
		// refresh.
		idleUntil(() -> "测试经理".equals(((WorkExpListAdpter) rows.getAdapter()).getItem(0).getPostion()));
		deleteFirstRow(list, rows);
		assertTrue(serverResume(main).work_history.isEmpty());
		// Going back delivers the list's result to the edit screen, which refreshes and marks work
		// experience incomplete.
		list.onBackPressed();
		deliver(edit, list);
		idleUntil(() -> edit.getString(R.string.incomplete).equals(text(edit, R.id.resume_workExperienceTypeTv)));
	}

	@Test
	public void addsEditsAndDeletesEducation() {
		MainActivity main = start(true);
		EditResumeActivity edit = openEditResume(main);
		EducationsActivity list = open(edit, R.id.resume_educationTv, EducationsActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.edcation_listView);

		EditEducationActivity form = open(list, R.id.add_educationLayout, EditEducationActivity.class);
		type(form, R.id.education_schoolNameEdt, "南开大学");
		chooseDate(form, R.id.education_inSchoolDateNoticeTv, 2006, 9, 1);
		chooseDate(form, R.id.education_graduateDateNoticeTv, 2010, 7, 1);
		pick(form, R.id.education_majorTypeNoticeTv, 1);
		type(form, R.id.education_majorEdt, "软件工程");
		pick(form, R.id.education_degreeNoticeTv, 2);
		submit(form, list);
		Store.EduBg e = serverResume(main).edu_bg.get(0);
		// The picked rows 1 and 2 arrive as specialty "2" and education "3".
		assertEquals("2006-09-01 2010-07-01 南开大学 2 软件工程 3", String.join(" ", e.start_time, e.end_time,
				e.graduate_school, e.specialty, e.specialty_name, e.education));
		idleUntil(() -> rows.getAdapter().getCount() == 1);

		clickRow(list, R.id.edcation_listView, 0);
		form = open(list, EditEducationActivity.class);
		assertEquals("软件工程", text(form, R.id.education_majorEdt));
		// Only the graduation date changes; the other fields keep their values.
		chooseDate(form, R.id.education_graduateDateNoticeTv, 2010, 6, 30);
		submit(form, list);
		assertEquals("2010-06-30", serverResume(main).edu_bg.get(0).end_time);
		// Same id, so the entry was updated in place.
		assertEquals(e.edu_bg_id, serverResume(main).edu_bg.get(0).edu_bg_id);

		idleUntil(() -> "2010-06-30".equals(((EdubgsAdapter) rows.getAdapter()).getItem(0).getEnd_time()));
		deleteFirstRow(list, rows);
		assertTrue(serverResume(main).edu_bg.isEmpty());
	}

	@Test
	public void savesTheJobIntention() {
		MainActivity main = start(true);
		EditResumeActivity edit = openEditResume(main);
		EditJobIntensionActivity form = open(edit, R.id.resume_jobIntensionTv, EditJobIntensionActivity.class);
		// Rows 0, 1, 1, 1 and 2 end up as specialty 1, work_age 2, position_set 2, position 22 and
		// salary 3 in the joined string below.
		pick(form, R.id.job_intension_specailtyNoticeTv, 0);
		pick(form, R.id.job_intension_work_yearNoticeTv, 1);
		pick(form, R.id.job_intension_typeNoticeTv, 1);
		pick(form, R.id.job_intension_positionNoticeTv, 1);
		pick(form, R.id.job_intension_salaryNoticeTv, 2);
		type(form, R.id.input_contentEdt, "产品方向");
		submit(form, edit);
		Store.JobIntent ji = serverResume(main).job_intent.get(0);
		assertEquals("1 2 22 2 3 产品方向",
				String.join(" ", ji.specialty, ji.position_set, ji.position, ji.work_age, ji.salary, ji.remark));
		idleUntil(() -> edit.getString(R.string.info_complete).equals(text(edit, R.id.resume_jobIntensionTypeTv)));
	}

	@Test
	public void savesTheSelfEvaluation() {
		MainActivity main = start(true);
		EditResumeActivity edit = openEditResume(main);
		InputWordsActivity words = open(edit, R.id.resume_selfEcaluateTv, InputWordsActivity.class);
		// Spaces around the text are typed on purpose; the stored spec_skill is trimmed.
		type(words, R.id.input_contentEdt, "  认真负责，善于沟通  ");
		submit(words, edit);
		assertEquals("认真负责，善于沟通", serverResume(main).spec_skill);
		idleUntil(() -> edit.getString(R.string.info_complete).equals(text(edit, R.id.resume_selfEcaluateTypeTv)));
	}

	/**
	 * Shared by the tests: opens menu 3 and then the edit screen from the fragment's edit link.
	 */
	static EditResumeActivity openEditResume(MainActivity main) {
		ResumeFragment f = openResume(main);
		click(f.getView(), R.id.my_resume_editTv);
		return open(main, EditResumeActivity.class);
	}

	@Test
	public void editsPersonalInfoUploadsThePhotoAndDeletesIt() {
		// External storage must read as mounted for the photo steps of this form.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start(true);
		EditResumeActivity edit = openEditResume(main);
		EditPersonalActivity form = open(edit, R.id.resume_personalInfoTv, EditPersonalActivity.class);
		type(form, R.id.personal_nameEdt, "李四");
		click(form, R.id.personal_femalBtn);
		chooseDate(form, R.id.personal_bornDateNoticeTv, 1991, 2, 28);
		click(form, R.id.personal_workInNoticeTv);
		// Item 2 of the work-start dialog is stored as work_year "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ChooseCityActivity city = open(form, R.id.personal_liveNowCityNoticeTv, ChooseCityActivity.class);
		// City row 0 then district row 1; results go back innermost first, district to city, then
		// city to the form, and become livein "01_02".
		clickRow(city, R.id.list_view, 0);
		SubChooseCityActivity district = open(city, SubChooseCityActivity.class);
		clickRow(district, R.id.list_view, 1);
		deliver(city, district);
		deliver(form, city);
		pick(form, R.id.personal_censusNoticeTv, 1);
		// The id card matches the birth date chosen above.
		type(form, R.id.idcard_edit, "110101199102280022");
		type(form, R.id.personal_mobileNumEdt, "13900000001");
		// a gallery that finds no picture for the pick (no cursor, then no row) leaves the photo as it was
		Uri picked = Uri.parse("content://media/external/images/media/1");
		RoboCursor noRow = new RoboCursor();
		// A cursor with the DATA column and no rows stands for a gallery that found nothing.
		noRow.setColumnNames(java.util.List.of(MediaStore.Images.Media.DATA));
		noRow.setResults(new Object[0][]);
		// Each pass picks from the gallery (item 1) and returns the uri, first with no cursor,
		// then with the empty one.
		for (RoboCursor none : new RoboCursor[] { null, noRow }) {
			shadowOf(form.getContentResolver()).setCursor(picked, none);
			photoMenu(form, 1);
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(picked));
		}
		// Item 0 opens the camera; its result carries the bitmap in the "data" extra.
		photoMenu(form, 0);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Bitmap shot = picture();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		submit(form, edit);

		Store.Resume r = serverResume(main);
		// sex "0" comes from the female button.
		assertEquals("李四 0 1991-02-28 3 01_02 12 110101199102280022 13900000001", String.join(" ", r.real_name,
				r.sex, r.birth_date, r.work_year, r.livein, r.province, r.idcard, r.mobile));
		assertTrue(r.photo.startsWith("http://www.jobportal.example/photo/"));
		// The photo's last path segment is its key among the store's uploaded photos.
		byte[] jpeg = PortalServer.store().photos.get(r.photo.substring(r.photo.lastIndexOf('/') + 1));
		// The stored bytes begin with the JPEG start marker 0xFF 0xD8.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		// the resume refetched on return puts the name and photo into the login the menu shows
		idleUntil(() -> r.photo.equals(CommonUtils.getLoginInfo(main).getPhoto()));
		// handleMenu redraws the menu header from the saved login.
		main.handleMenu();
		assertEquals("李四", text(main, R.id.username_tv));
		ImageView avatar = (ImageView) main.findViewById(R.id.login_img);
		idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
		// back on menu 3 the resume is fetched again, and its preview shows the photo
		edit.onBackPressed();
		deliver(main, edit);
		// Waits until the changed-resume flag is cleared by the refetch.
		idleUntil(() -> !CommonUtils.isResumeChanged(main));
		ResumeFragment f = (ResumeFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		click(f.getView(), R.id.my_resume_lookTv);
		ImageView photo = (ImageView) open(main, PreviewActivity.class).findViewById(R.id.photo_img);
		idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

		click(f.getView(), R.id.my_resume_editTv);
		edit = open(main, EditResumeActivity.class);
		form = open(edit, R.id.resume_personalInfoTv, EditPersonalActivity.class);
		// The district picked earlier is shown by name when the form reopens.
		assertEquals("朝阳区", text(form, R.id.personal_liveNowCityTv));
		// Item 2 of the photo menu removes the photo, which is stored as an empty string.
		photoMenu(form, 2);
		submit(form, edit);
		assertEquals("", serverResume(main).photo);
		idleUntil(() -> "".equals(CommonUtils.getLoginInfo(main).getPhoto()));
	}

	@Test
	public void uploadServiceCompressesThePictureAndUploadsItAsTheResumePhoto() throws Exception {
		MainActivity main = start(true);
		File picked = new File(main.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// Quality 100 gives the service a real JPEG to compress.
			picture().compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		Intent intent = new Intent(main, UploadService.class)
				.putExtra(ConstantValues.SELECTED_PATH_EXTRA, picked.getPath());
		// The service must be declared for the intent to resolve.
		assertNotNull(main.getPackageManager().resolveService(intent, 0));
		UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
		// The photo is set first, then the service stops itself once done.
		idleUntil(() -> !serverResume(main).photo.isEmpty());
		idleUntil(() -> shadowOf(service).isStoppedBySelf());
		// a picture over 2 MB that can't be decoded: the service stops, the photo stays
		String photo = serverResume(main).photo;
		File broken = new File(main.getCacheDir(), "broken.jpg");
		try (FileOutputStream out = new FileOutputStream(broken)) {
			// 2200 KiB of zeros is over 2 MB and is no image, so decoding fails.
			out.write(new byte[2200 * 1024]);
		}
		UploadService again = Robolectric.buildService(UploadService.class,
				new Intent(intent).putExtra(ConstantValues.SELECTED_PATH_EXTRA, broken.getPath())).create().startCommand(0, 2).get();
		idleUntil(() -> shadowOf(again).isStoppedBySelf());
		// The failed upload left the earlier photo in place.
		assertEquals(photo, serverResume(main).photo);
	}

	@Test
	public void editResumeOpenedWithoutExtrasRefetchesWhenAFormReturns() {
		start(true);
		// Built without extras, the edit screen has no resume to pass on at first.
		EditResumeActivity edit = Robolectric.buildActivity(EditResumeActivity.class).setup().get();
		click(edit, R.id.resume_personalInfoTv);
		// A RESULT_OK with no data makes the edit screen fetch the resume.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		idleUntil(() -> CommonUtils.getResume(edit) != null);
		click(edit, R.id.resume_personalInfoTv);
		// After the fetch, the next form is started with the resume in "resume_extra".
		assertNotNull(shadowOf(edit).getNextStartedActivityForResult().intent.getSerializableExtra("resume_extra"));
	}

	@Test
	public void educationWithoutSpecialtyOpensAndAsksForAMajor() {
		// Gson reads this lenient JSON with single quotes; the entry has no specialty.
		EduBg bg = GsonUtils.getInstance().fromJson("{edu_bg_id:'9',graduate_school:'南开大学',start_time:'2006-09-01',"
				+ "end_time:'2010-07-01',education:{value:'3',name:'本科'}}", EduBg.class);
		EditEducationActivity form = Robolectric.buildActivity(EditEducationActivity.class,
				new Intent().putExtra("edubg_extra", bg)).setup().get();
		assertEquals("南开大学", text(form, R.id.education_schoolNameEdt));
		save(form, R.string.select_major);
	}

	private static void photoMenu(EditPersonalActivity form, int item) {
		click(form, R.id.personal_img);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static Bitmap picture() {
		// A solid 120 by 160 picture, enough for the camera result and the upload.
		Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(40, 120, 200));
		return b;
	}

	@Test
	public void formsToastTheirEmptyFieldAndDateOrderChecks() {
		MainActivity main = start(true);
		EditResumeActivity edit = openEditResume(main);

		EditPersonalActivity personal = open(edit, R.id.resume_personalInfoTv, EditPersonalActivity.class);
		save(personal, R.string.please_input_name);

		EditJobIntensionActivity intent = open(edit, R.id.resume_jobIntensionTv, EditJobIntensionActivity.class);
		click(intent, R.id.job_intension_positionNoticeTv);
		// The position picker refuses to open before a position type is chosen.
		assertEquals("请先确定职位类别!", ShadowToast.getTextOfLatestToast());
		save(intent, R.string.please_choose_specailtyId);

		WorkExperienceListActivity works = open(edit, R.id.resume_workExperienceTv, WorkExperienceListActivity.class);
		EditWorkExperienceActivity work = open(works, R.id.add_work_exp_layout, EditWorkExperienceActivity.class);
		save(work, R.string.please_input_company_name);
		type(work, R.id.work_experience_companyNameTv, "星辰科技");
		type(work, R.id.work_experience_departmentNameEdt, "测试工程师");
		chooseDate(work, R.id.work_experience_startDateNoticeTv, 2012, 5, 2);
		// The end date is a day before the start date.
		chooseDate(work, R.id.work_experience_endDateNoticeTv, 2012, 5, 1);
		save(work, R.string.start_time_big_than_end_time2);

		EducationsActivity edus = open(edit, R.id.resume_educationTv, EducationsActivity.class);
		EditEducationActivity edu = open(edus, R.id.add_educationLayout, EditEducationActivity.class);
		save(edu, R.string.please_input_school);
		type(edu, R.id.education_schoolNameEdt, "南开大学");
		chooseDate(edu, R.id.education_inSchoolDateNoticeTv, 2010, 9, 1);
		// Graduation is set before entry, so the date check fires after the other fields pass.
		chooseDate(edu, R.id.education_graduateDateNoticeTv, 2006, 7, 1);
		pick(edu, R.id.education_majorTypeNoticeTv, 0);
		type(edu, R.id.education_majorEdt, "软件工程");
		pick(edu, R.id.education_degreeNoticeTv, 1);
		save(edu, R.string.start_time_big_than_end_time);

		InputWordsActivity words = open(edit, R.id.resume_selfEcaluateTv, InputWordsActivity.class);
		// Text of only spaces counts as empty.
		type(words, R.id.input_contentEdt, "   ");
		save(words, R.string.please_input_selfEvaluate);

		Store.Resume r = serverResume(main);
		// None of the refused saves changed the stored resume.
		assertTrue(r.real_name.isEmpty() && r.job_intent.isEmpty() && r.work_history.isEmpty()
				&& r.edu_bg.isEmpty() && r.spec_skill.isEmpty());
	}

	/**
	 * Saves, then expects the given toast and a form still open.
	 */
	private static void save(Activity form, int toast) {
		click(form, R.id.right_tv);
		assertEquals(form.getString(toast), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
