/*
 * Holds the request vocabulary for a job-search client's HTTP API as compile-time constants. Api
 * holds numeric request codes, and each other nested interface pairs one endpoint's absolute URL
 * with the parameter key strings that endpoint declares. Nothing here is computed or keeps state;
 * callers read a URL and its keys from the same nested interface and build the request elsewhere.
 * Every field is a constant String or int, so javac inlines the values into the classes that use
 * them, and changing a value means rebuilding those classes too. Key strings must match the
 * server's spelling exactly, including mixed styles such as pageSize beside page_size.
 */
package com.android.bjrc.net;

public class UrlAddress {
	/**
	 * Ends with a slash, but no endpoint URL below is built from it. Each endpoint spells out its
	 * own full address, so moving to another host means editing every URL literal as well as this
	 * one.
	 */
	public static final String BASIC_URL = "https://app.jobsite.example/";
	/**
	 * Request codes. The values run from 0x1 to 0x31 and none is repeated, so a new code should
	 * start at 0x32 to stay distinct from the rest.
	 */
	public interface Api{
		int API_POSITION = 0x1;//获取职位列表
		int API_FILTER = 0x2;//筛选条件
		int API_WORK_LIST = 0x3;//工作列表
		int API_WORK_DETAIL = 0x4;//职位详情
		int API_LOGIN = 0x5;//登陆
		int API_LOGOUT = 0x6;//注销
		int API_APPLY_WORK = 0x7;//申请职位
		int API_COLLECT_WORK = 0x8;//收藏
		int API_DEL_COLLECT_WORK = 0x9;//取消收藏
		int API_FOCUS_COMPANY = 0xa;//关注公司  
		int API_COMPLAINTS_COMPANY = 0xb;//投诉公司
		int API_APPLYED_WORK_LIST = 0xc;//获取已申请列表
		int API_COLLECTED_WORK_LIST = 0xd;//获取收藏夹列表
		int API_FOCUSED_COMPANY_LIST = 0xe;//获取已关注的公司
		int API_GET_SWITCH = 0xf;//获取设置状态
		int API_SET_SWITCH = 0x10;//设置状态
		int API_DEL_FOCUSED_COMPANY = 0x11;//删除 ， 取消  关注公司
		int API_APPLY_COLLECTED_WORK = 0x12;//一键申请收藏夹职位
		int API_MODIFY_PASSWORD = 0x13;//修改密码
		int API_FEEDBACK = 0x14;//意见反馈
		int API_VERSION = 0x15;//版本检查
		int API_SUBSCRIBE_LIST = 0x16;//订阅列表
		int API_ADD_SUBSCRIBE = 0x17;//添加订阅
		int API_MODIFY_SUBSCRIBE = 0x18;//修改邮件订阅
		int API_DEL_SUBSCRIBE = 0x19;//删除邮件订阅
		int API_SUBSCRIBE_DETAIL = 0x1a;//订阅详情
		int API_RESUME = 0x1b; //获取个人简历
		int API_WHO_READ = 0x1c;//谁看过我
		int API_PUSH_POSITION = 0x1d;//推荐职位
		int API_PUSH_FOCUS = 0x1e;//感兴趣的公司
		int API_COMPLIENTS = 0x1f;//投诉
		int API_REPORT = 0x20;//举报
		int API_RELATE_BAIDU = 0x21;//注册百度userID,channelID
		int API_RESUME_EDIT_INFO = 0x22;//编辑简历基本信息
		int API_RESUME_EDIT_JOBINTENT = 0x23;//编辑简历求职意向
		int API_RESUME_EDIT_JOB_EXP = 0x24;//编辑简历工作经历
		int API_RESUME_EDIT_EDU_BG = 0x25;//编辑简历教育经历
		int API_RESUME_EDIT_SELF_INTRODUCT = 0x26;//简历专业技能
		int API_REGIST = 0x27;//注册
		int API_RESUME_EDIT_PERMISSION = 0x28;//简历隐私
		int API_COMPANY_WORK_LIST = 0x29;//面试邀请
		int API_INVITE = 0x2a;//邀请面试
		/**
		 * 0x2c is declared before 0x2b. Declaration order has no effect and only the values
		 * matter, so keep both values unchanged when reordering.
		 */
		int API_DELETE_WORK_HISTORY = 0x2c;//删除工作经历
		int API_DELETE_EDU_BG = 0x2b;//删除教育经历
		
