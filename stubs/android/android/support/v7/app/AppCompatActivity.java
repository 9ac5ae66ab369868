// Replacement for appcompat-v7's android.support.v7.app.AppCompatActivity: a plain support-v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Lacks getSupportActionBar and the other additions of appcompat-v7's class.
 */
public class AppCompatActivity extends FragmentActivity {
}
