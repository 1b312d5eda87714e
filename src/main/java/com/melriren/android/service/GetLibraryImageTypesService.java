/*
 * Refreshes the stored library image types from the API. One synchronous call fetches the list,
 * and on a successful response the whole table is cleared and refilled in a single provider batch.
 * An unsuccessful or null response changes nothing, and any exception is caught and logged without
 * a retry.
 */
package com.melriren.android.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Intent;

import com.melriren.android.api.Api;
import com.melriren.android.model.LibraryImageType;
import com.melriren.android.provider.MelrirenProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetLibraryImageTypesService extends IntentService {

    public GetLibraryImageTypesService() {
        super("GetLibraryImageTypesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Response<List<LibraryImageType>> response = Api.getLibraryImageTypes(this).execute();
            if (response != null && response.isSuccessful()) {
                List<LibraryImageType> libraryImageTypes = response.body();

                // We're just going to delete and re-insert all library image types for now
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // The delete comes first in the batch, so the inserts that follow land in an empty
                // table; an empty list leaves the table empty.
                ops.add(ContentProviderOperation.newDelete(MelrirenProvider.LIBRARYIMAGETYPE_CONTENT_URI).build());
                for (LibraryImageType libraryImageType : libraryImageTypes) {
                    libraryImageType.updateContentValues();
                    ops.add(ContentProviderOperation.newInsert(MelrirenProvider.LIBRARYIMAGETYPE_CONTENT_URI)
                            .withValues(libraryImageType.getContentValues())
                            .build());
                }

                getContentResolver().applyBatch(MelrirenProvider.AUTHORITY, ops);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