		int API_NEWS = 0x2d;//热点新闻
		
		int API_LECTURE_LIST = 0x2e;//讲座列表
		int API_LECTURE_SUBMIT = 0x2f;//讲座提交
		
		/**
		 * 添加照片0x30
		 */
		int API_ADD_PHOTO = 0x30;
		/**
		 * 删除照片0x31
		 */
		int API_DELETE_PHOTO = 0x31;
	}
	
	/**
	 * 保存照片
	 */
	public interface SavePhoto{
		/**
		 * Unlike the others, this URL points at a different host and at a script page rather than
		 * an api path, so it would not follow a host change either. Its keys mix styles (runFlg,
		 * DBFile) and must be sent exactly as spelled.
		 */
		String IMAGE_URL = "https://www.jobsite.example/person/savePhotoApp.asp";
    	String RUN_FLAG = "runFlg";
    	String SESSION_ID = "session_id";
    	String DBFile = "DBFile";
	}
	
	/**
	 * 删除工作经历
	 *
	 */
	public interface DeleteWorkHistory {
		/**
		 * EditWorkExp uses the same work_history_id key, so delete and edit name an entry with one
		 * identifier key.
		 */
		String DELETE_WORK_HISTORY_URL = "https://app.jobsite.example/api/WrkHty/del";
		String SESSION_ID = "session_id";
		String WORK_HISTORY_ID = "work_history_id";
	}
	
	/**
	 * 删除教育经历
	 *
	 */
	public interface DeleteEduBg {
		/**
		 * EditEduBgExp uses the same edu_bg_id key, so delete and edit name an entry with one
		 * identifier key.
		 */
		String DELETE_EDU_URL = "https://app.jobsite.example/api/EduBg/del";
		String SESSION_ID = "session_id";
		String EDU_BG_ID = "edu_bg_id";
	}
	
	/**
	 * 邀请面试
	 *
	 */
	public interface Invite {
		/**
		 * Paged by a single page key with no page-size key, the same way WhoRead, PushPositions
		 * and PushFocus are.
		 */
		String INVITE_URL = "https://app.jobsite.example/api/Interviews/index";
		String SESSION_ID = "session_id";
		String PAGE = "page";
	}
	
	/**
	 * 面试邀请
	 *
	 */
	public interface CompanyWorkList {
		/**
		 * Declares only a URL and no parameter keys of its own.
		 */
		String URL = "https://app.jobsite.example/api/CompanyInvite/index";
	}
	
	/**
	 * 修改个人简历隐私设置
	 *
	 */
	public interface EditResumePermission {
		/**
		 * Besides the session, the whole privacy choice travels in the single status field.
		 */
		String URL = "https://app.jobsite.example/api/User/safe_degree";
		String SESSION_ID = "session_id";
		String STATUS = "status";
	}
	
	/**
	 * 编辑简历专业技能
	 *
	 */
	public interface EditSelfIntroduce {
		/**
		 * The skills text goes in one spec_skill field next to the session.
		 */
		String URL = "https://app.jobsite.example/api/User/edit_spec_skill";
		String SESSION_ID = "session_id";
		String SPEC_SKILL = "spec_skill";
	}
	
	/**
	 * 编辑简历教育经历
	 *
	 */
	public interface EditEduBgExp {
		/**
		 * With EDU_BG_ID these keys describe one education entry: school, education level, start
		 * and end time, plus separate specialty and specialty_name fields.
		 */
		String URL = "https://app.jobsite.example/api/EduBg/edit";
		String SESSION_ID = "session_id";
		String EDU_BG_ID = "edu_bg_id";
		String GRADUATE_SCHOOL = "graduate_school";
		String EDUCATION = "education";
		String START_TIME = "start_time";
		String END_TIME = "end_time";
		String SPECIALTY = "specialty";
		String SPECIALTY_NAME = "specialty_name";
	}
	
	/**
	 * 编辑简历工作经历
	 *
	 */
	public interface EditWorkExp {
		/**
		 * WORK_NOTE's value is wrk_note, not work_note. Only the value string reaches the server,
		 * so the constant can be renamed, but the string must stay as it is.
		 */
		String URL = "https://app.jobsite.example/api/WrkHty/edit";
		String SESSION_ID = "session_id";
		String WORK_HISTORY_ID = "work_history_id";
		String DEPARTMENT = "department";
		String POSITION = "position";
		String WORK_NOTE = "wrk_note";
		String WORK_TIME = "work_time";
	}
	
