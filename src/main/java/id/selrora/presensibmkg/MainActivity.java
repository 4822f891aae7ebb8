/*
 * Hosts the main screen: a toolbar with the user's name and circular photo from MyPref, and a
 * bottom navigation bar that swaps the attendance, report and profile fragments in one container.
 * Each tap builds a new fragment and records the tapped id in tabActive; loadFragment then
 * replaces the container only when that id differs from the bar's current selection. onCreate must
 * assign navigation before the first loadFragment call, because loadFragment reads it.
 */
package id.selrora.presensibmkg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import id.selrora.presensibmkg.menu_presensi.MenuPresensi;
import id.selrora.presensibmkg.menu_profile.MenuProfile;
import id.selrora.presensibmkg.menu_report.MenuReport;
import id.selrora.presensibmkg.utils.MyPref;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView navigation;
    private MyPref pref;
    /**
     * Id of the tab being switched to; it stays 0 until the first tap, so the first load in
     * onCreate passes the check unless the selected id happens to be 0.
     */
    private int tabActive;

    /**
     * Returning loadFragment's result tells the bar whether to highlight the tapped item; an id
     * outside the three cases leaves fragment null, so it returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment = null;
            switch (item.getItemId()) {
                case R.id.menu_presensi:
                    fragment = new MenuPresensi();
                    tabActive = item.getItemId();
                    break;
                case R.id.menu_report:
                    fragment = new MenuReport();
                    tabActive = item.getItemId();
                    break;
                case R.id.menu_profile:
                    fragment = new MenuProfile();
                    tabActive = item.getItemId();
                    break;
            }
            return loadFragment(fragment);
        }
    };

    private boolean loadFragment(Fragment fragment) {
        // The bar calls its listener before it changes its selection, so this compares the old tab
        // with the new one. Example: on Presensi, tapping Report gives selected=presensi and
        // tabActive=report, so the container is replaced; tapping Report again gives report
        // against report, so nothing is rebuilt and false is returned.
        if (fragment != null && navigation.getSelectedItemId() != tabActive) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pref = new MyPref(MainActivity.this);

        TextView toolbarText = findViewById(R.id.toolbar_text);
        ImageView toolbarImage = findViewById(R.id.toolbar_image);

        // The toolbar views are filled only if all three exist in the inflated layout; otherwise
        // the screen still gets its navigation.
        if (toolbarImage != null && toolbarText != null && toolbar != null) {
            toolbarText.setText(pref.getKeyUserName());

            // The gray circle shows while the photo loads and also when the URL is empty or
            // loading fails.
            Glide.with(MainActivity.this).load(pref.getKeyUserPic())
                  .apply(new RequestOptions().circleCrop().placeholder(R.drawable.cicrle_gray).error(R.drawable.cicrle_gray))
                    .into(toolbarImage);

            setSupportActionBar(toolbar);
        }

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Shows the attendance fragment on first launch without a tap.
        loadFragment(new MenuPresensi());
    }
}
