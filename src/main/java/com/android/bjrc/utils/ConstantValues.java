/*
 * Holds the app's shared constants: Intent extra keys, request and result codes for activity
 * results, fragment indexes, push payload keys, preference keys, and a few limits and paths. Every
 * member is a compile-time constant except TAKE_PICTURE_PATH, which is computed once when the
 * class loads. Java inlines primitive and String constants into the classes that use them, so
 * changing a value here needs every user recompiled.
 */
package com.android.bjrc.utils;

import android.os.Environment;

import java.io.File;

public class ConstantValues {
    /**
     * 退出软件
     */
    public static final int EXIT_SOFT_CASE = 1;
    /**
     * 每个类型label的最大数量
     */
    public static final int MAX_LIMIT_COUNT = 200000;

    public static final String REGISTER_EMAIL = "register_email";

    /**
     * 崩溃日志路径
     */
    public static final String CRASH_LOG_PATH = "/Bjrc/crash/";
    /**
     * 简历是完整的
     */
    public static final int RESUME_COMPLETE = 1;
    /**
     * 简历是不完整的
     */
    public static final int RESUME_INCOMPLETE = 0;

    /**
     * 投诉
     */
    public static final int COMPLAINTS_CODE = 292;

    public static final int REPORT_INTRODUCE_CODE = 291;

    public static final int INPUT_WORD_RESULT_CODE = 579;
    public static final int SELF_EVALUATE_CODE = 580;

    /**
     * These codes, together with 291, 292, 579 and 580 above, are distinct from one another and
     * from the 1001–1010 and 2001–2015 ranges below.
     */
    public static final int WORK_LIST_CODE = 850;
    public static final int COLLECTED_WORK_LIST_CODE = 866;
    public static final int APPLYED_WORK_LIST_CODE = 818;
    public static final int ADD_SUBSCRIBE_RESULT_CODE = 1655;
    public static final int MODIFY_SUBSCRIBE_RESULT_CODE = 1623;
    public static final int DEL_SUBSCRIBE_RESULT_CODE = 1621;
    /**
     * 子功能选择
     */
    public static final int SUB_FUNCTION_REQUEST_CODE = 1;
    /**
     * 子功能选择
     */
    public static final int SUB_FUNCTION_RESULT_CODE = 1001;
    /**
     * 工作筛选详情
     */
    public static final int WORK_FILTER_DETAIL_RESULT_CODE = 1002;
    /**
     * 工作筛选
     */
    public static final int WORK_FILTER_RESULT_CODE = 1003;
    /**
     * 职位detail
     */
    public static final int WORK_DETAIL_RESULT_CODE = 1004;
    /**
     * 编辑用户信息
     */
    public static final int EDIT_USER_INFO_RESULT_CODE = 1005;
    /**
     * 求职意向
     */
    public static final int EDIT_JOB_INTENT_RESULT_CODE = 1006;
    /**
     * 自我评价
     */
    public static final int EDIT_SELF_INSTRUCT_RESULT_CODE = 1007;
    /**
     * 教育背景
     */
    public static final int EDIT_EDUCATION_BG_RESULT_CODE = 1008;
    /**
     * 工作经历
     */
    public static final int EDIT_WORK_EXP_RESULT_CODE = 1009;
    /**
     * 编辑简历
     */
    public static final int EDIT_RESUME_RESULT_CODE = 1010;

    /**
     * 用户id
     */
    public static final String USER_KEY = "user_key";
    /**
     * 选城市
     */
    public static final String SELECTED_CITY_EXTRA = "selected_city_extra";
    /**
     * 子城市
     */
    public static final String SUB_SELECTED_CITY_EXTRA = "sub_selected_city_extra";
    /**
     * 选日期
     */
    public static final String SELECTED_DATE_EXTRA = "selected_date_extra";
    /**
     * 来自MainActivity传递fragment值
     */
    public static final String FROM_MENU_EXTRA = "from_menu_extra";

