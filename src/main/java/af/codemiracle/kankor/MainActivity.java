/*
 * Lets a user type an id, fetches matching result records over HTTP with Retrofit and shows the
 * first record's fields in text views. onCreate binds the views and makes the activity the search
 * button's click listener. A click clears the old fields, then getData checks the id, swaps the
 * button for a progress bar and queues an asynchronous call. Its callbacks restore the button and
 * either fill the fields or show a toast. The pending call is kept in a field so onDestroy can
 * cancel it.
 */
package af.codemiracle.kankor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private Button search;

    private EditText id;
    private TextView province, firstName, lastName, score, graduationYear, school,
            grandFatherName, fatherName, result, kankorId;
    private ProgressBar progressBar;

    private Retrofit retrofit;
    private Client client;
    /**
     * Holds the most recent request, replaced on each search, so only the latest one can be
     * cancelled in onDestroy.
     */
    private Call<List<Result>> resultCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        id = findViewById(R.id.activity_main_id);
        province = findViewById(R.id.activity_main_province);
        firstName = findViewById(R.id.activity_main_name);
        lastName = findViewById(R.id.activity_main_lastName);
        score = findViewById(R.id.activity_main_score);
        graduationYear = findViewById(R.id.activity_main_graduationYear);
        school = findViewById(R.id.activity_main_school);
        grandFatherName = findViewById(R.id.activity_main_grandFatherName);
        fatherName = findViewById(R.id.activity_main_fatherName);
        result = findViewById(R.id.activity_main_result);
        kankorId = findViewById(R.id.activity_main_kankorId);

        progressBar = findViewById(R.id.activity_main_progressBar);


        search = findViewById(R.id.activity_main_search);
        search.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Compares by identity, so only clicks on the search button start a lookup.
        if(view==search){
            // Clearing first means a failed or empty lookup never leaves the previous person's
            // data on screen.
            clearData();
            getData();
        }
    }



    private void getData() {

        View this_view = getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left alone.
        if (this_view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this_view.getWindowToken(), 0);
        }

        // A blank or whitespace-only id never reaches the network; it shows the empty-id toast
        // instead.
        if (!id.getText().toString().trim().isEmpty() && !id.getText().toString().equals("")) {
            progressBar.setVisibility(View.VISIBLE);
            // Hiding the button while the request is in flight stops a second search from
            // overlapping it; both callbacks show it again.
            search.setVisibility(View.GONE);
            //creating Retrofit.Builder
            retrofit = RetrofitCallback.builder().build();
            //creating Client
            client = retrofit.create(Client.class);

            String user_id = id.getText().toString().trim();
            // Uppercases only the first character, e.g. "ab123" becomes "Ab123"; the emptiness
            // check above guarantees substring(0,1) has a character to take.
            String finalID = user_id.substring(0,1).toUpperCase() + user_id.substring(1);
            resultCall = client.getResult(finalID);

            resultCall.enqueue(new Callback<List<Result>>() {

                @Override
                public void onResponse(Call<List<Result>> call, Response<List<Result>> response) {
                    progressBar.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    // Retrofit leaves the body null for an unsuccessful HTTP status, which is
                    // reported as an unknown error rather than a wrong id.
                    if (response.body() != null) {
                        if (!response.body().isEmpty()) {
                            int count = 0;
                            for (Result kankorResult : response.body()) {
                                // Only the first record is displayed; later records are counted
                                // but ignored.
                                if (count == 0) {
                                    populateData(kankorResult);
                                }
                                count++;
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.wrongId), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.unknownError), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<Result>> call, Throwable t) {
                    // A call cancelled by onDestroy also lands here, and returning early avoids
                    // touching views or showing a toast for a destroyed activity.
                    if (call.isCanceled()) return;
                    progressBar.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this,getResources().getString(R.string.idEmptyError), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling routes the pending callback to onFailure with isCanceled true, which the
        // guard there ignores.
        if (resultCall != null) resultCall.cancel();
    }

    private void populateData(Result kankorResult) {
        province.setText(kankorResult.getProvince());
        firstName.setText(kankorResult.getFirst_name());
        lastName.setText(kankorResult.getLast_name());
        score.setText(kankorResult.getScore());
        // String.valueOf turns the getter's value into text before it is shown.
        graduationYear.setText(String.valueOf(kankorResult.getGraduation_year()));
        school.setText(kankorResult.getSchool());
        grandFatherName.setText(kankorResult.getGrand_father_name());
        fatherName.setText(kankorResult.getFather_name());
        result.setText(kankorResult.getResult());
        kankorId.setText(kankorResult.getKankor_id());
    }

    private void clearData() {
        province.setText("");
        firstName.setText("");
        lastName.setText("");
        score.setText("");
        graduationYear.setText("");
        school.setText("");
        grandFatherName.setText("");
        fatherName.setText("");
        result.setText("");
        kankorId.setText("");
    }
}
