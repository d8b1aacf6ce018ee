/*
 * Shows one guide page whose heading and body arrive as the "Head" and "Body" extras set by Guide,
 * and plays the reverse slide when closed.
 */
package calc.counter.robux.res;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

public class Guide_inner extends AppCompatActivity {
    TextView header,body;
    String getHd,getBdy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_inner_text);
        header = findViewById(R.id.guide_inner_header);
        body = findViewById(R.id.guide_text);
        // Requires the starting Intent to carry extras. Without any, getExtras returns null and
        // this line throws.
        getHd = getIntent().getExtras().getString("Head");
        getBdy = getIntent().getExtras().getString("Body");
        header.setText(getHd); body.setText(getBdy);

        // Установка флага для скрытия статус бара
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back, R.anim.slide_out_right);
    }
}