	/**
	 * 编辑求职意向
	 *
	 */
	public interface EditJobIntent {
		/**
		 * SESSION_ID is declared before URL here, which changes nothing. JOB_INTERT_ID mirrors its
		 * key, job_intert_id, and the key must keep that exact spelling to match the server.
		 */
		String SESSION_ID = "session_id";
		String URL = "https://app.jobsite.example/api/JobIntent/edit";
		String POSITION = "position";
		String WORK_AGE = "work_age";
		String POSITION_SET = "position_set";
		String JOB_INTERT_ID = "job_intert_id";
		String SALARY = "salary";
		String REMARK = "remark";
		String SPECIALTY = "specialty";
	}
	
	/**
	 * 编辑基本信息
	 *
	 */
	public interface EditUserInfo {
		
		/**
		 * Ten parameter keys besides the URL. LIVE_IN maps to livein and ID_CARD to idcard, both
		 * without the underscore the constant names suggest.
		 */
		String URL = "https://app.jobsite.example/api/User/edit_info";
		String SESSION_ID = "session_id";
		String MOBILE = "mobile";
		String EMAIL = "email";
		String LIVE_IN = "livein";
		String REAL_NAME = "real_name";
		String ID_CARD = "idcard";
		String BIRTH_DATE = "birth_date";
		String WORK_YEAR = "work_year";
		String PROVINCE = "province";
		String SEX = "sex";
	}
	
	/**
	 * 注册
	 *
	 */
	public interface Regist{
		/**
		 * Declares no session key. Its RE_PASSWORD value is repassword, while ModifyPassword's is
		 * re_password, so the two cannot share one constant.
		 */
		String URL= "https://app.jobsite.example/api/Public/regist";
		String USER_NAME = "user_name";
		String PASSWORD = "password";
		String RE_PASSWORD = "repassword";
		String EMAIL = "email";
	}
	
	/**
	 * 共用请求参数
	 *
	 */
	public interface CommonParams{
		/**
		 * Holds only keys and no URL, so they are tied to no single endpoint. The company_id value
		 * here is also declared in Complaint, Report, CollectWork and FocusCompany.
		 */
		public static final String SOFT_VERSION = "softVersion";
		public static final String DEVICE_INFO = "deviceInfo";
		public static final String DEVICE_ID = "deviceId";
		public static final String DEVICE_NAME = "deviceName";
		public static final String SYSTEM_VERSION = "systemVersion";
		public static final String COMPANY_ID = "company_id";
	}
	
	/**
	 * 投诉
	 *
	 */
	public interface Complaint{
		/**
		 * Identifies the sender by user_id rather than session_id. Report declares the same keys
		 * plus position_id.
		 */
		public static final String URL = "https://app.jobsite.example/api/Feedback/complaint";
		public static final String USER_ID = "user_id";
		public static final String COMPANY_ID = "company_id";
		public static final String NAME = "name";
		public static final String MOBILE = "mobile";
		public static final String INFO_TYPE = "info_type";
		public static final String INFO = "info";
		public static final String EMAIL = "email";
	}

	/**
	 * 举报
	 */
	public interface Report {
		/**
		 * The only difference from Complaint is position_id, which lets a report name a single
		 * position as well as a company.
		 */
		public static final String URL = "https://app.jobsite.example/api/Feedback/report";
		public static final String USER_ID = "user_id";
		public static final String COMPANY_ID = "company_id";
		public static final String POSITION_ID = "position_id";
		public static final String NAME = "name";
		public static final String MOBILE = "mobile";
		public static final String INFO_TYPE = "info_type";
		public static final String INFO = "info";
		public static final String EMAIL = "email";
	}
	
	/**
	 * 个人简历
	 *
	 */
	public interface Resume{
		/**
		 * Needs nothing but the session key.
		 */
		public static final String RESUME_URL = "https://app.jobsite.example/api/User/resume";
		public static final String SESSION_ID = "session_id";
	}
	
	/**
	 * 谁看过我
	 *
	 */
	public interface WhoRead{
		/**
		 * WhoRead, PushPositions and PushFocus declare the same two keys, session_id and page.
		 */
		public static final String WHO_READ_URL = "https://app.jobsite.example/api/WhoRead/index";
		public static final String SESSION_ID = "session_id";
		public static final String PAGE = "page";
	}
	
