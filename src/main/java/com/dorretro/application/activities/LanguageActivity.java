/*
 * Shows a fixed list of three languages, each a flag drawable with its name, in a vertical
 * RecyclerView. onCreate sets the translated heading and calls setLanguagesToList. That method
 * builds the list and then passes it to setadapter, which binds it through LanguageAdapter.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.adapters.LanguageAdapter;
import com.dorretro.application.models.languages.Languages;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends AppCompatActivity {
    SessionManager sessionManager;
    private static final String TAG = "Language Activity";
    RecyclerView recyclerView_languages;
    TextView textview_language;
    CircularLoading loading;


    private List<Languages> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        loading = new CircularLoading(this);
        recyclerView_languages = findViewById(R.id.recyclerview_languages);
        textview_language = findViewById(R.id.textview_language);
        textview_language.setText(Constants.k_Translation.getChangeLanguage());
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so it
        // can skip re-measuring itself when items change.
        recyclerView_languages.setHasFixedSize(true);
        setLanguagesToList();
    }

    /**
     * The order of the adds is the display order: English, Russian, Uzbek. Each call starts from a
     * new list.
     */
    private void setLanguagesToList() {
        data = new ArrayList<Languages>();
        data.add(new Languages(R.drawable.en, "English"));
        data.add(new Languages(R.drawable.ru, "Russian"));
        data.add(new Languages(R.drawable.uz, "Uzbek"));
        setadapter();
    }

    private void setadapter() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_languages.setLayoutManager(linearLayoutManager);
        LanguageAdapter languageAdapter = new LanguageAdapter(this, data);
        recyclerView_languages.setAdapter(languageAdapter);

    }


}
