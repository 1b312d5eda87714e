package com.melriren.android.api;

import retrofit2.Call;

/**
 * A retrofit2.Callback whose failures reach onResponse with a null response, so a caller that
 * only needs to know the call is over implements onResponse alone.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onResponse(call, null);
    }
}