	/**
	 * 推荐职位
	 *
	 */
	public interface PushPositions{
		public static final String PUSH_POSITIONS_URL = "https://app.jobsite.example/api/PushPosition/index";
		public static final String SESSION_ID = "session_id";
		public static final String PAGE = "page";
	}
	
	/**
	 * 推送我收藏的公司
	 *
	 */
	public interface PushFocus{
		/**
		 * The path sits under Focus, beside FocusCompany (add) and FocusedComanyList (index).
		 */
		public static final String PUSH_FOCUS_URL = "https://app.jobsite.example/api/Focus/posit";
		public static final String SESSION_ID = "session_id";
		public static final String PAGE = "page";
	}
	
	/**
	 * 订阅列表
	 *
	 */
	public interface SubscribeList{
		/**
		 * The page size key here is pageSize in camel case, while ApplyedWorkList,
		 * CollectededWorkList and FocusedComanyList use page_size. Always take the key from the
		 * interface that holds the URL.
		 */
		public static final String URL = "https://app.jobsite.example/api/Subscribe/index";
		public static final String SESSION_ID = "session_id";
		public static final String PAGE = "page";
		public static final String PAGE_SIZE = "pageSize";
	}
	
	/**
	 * 订阅详情
	 *
	 */
	public interface SubscribeDetail{
		/**
		 * Adds subscribe_id to the same page and pageSize keys as SubscribeList, including its
		 * camel-case page size.
		 */
		public static final String URL = "https://app.jobsite.example/api/Subscribe/detail";
		public static final String SESSION_ID = "session_id";
		public static final String PAGE = "page";
		public static final String PAGE_SIZE = "pageSize";
		public static final String SUBSCRIBE_ID = "subscribe_id";
	}
	
	/**
	 * 删除邮件订阅
	 *
	 */
	public interface DelSubscribe{
		/**
		 * Names the subscription by subscribe_id alone, next to the session.
		 */
		public static final String URL = "https://app.jobsite.example/api/Subscribe/del";
		public static final String SESSION_ID = "session_id";
		public static final String SUBSCRIBE_ID = "subscribe_id";
	}
	
	/**
	 * 编辑邮件订阅
	 *
	 */
	public interface ModifySubscribe{
		/**
		 * Same keys as AddSubscribe plus SUBSCRIBE_ID, which picks the subscription to change.
		 */
		public static final String URL = "https://app.jobsite.example/api/Subscribe/edit";
		public static final String SESSION_ID = "session_id";
		public static final String SUBSCRIBE_ID = "subscribe_id";
		public static final String NAME = "name";
		public static final String CONDITIONS = "conditions";
		public static final String TYPE = "type";
	}
	
	/**
	 * 添加邮件订阅
	 *
	 */
	public interface AddSubscribe{
		/**
		 * Declares no subscribe_id, since the entry does not exist yet; name, conditions and type
		 * match ModifySubscribe.
		 */
		public static final String URL = "https://app.jobsite.example/api/Subscribe/add";
		public static final String SESSION_ID = "session_id";
		public static final String NAME = "name";
		public static final String CONDITIONS = "conditions";
		public static final String TYPE = "type";
	}
	
	/**
	 * 版本检查
	 *
	 */
	public interface Version{
		/**
		 * Declares no session key; only the version value is sent under its own key.
		 */
		public static final String VERSION_URL = "https://app.jobsite.example/api/Version/check";
		public static final String VERSION = "version";
	}                                                       
	
	/**
	 * 意见反馈
	 *
	 */
	public interface Feedback{
		/**
		 * Declares no session key; INFO and LINK are separate fields.
		 */
		public static final String FEEDBACK_URL = "https://app.jobsite.example/api/Feedback/index";
		public static final String INFO = "info";
		public static final String LINK = "link";
	}
	
	/**
	 * 修改密码
	 *
	 */
	public interface ModifyPassword{
		/**
		 * Takes the new password twice, under new_password and re_password, along with the old one
		 * and the session.
		 */
		public static final String MODIFY_PASSWORD_URL = "https://app.jobsite.example/api/Password/modify";
		public static final String SESSION_ID = "session_id";
		public static final String OLD_PASSWORD = "old_password";
		public static final String NEW_PASSWORD = "new_password";
		public static final String RE_PASSWORD = "re_password";
	}
	
