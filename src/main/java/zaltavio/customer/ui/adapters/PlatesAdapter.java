package zaltavio.customer.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A plain list of texts, one row each, for the lists inside list rows.
 */
public class PlatesAdapter extends ArrayAdapter<String> {

    public PlatesAdapter(ArrayList<String> items, Context context) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
