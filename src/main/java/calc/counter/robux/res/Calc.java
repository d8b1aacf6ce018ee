/*
 * Screen where the user types a quantity and presses a button to see its cost in a TextDialog. The
 * entered text goes to the dialog in its count mode, and closing the screen plays a reverse slide.
 */
package calc.counter.robux.res;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Calc extends AppCompatActivity {
    TextDialog myCalculate;
    Button countBtn;
    TextView inp;
    String check, checkOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        countBtn = findViewById(R.id.calculate_gems);
        myCalculate = new TextDialog();
        inp = findViewById(R.id.calculator_input);
        View.OnClickListener oclLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCalculate.parametr = "count";
                check = String.valueOf(inp.getText());
                // An empty field is sent as "0" so the dialog shows its prompt instead of a price.
                // Any other text passes through unchanged.
                if (check.isEmpty()) { checkOut = "0"; } else { checkOut = check; }
                myCalculate.getInp = checkOut;
                myCalculate.show(getSupportFragmentManager(), "ShowCalculator");
            }
        };

        countBtn.setOnClickListener(oclLis);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back, R.anim.slide_out_right);
    }
}
