package com.melvelio.flashchordsfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper: starts the app as Android does, from its manifest (Robolectric has already created
 * ChordTrainerApplication), and drives the home screen and the games it opens as the system would.
 */
final class App {
	final ChordTrainerApplication app;
	final ActivityController<MainSelection> homeController;
	final MainSelection home;

	/** The launcher activity of the manifest, over a fresh database. */
	App() throws Exception {
		forgetDatabase();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<MainSelection> launcher =
				(Class<MainSelection>) Class.forName(launch.getComponent().getClassName());
		homeController = Robolectric.buildActivity(launcher, launch).setup();
		home = homeController.get();
		app = (ChordTrainerApplication) home.getApplication();
	}

	/** DbUtil keeps its database in static fields, which outlive a test's application. */
	static void forgetDatabase() throws Exception {
		Field db = DbUtil.class.getDeclaredField("mDb");
		db.setAccessible(true);
		if (db.get(null) != null) ((SQLiteDatabase) db.get(null)).close();
		db.set(null, null);
		Field helper = DbUtil.class.getDeclaredField("mDbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What a text view of the home screen shows. */
	String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the level being built in the background has been handed on. */
	void awaitLevel() throws InterruptedException {
		long end = System.currentTimeMillis() + 120_000;
		while (app.InitState == ChordTrainerApplication.InitialisingState.Initialising) {
			assertTrue("level still initialising", System.currentTimeMillis() < end);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps a home button, waits for the level, lets the countdown run out and opens the game. */
	<T extends GameBase> T play(int buttonId) throws Exception {
		home.findViewById(buttonId).performClick();
		return countdownToGame();
	}

	<T extends GameBase> T countdownToGame() throws Exception {
		awaitLevel();
		idle(MainSelection.PreGameDelay + 100);
		return openStartedGame();
	}

	/** Opens the activity that the home screen started, as the system would, and hides home. */
	@SuppressWarnings("unchecked")
	<T extends GameBase> T openStartedGame() throws Exception {
		Intent intent = shadowOf(home).getNextStartedActivity();
		homeController.pause().stop();
		Class<T> game = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(game, intent).setup().get();
	}

	/** Answers right, and lets the next question come up. */
	static void answerRight(GameBase game) {
		button(game, game.mCorrectButton).performClick();
		idle(600);
	}

	static Button button(GameBase game, int index) {
		return index == 0 ? game.mButton1 : index == 1 ? game.mButton2 : game.mButton3;
	}

	/** Closes a finished game and brings the home screen back, as the system would. */
	void backHome(Activity game) {
		assertTrue(game.isFinishing());
		homeController.restart().resume();
	}

	/** Reads a private field of the app's own classes, where they keep what they show. */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static Object staticField(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/** Chooses an item of the popup that the activity's menu button shows, with the activity as listener. */
	static <T extends Activity & PopupMenu.OnMenuItemClickListener> boolean choose(T activity, int menu, int itemId) {
		PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.buttonMenu));
		popup.getMenuInflater().inflate(menu, popup.getMenu());
		return activity.onMenuItemClick(popup.getMenu().findItem(itemId));
	}
}
