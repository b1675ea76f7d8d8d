/*
 * Lists the courses the user viewed recently, with pull-to-refresh and paged load-more, and opens
 * a course's group chat when its row is tapped. Refresh and load-more both go through getHttpData,
 * which replaces or appends to list. It keeps the last parsed response in bean so load-more can
 * compare the page counter with the server's page count. A tap reaches MyBackCall from the
 * adapter, which picks the text or video request by the row's type. That request stores the course
 * details in ZBJInfoTools before starting a RongIM group chat.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.WodeKanguoAdapter;
import wtk.project.entity.WodeKanguoEntity;
import wtk.project.entity.ZBJShipinEntity;
import wtk.project.entity.ZBJYinDaoYeEntity;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;
import wtk.project.utils.ZBJInfoTools;

public class WodeKanguoActivity extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate {

	private BGARefreshLayout mPullListView;
	private ListView mListView;

	private WodeKanguoAdapter mAdapter;
	
	/**
	 * Rows shown by the adapter. They are cleared on refresh, appended to on load-more, and read
	 * by position in MyBackCall.
	 */
	private List<WodeKanguoEntity.ClassListBean> list;
	/**
	 * Last successfully parsed page response. It stays null until the first success, and until
	 * then load-more does nothing.
	 */
	private WodeKanguoEntity bean;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView_V(R.layout.pull_listview_layout);
		
		setTitle_V("近期看过的话题");
		
		mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
		mListView = (ListView) getViewById(R.id.listview_layout);
		mListView.setPadding(0, 0, 0, Utils.dip2px(this, 10.0F));
		mPullListView.setDelegate(this);
		mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
		// The loading dialog shown here is closed in getHttpData's onFinished. beginRefreshing
		// calls onBGARefreshLayoutBeginRefreshing, which requests page 1.
		showLoadingDialog();
		mPullListView.beginRefreshing();
		
		list = new ArrayList<WodeKanguoEntity.ClassListBean>();
		mAdapter = new WodeKanguoAdapter(this);
		mAdapter.setCall(new MyBackCall());
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 网络请求
	 * @param ispull
	 * @param pages
	 */
	private void getHttpData(final boolean ispull,final int pages) {
		// Fetches one page of viewing history. With ispull true the list is emptied before the
		// result is added, so a refresh replaces the rows; with ispull false the new rows are
		// appended after the existing ones.
		final RequestParams params = new RequestParams("https://api.lessons.example/v1/classroom-list/get-history");
		params.addHeader("Authorization", "Bearer " + getToken());
		params.addQueryStringParameter("uid", "" + userInfo.getUid());
		params.addQueryStringParameter("page", "" + pages);
		xhttp.xGet(WodeKanguoActivity.this, !ispull, params,
				mPullListView, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							if(ispull){
								list.clear();
							}
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt(CODE);
							String message = jsonObject.getString(MESSAGE);
							switch (code) {
							case 1:
								Gson gson = new Gson();
								// bean keeps the whole parsed result so
								// onBGARefreshLayoutBeginLoadingMore can read its page count.
								bean = gson.fromJson(jsonObject.getString("result"), new TypeToken<WodeKanguoEntity>(){}.getType());
								list.addAll(bean.getClassList());
								mAdapter.setList(list);
								mAdapter.notifyDataSetChanged();
								
								// The empty message appears only when the combined list is empty.
								// An empty later page, after rows have already loaded, leaves
								// those rows visible.
								if(list.size() == 0){
									getContent_message().setVisibility(View.VISIBLE);
									getContentView_V().setVisibility(View.GONE);
									getContent_message().setText("暂无数据");
								}
								break;
								
							// Any code other than 1 shows the server message both as a toast and
							// in place of the list.
							default:
								toast.toast(message);
								
								getContent_message().setVisibility(View.VISIBLE);
								getContentView_V().setVisibility(View.GONE);
								getContent_message().setText(message);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A failed load-more steps page back, so the next load-more asks for it again.
						toast.toast("网络连接失败");
						if (!ispull) page--;
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
					
					@Override
					public void onFinished() {
						// Runs after success or error, so the dialog shown in initView is
						// dismissed either way.
						dismissLoadingDialog();
					}
				});
	}
	
	/**
	 * 直播中课程网络请求
	 * @param classid
	 */
	private void getHttpZBJ(final int classid) {
		// Requests entry to a text live course and stores tag 1. The details, photos, member list,
		// favourite and follow flags and pos are all saved in ZBJInfoTools before pos is checked,
		// so they are replaced even when entry is refused.
		RequestParams params = new RequestParams("https://api.lessons.example/v1/live/to-live");
		params.addHeader("Authorization", "Bearer "+ getToken());
		params.addQueryStringParameter("uid", userInfo.getUid()+"");
		params.addQueryStringParameter("id", classid+"");
		params.addQueryStringParameter("isguide", "N");
		xhttp.xGet(WodeKanguoActivity.this, true, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String strResult) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					int code = jsonObject.getInt(CODE);
					String message = jsonObject.getString(MESSAGE);
					
					switch (code) {
					case 1:
						String zhiboData = jsonObject.getString("result");
						Gson gson = new Gson();
						ZBJYinDaoYeEntity zbjYinDaoYeEntity = gson
								.fromJson(zhiboData,
										new TypeToken<ZBJYinDaoYeEntity>() {
										}.getType());
						ZBJInfoTools.setTag(1);
						// 直播中课程详情
						ZBJInfoTools.setInfoBean(zbjYinDaoYeEntity.getInfo());
						// 直播图片
						ZBJInfoTools.setPhotosBeen(zbjYinDaoYeEntity
								.getPhotos());
						// 成员名单
						ZBJInfoTools.setUserlistBeen(zbjYinDaoYeEntity
								.getUserlist());
						// 是否收藏该直播课
						ZBJInfoTools.setIsfavorite(zbjYinDaoYeEntity
								.getIsfavorite());
						// 是否关注了主播
						ZBJInfoTools.setIsfollow(zbjYinDaoYeEntity
								.getIsfollow());
						// 是否有进入直播课的权限
						ZBJInfoTools.setPos(zbjYinDaoYeEntity.getPos());
						
						// A pos of 0 means the user has no permission to enter. A toast is shown
						// and the group chat is not opened.
						if(zbjYinDaoYeEntity.getPos() ==0){
							toast.toast(R.string.zbj_tishi1);
							return;
						}
						// 加入融云聊天群组
						RongIM.getInstance().startGroupChat(
								WodeKanguoActivity.this,
								zbjYinDaoYeEntity.getInfo().getGroupid()+"",
								zbjYinDaoYeEntity.getInfo().getName());
						break;
					default:
						toast.toast(message);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				toast.toast("网络连接失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * 视频观看 
	 * @param classid
	 */
	private void getHttpZBJShipin(final int classid) {
		// Follows the same flow for a video course. It stores tag 2, the details, the member list,
		// the stream address and pos, and checks pos only after saving them.
		RequestParams params = new RequestParams("https://api.lessons.example/v1/live/to-livestream");
		params.addHeader("Authorization", "Bearer "+ getToken());
		params.addQueryStringParameter("id", classid+"");
		params.addQueryStringParameter("uid", userInfo.getUid()+"");
		params.addQueryStringParameter("isguide", "N");
		xhttp.xGet(WodeKanguoActivity.this, true, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String strResult) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					int code = jsonObject.getInt(CODE);
					String message = jsonObject.getString(MESSAGE);

					switch (code) {
					case 1:
						// result is kept as a JSONObject so that stream can be read directly from
						// it, as well as being parsed into the entity by Gson.
						JSONObject zhiboData = jsonObject
								.getJSONObject("result");
						Gson gson = new Gson();
						ZBJShipinEntity zbjShipinEntity = gson
								.fromJson(zhiboData.toString(),
										new TypeToken<ZBJShipinEntity>() {
										}.getType());
						ZBJInfoTools.setTag(2);
						// 直播中课程详情
						ZBJInfoTools
								.setInfoBeanShipin(zbjShipinEntity.getInfo());
						// 成员名单
						ZBJInfoTools
								.setUserlistBeenShipin(zbjShipinEntity.getUserlist());
						// 直播中的视频地址
						ZBJInfoTools.setStream(zhiboData.getString("stream"));
						// 是否有进入直播课的权限
						ZBJInfoTools.setPos(zbjShipinEntity.getPos());
						
						if(zbjShipinEntity.getPos()==0){
							toast.toast(R.string.zbj_tishi1);
							return;
						}
						// 加入融云聊天群组
						RongIM.getInstance().startGroupChat(
								WodeKanguoActivity.this,
								zbjShipinEntity.getInfo().getGroupid()+"",
								zbjShipinEntity.getInfo().getName());
						break;
					default:
						toast.toast(message);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				toast.toast("网络连接失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * Receives taps from the adapter: which is the tapped view id, obj[0] is the row position and
	 * obj[1] is a list. The row itself is looked up in the activity's own list, not in the passed
	 * one.
	 */
	private class MyBackCall extends BackCall{

		@Override
		public void deal(int which, Object... obj) {
			super.deal(which, obj);
			int position = (Integer) obj[0];
			List<WodeKanguoEntity.ClassListBean> list = (List<WodeKanguoEntity.ClassListBean>) obj[1];
			switch (which) {
			case R.id.zhibo_kecheng_layout:	//跳转到直播课程详情
				// A row whose start is 2 only shows zbj_tishi2. Any other start value goes on to a
				// request.
				if(WodeKanguoActivity.this.list.get(position).getStart() != 2){	//判断是否开始直播
					// A type of 1 leads to the text request; every other type leads to the video
					// request.
					if(WodeKanguoActivity.this.list.get(position).getType() == 1){	//type==1 进入文字直播课程	type==2 进入视频直播课程
						getHttpZBJ(WodeKanguoActivity.this.list.get(position).getId());
					}else{
						getHttpZBJShipin(WodeKanguoActivity.this.list.get(position).getId());
					}
				}else{
					toast.toast(R.string.zbj_tishi2);
				}
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(
			BGARefreshLayout refreshLayout) {
		// A refresh always restarts at page 1 and, by passing ispull true, replaces the list.
		page = 1;
		getHttpData(true,page);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// page is raised before the check. With pageCount 3, moving from page 3 to 4 stops
		// loading. Until a successful response has set bean, load-more does nothing.
		if (bean == null) return false;
		page++;
		if(page >bean.get_meta().getPageCount()){
			// No request is made on this path, so the loading-more indicator is ended here.
			mPullListView.endLoadingMore();
			toast.toast(NO_DATA);
			return false;
		}else{
			getHttpData(false,page);
		}
		return true;
	}
}
