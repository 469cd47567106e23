/*
 * Backs a GridView with one ImageView per array entry and shows each entry with setImageResource,
 * so the array must hold drawable resource ids. The array is kept as passed in, not copied.
 * getItem returns the id, and getItemId returns the position itself. A view passed back for reuse
 * keeps its size, scale type and padding and only gets its image swapped, so those settings are
 * applied only when a new view is created.
 */
package com.valvora.naturedualphotoframe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The frame grid's adapter: one ImageView per frame, position N showing frames[N].
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    private final Integer[] frames;

    public FrameAdapter(Context context, Integer[] frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.length;
    }

    @Override
    public Object getItem(int position) {
        return frames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 160 dp converted to pixels and truncated: at density 2.0 every cell is 320 px tall
            // and as wide as its column.
            int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(8, 8, 8, 8);
        }
        imageView.setImageResource(frames[position]);
        return imageView;
    }
}