	/**
	 * Uses collect_id as DelCollectWork does, and its URL sits under Collect beside add, del and
	 * index.
	 */
	public interface ApplyCollectededWork{
		public static final String URL = "https://app.jobsite.example/api/Collect/apply";
		 public static final String COLLECT_ID = "collect_id";
		public static final String SESSION_ID = "session_id";
	}

	/**
	 * 工作列表
	 *
	 */
	public interface WorkList{
		/**
		 * This URL and WorkDetail's end in a slash, unlike the others; keep that as is when
		 * editing. Eleven filter, paging and session keys follow.
		 */
		public static final String WORK_LIST_URL = "https://app.jobsite.example/api/Invite/index/";
        public static final String POSITION = "position";
        public static final String TIME = "time";
        public static final String WORK_YEAR = "work_year";
        public static final String CITY = "city";
        public static final String EDUCATION = "education";
        public static final String KEYWORDS = "keywords";
        public static final String SALARY = "salary";
        public static final String PAGE = "page";
        public static final String WORK_MODE = "work_mode";
        public static final String NATURE = "nature";
        public static final String SESSION_ID = "session_id";
    }
	
	/**
	 * 工作详情
	 *
	 */
	public interface WorkDetail{
		/**
		 * Also ends in a slash. It is keyed by position_id, the same key string that Report and
		 * CollectWork declare.
		 */
		public static final String WORK_DETAIL_URL = "https://app.jobsite.example/api/Detail/index/";
		public static final String POSITION_ID = "position_id";
		public static final String SESSION_ID = "session_id";
	}
	
	/*
	 * 获取职位列表
	 */
    public interface Position {
    	/**
    	 * Position and Filter declare only a URL, with no parameter keys.
    	 */
    	public static final String POSITION_URL = "https://app.jobsite.example/api/Position/getAll";
    }
   
    /**
     * 筛选条件
     */
    public interface Filter {
    	public static final String FILTER_URL = "https://app.jobsite.example/api/Filter";
    }  
    
    /**
     * 登录
     */
    public interface Login {
    	/**
    	 * Sends the credentials together with the two BAIDU_ ids, using the same key strings as
    	 * Logout and RelateBaidu.
    	 */
    	public static final String LOGIN_URL = "https://app.jobsite.example/api/Public/login";
    	public static final String USER_NAME = "user_name";
    	public static final String PASSWORD = "password";
    	public static final String BAIDU_USER_ID = "baidu_user_id";//百度id
    	public static final String BAIDU_CHANNEL_ID = "baidu_channel_id";//频道id
    } 
    
    /**
     * 注销
     */
    public interface Logout {
    	/**
    	 * Carries the same two BAIDU_ ids as Login, alongside the session.
    	 */
    	public static final String LOGOUT_URL = "https://app.jobsite.example/api/Public/logout";
    	public static final String SESSION_ID = "session_id";
    	public static final String BAIDU_USER_ID = "baidu_user_id";//百度id
    	public static final String BAIDU_CHANNEL_ID = "baidu_channel_id";//频道id
    }
    
    /**
     * 注册百度userID & channelID
     */
    public interface RelateBaidu{
    	/**
    	 * Same three keys as Logout; only the URL differs.
    	 */
    	public static final String RELATE_BAIDU_URL = "https://app.jobsite.example/api/Public/relate_baidu";
    	public static final String BAIDU_USER_ID = "baidu_user_id";
    	public static final String BAIDU_CHANNEL_ID = "baidu_channel_id";
    	public static final String SESSION_ID = "session_id";
    }
     
    /**
     * 申请职位
     */
    public interface ApplyWork {
    	/**
    	 * AddSubscribe and ModifySubscribe also declare the same conditions key string.
    	 */
    	public static final String APPLY_WORK_URL = "https://app.jobsite.example/api/Apply/add";
    	public static final String CONDITIONS = "conditions";  //positionId
    	public static final String SESSION_ID = "session_id";
    } 
    
    /**
     * 已申请职位列表
     */
    public interface ApplyedWorkList {
    	public static final String URL = "https://app.jobsite.example/api/Apply/index";
    	public static final String SESSION_ID = "session_id";
    	public static final String PAGE = "page";
    	public static final String PAGE_SIZE = "page_size";
    }
    
    /**收藏
     */
    public interface CollectWork{
    	public static final String COLLECT_WORK_URL = "https://app.jobsite.example/api/Collect/add";
    	public static final String COMPANY_ID = "company_id";//收藏对象是一个单位
    	public static final String POSITION_ID = "position_id";//收藏对象是一个职位
    	public static final String SESSION_ID = "session_id";
    }
    
