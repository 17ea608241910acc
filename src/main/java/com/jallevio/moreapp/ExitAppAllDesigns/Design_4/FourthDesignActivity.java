package com.jallevio.moreapp.ExitAppAllDesigns.Design_4;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jallevio.moreapp.ExitAppAllDesigns.Design_4.DesignPatterns.PatternFragment;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.SelectDesignActivity;

/**
 * Exit design 4: hosts PatternFragment, which sets its own toolbar as this activity's action bar.
 */
public class FourthDesignActivity extends AppCompatActivity {

    /** The running design 4 screen; set before PatternFragment builds its view. */
    public static FourthDesignActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_fourth_design);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PatternFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        SelectDesignActivity.leaveDesign(this);
    }
}
