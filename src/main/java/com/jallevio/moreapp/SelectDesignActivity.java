package com.jallevio.moreapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jallevio.moreapp.ExitAppAllDesigns.Design_2.SecondDesignActivity;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_3.ThirdDesignActivity;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_4.FourthDesignActivity;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_5.FifthDesignActivity;
import com.jallevio.moreapp.utils.AppUtils;

/**
 * Opens the exit design named by AppUtils.designId (design 2 for any other value) and closes
 * itself, so leaving the design does not come back here.
 */
public class SelectDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> design = SecondDesignActivity.class;
        if (AppUtils.designId == 3) {
            design = ThirdDesignActivity.class;
        } else if (AppUtils.designId == 4) {
            design = FourthDesignActivity.class;
        } else if (AppUtils.designId == 5) {
            design = FifthDesignActivity.class;
        }
        startActivity(new Intent(this, design));
        finish();
    }

    /** Called by a design screen on back: with exitAction "ExitApp" the whole app closes. */
    public static void leaveDesign(Activity design) {
        if (AppUtils.exitAction.equals("ExitApp")) {
            design.finishAffinity();
        } else {
            design.finish();
        }
    }
}
