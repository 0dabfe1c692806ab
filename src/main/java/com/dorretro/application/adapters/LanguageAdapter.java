/*
 * Shows the selectable app languages, each as a name and a flag image. Tapping a row maps its
 * position to a language code and saves it in the session. The translation bundle for that code is
 * then fetched from the server and stored in Constants.k_Translation. If
 * Constants.checkLanguageFrom is true, the user's language is also updated on the server, and the
 * app restarts at MainActivity with the older activities finished. Otherwise it goes on to
 * OnBoardActivity. The loading dialog stays up from the fetch until one of these ends or a request
 * fails.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.OnBoardActivity;
import com.dorretro.application.models.ChooseLanguage.Data;
import com.dorretro.application.models.UpdateLanguage.Example;
import com.dorretro.application.models.languages.Languages;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageAdapter extends  RecyclerView.Adapter<LanguageAdapter.ListViewHolder> {

    String imageUrl = "https://image.tmdb.org/t/p/w200";
    // creating a variable for array list and context.
    Activity activity;
    /**
     * The position of each entry must match the code mapping in the click handler.
     */
    List<Languages> mList;
    SessionManager sessionManager;
    public static Data.En en;
    CircularLoading loading;
    ArrayList<String> tList,catList;

    // creating a constructor class.
    public LanguageAdapter(Activity activity,List<Languages> mList) {
        this.activity = activity;
        this.mList = mList;
        this.loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public LanguageAdapter.ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflating our layout file on below line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.languages_item, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageAdapter.ListViewHolder holder, int position) {
        // setting data to our text views and image view on below line.
        final Languages languages = mList.get(position);
        // Rebuilt on each bind and used later by both the click handler and UpdateLanguage.
        sessionManager = new SessionManager(activity);
        holder.textview_countryname.setText(languages.txt);
        holder.iv_country.setImageResource(languages.imageId);

        holder.itemView.setOnClickListener(v->{
            // Saved before any request, so the flag stays set even if loading the translations
            // fails.
            sessionManager.put("languageselect","select");
            // The position is captured when the row binds. Position 0 gives "en", 1 gives "ru",
            // and 2 or any higher position gives "uz".
            switch (position){
                case 0:
                    // The code is saved locally before the fetch and stays saved even if the fetch
                    // fails.
                    sessionManager.put("language","en");
                    getLanguageFromServer("en");
                    break;
                case 1:
                    sessionManager.put("language","ru");
                    getLanguageFromServer("ru");
                    break;
                default:
                    sessionManager.put("language","uz");
                    getLanguageFromServer("uz");
            }
        });
    }

    private void getLanguageFromServer(String lang) {
        loading.showLoadingDialog();
        Log.e("Language function","true");
        RestApi.getService().Languages(lang).enqueue(new Callback<com.dorretro.application.models.ChooseLanguage.Data.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.ChooseLanguage.Data.Example> call, Response<com.dorretro.application.models.ChooseLanguage.Data.Example> response) {
                // An HTTP error or an empty body leads nowhere, so the loader goes at once and the
                // list can be tapped again.
                if (!response.isSuccessful() || response.body() == null) {
                    loading.hideLoadingDialog();
                }
                if (response.isSuccessful()){
                    Log.e("Language Response","true");
                    if (response.body()!=null) {
                        // If the body carries more than one bundle, the later checks overwrite the
                        // earlier ones. For example, en and ru both present gives ru, and uz wins
                        // over both.
                        if (response.body().getData().getEn()!=null){
                            Constants.k_Translation=response.body().getData().getEn();
                        }
                        if (response.body().getData().getRu()!=null){
                            Constants.k_Translation=response.body().getData().getRu();
                        }
                        if (response.body().getData().getUz()!=null){
                            Constants.k_Translation=response.body().getData().getUz();
                        }
                        // On the true branch the loader stays up, and UpdateLanguage's callback
                        // hides it.
                        if (Constants.checkLanguageFrom){
                            UpdateLanguage(lang);
                        }else {
                            loading.hideLoadingDialog();
                            ApplicationHandler.intent(OnBoardActivity.class);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.ChooseLanguage.Data.Example> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e("Failure", "onFailure: "+t.getMessage() );
            }
        });
    }

    private void UpdateLanguage(String lang) {
        Log.e("Language function",sessionManager.getString("language"));
        // The user id is read from the session as a string. The chosen code is passed as both of
        // the last two arguments.
        RestApi.getService().UpdateLanguage(sessionManager.getString("userId"), lang,lang).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Hidden on any HTTP response. Navigation happens only on success, and an error
                // response leaves the user on the language list.
                loading.hideLoadingDialog();
                if (response.isSuccessful()){
                    Log.e("Action",""+response.body().getAction());
                    sessionManager.put("language",lang);
                    // Once cleared, a later pick from this adapter takes the OnBoardActivity path
                    // unless other code sets the flag again.
                    Constants.checkLanguageFrom = false;
                    loading.hideLoadingDialog();
                    ApplicationHandler.intent(MainActivity.class);
                    // finishAffinity closes this activity and those below it with the same
                    // affinity, so Back does not return to the language list.
                    activity.finishAffinity();
                }

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // The code saved at click time stays in the session even though the server update
                // failed.
                loading.hideLoadingDialog();
                Log.e("Failure", "onFailure: "+t.getMessage() );

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, because it needs nothing from the adapter. It holds the language name and its flag
     * image.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        // creating variables for our views.
        TextView textview_countryname;
        CircleImageView iv_country;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            // initializing our views with their ids.
            textview_countryname = itemView.findViewById(R.id.textview_countryname);
            iv_country = itemView.findViewById(R.id.iv_country);
        }
    }

}
