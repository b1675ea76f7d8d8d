package wtk.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wtk.project.R;
import wtk.project.http.xImage;

/**
 * 直播间背景图Adapter: the preset background pictures in a grid, the current one framed and
 * labelled. Taps are handled by the GridView's item listener.
 */
public class ZhiBoJianBeiJingAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /** Position of the current background. */
    private int index;

    /**
     * Takes the picture URLs, held by reference. Rows are not redrawn until the caller notifies
     * the adapter.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Marks the cell at this position as the current background. Does not redraw; the caller
     * notifies the adapter.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public ZhiBoJianBeiJingAdapter(Context context) {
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
            convertView = mInflater.inflate(R.layout.zbj_background_gv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        xImage.setImage(holder.mImage, list.get(position));
        // Both branches set frame and label, because a recycled cell keeps the last ones.
        if (position == index) {
            holder.mLayout.setBackgroundResource(R.color.theme_color);
            holder.mMark.setVisibility(View.VISIBLE);
        } else {
            holder.mLayout.setBackgroundResource(R.color.touming);
            holder.mMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private FrameLayout mLayout;
        private ImageView mImage;
        private TextView mMark;

        private ViewHolder(View v) {
            mLayout = (FrameLayout) v.findViewById(R.id.zbj_background_item_layout);
            mImage = (ImageView) v.findViewById(R.id.zbj_background_item_image);
            mMark = (TextView) v.findViewById(R.id.zbj_background_item_mark);
        }
    }
}
