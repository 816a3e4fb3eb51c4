package elvelio.a.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdsManager;

import elvelio.app.ui.ViewInflater;

import classic.bubbleshooter.R;

import telvavan.util.MiAnalyticsTracker;

import store.BasAct;

/**
 * Grid of numbered levels; tapping an unlocked one stores it and opens GameActivity.
 */
public class LevelSelectActivity extends BasAct implements OnItemClickListener, OnItemSelectedListener {

    private GridView levelGrid;
    private LevelAdapter adapter;
    private Activity activity;
    private Vibrator vibrator;
    private SharedPreferences prefs;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.asokdf_ls);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        levelGrid = findViewById(R.id.grid_levelselector);
        levelGrid.setOnItemClickListener(this);
        levelGrid.setOnItemSelectedListener(this);
        // The adapter reads prefs in its constructor, which runs before prefs is assigned below,
        // hence its own fallback load.
        adapter = new LevelAdapter(this, R.layout.asokdf_ls_l, R.id.tv_levelselector_level);
        levelGrid.setAdapter(adapter);

        final String PREFS_NAME = "frozenbubble";
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }

    @Override
    public void onStart() {
        super.onStart();
        MiAnalyticsTracker.reportStart(this);
    }
    @Override
    public void onStop(){
        super.onStop();
        MiAnalyticsTracker.reportStop(this);
    }



    /**
     * Adapter over a fixed set of 640 levels keyed 1..640, while the grid uses positions 0..639.
     */
    class LevelAdapter extends ArrayAdapter {

        private final SparseArray<Level> levels;
        private Activity activity;

        public Object getItem(int pos) {
            return getLevel(pos);
        }

        public LevelAdapter(Activity activity, int resource, int textViewResourceId) {
            super(activity, resource, textViewResourceId);
            this.activity = activity;
            levels = new SparseArray<Level>();

            // prefs is still null during onCreate at this point, so it is loaded here from the
            // same file.
            if(prefs == null)
                prefs = LevelSelectActivity.this.getSharedPreferences("frozenbubble", Context.MODE_PRIVATE);
            int unlock_level=prefs.getInt("Unlock_level",0);
            for (int i = 1; i <= 640; i++) {
                // Unlock_level is 0-based, level numbers 1-based: every level up to one past the
                // highest unlocked is playable. With Unlock_level 0, levels 1 and 2 are open.
                levels.put(i, new Level(i, i <= unlock_level+2));
            }
        }

        private View bindLevelView(View convertView, int pos) {
            final Level level = getLevel(pos);

            TextView view = convertView.findViewById(R.id.tv_levelselector_level);

            // The reset is needed because convertView may be a recycled cell that still carries
            // another level's state.
            view.setBackgroundResource(R.drawable.asokdf_ls_l);
            view.setText(String.valueOf(level.getNumber()));

            if (level.isUnlocked()) {
                view.setEnabled(true);
                view.setBackgroundResource(R.drawable.z_unlocked);
            } else {
                view.setEnabled(false);
                view.setBackgroundResource(R.drawable.z_locked);
                // Locked cells show no number, only the locked background.
                view.setText("");
            }
            return convertView;
        }

        public int getCount() {
            return levels.size();
        }

        public Level getLevel(int levelIdx) {
            // Position 0 maps to key 1. A missing key returns null.
            return levels.get(levelIdx + 1);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return bindLevelView(super.getView(position, convertView, parent), position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Clearing the map leaves getCount at 0 and getLevel returning null until the adapter
            // is rebuilt.
            levels.clear();
            super.notifyDataSetChanged();
        }
    }

    public class Level {
        private int number;
        private boolean unlocked;

        public Level(int number, boolean unlocked) {
            this.number = number;
            this.unlocked = unlocked;
        }

        public int getNumber() {
            return number;
        }

        public boolean isUnlocked() {
            return unlocked;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
            long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void showLockedToast() {
        View toast_layout = ViewInflater.inflate(this, R.layout.asokdf_ls_t_l_l);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toast_layout);
        toast.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        view.setSelected(true);
        final Level l = adapter.getLevel(position);
        if (l.isUnlocked()) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.asokdf_ls_l_s);
            view.startAnimation(anim);
            Intent intent = new Intent(this, GameActivity.class);

            // GameActivity reads "level" from the same preferences file, so the 1-based number is
            // stored 0-based. Level 5 is saved as 4.
            prefs.edit().putInt("level", l.number - 1).commit();

            startActivity(intent);
            // finish removes this screen so Back from the game does not return to the grid.
            finish();
            view.startAnimation(anim);
        } else {
            // Vibration needs the VIBRATE permission; the call assumes the service exists.
            vibrator.vibrate(100L);
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.asokdf_ls_l_l);
            view.startAnimation(anim);
            showLockedToast();
        }
    }

    public void onBackPressed() {
        // AdsManager may consume Back, for example to show an ad, and the two events record which
        // path was taken.
        if (!AdsManager.onBackPressed(this)) {
            MiAnalyticsTracker.trackEvent(this, "click_back_finish", "sc_balls_levels", "sc_balls_levels" , 1L);
            finish();
        } else {
            MiAnalyticsTracker.trackEvent(this, "click_back_publi", "sc_balls_levels", "sc_balls_levels" , 1L);
        }
    }
}
