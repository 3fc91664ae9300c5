package com.telverio.renraria.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.telverio.renraria.app.R;
import com.telverio.renraria.app.endpoint.RestApi;
import com.telverio.renraria.app.fragment.tab.DashBoardTab;
import com.telverio.renraria.app.fragment.tab.LatestFileTab;
import com.telverio.renraria.app.util.AppConfig;
import com.telverio.renraria.app.util.CommonUtil;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.RequestBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first screen: signs in, then shows the dashboard and file tabs.
 */
public class MainActivity extends AppCompatActivity {
    private static final int MENU_GRID = 1;
    /**
     * Whether the lists show files and quizzes as cards.
     */
    public static boolean isGrid;
    /**
     * The tab shown.
     */
    public static Fragment curFragment;
    private final Fragment[] tabs = {new DashBoardTab(), new LatestFileTab()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Constant.restoreInstanceState(this);
        if (Constant.selUserPojo != null) {
            showTabs();
        } else {
            signIn();
        }
    }

    /**
     * Stand-in sign-in: the server gives the record of the login id named in the settings.
     */
    private void signIn() {
        RestApi.instituteApi.signIn(AppConfig.loginId, new RequestBase()).enqueue(new Callback<RequestBase>() {
            @Override
            public void onResponse(Call<RequestBase> call, Response<RequestBase> response) {
                if (response.body() != null && CommonUtil.isTrue(response.body().getStatus())) {
                    Constant.selUserPojo = response.body().getUser();
                    Constant.saveInstanceState(MainActivity.this);
                    showTabs();
                } else {
                    Toast.makeText(MainActivity.this, "Sign-in refused", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestBase> call, Throwable t) {
                Log.e("OXL : ", "Failure:" + t.getMessage());
                Toast.makeText(MainActivity.this, "Server not reachable", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showTabs() {
        setTitle(Constant.selUserPojo.getFullname());
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tabs[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("Dashboard"));
        tabLayout.addTab(tabLayout.newTab().setText("Files"));
        Constant.getInstituteWiseFilesFromServer(this);
    }

    private void showTab(Fragment tab) {
        curFragment = tab;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tab).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_GRID, 1, "Grid / List").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_GRID) {
            isGrid = !isGrid;
            refreshTab();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws the tab shown from the last listings.
     */
    public static void refreshTab() {
        if (curFragment instanceof DashBoardTab) {
            ((DashBoardTab) curFragment).refresh();
        } else if (curFragment instanceof LatestFileTab) {
            ((LatestFileTab) curFragment).refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constant.restoreInstanceState(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.saveInstanceState(this);
    }
}
