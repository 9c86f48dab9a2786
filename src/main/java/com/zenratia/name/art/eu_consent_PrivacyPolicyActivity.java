/*
 * Opens a screen with the privacy policy layout and the up arrow enabled; the up arrow finishes
 * the activity. The theme must supply an action bar, since getSupportActionBar is used without a
 * null check.
 */
package com.zenratia.name.art;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Shows the app's privacy policy text; the up arrow closes it.
 */
public class eu_consent_PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_privacy_policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.consent_privacy_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other menu items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
