/*
 * Shows six fixed background images in a grid, highlights the one that matches the file name
 * passed in the "bg" extra, and reports the tapped position back to the caller. initView fills the
 * adapter list, maps the incoming name to a grid index, and installs a click listener that moves
 * the highlight and sets the activity result.
 */
package wtk.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import wtk.project.R;
import wtk.project.adapter.ZhiBoJianBeiJingAdapter;
import wtk.project.utils.Loger;

/**
 * 直播间背景图
 */
public class ZhiBoJianBeiJingActivity extends BaseActivity {

    private ZhiBoJianBeiJingAdapter mAdapter;
    private GridView zbj_background_gv;
    private String bgImage;

    private List<String> list;
    /**
     * Highlighted grid position, from 0 to 5. A name that matches none of the cases below leaves
     * it at its default of 0.
     */
    private int index;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView_V(R.layout.zbj_background_activity);
        getContentView_V().setVisibility(View.VISIBLE);//设置显示

        setTitle_V("选择直播间背景");
        zbj_background_gv = (GridView) findViewById(R.id.zbj_background_gv);
        // A bare file name such as bg3.jpg, compared below with the last part of each URL in the
        // list.
        bgImage = getIntent().getExtras().getString("bg");
        Loger.i("bgImage=" + bgImage);

        list = new ArrayList<>();
        mAdapter = new ZhiBoJianBeiJingAdapter(this);
        zbj_background_gv.setAdapter(mAdapter);
        // The order matters: both the index chosen below and the position returned on a tap refer
        // to a place in this list.
        list.add("http://www.lessonhub.example/Public/bg/bg1.jpg");
        list.add("http://www.lessonhub.example/Public/bg/bg2.jpg");
        list.add("http://www.lessonhub.example/Public/bg/bg3.jpg");
        list.add("http://www.lessonhub.example/Public/bg/bg4.jpg");
        list.add("http://www.lessonhub.example/Public/bg/bg5.jpg");
        list.add("http://www.lessonhub.example/Public/bg/bg6.jpg");
        mAdapter.setList(list);

        // For example, bg4.jpg gives index 3, the fourth URL, and both bg.jpg and bg1.jpg give 0.
        if (bgImage.equals("bg.jpg")) {        // bg.jpg 也对应第一张背景
            index = 0;
        } else if (bgImage.equals("bg1.jpg")) {
            index = 0;
        } else if (bgImage.equals("bg2.jpg")) {
            index = 1;
        } else if (bgImage.equals("bg3.jpg")) {
            index = 2;
        } else if (bgImage.equals("bg4.jpg")) {
            index = 3;
        } else if (bgImage.equals("bg5.jpg")) {
            index = 4;
        } else if (bgImage.equals("bg6.jpg")) {
            index = 5;
        }

        mAdapter.setIndex(index);
        mAdapter.notifyDataSetChanged();

        zbj_background_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid has no header, so the tapped position is directly the list index and
                // the highlight moves at once.
                mAdapter.setIndex(position);
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("indexInt", position);
                // The screen does not finish here, so each tap overwrites the result. The caller
                // gets the last tapped position under "indexInt" with code TAG.RESULT_CODE_1.
                setResult(TAG.RESULT_CODE_1, intent);
            }
        });
    }

}
