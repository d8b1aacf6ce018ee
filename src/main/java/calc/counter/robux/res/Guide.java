/*
 * Menu of four guide entries plus a rate button. Each guide button opens Guide_inner and passes a
 * heading and body from string resources under the extras keys "Head" and "Body", which
 * Guide_inner reads back. The rate button opens the app's store page in a custom tab. One shared
 * listener serves all five buttons and picks the action from the clicked view's id. Every forward
 * step uses a left slide, while finish plays the opposite slide.
 */
package calc.counter.robux.res;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class Guide extends AppCompatActivity {
    Button first,second,third,fourth,rateUs;
    String guideHd, guideBdy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_main);
        // Установка флага для скрытия статус бара
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        first = findViewById(R.id.first_guide);
        second = findViewById(R.id.second_guide);
        third = findViewById(R.id.third_guide);
        fourth = findViewById(R.id.fourth_guide);
        rateUs = findViewById(R.id.rateus);

        // Dispatches on view id, so a new button needs both its own case here and a
        // setOnClickListener call below. A click on an id with no case does nothing.
        View.OnClickListener oclLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.first_guide:
                        intent = new Intent(Guide.this, Guide_inner.class);
                        guideHd = getString(R.string.first_head); guideBdy = getString(R.string.first_body);
                        // The keys "Head" and "Body" must match the ones Guide_inner reads, or it
                        // receives null and shows no text.
                        intent.putExtra("Head", guideHd); intent.putExtra("Body", guideBdy);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case R.id.second_guide:
                        intent = new Intent(Guide.this, Guide_inner.class);
                        guideHd = getString(R.string.second_head); guideBdy = getString(R.string.second_body);
                        intent.putExtra("Head", guideHd); intent.putExtra("Body", guideBdy);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case R.id.third_guide:
                        intent = new Intent(Guide.this, Guide_inner.class);
                        guideHd = getString(R.string.third_head); guideBdy = getString(R.string.third_body);
                        intent.putExtra("Head", guideHd); intent.putExtra("Body", guideBdy);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case R.id.fourth_guide:
                        intent = new Intent(Guide.this, Guide_inner.class);
                        guideHd = getString(R.string.fourth_head); guideBdy = getString(R.string.fourth_body);
                        intent.putExtra("Head", guideHd); intent.putExtra("Body", guideBdy);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                    case R.id.rateus:
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        // First tries the market: scheme, which needs a store app to handle it.
                        // When none is installed, the launch throws ActivityNotFoundException and
                        // the same package id is opened as a web store page instead.
                        try {
                            customTabsIntent.launchUrl(Guide.this, Uri.parse("market://details?id=" + getPackageName()));
                        } catch (ActivityNotFoundException e) {
                            customTabsIntent.launchUrl(Guide.this, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        }
                        // Runs after either launch path, so the rate action slides like the guide
                        // entries do.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        break;
                }
            }
        };

        first.setOnClickListener(oclLis);
        second.setOnClickListener(oclLis);
        third.setOnClickListener(oclLis);
        fourth.setOnClickListener(oclLis);
        rateUs.setOnClickListener(oclLis);
    }

    @Override
    public void finish() {
        // Called on back as well as on explicit closes. Applying the transition after super.finish
        // gives the exit the reverse of the slide used when entering screens.
        super.finish();
        overridePendingTransition(R.anim.slide_back, R.anim.slide_out_right);
    }
}
