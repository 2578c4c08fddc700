package gnnt.MEBS.BankInterface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.BankInterface.Activity.MainActivity;
import gnnt.MEBS.BankInterface.Activity.WelcomeActivity;
import gnnt.MEBS.BankInterface.ResourceIds.ViewIds;
import gnnt.MEBS.BankInterface.services.MainService;
import gnnt.MEBS.BankInterface.utils.ActivityManager;
import gnnt.MEBS.CommunicateService.Constants;
import gnnt.MEBS.Issue.IssueHost;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.BankProtocols;
import stub.State;
import stub.StubServer;

/**
 * What the bank tests share: the stand-in server, the host's part of starting the module
 * (a trader session, the launch extras, the host's FrameWorkService) and waiting for replies.
 */
public final class BankTestSupport {
	/** The host's market that runs the bank module (stubs/seed/platform.json). */
	public static final int MARKET_ID = 87;
	public static final String MAIN_ACTION = "gnnt.MEBS.FrameWork.activitys.OneMainActivity87";
	/** Seed traders (stubs/seed/platform.json, bank.json): one without a funds password, one with "123456". */
	public static final String NEW_TRADER = "0002";
	public static final String TRADER = "0001";
	public static final String TRADER_PASSWORD = "111111";
	public static final String FUNDS_PWD = "123456";

	private static ServiceController<MainService> mainService;

	private BankTestSupport() {
	}

	/** After a test: lets the requests still under way answer, then stops the module's MainService. */
	public static void settle() {
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (mainService != null) {
			mainService.destroy();
			mainService = null;
		}
	}

	/** The stand-in server with the bank data back at its seed; a clean module. */
	public static State freshServer() {
		State state = StubServer.start().state();
		synchronized (state) {
			BankProtocols.reset(state);
		}
		ActivityManager.getInstance().finishAll();
		return state;
	}

	/** The host's part: a trader session as the host's user_login would open it. */
	public static long openSession(State state, String trader) {
		synchronized (state) {
			return state.openSession("trader", trader).id;
		}
	}

	public static String communicateUrl(State state) {
		return State.url(state.tradeModel("6").SERVERS.get(0).PATH);
	}

	/** Starts WelcomeActivity as the host does, with the host's service bound by the module. */
	public static WelcomeActivity launch(Intent extras) {
		Application app = RuntimeEnvironment.getApplication();
		// Android's part: the module's MainService is running when the welcome screen binds it
		mainService = Robolectric.buildService(MainService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.FRAMEWORK_SERVICE + MARKET_ID).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "gnnt.MEBS.FrameWork.services.FrameWorkService"),
				new IssueHost.FakeHost());
		Intent intent = new Intent(app, WelcomeActivity.class).putExtras(extras);
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
	}

	public static Intent extras(State state, String trader, long session) {
		return new Intent().putExtra("traderID", trader).putExtra("sessionID", session)
				.putExtra("mainAction", MAIN_ACTION).putExtra("communicateUrl", communicateUrl(state))
				.putExtra("marketID", MARKET_ID);
	}

	/** Enters the module as TRADER (funds password set) and returns its main screen. */
	public static MainActivity enterMain(State state) {
		WelcomeActivity welcome = launch(extras(state, TRADER, openSession(state, TRADER)));
		return (MainActivity) next(welcome);
	}

	/** Runs the activity that the given one starts, as Android would. */
	/** Taps a menu button of the main screen and returns the view of the screen it shows. */
	public static View show(MainActivity main, int button) {
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.fragmentMap.get(button).getView();
	}

	public static Activity next(Activity from) {
		Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the UI thread until the condition gives non-null (false counts as null), at most 10 s. */
	public static <T> T await(Supplier<T> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			T value = condition.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Does the action and waits for the alert dialog it leads to. */
	public static AlertDialog awaitDialog(Runnable action) {
		int before = ShadowDialog.getShownDialogs().size();
		action.run();
		Dialog d = await(() -> {
			for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= before; i--) {
				Dialog shown = ShadowDialog.getShownDialogs().get(i);
				if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog) && shown.isShowing()) {
					return shown;
				}
			}
			return null;
		});
		return (AlertDialog) d;
	}

	public static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for the bank list of the screen and picks the bank by name (both banks ask the funds password). */
	public static void pickBank(View screen, String name) {
		Spinner spinner = (Spinner) screen.findViewById(ViewIds.spinnerBank);
		await(() -> spinner.getCount() > 1);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				await(() -> screen.findViewById(ViewIds.trFundsPwd).getVisibility() == View.VISIBLE);
				return;
			}
		}
		throw new AssertionError("no bank " + name);
	}

	public static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Confirms the transfer dialog the screen shows and returns the answer's dialog. */
	public static AlertDialog submitConfirmed(View screen) {
		AlertDialog confirm = awaitDialog(() -> screen.findViewById(ViewIds.btnOk).performClick());
		return awaitDialog(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}
}
