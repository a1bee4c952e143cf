/*
 * Turns a list of part names into one Button per row, reusing a recycled Button when one is given.
 * The list is kept by reference, so row i shows whatever name is at index i when the view is
 * drawn.
 */
package zaltavio.customer.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

/**
 * One button for each part name.
 */
public class PartButtonAdapter extends BaseAdapter {

    private ArrayList<String> parts;

    public PartButtonAdapter(ArrayList<String> parts) {
        this.parts = parts;
    }

    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public Object getItem(int position) {
        return parts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button = (Button) convertView;
        if (button == null) {
            button = new Button(parent.getContext());
        }
        // The text is replaced on every call, so a reused button never keeps the name it showed
        // before.
        button.setText(parts.get(position));
        return button;
    }
}