    /**取消收藏
     */
    public interface DelCollectWork{
    	public static final String DEL_COLLECT_WORK_URL = "https://app.jobsite.example/api/Collect/del";
    	public static final String COLLECT_ID = "collect_id";//collectId
    	public static final String SESSION_ID = "session_id";
    }
    
    /**
     * 已收藏的工作列表
     */
    public interface CollectededWorkList {
    	/**
    	 * Pages with page and page_size, as ApplyedWorkList and FocusedComanyList do.
    	 */
    	public static final String URL = "https://app.jobsite.example/api/Collect/index";
    	public static final String SESSION_ID = "session_id";
    	public static final String PAGE = "page";
    	public static final String PAGE_SIZE = "page_size";
    }
    
    /**
     * 关注公司
     */
    public interface FocusCompany{
    	/**
    	 * Takes company_id as CollectWork does, but has a separate URL under Focus.
    	 */
    	public static final String FOCUS_COMPANY_URL = "https://app.jobsite.example/api/Focus/add";
    	public static final String COMPANY_ID = "company_id";
    	public static final String SESSION_ID = "session_id";
    }
    
    /**
     * 已关注的公司列表
     */
    public interface FocusedComanyList{
    	/**
    	 * Pages with page and page_size, like the other saved-item lists.
    	 */
    	public static final String URL = "https://app.jobsite.example/api/Focus/index";
    	public static final String SESSION_ID = "session_id";
    	public static final String PAGE = "page";
    	public static final String PAGE_SIZE = "page_size";
    }
    
    /**
     * 获取设置中的状态（邮件推送、）
     */
    public interface GetSwitch{
    	/**
    	 * Declares only the session key; SetSwitch adds one key for each switch.
    	 */
    	public static final String GET_SWITCH_URL = "https://app.jobsite.example/api/Switch/get";
    	public static final String SESSION_ID = "session_id";
    }
    
    /**
     * 设置状态
     */
    public interface SetSwitch{
    	/**
    	 * Each of the four switches, subscribe, focus, push_job and who_read, has its own key, so
    	 * one request can carry any of them.
    	 */
    	public static final String SET_SWITCH_URL = "https://app.jobsite.example/api/Switch/set";
    	public static final String SESSION_ID = "session_id";
    	public static final String SUBSCRIBE = "subscribe";
    	public static final String FOCUS = "focus";
    	public static final String PUSH_JOB = "push_job";
    	public static final String WHO_READ = "who_read";
    }
    
    /**
     * 热点新闻
     */
    public interface News{
    	/**
    	 * Declares no session key; news_type and keywords sit beside page.
    	 */
    	public static final String NEWS_URL = "https://app.jobsite.example/api/News/index";
    	public static final String NEWS_TYPE = "news_type";
    	public static final String KEYWORDS = "keywords";
    	public static final String PAGE = "page";
    }
    
    /**
     * 讲座
     */
    public interface LectureList{
    	/**
    	 * Declares only page, and no session key.
    	 */
    	public static final String LECTURE_LIST_URL = "https://app.jobsite.example/api/Lecture";
    	public static final String PAGE = "page";
    }
    
    /**
     * 讲座申请
     */
    public interface LectureSubmit{
//    	参数	类型	描述
//    	erp_name	STRING	用户名
//    	link_man	STRING	联系人
//    	tel	STRING	联系电话
//    	email	STRING	邮箱
//    	addr	STRING	地址
//    	dwlx	STRING	单位类型
//    	num	STRING	人数
//    	question	STRING	问题留言
    	public static final String LECTURE_APPLY_URL = "https://app.jobsite.example/api/Lecture/apply";
    	/**
    	 * The trailing note names this field as the user login id, while the table above calls it
    	 * the user name.
    	 */
    	public static final String ERP_NAME = "erp_name"; //用户登陆Id
    	public static final String LINK_MAN = "link_man"; 
    	public static final String TEL = "tel";
    	public static final String EMAIL = "email";
    	public static final String ADDR = "addr";
    	public static final String DWLX = "dwlx";
    	public static final String NUM = "num";
    	public static final String QUESTION = "question";
    	/**
    	 * lec_id is the one key missing from the parameter table above.
    	 */
    	public static final String LEC_ID = "lec_id";
    }
}
