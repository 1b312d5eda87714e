/*
 * Refreshes the stored library images of one type, taken from the LibraryImageType in
 * EXTRA_LIBRARY_IMAGE_TYPE. On a successful API response, the rows of that type are replaced in a
 * single provider batch, and images of other types are left alone. Exceptions are caught and
 * logged.
 */
package com.melriren.android.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Intent;

import com.melriren.android.api.Api;
import com.melriren.android.model.LibraryImage;
import com.melriren.android.model.LibraryImageType;
import com.melriren.android.provider.MelrirenProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetLibraryImagesService extends IntentService {

    /**
     * Key of the LibraryImageType to refresh; its type string drives both the request and the
     * delete selection.
     */
    public static final String EXTRA_LIBRARY_IMAGE_TYPE = "EXTRA_LIBRARY_IMAGE_TYPE";

    public GetLibraryImagesService() {
        super("GetLibraryImagesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LibraryImageType libraryImageType = intent.getParcelableExtra(EXTRA_LIBRARY_IMAGE_TYPE);

        try {
            Response<List<LibraryImage>> response = Api.getLibraryImages(this, libraryImageType.getType(), 1000).execute();
            if (response != null && response.isSuccessful()) {
                List<LibraryImage> libraryImages = response.body();

                // We're just going to delete, and replace, images of this one type
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                ops.add(ContentProviderOperation.newDelete(MelrirenProvider.LIBRARYIMAGE_CONTENT_URI)
                        .withSelection("type=?", new String[] { libraryImageType.getType() })
                        .build());

                // Ids are reassigned in response order starting from 0, so three images get ids 0,
                // 1 and 2.
                int newId = 0;
                for (LibraryImage libraryImage : libraryImages) {
                    libraryImage.updateContentValues();
                    libraryImage.setId(newId++);
                    libraryImage.setType(libraryImageType.getType());
                    // The URL is the base from the system property melriren.library.url, or the
                    // built-in default when that property is unset, followed directly by the
                    // filename, so the base needs its trailing slash.
                    libraryImage.setUrl(System.getProperty("melriren.library.url", "https://s3.amazonaws.com/example-image-content/") + libraryImage.getFilename());
                    ops.add(ContentProviderOperation.newInsert(MelrirenProvider.LIBRARYIMAGE_CONTENT_URI)
                            .withValues(libraryImage.getContentValues())
                            .build());
                }

                getContentResolver().applyBatch(MelrirenProvider.AUTHORITY, ops);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
