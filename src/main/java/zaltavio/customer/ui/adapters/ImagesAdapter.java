/*
 * Shows a list of bitmaps as fixed-size square tiles, reusing recycled ImageViews and swapping
 * only their bitmap. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged for the view to follow.
 */
package zaltavio.customer.ui.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The photo thumbnails of a damage, one square image each.
 */
public class ImagesAdapter extends BaseAdapter {

    private ArrayList<Bitmap> images;

    public ImagesAdapter(ArrayList<Bitmap> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(parent.getContext());
            // 96 dp converted to pixels, for example 192 px at density 2.0; the cast drops any
            // fraction.
            int size = (int) (96 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every call, for new and reused views alike, so a recycled view never shows its
        // previous bitmap.
        imageView.setImageBitmap(images.get(position));
        return imageView;
    }
}
