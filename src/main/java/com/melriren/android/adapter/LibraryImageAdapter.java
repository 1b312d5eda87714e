/*
 * Fills a grid from a cursor, one image per row. newView inflates a square cell and tags it with a
 * holder. bindView reads a LibraryImage from the cursor's current row and loads its URL into the
 * holder's image with Glide. The adapter starts with a null cursor, so it shows nothing until a
 * cursor is supplied.
 */
package com.melriren.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melriren.android.R;
import com.melriren.android.model.LibraryImage;
import com.melriren.android.utility.Px;

public class LibraryImageAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    private int             mItemSize;

    public LibraryImageAdapter(Context context) {
        super(context, null, 0);
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The screen width minus Px.fromDP(6) is split by the column count using integer division,
        // so any remainder is dropped. For example, a width of 1080, an offset of 18 and 3 columns
        // give cells of 354.
        mItemSize = (point.x - Px.fromDP(6)) /
                    context.getResources().getInteger(R.integer.grid_columns);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.grid_item_library_image, viewGroup, false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(mItemSize, mItemSize));
        return LibraryImageHolder.create(view);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LibraryImage image = new LibraryImage(cursor);
        LibraryImageHolder holder = (LibraryImageHolder) view.getTag();
        Glide.with(context).load(image.getUrl()).into(holder.image);
    }

    static class LibraryImageHolder {
        @Bind(R.id.image) ImageView image;

        public static View create(View view) {
            LibraryImageHolder holder = new LibraryImageHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
            return view;
        }
    }
}
