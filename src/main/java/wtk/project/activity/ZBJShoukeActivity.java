/*
 * Shows the current user's teaching classrooms in a pull-to-refresh list and lets each row open,
 * end or delete its classroom. Creating the views starts a refresh, which asks for page 1.
 * Load-more asks for the next page while the page count in the last parsed response allows it, so
 * every list response is kept in entity for that check. Rows build up in list and go to the
 * adapter, which sends taps back through MyBackCall with the row position and its list. Opening a
 * classroom fetches its details, stores them in ZBJInfoTools and then starts a RongIM group chat;
 * ending or deleting posts to the server and changes the adapter's list only when the server
 * answers with code 1.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZBJShoukeAdapter;
import wtk.project.entity.ZBJShipinEntity;
import wtk.project.entity.ZBJShoukeEntity;
import wtk.project.entity.ZBJShoukeEntity.ResultBean.ListBean;
import wtk.project.entity.ZBJYinDaoYeEntity;
import wtk.project.utils.BackCall;
import wtk.project.utils.ZBJInfoTools;

public class ZBJShoukeActivity extends BaseActivity implements
		BGARefreshLayoutDelegate {

	private BGARefreshLayout mPullListView;

	private ListView mListView;

	private ZBJShoukeAdapter mAdapter;

	/**
	 * Last parsed list response; load-more reads its page metadata, and the field stays null until
	 * the first response parses.
	 */
	private ZBJShoukeEntity entity;

	/**
	 * Rows gathered across pages; the same list object is handed to the adapter after each
	 * successful page.
	 */
	private List<ListBean> list;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView_V(R.layout.pull_listview_layout);
		setTitle_V("讲师授课列表");
		FindViewById();
	}

	private void FindViewById() {
		mPullListView = (BGARefreshLayout) getViewById(R.id.pull_listview_layout);
		mListView = (ListView) getViewById(R.id.listview_layout);

		// The delegate is set before beginRefreshing so that the first refresh reaches
		// onBGARefreshLayoutBeginRefreshing, which makes the first request.
		mPullListView.setDelegate(this);

		mPullListView.setRefreshViewHolder(new BGANormalRefreshViewHolder(this,
				true));

		// Paired with dismissLoadingDialog in getHttp's onFinished, which closes it whether the
		// first request succeeds or fails.
		showLoadingDialog();
		mPullListView.beginRefreshing();

		list = new ArrayList<ListBean>();

		mAdapter = new ZBJShoukeAdapter(this);
		mAdapter.setCall(new MyBackCall());
		mListView.setAdapter(mAdapter);

	}

	/**
	 * 请求数据
	 * 
	 * @param mPage
	 * @param ispull
	 */
	private void getHttp(final int mPage, final boolean ispull) {

		RequestParams params = new RequestParams(
				"https://api.lecture-platform.example/v1/myclassroom/get-teach");
		params.addHeader("Authorization", "Bearer " + getToken());
		params.addQueryStringParameter("uid", "" + userInfo.getUid());
		// Pages are counted from 1, matching the page field that refresh resets.
		params.addQueryStringParameter("page", "" + mPage);

		// The refresh layout goes along with the callback, and the second argument differs between
		// a refresh (false) and a load-more (true).
		xhttp.xGet(this, !ispull, params, mPullListView,
				new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// On error a network failure notice is shown and the rows stay as they are.
						// A failed load-more steps page back, so the next load-more asks for it again.
						toast.toast("网络连接失败");
						if (!ispull) page--;
					}

					@Override
					public void onFinished() {
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(String result) {

						try {

							// A refresh replaces the rows and load-more appends them. The old rows
							// are cleared only once a page with code 1 arrives.
							Gson gson = new Gson();
							entity = gson.fromJson(result,
									new TypeToken<ZBJShoukeEntity>() {
									}.getType());

							switch (entity.getCode()) {
							case 1:
								// A code 1 reply with no rows still shows NO_DATA, and on a
								// refresh it then clears the list, so an empty first page empties
								// the screen.
								if (entity.getResult().getList().size() == 0) {
									toast.toast(NO_DATA);
								}
								if (ispull) {
									list.clear();
								}
								list.addAll(entity.getResult().getList());

								// The adapter gets the same list every time, so
								// notifyDataSetChanged is what makes the new rows appear.
								mAdapter.setList(list);

								mAdapter.notifyDataSetChanged();

								break;

							default:

								toast.toast(entity.getMessage());

								break;

							}

						} catch (Exception e) {
							// Any parse failure or missing field is only printed; rows and entity
							// may be left as they were.
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 直播授课跳转
	 */
	private void getHttpZBJ(final int id) {

		// Asks for a live (type 1) classroom's details by id, with isguide set to N.
		RequestParams params = new RequestParams(
				"https://api.lecture-platform.example/v1/live/to-live");

		params.addHeader("Authorization", "Bearer " + getToken());
		params.addQueryStringParameter("uid", "" + userInfo.getUid());
		params.addQueryStringParameter("id", "" + id);
		params.addQueryStringParameter("isguide", "N");

		xhttp.xGet(this, true, params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {

				try {

					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					switch (code) {

					case 1:
						// The result object is read back as a string and parsed again by Gson into
						// the live entity.
						String zhiboData = jsonObject.getString("result");
						Gson gson = new Gson();
						ZBJYinDaoYeEntity zbjYinDaoYeEntity = gson.fromJson(
								zhiboData,
								new TypeToken<ZBJYinDaoYeEntity>() {
								}.getType());

						// Tag 1 goes with the info, photos and user list setters used here;
						// getHttpZBJShipin stores tag 2 with its own setters instead.
						ZBJInfoTools.setTag(1);
						ZBJInfoTools.setInfoBean(zbjYinDaoYeEntity.getInfo());
						ZBJInfoTools.setPhotosBeen(zbjYinDaoYeEntity
								.getPhotos());
						ZBJInfoTools
								.setUserlistBeen(zbjYinDaoYeEntity.getUserlist());
						ZBJInfoTools
								.setIsfavorite(zbjYinDaoYeEntity.getIsfavorite());
						ZBJInfoTools.setIsfollow(zbjYinDaoYeEntity.getIsfollow());
						ZBJInfoTools.setPos(zbjYinDaoYeEntity.getPos());

						// The chat is opened only after ZBJInfoTools is filled, with the group id
						// turned into a string.
						RongIM.getInstance().startGroupChat(
								ZBJShoukeActivity.this,
								"" + zbjYinDaoYeEntity.getInfo().getGroupid(),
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

		});

	}

	/**
	 * 直播授课跳转
	 */
	private void getHttpZBJShipin(final int id) {

		// Same request shape as getHttpZBJ, but for classrooms of any type other than 1.
		RequestParams params = new RequestParams(
				"https://api.lecture-platform.example/v1/live/to-livestream");
		params.addHeader("Authorization", "Bearer " + getToken());
		params.addQueryStringParameter("id", "" + id);
		params.addQueryStringParameter("uid", "" + userInfo.getUid());
		params.addQueryStringParameter("isguide", "N");

		xhttp.xGet(this, true, params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				// On error a network failure notice is shown.
				toast.toast("网络连接失败");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {

				try {

					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");

					switch (code) {
					case 1:
						JSONObject zhiboData = jsonObject
								.getJSONObject("result");

						Gson gson = new Gson();
						ZBJShipinEntity zbjShipinEntity = gson
								.fromJson(zhiboData.toString(),
										new TypeToken<ZBJShipinEntity>() {
										}.getType());

						ZBJInfoTools.setTag(2);
						ZBJInfoTools.setInfoBeanShipin(zbjShipinEntity
								.getInfo());
						ZBJInfoTools.setUserlistBeenShipin(zbjShipinEntity
								.getUserlist());
						// The stream value is read straight from the result JSON, not from the
						// parsed entity.
						ZBJInfoTools.setStream(zhiboData.getString("stream"));
						ZBJInfoTools
								.setIsfavorite(zbjShipinEntity.getIsfavorite());
						ZBJInfoTools.setIsfollow(zbjShipinEntity.getIsfollow());
						ZBJInfoTools.setPos(zbjShipinEntity.getPos());

						RongIM.getInstance().startGroupChat(
								ZBJShoukeActivity.this,
								"" + zbjShipinEntity.getInfo().getGroupid(),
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

		});

	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(
			BGARefreshLayout refreshLayout) {

		// Resetting page here lets later load-more calls go on from page 2.
		page = 1;

		getHttp(1, true);

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {

		page++;

		// The page count comes from the last parsed response, and page is raised before the check.
		// With pageCount 3, a load-more after page 3 sets page to 4, stops and keeps page at 4
		// until the next refresh. Without a parsed page count (no response yet, or one without
		// code 1) it stops the same way.
		if (entity == null || entity.get_meta() == null
				|| page > entity.get_meta().getPageCount()) {

			mPullListView.endRefreshing();
			toast.toast(NO_DATA);

			return false;
		}

		// Example: after a refresh with pageCount 3, two load-mores ask for pages 2 and 3, and a
		// third one stops.
		getHttp(page, false);

		return true;
	}

	/**
	 * Gets adapter taps: which is the tapped view id, obj[0] the row position as an Integer and
	 * obj[1] the adapter's row list.
	 */
	private class MyBackCall extends BackCall {

		@Override
		public void deal(int which, Object... obj) {
			super.deal(which, obj);

			int position = (Integer) obj[0];

			@SuppressWarnings("unchecked")
			final List<ListBean> list = (List<ListBean>) obj[1];

			switch (which) {

			// Tapping a row: an ended classroom (classstatus 1) shows a notice and sends nothing;
			// otherwise type 1 opens the live details and any other type opens the stream details.
			case R.id.zhibo_kecheng_layout:

				/**
				 * 课程是否结束
				 */
				if (list.get(position).getClassstatus() == 1) {
					toast.toast(R.string.zbj_tishi2);
					return;
				}

				if (list.get(position).getType() == 1) {// 直播课程
					getHttpZBJ(list.get(position).getClassroomid());
				} else {
					getHttpZBJShipin(list.get(position).getClassroomid());
				}

				break;

			// The row button ends a running classroom and deletes an ended one, so a running
			// classroom takes two presses to remove.
			case R.id.zhibo_kecheng_button:

				/**
				 * 课程是否结束
				 */

				if (list.get(position).getClassstatus() == 1) {

					shanchuKecheng(position, list.get(position)
							.getClassroomid());

				} else {
					jieshuKecheng(position, list.get(position).getClassroomid());
				}
				break;

			default:
				break;

			}

		}
	}

	/**
	 * 结束课程
	 */
	private void jieshuKecheng(final int index, final int classroomid) {

		// Sends uid and classroomid in the POST body; on success the row is changed in place and
		// nothing is reloaded.
		RequestParams params = new RequestParams(
				"https://api.lecture-platform.example/v1/classroom/do-over");
		params.addHeader("Authorization", "Bearer " + getToken());
		params.addBodyParameter("uid", "" + userInfo.getUid());
		params.addBodyParameter("classroomid", "" + classroomid);

		xhttp.xPost(this, true, params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On error a network failure notice is shown.
				toast.toast("网络连接失败");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {

				try {

					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt(CODE);
					String message = jsonObject.getString(MESSAGE);

					switch (code) {
					case 1:

						// index is the position at tap time; marking the row ended makes its next
						// button press delete it.
						mAdapter.getList().get(index).setClassstatus(1);
						mAdapter.notifyDataSetChanged();

						break;

					default:

						toast.toast(message);

						break;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 删除课程
	 */
	private void shanchuKecheng(final int index, final int classroomid) {

		// The delete call names the classroom id parameter id, not classroomid.
		RequestParams params = new RequestParams(
				"https://api.lecture-platform.example/v1/classroom-list/delete-live");
		params.addHeader("Authorization", "Bearer " + getToken());
		params.addBodyParameter("uid", "" + userInfo.getUid());
		params.addBodyParameter("id", "" + classroomid);

		xhttp.xPost(this, true, params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On error a network failure notice is shown.
				toast.toast("网络连接失败");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {

				try {

					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt(CODE);
					String message = jsonObject.getString(MESSAGE);

					switch (code) {
					case 1:

						// Removes the row at the tap-time index from the adapter's list without
						// asking the server for the list again.
						mAdapter.getList().remove(index);
						mAdapter.notifyDataSetChanged();

						break;

					default:

						toast.toast(message);

						break;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}
}
