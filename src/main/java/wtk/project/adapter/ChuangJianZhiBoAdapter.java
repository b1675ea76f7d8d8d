/*
 * Feeds a ListView with rows built from a list of IndustryListBean entries, each showing the
 * entry's name and one of two marker images. The owner supplies the data with setList, the tap
 * handler with setCall, and the highlighted row with setSelectedPosition. A tap on a row does not
 * change the highlight itself; it reports the row layout id, the whole list and the position to
 * the handler, which decides what to select. Rows are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs once per inflated view.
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
import wtk.project.entity.ZBJ_RenZhengEntity;
import wtk.project.utils.BackCall;

/**
 * 创建直播间Adapter
 */

public class ChuangJianZhiBoAdapter extends BaseAdapter {

    private List<ZBJ_RenZhengEntity.IndustryListBean> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private BackCall call;
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows the "yes" image before
     * any tap; a value outside the list range highlights no row.
     */
    private int selectedPosition = 0;

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<ZBJ_RenZhengEntity.IndustryListBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the ListView to show
     * the new rows.
     */
    public void setList(List<ZBJ_RenZhengEntity.IndustryListBean> list) {
        this.list = list;
    }

    public ChuangJianZhiBoAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A missing list counts as empty, so the ListView can be attached before data arrives.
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
            convertView = mInflater.inflate(R.layout.zhibojian_renzheng_lv_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置名称
        holder.mZhibojianRenzhengItemText.setText(list.get(position).getName());

        // Both branches set the image, because a recycled view may still show the previous row's
        // marker.
        if (selectedPosition == position){
            holder.mZhibojianRenzhengItemImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_yes);
        }else {
            holder.mZhibojianRenzhengItemImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_no);
        }


        holder.mZhibojianRenzhengItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments go in the order id, list, position, while the other adapters here
                // pass position before list; the handler has to read them in this order.
                call.deal(R.id.zhibojian_renzheng_item_layout,list,position);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private LinearLayout mZhibojianRenzhengItemLayout;
        private ImageView mZhibojianRenzhengItemIcon;
        private ImageView mZhibojianRenzhengItemImage;
        private TextView mZhibojianRenzhengItemText;

        private ViewHolder(View view){
            mZhibojianRenzhengItemLayout = (LinearLayout) view.findViewById(R.id.zhibojian_renzheng_item_layout);
            mZhibojianRenzhengItemIcon = (ImageView) view.findViewById(R.id.zhibojian_renzheng_item_icon);
            mZhibojianRenzhengItemImage = (ImageView) view.findViewById(R.id.zhibojian_renzheng_item_image);
            mZhibojianRenzhengItemText = (TextView)view.findViewById(R.id.zhibojian_renzheng_item_text);
        }
    }

    /**
     * Only stores the index; call notifyDataSetChanged afterwards so getView redraws the markers.
     */
    public void setSelectedPosition(int p) {
        selectedPosition = p;
    }
}