    /**
     * UploadService.initData reads the path of the picture to compress and upload from this extra.
     */
    public static final String SELECTED_PATH_EXTRA = "selected_path_extra";
    /**
     * 学历详情页
     */
    public static final String EDUCATION_EXTRA = "education_extra";
    /**
     * 工作年限详情页
     */
    public static final String WORK_YEAR_EXTRA = "work_year_extra";
    /**
     * 工作经历详情页
     */
    public static final String WORK_EXP_EXTRA = "work_exp_extra";
    /**
     * 教育背景详情页
     */
    public static final String EDUBG_EXTRA = "edubg_extra";
    /**
     * 简历详情页
     */
    public static final String RESUME_EXTRA = "resume_extra";
    /**
     * 求职意向详情页
     */
    public static final String JOB_INTENT_EXTRA = "job_intent_extra";

    public static final String BTN_TEXT_EXTRA = "btn_text_extra";
    /**
     * 用于设置页面信息总开关
     */
    public static final String GET_SWITCH_EXTRA = "get_switch_extra";
    /**
     * 关键字查询
     */
    public static final String KEY_WORD_EXTRA = "key_word_extra";
    /**
     * 职位索引
     */
    public static final String POSITION_EXTRA = "position_extra";
    /**
     * 讲座Id跟集团跟地区id
     */
    public static final String LECTURE_EXTRA = "lecture_extra";
    /**
     * 消息Id
     */
    public static final String MESSAGE_EXTRA = "message_extra";
    /**
     * 邀请函Id
     */
    public static final String INVITE_EXTRA = "invite_extra";
    public static final String NEWS_EXTRA = "news_extra";
    public static final String VERSION_EXTRA = "version_extra";
    public static final String NEWS_TYPE_EXTRA = "news_type_extra";
    public static final String SELECTED_POSITION_EXTRA = "selected_position_extra";
    /**
     * 输入详情标题(意见反馈)
     */
    public static final String INPUT_TITLE = "title";
    /**
     * 输入详情描述
     */
    public static final String INPUT_DESCRIPTION = "description";
    public static final String INPUT_CONTENT = "content";
    /**
     * 输入详情标题
     */
    public static final String TITLE_EXTRA = "title_extra";
    /**
     * 输入详情类型
     */
    public static final String INPUT_TYPE = "type";
    /**
     * 意见反馈最大字数
     */
    public static final int FEEDBACK_MAX_NUM = 200;
    /**
     * 公司Id
     */
    public static final String COMPANY_ID_EXTRA = "company_id";
    public static final String COMPANY_NAME_EXTRA = "company_name";
    /**
     * LAUNCH_WORKPLACE_REQUEST_CODE has the value 1, the same as SUB_FUNCTION_REQUEST_CODE.
     * Android returns the request code unchanged to the launching screen, so two requests with one
     * value can only be told apart when different screens start them.
     */
    public static final int LAUNCH_WORKPLACE_REQUEST_CODE = 1;
    public static final int LAUNCH_INDUSTRY_REQUEST_CODE = 2;
    public static final int LAUNCH_FUNCTION_REQUEST_CODE = 3;
    public static final int LAUNCH_DATE_REQUEST_CODE = 4;
    public static final int LAUNCH_WORK_FILTER_DETAIL_REQUEST_CODE = 5;
    public static final int LAUNCH_WORK_FILTER_REQUEST_CODE = 6;
    public static final int LAUNCH_WORK_YEAR_REQUEST_CODE = 7;
    public static final int LAUNCH_SALARY_REQUEST_CODE = 8;
    public static final int LAUNCH_EDUCATION_REQUEST_CODE = 9;
    public static final int LAUNCH_CAMERA_CODE = 103;
    public static final int LAUNCH_DCIM_CODE = 104;
    /**
     * 工作类型
     */
    public static final int FULL_TIME_JOB = 0;
    public static final int PART_TIME_JOB = 1;
    /**
     * 保存推送
     */
    public static final int PUSH_NOTICE_REQUEST_CODE = 2002;
    /**
     * Request codes 2001 to 2015, spread over the lines below, have no repeated value, and 2016 is
     * not used by any constant.
     */
    public static final int SUB_LAUNCH_WORKPLACE_REQUEST_CODE = 2001;
    public static final int HOMEPAGE_LOGIN_REQUEST_CODE = 2004;
    public static final int LOGIN_REQUEST_CODE = 2003;
    public static final int RESUME_LOGIN_REQUEST_CODE = 2005;
    public static final int SUBSCRIBE_LOGIN_REQUEST_CODE = 2006;
    /**
     * The fragment indexes form the full set 0 to 9 with no repeats: HOME 0, SEARCH_RECORD 1,
     * HOME_PAGE 2, RESUME 3, SUBSCRIBE 4, MESSAGE_CENTER 5, SETTING 6, ABOUNT_US 7, NEWS_CENTER 8,
     * LECTURE 9.
     */
    public static final int ABOUNT_US_FRAGMENT = 7;
    public static final int SETTING_FRAGMENT = 6;

