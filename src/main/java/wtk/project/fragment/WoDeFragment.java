/*
 * Fragment that shows the user's profile header and six menu rows, each row opening a different
 * activity. onCreateView inflates the layout and builds the helpers from the host activity.
 * onActivityCreated then binds the views, so assignViews relies on view already being set. The
 * header image is sized to the screen width at a 2.5:1 ratio, and the avatar and nickname come
 * from MyUserInfo. One OnClick type dispatches on the clicked view's id.
 */
package wtk.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wtk.project.R;
import wtk.project.activity.WodeGuanZhuActivity;
import wtk.project.activity.WodeGuanyuWomenActivity;
import wtk.project.activity.WodeKanguoActivity;
import wtk.project.activity.WodeShouCangActivity;
import wtk.project.activity.ZBJShoukeActivity;
import wtk.project.activity.ZhiBoJianShouYiActivity;
import wtk.project.http.xHttp;
import wtk.project.http.xImage;
import wtk.project.utils.MyUserInfo;
import wtk.project.utils.ToastUtils;
import wtk.project.utils.Utils;
import wtk.project.view.CircleImageView;

public class WoDeFragment extends Fragment {
    private View view;
    private MyUserInfo userInfo;
    private xHttp xhttp;
    private ToastUtils toast;
    private LinearLayout mWode;
    private ImageView mWodeBgImage;
    private CircleImageView mWodeImage;
    private TextView mWodeName;
    private LinearLayout mWodeGuanzhuZhibojian;
    private LinearLayout mWodeKanguoZhibo;
    private LinearLayout mWodeShoucangHuati;
    private LinearLayout mWodeShouyi;
    private LinearLayout mWodeShoukeLiebiao;
    private LinearLayout mWodeGuanyuwomen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wode_fragment, container, false);

        // Built here, before assignViews reads the avatar and nickname from it.
        userInfo = new MyUserInfo(getActivity());
        xhttp = xHttp.getInstance(getActivity());
        toast = new ToastUtils(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so view is already inflated and all lookups go through it
        // rather than through the activity.
        assignViews();
    }

    private void assignViews() {
        mWode = (LinearLayout) view.findViewById(R.id.wode);
        mWodeBgImage = (ImageView) view.findViewById(R.id.wode_bg_image);
        mWodeImage = (CircleImageView) view.findViewById(R.id.wode_image);
        mWodeName = (TextView) view.findViewById(R.id.wode_name);
        mWodeGuanzhuZhibojian = (LinearLayout) view.findViewById(R.id.wode_guanzhu_zhibojian);
        mWodeKanguoZhibo = (LinearLayout) view.findViewById(R.id.wode_kanguo_zhibo);
        mWodeShoucangHuati = (LinearLayout) view.findViewById(R.id.wode_shoucang_huati);
        mWodeShouyi = (LinearLayout) view.findViewById(R.id.wode_shouyi);
        mWodeShoukeLiebiao = (LinearLayout) view.findViewById(R.id.wode_shouke_liebiao);
        mWodeGuanyuwomen = (LinearLayout) view.findViewById(R.id.wode_guanyuwomen);

        // Reuses the params already attached to the image by the layout, so getLayoutParams must
        // not be null here.
        ViewGroup.LayoutParams params = mWodeBgImage.getLayoutParams();
        params.width = Utils.getScreenWidth(getActivity());
        // Height is the width divided by 2.5, truncated by the cast: a 1080-pixel-wide screen
        // gives 1080 / 2.5 = 432.
        params.height = (int) (params.width / 2.5);
        mWodeBgImage.setLayoutParams(params);

        xImage.setImageIcon(mWodeImage, userInfo.getAvatar());
        mWodeName.setText(userInfo.getNickname());

        // Each row gets its own OnClick instance. The listener holds no state, so these instances
        // behave the same.
        mWodeGuanzhuZhibojian.setOnClickListener(new OnClick());
        mWodeKanguoZhibo.setOnClickListener(new OnClick());
        mWodeShoucangHuati.setOnClickListener(new OnClick());
        mWodeShouyi.setOnClickListener(new OnClick());
        mWodeShoukeLiebiao.setOnClickListener(new OnClick());
        mWodeGuanyuwomen.setOnClickListener(new OnClick());

    }

    /**
     * Routes by the clicked view's id. Any id outside the six cases falls through the switch, and
     * nothing starts.
     */
    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new intent with no extras is built on each click; only its target class varies.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.wode_guanzhu_zhibojian://我的关注
                    intent.setClass(getActivity(), WodeGuanZhuActivity.class);
                    startActivity(intent);
                    break;

                case R.id.wode_kanguo_zhibo://看过的直播
                    intent.setClass(getActivity(), WodeKanguoActivity.class);
                    startActivity(intent);
                    break;

                case R.id.wode_shoucang_huati://收藏的话题
                    intent.setClass(getActivity(), WodeShouCangActivity.class);
                    startActivity(intent);
                    break;

                case R.id.wode_shouke_liebiao://授课列表
                    intent.setClass(getActivity(), ZBJShoukeActivity.class);
                    startActivity(intent);
                    break;

                case R.id.wode_shouyi://收益
                    intent.setClass(getActivity(), ZhiBoJianShouYiActivity.class);
                    startActivity(intent);
                    break;

                case R.id.wode_guanyuwomen://关于我们
                    intent.setClass(getActivity(), WodeGuanyuWomenActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
