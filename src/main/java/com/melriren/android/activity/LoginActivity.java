package com.melriren.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.api.Api;
import com.melriren.android.api.ClientSuccess;
import com.melriren.android.model.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the user in, stores the user's settings and opens the home screen. A refused or failed
 * login shows a message and stays.
 */
public class LoginActivity extends AppCompatActivity {

    @Bind(R.id.email) EditText mEmail;
    @Bind(R.id.password) EditText mPassword;
    @Bind(R.id.log_in) Button mLogIn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogIn.setEnabled(false);
                Api.login(LoginActivity.this, mEmail.getText().toString(), mPassword.getText().toString()).enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            response.body().updatePreferences(LoginActivity.this);
                            ClientSuccess.addEvent(LoginActivity.this, ClientSuccess.LOGIN_EVENT);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        mLogIn.setEnabled(true);
                        Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
