/*
 * Fills list rows with one entry each: avatar, nickname, creation time and an amount formatted by
 * Utils.getRoundValue. Data comes in through setList. Clicks go out through the BackCall set with
 * setCall, which receives the row layout id, the position and the full list. Rows are recycled
 * through a ViewHolder stored in the view tag.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.RuChangJuanQingDanEntity;
import wtk.project.http.xImage;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;
import wtk.project.view.CircleImageView;

public class ZanShangQingDanAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int tag;
    /**
     * Backing data; it is null until setList, and getCount reports null as zero rows.
     */
    private List<RuChangJuanQingDanEntity.ResultBean> list;
    private BackCall call;

    public ZanShangQingDanAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<RuChangJuanQingDanEntity.ResultBean> getList() {
        return list;
    }

    public void setList(List<RuChangJuanQingDanEntity.ResultBean> list) {
        // Keeps the caller's list reference; the caller must call notifyDataSetChanged afterwards
        // for the list to redraw.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? 0 : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the list does not apply the row root's layout_
            // attributes.
            convertView = mInflater.inflate(R.layout.shouyi_qingdan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder from its tag instead of looking its children up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar value is handed, together with the circular view, to xImage.setImageIcon.
        xImage.setImageIcon(holder.mShouyiQingdanItemImage, list.get(position).getAvatar());
        holder.mShouyiQingdanItemName.setText(list.get(position).getNickname());
        holder.mShouyiQingdanItemShijian.setText(list.get(position).getCreate_time());
        // The amount is passed through Utils.getRoundValue before display, so its shown format is
        // decided there.
        holder.mShouyiQingdanItemQian.setText(Utils.getRoundValue(list.get(position).getAmount()));
        // Each bind sets a new listener, so a recycled row reports its current position rather
        // than the one it showed before.
        holder.mShouyiQingdanItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list is passed, so the receiver looks the entry up by position itself.
                call.deal(R.id.shouyi_qingdan_item_layout,position,list);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout mShouyiQingdanItemLayout;
        private CircleImageView mShouyiQingdanItemImage;
        private TextView mShouyiQingdanItemName;
        private TextView mShouyiQingdanItemShijian;
        private TextView mShouyiQingdanItemQian;

        private ViewHolder(View view) {
            mShouyiQingdanItemLayout = (LinearLayout) view.findViewById(R.id.shouyi_qingdan_item_layout);
            mShouyiQingdanItemImage = (CircleImageView) view.findViewById(R.id.shouyi_qingdan_item_image);
            mShouyiQingdanItemName = (TextView) view.findViewById(R.id.shouyi_qingdan_item_name);
            mShouyiQingdanItemShijian = (TextView) view.findViewById(R.id.shouyi_qingdan_item_shijian);
            mShouyiQingdanItemQian = (TextView) view.findViewById(R.id.shouyi_qingdan_item_qian);
        }
    }
}
