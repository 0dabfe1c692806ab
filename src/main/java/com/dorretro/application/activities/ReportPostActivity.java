/*
 * Lets the user report the post chosen on the detail screen: a spinner picks a reason, a text
 * field holds a description, and the done button sends both with Constants.reportPostId and
 * Constants.k_reportedUserId. onCreate binds the views, fills the spinner from the current
 * translations, wires the listeners and sets the labels. A successful answer shows a confirmation
 * and closes the screen. A failure shows an error toast and keeps the form for another try.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorretro.application.R;
import com.dorretro.application.models.PostUnvisits.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPostActivity extends AppCompatActivity {
    Spinner spinnerReportpost;
    /**
     * Spinner entries: index 0 is a prompt and the other four are report reasons, all taken from
     * the current translation.
     */
    ArrayList<String> contactlist = new ArrayList<>();
    ArrayAdapter adapter;
    /**
     * Label of the last chosen reason; stays null until the user picks an entry other than the
     * prompt, and picking the prompt later keeps the earlier reason.
     */
    String itemSelected;
    Button btn_done;
    EditText et_desc;
    TextView tv_reportpost;
    CircularLoading loading;
    SessionManager sessionManager;

    ImageView iv_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_post);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(ReportPostActivity.this);
        spinnerReportpost = findViewById(R.id.spinner_reportpost);
        btn_done = findViewById(R.id.btn_done);
        et_desc = findViewById(R.id.et_desc);
        et_desc.setHint(Constants.k_Translation.getEnterDescription());
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(v -> {
            onBackPressed();
        });
        tv_reportpost = findViewById(R.id.tv_reportpost);
        setDataToSpinner();
        listeners();
        setlanguage();
    }

    private void setlanguage() {
        // Any exception while reading the translations is logged, so the screen still opens with
        // its layout's default labels.
        try {
            btn_done.setText(Constants.k_Translation.getDone());
            tv_reportpost.setText(Constants.k_Translation.getReportPost());
        } catch (Exception e) {
            Log.e("Exception ReportPost", e.getMessage());
        }
    }

    private void setDataToSpinner() {
        contactlist.add(Constants.k_Translation.getSelectReportCategory());
        contactlist.add(Constants.k_Translation.getViolence());
        contactlist.add(Constants.k_Translation.getAbusive());
        contactlist.add(Constants.k_Translation.getNotTravelRelated());
        contactlist.add(Constants.k_Translation.getPornography());
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, contactlist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReportpost.setAdapter(adapter);
    }

    private void listeners() {
        spinnerReportpost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // the first entry is only the "select a category" prompt
                if (position == 0) {
                    Log.e("poss", "0");
                } else {
                    itemSelected = spinnerReportpost.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btn_done.setOnClickListener(v -> {

            String desc = et_desc.getText().toString();
            // The description is checked before the reason, so an empty text field is reported
            // first even when no reason was picked.
            if (desc.isEmpty()) {
                Toast.makeText(ReportPostActivity.this, Constants.k_Translation.getEnterDescription(), Toast.LENGTH_SHORT).show();
            } else {
                if (itemSelected != null) {
                    ReportPost(Constants.reportPostId, itemSelected, desc);
                } else {
                    ApplicationHandler.toast(Constants.k_Translation.getSelectReportCategory());

                }
            }
        });
    }

    private void ReportPost(String reportPostId, String itemSelected, String desc) {
        loading.showLoadingDialog();
        // The reason is sent as its translated label, so the same choice sends different text in
        // each language; the language code goes along as the last argument.
        RestApi.getService().reportPost(Constants.k_reportedUserId, reportPostId, itemSelected, desc, sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    // Removes CR LF pairs from the translated confirmation before it is shown.
                    ApplicationHandler.toast(Constants.k_Translation.getPostReported().replaceAll("\\r\\n", ""));
                    // Leaves the screen only after a successful answer; on an error answer the
                    // form keeps its input.
                    onBackPressed();
                } else {
                    ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
                ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
            }
        });
    }

}
