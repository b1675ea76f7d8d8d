/*
 * Lists a live room's classes. Each bind fills the name, start time and thumbnail, a type icon,
 * and a status badge taken from the class's start value. The action button shows only when tag is
 * 1. Taps on the row and on the button are not handled here. They go to the BackCall given through
 * setCall as deal(view id, position, list), and the caller tells them apart by the view id.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZhiBoJianZhuYeEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;

/**
 * 直播间主页 --- the room's classes. With tag 1 (the room's owner) each row shows a button that
 * ends a live or waiting class, or deletes a class that is over.
 */
public class ZhiBoJianZhuYeAdapter extends BaseAdapter {

    private List<ZhiBoJianZhuYeEntity.ClassListBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private BackCall call;
    /** 1 owner (row button shown), 2 follower; 0 until set. */
    private int tag;

    /**
     * Receives every tap on a row and on its button. Set it before rows can be clicked, because
     * the click handlers call it without a null check.
     */
    public void setCall(BackCall call) {
        this.call = call;
    }

    /**
     * Does not redraw. Visible rows show or hide the button only after the caller notifies the
     * adapter.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public List<ZhiBoJianZhuYeEntity.ClassListBean> getList() {
        return list;
    }

    /**
     * Holds the caller's list by reference. Rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void setList(List<ZhiBoJianZhuYeEntity.ClassListBean> list) {
        this.list = list;
    }

    public ZhiBoJianZhuYeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zhibojian_zhuye_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhiBoJianZhuYeEntity.ClassListBean item = list.get(position);
        // Only the owner may end or delete a class.
        holder.mZhiboKechengButton.setVisibility(tag == 1 ? View.VISIBLE : View.GONE);

        holder.mZhiboKechengName.setText(item.getName());
        holder.mZhiboKechengShijian.setText(Utils.getTime(item.getBegintime()));
        xImage.setImage(holder.mZhiboKechengImage, item.getThumb());
        // Types other than 1 and 2 leave the icon untouched, so a recycled row keeps the icon of
        // the class it showed before.
        if (item.getType() == 1) {
            holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_yuyin);
        } else if (item.getType() == 2) {
            holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_shipin);
        }

        // start 2 over (button deletes), 1 live and 0 not started (button ends the class).
        switch (item.getStart()) {
            // Start values other than 0, 1 and 2 match no case, so a recycled row keeps the last
            // badge and button text.
            case 2:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item2);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_no);
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item4);
                break;
            case 1:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item1);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_yes);
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item3);
                break;
            case 0:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item5);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_no1);
                // A class that has not started gets the same button text as a live one, so both
                // ask to end the class.
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item3);
                break;
        }

        // The listeners are replaced on each bind so the captured position follows the recycled
        // row. call must be set before any click.
        holder.mZhiboKechengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position together with the whole list, so the handler looks up the
                // tapped class itself.
                call.deal(R.id.zhibo_kecheng_layout, position, list);
            }
        });
        holder.mZhiboKechengButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are the same as for a row tap. Only the view id differs, and that
                // is how the callback tells the button from the row.
                call.deal(R.id.zhibo_kecheng_button, position, list);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's seven views so findViewById runs once per inflated row and not on every
     * bind.
     */
    private class ViewHolder {
        private LinearLayout mZhiboKechengLayout;
        private ImageView mZhiboKechengImage;
        private ImageView mZhiboKechengType;
        private TextView mZhiboKechengZhuangtai;
        private TextView mZhiboKechengName;
        private TextView mZhiboKechengShijian;
        private TextView mZhiboKechengButton;

        private ViewHolder(View v) {
            mZhiboKechengLayout = (LinearLayout) v.findViewById(R.id.zhibo_kecheng_layout);
            mZhiboKechengImage = (ImageView) v.findViewById(R.id.zhibo_kecheng_image);
            mZhiboKechengType = (ImageView) v.findViewById(R.id.zhibo_kecheng_type);
            mZhiboKechengZhuangtai = (TextView) v.findViewById(R.id.zhibo_kecheng_zhuangtai);
            mZhiboKechengName = (TextView) v.findViewById(R.id.zhibo_kecheng_name);
            mZhiboKechengShijian = (TextView) v.findViewById(R.id.zhibo_kecheng_shijian);
            mZhiboKechengButton = (TextView) v.findViewById(R.id.zhibo_kecheng_button);
        }
    }
}
