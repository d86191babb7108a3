/*
 * Decides whether and how to ask the user for a runtime permission, using an in-app explanation
 * dialog, the system request, and a fallback dialog that sends the user to the app settings.
 * askForPermission checks the grant state and the ask limits, then either shows a PermissionDialog
 * or calls requestPermission directly. The dialog's dismiss listener counts the request and then
 * goes on to the system request or to the settings dialog. The activity must forward system
 * results to onRequestPermissionsResult, which counts the system prompt, logs an event and reports
 * each permission to the callback. Lifetime counts are stored in a preferences file named after
 * the package, per-session counts in a map, and a static flag allows one dialog at a time across
 * all instances.
 */
package com.ixtenix.funnetworks.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.tracker.EventTrackerCommonEvents;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionController {

	/**
	 * Return codes of askForPermission: YES means a dialog or a system request was started,
	 * NO_GRANTED means the permission is already held, and NO_CANT_ASK means a limit or the
	 * don't-ask-again state blocks asking without a dialog.
	 */
	public static final int		NO_CANT_ASK = 2;
	public static final int		NO_GRANTED = 1;
	public static final int		YES = 3;

	private static final String	TAG = PermissionController.class.getSimpleName();
	/**
	 * Returned when the activity is gone, and also used as the zero default for stored counts.
	 */
	private static final int	NO = 0;
	/**
	 * Only results carrying this code are handled in onRequestPermissionsResult; results with any
	 * other code are ignored.
	 */
	private static final int	PERMISSION_REQUEST = 56435;

	/**
	 * Static, so it is shared by every controller; it is set after show() and cleared by the
	 * dismiss listener.
	 */
	private static AtomicBoolean			dialogShowing = new AtomicBoolean(false);
	/**
	 * The activity of the open dialog. A destroyed activity never dismisses its dialog, so the flag
	 * holds only while that activity lives.
	 */
	private static WeakReference<Activity>	dialogActivity = new WeakReference<>(null);

	private WeakReference<Activity>			activityReference;
	/**
	 * maxAskTimes bounds the persisted count of dismissed explanation dialogs, and
	 * maxSessionAskTimes bounds the in-memory count for this controller.
	 */
	private int								maxAskTimes;
	private int								maxSessionAskTimes;
	private final PermissionsResultCallback	callback;
	private final BigQueryTracker			eventTracker;
	private Map<Permission, Integer>		sessionPermissionRequests;

	public PermissionController(Activity activity, BigQueryTracker eventTracker,
			PermissionsResultCallback callback) {
		// Integer.MAX_VALUE for both limits means the counts never block asking in practice.
		this(activity, eventTracker, Integer.MAX_VALUE, Integer.MAX_VALUE, callback);
	}

	public PermissionController(Activity activity, BigQueryTracker eventTracker,
			int maxAskTimes, int maxSessionAskTimes,  PermissionsResultCallback callback) {
		this.maxAskTimes = maxAskTimes;
		this.maxSessionAskTimes = maxSessionAskTimes;
		// Held weakly so the controller does not keep a finished activity alive; each method
		// rechecks it and does nothing, or answers negatively, when it is null.
		this.activityReference = new WeakReference<>(activity);
		this.eventTracker = eventTracker;
		this.callback = callback;
		this.sessionPermissionRequests = new HashMap<>();
	}

	/**
	 * @param requestCode int
	 * @param permissions String[]
	 * @param grantResults int[]
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST:
				for (int i = 0; i < permissions.length; i++) {
					Permission permission = Permission.getNativePermission(permissions[i]);
					if (permission != null) {
						markSystemPermissionRequested(permission);
						// A shorter grantResults array is treated as a denial for the unmatched
						// entries.
						boolean granted = (i < grantResults.length) &&
								(grantResults[i] == PackageManager.PERMISSION_GRANTED);
						Logger.debug(TAG, "System permission response: granted = %s, for permission: %s", granted, permission);

						Activity activity = activityReference.get();
						if(activity != null) {
							addEvent(permission, granted, activity);
							// When a denial can no longer be re-asked, the settings dialog
							// replaces the callback; its dismiss reports the denial, and the
							// return skips any remaining entries.
							if (isPermissionDontAskAgain(permission) && !granted) {
								showDialog(activity, permission, true, null);
								return;
							}
						}
						// Reached even when the activity is gone, but then no event is logged and
						// the settings dialog is not offered.
						callback.onPermissionsResult(permission, granted);
					}
				}
				break;
		}
	}

	/**
	 * @param permission Permission
	 * @param createDialog boolean
	 * @return int
	 */
	@PermissionDialogShow
	public int askForPermission(Permission permission, boolean createDialog, boolean requestNow) {
		return askForPermission(permission, createDialog, requestNow, null);
	}

	@PermissionDialogShow
	public int askForPermission(final Permission permission, boolean createDialog, boolean requestNow, DialogOpenCallback dialogOpenCallback) {
		final Activity activity = activityReference.get();
		if (activity == null) {
			return NO;
		}
		if (hasPermission(permission)) {
			Logger.debug(TAG, "Permission already granted or checking not supported: %s", permission);
			return NO_GRANTED;
		}
		// The session limit is checked only when no dialog is wanted; with createDialog the
		// explanation dialog may be shown again within the session.
		if (!createDialog && (isPermissionDontAskAgain(permission) ||
				getPermissionRequestedTimesPerSession(permission) >= maxSessionAskTimes)) {
			return NO_CANT_ASK;
		}
		// The system has already refused for good, so the settings dialog is the only way forward.
		if (createDialog && isSystemPermissionDontAskAgain(permission)) {
			// Dialogs must be built on the UI thread, so this method can be called from another
			// thread.
			activity.runOnUiThread(() -> showDialog(activity, permission, true, dialogOpenCallback));
		} else if(requestNow){
			// Skips the explanation dialog, so this request is not added to the lifetime or
			// session counts.
			requestPermission(permission);
		} else {
			activity.runOnUiThread(() -> showDialog(activity, permission, false, dialogOpenCallback));
		}
		return YES;
	}

	private void showDialog(final Activity activity, final Permission permission,
			final boolean settings, DialogOpenCallback dialogOpenCallback) {
		// Any second request while a dialog of a live activity is open is dropped, and its
		// dialogOpenCallback is never called.
		Activity dialogOwner = dialogActivity.get();
		// A flag left set by a destroyed activity is treated as stale, so a new dialog may open.
		if (dialogShowing.get() && dialogOwner != null && !dialogOwner.isDestroyed()) {
			return;
		}
		if (dialogOpenCallback != null) {
			dialogOpenCallback.onPermissionDialogOpened();
		}
		PermissionDialog dialog = new PermissionDialog(activity, permission, settings);
		dialog.setOnDismissListener(dialogInterface -> {
			// In settings mode the app settings are opened and a denial is reported at once,
			// because the outcome of the settings screen cannot be observed here.
			dialogShowing.compareAndSet(true, false);
			if(settings) {
				Activity activityTmp = activityReference.get();
				if(activityTmp != null) {
					Util.openAppSettings(activityTmp);
				}
				callback.onPermissionsResult(permission, false);
			} else {
				// The count is raised before the check so that the limit takes effect immediately:
				// with maxAskTimes 2 and a stored count of 1, the count becomes 2 and the settings
				// dialog is shown instead of the system request.
				markPermissionRequested(permission);
				if (isPermissionDontAskAgain(permission)) {
					// Permission can't be requested anymore, offer to open the system settings instead
					showDialog(activity, permission, true, null);
				} else {
					requestPermission(permission);
				}
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The flag and the owner are recorded after show(), which is why showDialog checks them
		// before building the dialog.
		dialogShowing.set(true);
		dialogActivity = new WeakReference<>(activity);
	}

	private void markSystemPermissionRequested(Permission permission) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			int requestedTimes = getSystemDialogAsked(permission);
			// Keyed by the bare native permission name, this counts how many system results were
			// received for the permission.
			editor.putInt(permission.getNativePermission(), requestedTimes + 1).apply();
		}
	}

	private SharedPreferences getSharedPreferences() {
		Activity activity = activityReference.get();
		if(activity == null) {
			return null;
		}
		return activity.getSharedPreferences(
				activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	private void markPermissionRequested(Permission permission) {
		/**
		 * Persist the total permission request count across app restarts and also
		 * count the permission requests in the current session.
		 */

		final SharedPreferences sharedPreferences = getSharedPreferences();
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			int requestedTimes = getPermissionRequestedTimes(permission);
			// Stops at Integer.MAX_VALUE so that adding one cannot overflow.
			if (requestedTimes != Integer.MAX_VALUE) {
				// The "all" suffix keeps this count separate from the system-dialog count stored
				// under the bare name.
				editor.putInt(permission.getNativePermission() + "all", requestedTimes + 1).apply();
			}
		}
		Integer count = sessionPermissionRequests.get(permission);
		if (count == null) {
			sessionPermissionRequests.put(permission, 1);
		} else if (count < Integer.MAX_VALUE) {
			sessionPermissionRequests.put(permission, count + 1);
		}
	}

	private boolean isSystemPermissionDontAskAgain(Permission permission) {
		Activity activity = activityReference.get();
		if(activity == null) {
			return false;
		}
		// shouldShowRequestPermissionRationale is false both before the first request and after a
		// permanent denial, so requiring at least one recorded system result separates those two
		// cases.
		return getSystemDialogAsked(permission) > 0
				&& !ActivityCompat.shouldShowRequestPermissionRationale(
				activity, permission.getNativePermission());
	}

	/**
	 *
	 * @param permission Permission
	 * @return boolean true if permission can't be requested anymore
	 */
	private boolean isPermissionDontAskAgain(Permission permission) {
		return isSystemPermissionDontAskAgain(permission) || getPermissionRequestedTimes(permission) >= maxAskTimes;
	}

	public boolean hasPermission(Permission permission) {
		Activity activity = activityReference.get();
		if (activity == null) {
			return false;
		}

		// Below Marshmallow, permissions are granted at install time.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true; /** permission automatically granted on versions lower than Marshmallow */
		}

		return ActivityCompat.checkSelfPermission(activity, permission.getNativePermission()) == PackageManager.PERMISSION_GRANTED;
	}

	private int getPermissionRequestedTimesPerSession(Permission permission) {
		Integer count = sessionPermissionRequests.get(permission);
		return (count == null) ? NO : count;
	}

	private void requestPermission(Permission permission) {
		Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		ActivityCompat.requestPermissions(activity, new String[]{ permission.getNativePermission() }, PERMISSION_REQUEST);
	}

	/**
	 * @param permission Permission
	 * @return int, how many times the system dialog was shown for the permission.
	 */
	private int getSystemDialogAsked(Permission permission) {
		final SharedPreferences sharedPreferences = getSharedPreferences();
		if (null != sharedPreferences) {
			return sharedPreferences.getInt(permission.getNativePermission(), NO);
		}
		return NO;
	}

	/**
	 * @param permission Permission
	 * @return int, how many times permission was requested.
	 */
	private int getPermissionRequestedTimes(Permission permission) {
		final SharedPreferences sharedPreferences = getSharedPreferences();
		if (null != sharedPreferences) {
			return sharedPreferences.getInt(permission.getNativePermission() + "all", NO);
		}

		return NO;
	}

	private void addEvent(Permission permission, boolean granted, Context context) {
		BigQueryEvent.Builder builder = BigQueryEvent.Builder.createBuilder(EventTrackerCommonEvents.permissionEvent[1], EventTrackerCommonEvents.permissionEvent[0])
				.setP1(permission.getEnginePermission().toLowerCase());
		// A grant sets p2 to "allow"; a denial leaves p2 unset.
		if (granted) {
			builder.setP2("allow");
		}
		eventTracker.addEvent(builder.build(context), true);
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({YES, NO, NO_CANT_ASK, NO_GRANTED})
	public @interface PermissionDialogShow {}

	/**
	 * Triggers when the dialog open after user request.
	 */
	public interface DialogOpenCallback {
		void onPermissionDialogOpened();
	}
}
