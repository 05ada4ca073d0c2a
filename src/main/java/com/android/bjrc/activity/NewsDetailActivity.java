/*
 * Displays one news item passed in the "news_extra" intent extra: its title, publish time, a
 * source or location line, and HTML content in a WebView. All setup happens in init, which reads
 * the extras, finishes the activity when no news item is present, and otherwise fills the views.
 * The back layout only closes the screen. The "news_type_extra" value picks the wording of the
 * second line: type "2" shows the location from the second title, and type "1" or any other value
 * shows the source. parseToHtml wraps the content between the texts of begin.html and end.html
 * before it is loaded.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.News;
import com.android.bjrc.utils.CommonUtils;

/**
 * 资讯界面的详细内容界面
 * 
 *
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "NewsDetailActivity";
	
	private LinearLayout mBackLayout;       //左侧 后退
	private TextView mCenterTv;             //中间  文本
	
	private TextView mTitleTv, mSourceTv, mTimeTv;                          //标题， 来源(地点)， 发布时间
	
	private WebView mContentWebView;                       //内容
	
	private News mNews;
	
	/**
	 * init replaces this with the intent extra. getStringExtra gives null when the extra is
	 * absent, and a null type then takes the generic source branch.
	 */
	private String mNewsType = "1";          //默认为资讯
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置布局文件
		setContentView(R.layout.activity_news_detail);
		
		//初始化
		init();
		//设置监听事件
		initEvents();
		//显示
		initDisplay();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.news_detail);
		
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mSourceTv = (TextView) findViewById(R.id.source_tv);
		mTimeTv = (TextView) findViewById(R.id.time_tv);
		
		mContentWebView = (WebView)findViewById(R.id.content_webview);
		
		//初始化数据
		Intent intent = getIntent();
		if (intent != null) {
			mNews = (News) intent.getSerializableExtra("news_extra");
			mNewsType = intent.getStringExtra("news_type_extra");
			if(mNews == null){
				// finish does not end onCreate, so initEvents and initDisplay still run on the
				// finishing activity.
				finish();
			}else {
				//标题
				mTitleTv.setText("" + mNews.getTitle());
				//发布时间
				mTimeTv.setText(mNews.getPubdate() + "");
				
				//来源
				String source = mNews.getInfo_from();
				// The source line is only set when info_from is non-empty; the type "2" location,
				// which does not depend on it, is always set.
				if (!CommonUtils.isNull(source) || "2".equals(mNewsType)) {
					//资讯类型
					if("1".equals(mNewsType)){
						mSourceTv.setText("来源：" + source);
					}else if("2".equals(mNewsType)){
						//第二个标题
						String title2 = mNews.getTitle2();
						mSourceTv.setText("地点：" + title2);
						if(!CommonUtils.isNull(title2)){
							// Locations longer than 10 characters (11, for example) get a 12sp
							// text size so they can wrap onto two lines.
							if(title2.length() > 10){
								//当大于10时，显示两行
								mSourceTv.setTextSize(12.0f);
							}
						}
					}else {
						mSourceTv.setText("来源：" + source);
					}
				}
				
				//内容
				String content = mNews.getContent();
				if (!CommonUtils.isNull(content)) {
					// SINGLE_COLUMN lays the content out as one column the width of the view.
					mContentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// Relative references in the content resolve against the given base URL; the
					// page is decoded as UTF-8 HTML.
					mContentWebView.loadDataWithBaseURL("http://app.jobsite.example/", parseToHtml(content), "text/html", "utf-8", null);
				}
			}
		}
	}
	
	/**
	 * 设置事件监听
	 */
	private void initEvents() {
		mBackLayout.setOnClickListener(this);
	}
	
	/**
	 * 显示
	 */
	private void initDisplay() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		}
		
	}

	/**
     * 把内容解析为HTML<br>
     * @param bodyContent 承内容，即<body>标签的内容
     * @return HTML的String
     */
    private String parseToHtml(String bodyContent){
        StringBuilder sb = new StringBuilder();
        String begin = CommonUtils.readFromFile(this, "begin.html");
        String end = CommonUtils.readFromFile(this, "end.html");
        // The body must sit between the begin and end texts so the WebView gets a complete page
        // rather than a bare fragment.
        sb.append(begin).append(bodyContent).append(end);
        return sb.toString();
    }
}
