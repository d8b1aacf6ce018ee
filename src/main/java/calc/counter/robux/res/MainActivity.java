/*
 * Home screen that links to the guide, calculator and privacy policy, and runs a search button
 * whose behaviour depends on a remote JSON flag. Each search press starts a GetJson task and
 * raises count. The task fetches the configured address once and stores the verdict in parseRes,
 * plus the link in webUrl when "url" is non-empty. onPostExecute then either reveals the nickname
 * field, shows a TextDialog in search mode, or opens that link. The click handler and every task
 * share the fields count, connCnt, parseRes and webUrl.
 */
package calc.counter.robux.res;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Button calcBtn,guideBtn,searchBtn;
    TextView policy;
    ImageView check,inpImg,refresh;
    String webUrl,parseRes;
    /**
     * count tracks search presses, is capped at 3 and selects the stage in onPostExecute. connCnt
     * becomes 1 after the first successful fetch, and later tasks then skip the network.
     */
    int count = 0,connCnt = 0;
    Animation alpha;
    TextView nameInpMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        calcBtn = findViewById(R.id.calc_button);
        guideBtn = findViewById(R.id.guide_button);
        policy = findViewById(R.id.privacy_policy);
        searchBtn = findViewById(R.id.search_button);
        nameInpMain = findViewById(R.id.nickname_inp);
        inpImg = findViewById(R.id.inp_img);
        alpha = new AlphaAnimation(0.0F, 1.0F);
        check = findViewById(R.id.check);
        refresh = findViewById(R.id.refresh);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View.OnClickListener oclLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.guide_button:
                        intent = new Intent(MainActivity.this, Guide.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case R.id.privacy_policy:
                        PolicyDialog myPolicy = new PolicyDialog();
                        myPolicy.show(getSupportFragmentManager(), "ShowPolicy");
                        break;
                    case R.id.calc_button:
                        intent = new Intent(MainActivity.this, Calc.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case R.id.search_button:
                        new GetJson().execute(getString(R.string.url_parse));
                       // The increment runs on the UI thread before onPostExecute can, so
                       // onPostExecute already sees the first press as count 1.
                       if (count < 3) { count = count + 1; }
                        break;
                    case R.id.refresh:
                        nameInpMain.setText("");
                        break;
                }
            }
        };

        calcBtn.setOnClickListener(oclLis);
        guideBtn.setOnClickListener(oclLis);
        policy.setOnClickListener(oclLis);
        searchBtn.setOnClickListener(oclLis);
        // This refresh listener is replaced by the one set in onPostExecute once a nickname has
        // been accepted.
        refresh.setOnClickListener(oclLis);
    }

    private class GetJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpsURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // Only the first successful fetch reaches the network. Later tasks return the
                // parseRes stored then, so one JSON result decides every later press.
                if (connCnt == 0) {
                    URL url = new URL(params[0]);
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.connect();
                    InputStream stream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        buffer.append(line).append("\n");
                    }
                    reader.close();
                    // The body must be a JSON object with a "url" member. A missing member raises
                    // JSONException, which ends in a null result.
                    JSONObject newObj = new JSONObject(buffer.toString());
                    String webParse = (String) newObj.get("url");

                    // An empty "url" gives "true", which keeps the search flow in the app. A
                    // non-empty one gives "false" and keeps the link for onPostExecute.
                    if (webParse.isEmpty()) {
                        parseRes = "true";
                    } else {
                        parseRes = "false";
                        webUrl = webParse;
                    }
                    // Counted only after parsing succeeds, so a failed attempt leaves connCnt at 0
                    // and the next press fetches again.
                    connCnt = connCnt + 1;
                }
                return parseRes;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after a caught exception. The null tells onPostExecute that the request
            // failed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The request failed: show nothing, and let the next press fetch again as the first one
            if (result == null) {
                count = count - 1;
                return;
            }
            if (result.equals("true")) {
                // On the first successful press, the input icon, refresh icon and nickname field
                // fade in over 200 ms. After 300 ms they are set visible and the animation is
                // cleared, so they stay shown on their own.
                if (count == 1) {
                    alpha.setDuration(200)	;
                    alpha.setFillAfter(true);
                    inpImg.startAnimation(alpha);
                    refresh.startAnimation(alpha);
                    nameInpMain.startAnimation(alpha);
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            searchBtn.setText("Search User");
                            inpImg.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.VISIBLE);
                            inpImg.clearAnimation();
                            refresh.clearAnimation();
                            nameInpMain.setVisibility(View.VISIBLE);
                            nameInpMain.clearAnimation();
                        }
                    }, 300);
                } else if (count > 1) {
                        // From the second press on, a non-empty nickname is locked and marked with
                        // the check icon. Refresh then unlocks it, hides the check and clears the
                        // text.
                        if (!String.valueOf(nameInpMain.getText()).isEmpty()) {
                        nameInpMain.setEnabled(false);
                        if (result.equals("true")) {
                            check.setVisibility(View.VISIBLE);
                            refresh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nameInpMain.setEnabled(true);
                                    check.setVisibility(View.INVISIBLE);
                                    nameInpMain.setText("");
                                    getCheck(0);
                                }
                            });
                        }
                    }
                // Opens on every press from the second on. TextDialog reads nameInp to choose
                // between the error text and the success text.
                TextDialog mSearch = new TextDialog();
                    mSearch.parametr = "search";
                    mSearch.nameInp = String.valueOf(nameInpMain.getText());
                    mSearch.show(getSupportFragmentManager(), "ShowSearch");
                }
            } else {
                // A non-empty remote "url" sends every press to that link in a custom tab instead
                // of the in-app flow.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(MainActivity.this, Uri.parse(webUrl));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }
    }

    static String result;
    /**
     * Maps 1 to "true" and any other value to "false", and resets the static result to an empty
     * string on each call. A null argument throws when unboxed.
     */
    public String getCheck(Integer check) {
        result = "";
        if (check == 1) { return "true"; } else { return "false"; }
    }
}
