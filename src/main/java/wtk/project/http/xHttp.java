package wtk.project.http;

import android.app.Activity;
import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;
import wtk.project.R;

/**
 * 网络请求: GET/POST through xUtils. showLoading puts up a SweetAlert progress dialog on the given
 * Activity for the length of the request. The methods are static; they are also called through
 * the instance from getInstance().
 */
public class xHttp {

    private static xHttp instance;
    private static Activity mActivity;

    private xHttp() {
    }

    public static xHttp getInstance(Context context) {
        if (instance == null) {
            instance = new xHttp();
        }
        return instance;
    }

    public static void setmActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Called from every screen's onDestroy: drops the reference to the stored activity once it is
     * finishing or destroyed. Requests of other screens keep running.
     */
    public static void onDestroy() {
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            mActivity = null;
        }
    }

    public static void xGet(Context context, boolean showLoading, RequestParams params,
                            Callback.CommonCallback<String> callback) {
        x.http().get(params, new Finisher(context, showLoading, null, callback));
    }

    /** Like xGet, and ends the layout's refreshing and loading-more when the request finishes. */
    public static void xGet(Context context, boolean showLoading, RequestParams params,
                            BGARefreshLayout layout, Callback.CommonCallback<String> callback) {
        x.http().get(params, new Finisher(context, showLoading, layout, callback));
    }

    public static void xPost(Context context, boolean showLoading, RequestParams params,
                             Callback.CommonCallback<String> callback) {
        x.http().post(params, new Finisher(context, showLoading, null, callback));
    }

    /** Passes every answer on to the caller, then closes the dialog and ends the layout's states. */
    private static class Finisher implements Callback.CommonCallback<String> {
        private final Callback.CommonCallback<String> callback;
        private final BGARefreshLayout layout;
        private final SweetAlertDialog dialog;

        Finisher(Context context, boolean showLoading, BGARefreshLayout layout,
                 Callback.CommonCallback<String> callback) {
            this.callback = callback;
            this.layout = layout;
            this.dialog = showLoading ? showDialog(context) : null;
        }

        @Override
        public void onSuccess(String result) {
            callback.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            callback.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            callback.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            callback.onFinished();
            if (dialog != null && dialog.isShowing() && !dialog.getOwnerActivity().isDestroyed()) {
                dialog.dismiss();
            }
            if (layout != null) {
                layout.endRefreshing();
                layout.endLoadingMore();
            }
        }
    }

    private static SweetAlertDialog showDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setOwnerActivity((Activity) context);
        dialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
        dialog.setTitleText("数据加载中...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
