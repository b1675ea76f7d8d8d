/*
 * Shows the user's withdrawal records in a pull-to-refresh list. Creating the views asks for page
 * 1 once, and each pull-to-refresh asks for page 1 again. Load-more is always refused, so no page
 * after 1 is ever requested. Each successful response replaces the adapter's list with the parsed
 * records and switches the screen between the list and a no-data message.
 */
package wtk.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

import wtk.project.R;
import wtk.project.adapter.ZBJTixianMingXiAdapter;
import wtk.project.entity.ZBJTiXianMingXiEntity;

public class ZBJTixianMingXiActivity extends BaseActivity implements
		BGARefreshLayoutDelegate {

	private BGARefreshLayout zbj_shouyi_mingxi_layout;

	private ListView zbj_shouyi_mingxi_lv;

	private ZBJTixianMingXiAdapter mAdapter;

	/**
	 * Records from the last successful response; every parsed result replaces it with a new list.
	 */
	private List<ZBJTiXianMingXiEntity> entity;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView_V(R.layout.zbj_shouyi_mingxi_activity);
		setTitle_V("提现明细");

		FindViewById();
	}

	private void FindViewById() {
		zbj_shouyi_mingxi_layout = (BGARefreshLayout) getViewById(R.id.zbj_shouyi_mingxi_layout);
		zbj_shouyi_mingxi_lv = (ListView) getViewById(R.id.zbj_shouyi_mingxi_lv);

		zbj_shouyi_mingxi_layout.setDelegate(this);
		zbj_shouyi_mingxi_layout.setRefreshViewHolder(new BGANormalRefreshViewHolder(
				this, true));

		entity = new ArrayList<ZBJTiXianMingXiEntity>();
		mAdapter = new ZBJTixianMingXiAdapter(this);
		zbj_shouyi_mingxi_lv.setAdapter(mAdapter);

		// The first load passes ispull false, so nothing is cleared before the first result.
		getHttpData(1, false);
	}

	/**
	 * 获取数据
	 * 
	 * @param pages
	 */
	private void getHttpData(final int pages, final boolean ispull) {

		RequestParams params = new RequestParams(
				"https://api.lecture-platform.example/v1/myclassroom/get-cash");

		params.addHeader("Authorization", "Bearer " + getToken());
		params.addQueryStringParameter("uid", "" + userInfo.getUid());
		params.addQueryStringParameter("page", "" + pages);

		// The refresh layout goes along with the callback, and the second argument is true for
		// every call here.
		xhttp.xGet(this, true, params, zbj_shouyi_mingxi_layout,
				new CommonCallback<String>() {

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

								// This clears the list object held before the field is reassigned
								// just below, not the newly parsed one.
								if (ispull) {
									entity.clear();
								}

								Gson gson = new Gson();
								// The result field is a JSON array, read as a string and parsed
								// into a list of records.
								entity = gson
										.fromJson(
												jsonObject.getString("result"),
												new TypeToken<List<ZBJTiXianMingXiEntity>>() {
												}.getType());

								// An empty result hides the content view and shows the message;
								// the else branch reverses both, so a later non-empty load brings
								// the list back.
								if (entity.size() == 0) {
									getContent_message().setVisibility(
											View.VISIBLE);
									getContentView_V().setVisibility(View.GONE);
									getContent_message().setText("暂无数据！");
								} else {
									getContent_message().setVisibility(
											View.GONE);
									getContentView_V()
											.setVisibility(View.VISIBLE);
								}

								mAdapter.setList(entity);

								mAdapter.notifyDataSetChanged();

								break;

							default:

								toast.toast(message);

								break;

							}

						} catch (JSONException e) {
							// A reply missing code, message or result is only printed, and the
							// screen keeps what it showed.
							e.printStackTrace();
						}

					}

				});

	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(
			BGARefreshLayout refreshLayout) {
		// A refresh always goes back to page 1 with ispull true.
		getHttpData(1, true);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Returns false without making a request, so load-more never fetches anything.
		return false;
	}

}