    public static final String SEARCH_RECORD = "search_record";
    public static final String FILTER = "filter";
    public static final int SEARCH_RECORD_FRAGMENT = 1;
    public static final int MESSAGE_CENTER_FRAGMENT = 5;
    public static final int SUBSCRIBE_FRAGMENT = 4;
    public static final int MESSAGE_CENTER_LOGIN_REQUEST_CODE = 2007;
    public static final int APPLY_WORK_IN_WORKDETAIL_REQUEST_CODE = 2008;
    public static final int FOCUS_COMPANY_IN_WORKDETAIL_REQUEST_CODE = 2009;
    public static final int COLLECT_WORK_IN_WORKDETAIL_REQUEST_CODE = 2010;
    public static final int COMPLAINTS_IN_WORKDETAIL_REQUEST_CODE = 2011;
    public static final int MESSAGE_SETTING_LOGIN_REQUEST_CODE = 2012;
    public static final int LECTURE_FRAGMENT = 9;
    public static final String SELECTED_INDUSTRY = "selected_industry";
    public static final String SELECTED_FUNCTIONS = "selected_functions";
    public static final int NEWS_CENTER_FRAGMENT = 8;
    public static final int CHANGE_PASSWORD_LOGIN_REQUEST_CODE = 2013;
    public static final int EDIT_RESUME_REQUEST_CODE = 2014;
    /**
     * This value is a String rather than an int, so it can go straight into string-valued request
     * parameters without conversion.
     */
    public static final String DEFAULT_PAGE_SIZE = "10";
    /**
     * 系统分配推送识别码
     */
    public static final String BAIDU_USER_ID = "baidu_user_id";
    public static final String BAIDU_CHANNEL_ID = "baidu_channel_id";
    /**
     * 推送标识符
     */
    public static final String FROM_PUSH = "from_push";
    /**
     * Push payload keys and values mix camelCase (messageCenter, subscribeId, workDetail) with
     * snake_case (news_id, position_id), so each one must match the sender's exact spelling.
     */
    public static final String PUSH_VERSION = "version";
    public static final String PUSH_HOME = "home";
    public static final String PUSH_SUBSCRIBE = "subscribe";
    public static final String PUSH_MESSAGE_CENTER = "messageCenter";
    public static final String PUSH_NEWS = "news";
    public static final String PUSH_NEWS_ID = "news_id";
    public static final String PUSH_SUBSCRIBE_ID = "subscribeId";
    public static final String PUSH_SUBSCRIBE_Name = "subscribeName";
    public static final String PUSH_TAB = "tab";
    public static final String PUSH_ACTION = "push_action";
    public static final String PUSH_WORK_DETAIL = "workDetail";
    public static final String PUSH_POSITION_ID = "position_id";
    public static final String PUSH_TYPE = "push_type";
    public static final String PUSH_LABEL_EXTRA = "push_label_extra";
    /**
     * 拍照路径
     */
    public static final String TAKE_PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "Bjrc" + File.separator + "imgs" + File.separator;

    public static final String REMEMBER_PASSWORD_KEY = "remember_password_key";
    /**
     * 登录Email+Password
     */
    public static final String LOGIN_INFO = "login_info";
    /**
     * 简历Password+简历值
     */
    public static final String RESUME_INFO = "resume_info";
    public static final String SP_RESUME = "resume_data";
    public static final String SP_RESUME_CHANGED = "sp_resume_changed";
    /**
     * 缓存行业功能详细值
     */
    public static final String INDUSTRY_FUNCTION = "industry_function_data";
    /**
     * 主页清除
     */
    public static final int HOME_CLEAR_TYPE = 1;
    public static final int HOME_PAGE_FRAGMENT = 2;
    public static final int HOME_FRAGMENT = 0;
    /**
     * 简历页面
     */
    public static final int RESUME_FRAGMENT = 3;
    public static final int MY_RESUME_REQUEST_CODE = 2015;

    /**
     * 职位列表申请
     */
    public static final int WORK_LIST_APPLY_TYPE = 2;
}
