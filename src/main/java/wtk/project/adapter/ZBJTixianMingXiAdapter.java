/*
 * Fills a list of withdrawal records. Each row shows the amount from Utils.getRoundValue with 元
 * appended, the creation time from Utils.getTime, and a status label. Rows are recycled through a
 * ViewHolder kept as the view tag, and a null list shows no rows.
 */
package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZBJTiXianMingXiEntity;
import wtk.project.utils.Utils;

/**
 * 提现明细Adapter: amount, time and state of each withdrawal request. No click callback.
 */
public class ZBJTixianMingXiAdapter extends BaseAdapter {

    private List<ZBJTiXianMingXiEntity> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the caller's list by reference. Rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void setList(List<ZBJTiXianMingXiEntity> list) {
        this.list = list;
    }

    public ZBJTixianMingXiAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list can be shown before data arrives.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered, and its holder is
            // attached as the tag for later reuse.
            convertView = mInflater.inflate(R.layout.zbj_tixian_mingxi_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZBJTiXianMingXiEntity item = list.get(position);
        // All three texts are set on every bind, so a recycled row never keeps a value from the
        // record it showed before.
        holder.mQian.setText(Utils.getRoundValue(item.getAmount()) + "元");
        holder.mShijian.setText(Utils.getTime(item.getCreate_time()));
        // status 0 审核中, 1 已到账, anything else 未通过.
        switch (item.getStatus()) {
            case 0:
                holder.mZhuangtai.setText("审核中");
                break;
            case 1:
                holder.mZhuangtai.setText("已到账");
                break;
            // Any status that is neither 0 nor 1 lands here. For example, 2 or -1 both show 未通过.
            default:
                holder.mZhuangtai.setText("未通过");
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mQian;
        private TextView mShijian;
        private TextView mZhuangtai;

        private ViewHolder(View v) {
            mQian = (TextView) v.findViewById(R.id.zbj_tixian_mingxi_item_qian);
            mShijian = (TextView) v.findViewById(R.id.zbj_tixian_mingxi_item_shijian);
            mZhuangtai = (TextView) v.findViewById(R.id.zbj_tixian_mingxi_item_zhuangtai);
        }
    }
}
