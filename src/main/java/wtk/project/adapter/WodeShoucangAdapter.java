/*
 * Feeds a ListView with ResultBean items in the zhibojian_zhuye_lv_item layout, this time with the
 * action button shown and given fixed text. Each bind fills the name, a start time formatted by
 * Utils.getTime, a thumbnail, a type icon, and a status label picked from classstatus. It then
 * wires two taps to the BackCall handler, one for the row and one for the button, told apart by
 * the view id passed first. The data comes from setList and the handler from setCall; rows are
 * recycled through a ViewHolder in the view's tag.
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
import wtk.project.entity.WodeShoucangEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;

/**
 * 我的 --- 收藏  Adapter
 */

public class WodeShoucangAdapter extends BaseAdapter{

    private List<WodeShoucangEntity.ResultBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private BackCall call;

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<WodeShoucangEntity.ResultBean> getList() {
        return list;
    }

    public void setList(List<WodeShoucangEntity.ResultBean> list) {
        this.list = list;
    }

    public WodeShoucangAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is bound before setList.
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
        // Made visible on every bind, so the button shows whatever the layout's default visibility
        // is.
        holder.mZhiboKechengButton.setVisibility(View.VISIBLE);    //显示button。

        holder.mZhiboKechengName.setText(list.get(position).getName());
        holder.mZhiboKechengShijian.setText(Utils.getTime(list.get(position).getBegintime()));

        // The button text is fixed, not taken from a string resource, and is the same for every
        // row.
        holder.mZhiboKechengButton.setText("取消收藏");
        xImage.setImage(holder.mZhiboKechengImage,list.get(position).getThumb());
        // Types 1 and 2 pick the icon; other values keep whatever the recycled view showed.
        if (list.get(position).getType() == 1){
            holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_yuyin);
        }else if (list.get(position).getType() == 2){
            holder.mZhiboKechengType.setImageResource(R.mipmap.zhiboliebiao_shipin);
        }

        // classstatus is numbered differently from the start field used by WodeKanguoAdapter. A
        // value of 1 gives item2 on bg_no, 2 gives item5 on bg_no1, and 3 gives item1 on bg_yes.
        // Any other value leaves the recycled row's previous label.
        switch (list.get(position).getClassstatus()){
            case 1:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item2);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_no);
                break;
            case 2:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item5);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_no1);
                break;
            case 3:
                holder.mZhiboKechengZhuangtai.setText(R.string.zhibo_kecheng_item1);
                holder.mZhiboKechengZhuangtai.setBackgroundResource(R.drawable.shape_zhibo_zhuangtai_bg_yes);
                break;
        }

        // A row tap reports the layout id, the position and the list; call must already be set.
        holder.mZhiboKechengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.deal(R.id.zhibo_kecheng_layout,position,list);
            }
        });
        // The button has its own listener. Because it passes zhibo_kecheng_button instead of the
        // layout id, the handler can tell a button tap from a row tap at the same position.
        holder.mZhiboKechengButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.deal(R.id.zhibo_kecheng_button,position,list);
            }
        });
        return convertView;
    }
    /**
     * Caches the seven child views of the layout, found once per inflated row.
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
