/*
 * Feeds a ListView with ClassListBean items in the zhibojian_zhuye_lv_item layout, with that
 * layout's action button hidden. Each bind fills the name, a start time formatted by Utils.getTime
 * from begintime, a thumbnail through xImage, a type icon, and a status label chosen from the
 * start field. Row taps go to the BackCall handler set through setCall. The data comes from
 * setList, and rows are recycled through a ViewHolder kept in the view's tag.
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
import wtk.project.entity.WodeKanguoEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;

/**
 * 我的 --- 看过 Adapter
 */

public class WodeKanguoAdapter extends BaseAdapter {

    private List<WodeKanguoEntity.ClassListBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private BackCall call;

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<WodeKanguoEntity.ClassListBean> getList() {
        return list;
    }

    public void setList(List<WodeKanguoEntity.ClassListBean> list) {
        this.list = list;
    }

    public WodeKanguoAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows until setList is called.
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
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.zhibojian_zhuye_lv_item,null);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, not only when inflated, so the button stays hidden even though the
        // switch below still gives it text.
        holder.mZhiboKechengButton.setVisibility(View.GONE);    //隐藏button。

        holder.mZhiboKechengName.setText(list.get(position).getName());
        holder.mZhiboKechengShijian.setText(Utils.getTime(list.get(position).getBegintime()));

        xImage.setImage(holder.mZhiboKechengImage,list.get(position).getThumb());
        // Only types 1 and 2 set an icon. Any other value leaves whatever icon the recycled view
        // last showed.
        if (list.get(position).getType() == 1){
                holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_yuyin);
        }else if (list.get(position).getType() == 2){
                holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_shipin);
        }

        // The start field picks the label and its background. A value of 2 gives item2 on bg_no, 1
        // gives item1 on bg_yes, and 0 gives item5 on bg_no1. The hidden button's text is also set
        // in each case. Any other value skips the switch, so a recycled row keeps the previous
        // row's label.
        switch (list.get(position).getStart()){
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
                holder.mZhiboKechengButton.setText(R.string.zhibo_kecheng_item3);
                 break;

        }

        // The listener is rebound on each call so it captures this row's position. A tap sends the
        // layout id, the position and the list to call, which must be set before the first tap.
        holder.mZhiboKechengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.deal(R.id.zhibo_kecheng_layout,position,list);
            }
        });
        return convertView;
    }
    /**
     * Holds the seven child views of the shared layout, looked up once when a row is inflated.
     */
    private class ViewHolder {
        private LinearLayout mZhiboKechengLayout;
        private ImageView   mZhiboKechengImage;
        private ImageView   mZhiboKechengType;
        private TextView    mZhiboKechengZhuangtai;
        private TextView    mZhiboKechengName;
        private TextView    mZhiboKechengShijian;
        private TextView    mZhiboKechengButton;

        private ViewHolder(View v){
            mZhiboKechengLayout = (LinearLayout) v.findViewById(R.id.zhibo_kecheng_layout);
            mZhiboKechengImage = (ImageView)v.findViewById(R.id.zhibo_kecheng_image);
            mZhiboKechengType = (ImageView)v.findViewById(R.id.zhibo_kecheng_type);
            mZhiboKechengZhuangtai = (TextView)v.findViewById(R.id.zhibo_kecheng_zhuangtai);
            mZhiboKechengName = (TextView)v.findViewById(R.id.zhibo_kecheng_name);
            mZhiboKechengShijian = (TextView)v.findViewById(R.id.zhibo_kecheng_shijian);
            mZhiboKechengButton = (TextView)v.findViewById(R.id.zhibo_kecheng_button);
        }
    }
}
