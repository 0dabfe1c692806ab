/*
 * Displays one of three bundled PDF documents under a translated heading, chosen by the shared
 * Constants.pdfview string set before this screen opens. "TermAndServices" and "PrivacyPolicy"
 * select their own asset; any other value shows the community guidelines.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pdfview.PDFView;
import com.dorretro.application.R;
import com.dorretro.application.utils.Constants;

public class TermsAndServicesActivity extends AppCompatActivity {

    PDFView pdfviewer;
    TextView tvTermServices;
    ImageView ivBackSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_services);
        pdfviewer = findViewById(R.id.pdfviewer);
        tvTermServices = findViewById(R.id.tvTermServices);
        ivBackSettings = findViewById(R.id.ivBackSettings);

        // The headings come from k_Translation, so the translations must already be loaded when
        // this screen opens.
        if (Constants.pdfview.equals("TermAndServices")){

            tvTermServices.setText(Constants.k_Translation.getTermsOfService());
            pdfviewer.fromAsset("termsofservice.pdf").show();
        }
        else if (Constants.pdfview.equals("PrivacyPolicy")){

            tvTermServices.setText(Constants.k_Translation.getPrivacyPolicy());
            pdfviewer.fromAsset("privacypolicy.pdf").show();

        }
        else {

            tvTermServices.setText(Constants.k_Translation.getCommunityGuidelines());
            pdfviewer.fromAsset("guideline.pdf").show();

        }
        // The back icon does the same as the system back action.
        ivBackSettings.setOnClickListener(v -> onBackPressed());
    }
}
