/*
 * Binds revenue rows: each entry shows its name, begin time, a cut percentage, a money total and a
 * state label. getView computes the total from two int fields of the entry and takes the state
 * from getStart. Data arrives through setList, and row taps go to the BackCall set by setCall.
 * Rows are recycled through a ViewHolder kept in the view tag.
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
import wtk.project.entity.ZhiBoJianShouYiEntity;
import wtk.project.utils.BackCall;
import wtk.project.utils.Utils;

public class ZhiBoJianShouYiAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing data; it is null until setList, and getCount then reports no rows.
     */
    private List<ZhiBoJianShouYiEntity.ResultBean.ListBean> list;
    private BackCall call;


    public ZhiBoJianShouYiAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public BackCall getCall() {
        return call;
    }

    public void setCall(BackCall call) {
        this.call = call;
    }

    public List<ZhiBoJianShouYiEntity.ResultBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ZhiBoJianShouYiEntity.ResultBean.ListBean> list) {
        // Keeps the caller's list reference without triggering a redraw; the caller notifies the
        // list itself.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list does not apply the row root's layout_
            // attributes.
            convertView = mInflater.inflate(R.layout.zbj_shouyi_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cut is shown as a number followed by "%", so a cut of 30 reads "30%".
        holder.mZbjShouyiItemFencheng.setText(list.get(position).getCut()+"%");
        holder.mZbjShouyiItemName.setText(list.get(position).getName());
        // The shown total is entercut plus rewardcut, added as ints; for example, 150 and 50 give
        // 200, which Utils.getRoundValue formats before "元" is appended.
        int entercut = list.get(position).getEntercut();
        int rewardcut = list.get(position).getRewardcut();
        int qian=entercut+rewardcut;
        holder.mZbjShouyiItemQian.setText(Utils.getRoundValue(qian)+"元");
        holder.mZbjShouyiItemShijian.setText(list.get(position).getBegintime());
        // start values 0, 1 and 2 each select one fixed state text.
        switch (list.get(position).getStart()){
            case 0:
                holder.mZbjShouyiItemZhuangtai.setText("未开始");
                break;
            case 1:
                holder.mZbjShouyiItemZhuangtai.setText("正在直播");
                break;
            case 2:
                holder.mZbjShouyiItemZhuangtai.setText("已结束");
                break;
        }
        // Rebinding sets a new listener, so the recycled row reports its current position.
        holder.mZbjShouyiItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver gets the layout id, the position and the full list, and looks the
                // entry up itself.
                call.deal(R.id.zbj_shouyi_item_layout,position,list);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout mZbjShouyiItemLayout;
        private TextView mZbjShouyiItemName;
        private TextView mZbjShouyiItemZhuangtai;
        private TextView mZbjShouyiItemShijian;
        private TextView mZbjShouyiItemFencheng;
        private TextView mZbjShouyiItemQian;

        private ViewHolder(View view) {
            mZbjShouyiItemLayout = (LinearLayout) view.findViewById(R.id.zbj_shouyi_item_layout);
            mZbjShouyiItemName = (TextView) view.findViewById(R.id.zbj_shouyi_item_name);
            mZbjShouyiItemZhuangtai = (TextView) view.findViewById(R.id.zbj_shouyi_item_zhuangtai);
            mZbjShouyiItemShijian = (TextView) view.findViewById(R.id.zbj_shouyi_item_shijian);
            mZbjShouyiItemFencheng = (TextView) view.findViewById(R.id.zbj_shouyi_item_fencheng);
            mZbjShouyiItemQian = (TextView) view.findViewById(R.id.zbj_shouyi_item_qian);
        }
    }
}
