/*
 * Shows a flat list that mixes QADamage rows and string section headers in the order they are
 * added. The positions of headers are kept in a sorted set, so any position can be classed as a
 * header or an item. Item rows use the checkbox layout to show a title and checked state, and
 * headers use the header layout. Views are reused per type through a ViewHolder kept in the view's
 * tag, and contents are rebound on every call.
 */
package zaltavio.customer.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zaltavio.customer.R;
import zaltavio.customer.enums.ControlType;
import zaltavio.customer.model.QADamage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DamagesAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private LayoutInflater mInflater;

    /**
     * Holds both QADamage and String entries; getView casts each according to whether its position
     * is in sectionHeader.
     */
    private List mData = new ArrayList();

    /**
     * Positions stay valid because entries are only ever appended, never inserted or removed.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    private ControlType type = ControlType.other;

    public DamagesAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final QADamage item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String item) {
        mData.add(item);
        // The header was just appended, so its position is the last index, size minus one.
        sectionHeader.add(mData.size()-1);
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and the current type, other by default, is kept.
     */
    public void setControlType(ControlType type) {
        if (type != null) {
            this.type = type;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Adding a header, two damages and another header gives separators at positions 0 and 3
        // and items at 1 and 2.
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int rowType = getItemViewType(position);

        if (convertView == null) {
            // A holder is made once per inflated view and stored in its tag, so reuse skips the
            // findViewById lookups.
            holder = new ViewHolder();
            switch (rowType) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.row_checkbox, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.checkboxTxt);
                    holder.imgView = (ImageView) convertView.findViewById(R.id.checkboxImg);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a damage row only logs, and only when the control type is
                            // not other.
                            if (type != ControlType.other) {
                                Log.v("CLick: ", "CAN");
                            }
                        }
                    });
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.row_header, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.titleTxt);
                    break;
            }
            convertView.setTag(holder);
            convertView.setFocusable(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Content is bound on every call, so a recycled view shows the item of its new position.
        if (rowType == TYPE_ITEM) {
            QADamage qaDamage = (QADamage) mData.get(position);
            holder.textView.setText(qaDamage.getTitle().toUpperCase());
            // A checked value of 1 means checked; any other value shows unchecked.
            boolean state = (qaDamage.getChecked() == 1);
            if (state) {
                holder.imgView.setTag("checked");
                holder.imgView.setImageResource(R.drawable.checked);
            } else {
                holder.imgView.setTag("unchecked");
                holder.imgView.setImageResource(R.drawable.unchecked);
            }
        } else {
            holder.textView.setText((String) mData.get(position));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
        public ImageView imgView;
    }
}
