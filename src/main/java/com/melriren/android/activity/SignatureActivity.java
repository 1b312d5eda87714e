package com.melriren.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.model.Signature;
import com.melriren.android.widget.SignatureView;

import java.io.File;
import java.io.IOException;

/**
 * Takes one signer's signature. Save returns the signature it was started with and the path of
 * the JPEG drawing; Back returns RESULT_CANCELED.
 */
public class SignatureActivity extends AppCompatActivity {

    public static final String EXTRA_SIGNATURE = "EXTRA_SIGNATURE";
    public static final String EXTRA_SIGNATURE_IMAGE_PATH = "EXTRA_SIGNATURE_IMAGE_PATH";

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.signature_view) SignatureView mSignatureView;
    @Bind(R.id.back) Button mBack;
    @Bind(R.id.save) Button mSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.tap_to_sign);

        setResult(RESULT_CANCELED);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSignatureView.isSigned()) {
                    Toast.makeText(SignatureActivity.this, R.string.tap_to_sign, Toast.LENGTH_SHORT).show();
                    return;
                }
                Signature signature = getIntent().getParcelableExtra(EXTRA_SIGNATURE);
                File file = new File(getFilesDir(), "signature_" + signature.getIndex() + "_" + System.currentTimeMillis() + ".jpg");
                try {
                    mSignatureView.saveJpeg(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_SIGNATURE, signature);
                data.putExtra(EXTRA_SIGNATURE_IMAGE_PATH, file.getAbsolutePath());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
