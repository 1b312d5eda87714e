/*
 * Shows image categories from a cursor as a grid of square cells, each with a bundled drawable and
 * a display name. newView inflates and sizes a cell and attaches a holder. bindView builds a
 * LibraryImageType from the cursor's current row, picks the drawable from its type string and sets
 * the name text. The cell size is fixed once in the constructor from the screen width and the
 * grid_columns integer.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.model.LibraryImageType;
import com.melriren.android.utility.Px;

public class LibraryImageTypeAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    private int             mItemSize;

    public LibraryImageTypeAdapter(Context context) {
        super(context, null, 0);
        mInflater = LayoutInflater.from(context);
        // This requires an Activity context; any other Context fails this cast.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Integer division drops any leftover pixels. For example, a width of 720, an offset of 12
        // and 2 columns would give 354 per cell.
        mItemSize = (point.x - Px.fromDP(6)) /
                    context.getResources().getInteger(R.integer.grid_columns);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.grid_item_library_image_type, viewGroup, false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(mItemSize, mItemSize));
        return LibraryImageTypeHolder.create(view);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LibraryImageType imageType = new LibraryImageType(cursor);
        LibraryImageTypeHolder holder = (LibraryImageTypeHolder) view.getTag();
        // An unrecognised type yields 0, which leaves the image empty instead of showing the
        // previous row's drawable.
        holder.image.setImageResource(getImageResourceForType(imageType.getType()));
        holder.displayName.setText(imageType.getDisplayName());
    }

    /**
     * Maps a type string to a drawable by exact, case-sensitive match, so "Month" falls through to
     * the default of 0. A null type makes the string switch throw NullPointerException.
     */
    private int getImageResourceForType(String type) {
        int imageRes = 0;
        switch (type) {
            case "month":
                imageRes = R.drawable.library_monthly;
                break;
            case "advertise":
                imageRes = R.drawable.library_advertise;
                break;
            case "caption":
                imageRes = R.drawable.library_captions;
                break;
            case "facts":
                imageRes = R.drawable.library_facts;
                break;
            case "humor":
                imageRes = R.drawable.library_humor;
                break;
            case "fresh":
                imageRes = R.drawable.library_new;
                break;
            case "quotes":
                imageRes = R.drawable.library_quotes;
                break;
            default:
                imageRes = 0;
                break;
        }
        return imageRes;
    }

    static class LibraryImageTypeHolder {
        @Bind(R.id.image) ImageView image;
        @Bind(R.id.display_name) TextView displayName;

        public static View create(View view) {
            LibraryImageTypeHolder holder = new LibraryImageTypeHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
            return view;
        }
    }
}
