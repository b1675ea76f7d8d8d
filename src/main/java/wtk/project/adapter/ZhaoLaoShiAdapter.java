package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.entity.ZhaoLaoShiJinruEntity;

/**
 * 找老师Adapter: the teaching areas, one of them marked as picked.
 */
public class ZhaoLaoShiAdapter extends BaseAdapter {

    private List<ZhaoLaoShiJinruEntity> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The picked row as a ListView position. The list has a header view in front, so row
     * `position` of this adapter is ListView position `position + 1`; 0 (the header) marks none.
     */
    private int mIndex;

    public List<ZhaoLaoShiJinruEntity> getList() {
        return list;
    }

    /**
     * Holds the caller's list by reference. Rows are not redrawn until the caller notifies the
     * adapter.
     */
    public void setList(List<ZhaoLaoShiJinruEntity> list) {
        this.list = list;
    }

    /**
     * Takes the ListView position of the tapped row (header counted). Does not redraw; the caller
     * notifies the adapter.
     */
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public ZhaoLaoShiAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zhaolaoshi_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mText.setText(list.get(position).getName());
        // Both branches set the mark and colour, because a recycled row keeps the last ones.
        if (position + 1 == mIndex) {
            holder.mImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_yes);
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            holder.mImage.setImageResource(R.mipmap.zhibojian_renzheng_lingyu_no);
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mText;
        private ImageView mImage;

        private ViewHolder(View v) {
            mText = (TextView) v.findViewById(R.id.zhaolaoshi_item_text);
            mImage = (ImageView) v.findViewById(R.id.zhaolaoshi_item_image);
        }
    }
}
