package com.melriren.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.adapter.LibraryImageAdapter;
import com.melriren.android.adapter.LibraryImageTypeAdapter;
import com.melriren.android.model.LibraryImageType;
import com.melriren.android.provider.MelrirenProvider;
import com.melriren.android.service.GetLibraryImageTypesService;
import com.melriren.android.service.GetLibraryImagesService;

/**
 * The content library: a grid of image types, and once one is tapped, that type's images. Both
 * grids follow the provider, so they refresh when the services write.
 */
public class LibraryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_TYPES = 0;
    private static final int LOADER_IMAGES = 1;

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.types_grid) GridView mTypesGrid;
    @Bind(R.id.images_grid) GridView mImagesGrid;

    private LibraryImageTypeAdapter mTypeAdapter;
    private LibraryImageAdapter mImageAdapter;
    private LibraryImageType mLibraryImageType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.library);

        mTypeAdapter = new LibraryImageTypeAdapter(this);
        mTypesGrid.setAdapter(mTypeAdapter);
        mImageAdapter = new LibraryImageAdapter(this);
        mImagesGrid.setAdapter(mImageAdapter);

        mTypesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = mTypeAdapter.getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    mLibraryImageType = new LibraryImageType(cursor);
                    Intent intent = new Intent(LibraryActivity.this, GetLibraryImagesService.class);
                    intent.putExtra(GetLibraryImagesService.EXTRA_LIBRARY_IMAGE_TYPE, mLibraryImageType);
                    startService(intent);

                    mToolbar.setTitle(mLibraryImageType.getDisplayName());
                    mTypesGrid.setVisibility(View.GONE);
                    mImagesGrid.setVisibility(View.VISIBLE);
                    getSupportLoaderManager().restartLoader(LOADER_IMAGES, null, LibraryActivity.this);
                }
            }
        });

        getSupportLoaderManager().initLoader(LOADER_TYPES, null, this);
        startService(new Intent(this, GetLibraryImageTypesService.class));
    }

    @Override
    public void onBackPressed() {
        if (mImagesGrid.getVisibility() == View.VISIBLE) {
            mToolbar.setTitle(R.string.library);
            mImagesGrid.setVisibility(View.GONE);
            mTypesGrid.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_IMAGES) {
            return new CursorLoader(this, MelrirenProvider.LIBRARYIMAGE_CONTENT_URI, null, "type=?",
                    new String[] { mLibraryImageType.getType() }, "id");
        }
        return new CursorLoader(this, MelrirenProvider.LIBRARYIMAGETYPE_CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        (loader.getId() == LOADER_IMAGES ? mImageAdapter : mTypeAdapter).swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        (loader.getId() == LOADER_IMAGES ? mImageAdapter : mTypeAdapter).swapCursor(null);
    }
}
