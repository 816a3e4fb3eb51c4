// Plain stand-in for the bubble engine and its renderer, which are not rebuilt: it keeps the level
// being played (classic play starts from the "level" preference of "frozenbubble", custom levels
// from the given start), draws its number, and counts each touch as one shot toward the skip
// chance ("shootNumberOfSkipChanceKey").
package elvelio.a.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {
    private final GameThread thread;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thread = new GameThread(context.getSharedPreferences("frozenbubble", Context.MODE_PRIVATE).getInt("level", 0));
    }

    public GameView(Context context, byte[] levels, int startingLevel) {
        super(context);
        thread = new GameThread(startingLevel);
    }

    public GameThread getThread() {
        return thread;
    }

    public void release() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GameSettings settings = GameSettings.getInstance();
            settings.putLong("shootNumberOfSkipChanceKey", settings.getLong("shootNumberOfSkipChanceKey", 0L) + 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        canvas.drawColor(Color.rgb(20, 30, 60));
        canvas.drawText("Level " + (thread.getCurrentLevel() + 1), 40, 120, paint);
    }

    public class GameThread {
        private final int startingLevel;
        private int currentLevel;
        private int state;

        GameThread(int startingLevel) {
            this.startingLevel = startingLevel;
            this.currentLevel = startingLevel;
        }

        public void newGame() {
            currentLevel = 0;
            invalidate();
        }

        public void skipLevel() {
            currentLevel++;
            invalidate();
        }

        public void pause() {
            state = 0;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getCurrentLevel() {
            return currentLevel;
        }

        public void saveState(Bundle bundle) {
            bundle.putInt("currentLevel", currentLevel);
        }

        public void restoreState(Bundle bundle) {
            currentLevel = bundle.getInt("currentLevel", currentLevel);
        }

        public void resetState() {
            currentLevel = startingLevel;
            invalidate();
        }
    }
}
