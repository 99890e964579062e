/*
 * Application class that sets up process-wide state in onCreate: logging, user data, an activity
 * lifecycle handler, Maps, Crashlytics, broadcast receivers, the DBFlow database, JsonPath
 * defaults, icon fonts, queued uploads and connectivity. It also observes the process lifecycle.
 * On start it binds to whichever of its listed services are running and re-posts the last
 * configuration event. On stop it unbinds them and flags that a notification should show.
 * serviceClasses and serviceConnections are parallel arrays that share each index. Static
 * accessors hand the single instance to code that has no Context.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evernote.android.state.StateSaver;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.habbl.R;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.mapper.GsonMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;
import com.mikepenz.iconics.Iconics;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.database.HabblDataBase;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.enums.ClickNavigateType;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.gps.provider.LocationProviderGoogleService;
import de.zenvimex.logistics.habbl.work.gps.provider.ServiceNotification;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModuleOutlined;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.LogCatTree;
import de.zenvimex.logistics.habbl.work.helper.log.LogFbTree;
import de.zenvimex.logistics.habbl.work.helper.log.LogFileTree;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.ConnectivityService;
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker;
import de.zenvimex.logistics.habbl.work.service.HabblBulkSendTaskService;
import de.zenvimex.logistics.habbl.work.service.HabblDownloadService;
import de.zenvimex.logistics.habbl.work.service.HabblQueuePoller;
import de.zenvimex.logistics.habbl.work.service.HabblService;
import de.zenvimex.logistics.habbl.work.service.HabblServiceConnection;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class App extends MultiDexApplication implements DefaultLifecycleObserver, OnMapsSdkInitializedCallback {
	public static App instance;
	/**
	 * Order matters: serviceConnections is built from these by position, and indexOfService
	 * returns positions in this array.
	 */
	public static final Class[] serviceClasses = {
			LocationProviderGoogleService.class,
			HabblBackgroundWorker.class,
			HabblQueuePoller.class,
			HabblUploadService.class,
			HabblDownloadService.class,
			HabblBulkSendTaskService.class
	};
	/**
	 * One connection per service class at the same index; the bind and unbind loops run over
	 * serviceClasses.length and index this array with it, so both arrays must grow together.
	 */
	public final HabblServiceConnection[] serviceConnections = {
			new HabblServiceConnection(serviceClasses[0]),
			new HabblServiceConnection(serviceClasses[1]),
			new HabblServiceConnection(serviceClasses[2]),
			new HabblServiceConnection(serviceClasses[3]),
			new HabblServiceConnection(serviceClasses[4]),
			new HabblServiceConnection(serviceClasses[5]),

	};
	/**
	 * Assigned in onCreate; getLifecycleHandler returns null before that.
	 */
	private static ActivityLifecycleHandler lifecycleHandler;
	public boolean robolectric;
	/**
	 * Set to true by onPause and onStop and to false by onStart; ServiceNotification.refresh is
	 * called right after each change.
	 */
	private boolean shouldShowNotification;


	public static int[] screenSize = {0, 0};
	public static int deviceSizeType = 0;
	public ClickNavigateType clickNavigateType = ClickNavigateType.OK;
	public MutableLiveData navigationData = new MutableLiveData(null);
	public MutableLiveData<Boolean> connectivityData = new MutableLiveData<>();
	public static DatabaseDefinition database;
	private ServiceStartReceiver startReceiver;

	private RequestQueue requestQueue;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Compares classes by identity; for example HabblUploadService.class gives 3, and a class that
	 * is not listed gives -1.
	 */
	public static int indexOfService(Class aClass) {
		for (int i = 0; i < serviceClasses.length; i++) {
			if (serviceClasses[i] == aClass) return i;
		}

		return -1;
	}

	// Checks whether this runs in the ":auth" process
	private boolean isAuthProcess() {
		String process = null;
		// API 28 and later give the name directly; older versions read /proc/<pid>/cmdline, where
		// trim also strips the trailing NUL bytes because they sort below space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			process = Application.getProcessName();
		} else {
			final int pid = android.os.Process.myPid();
			try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
				process = reader.readLine();
				if (process != null) {
					process = process.trim();
				}
			} catch (Exception e) {
				Logger.error(getClass(), "Couldn't get process name", e);
			}
		}
		// Any read failure leaves process null, so the result is false and callers treat it as a
		// non-auth process.
		return process != null && process.endsWith(":auth");
	}

	public static App getInstance() {
		return instance;
	}

	public static App get() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	private void onAppForegrounded() {
		shouldShowNotification = false;
		Logger.debug(App.class, "onAppForegrounded setShouldShowNotification(false)");
		ServiceNotification.instance.refresh();
		bindAllServices();
		if (Globals.lastConfigurationEvent != null) {
			EventBus.getDefault().postSticky(Globals.lastConfigurationEvent);
		}
	}

	public static DatabaseDefinition getDatabase() {
		// Cached after the first lookup; onCreate calls this right after FlowManager.init, so the
		// field is filled early.
		if (database == null) {
			database = FlowManager.getDatabase(HabblDataBase.class);
		}
		return database;
	}

	public static void startMainActivity() {
		// Clears ContextHelper's stack before the new task is launched.
		ContextHelper.instance.clearContextStack();
		Intent intent = new Intent(getInstance(), ActMain.class);
		// Users whose principal state is NotActivated go to ActInitialisation instead of ActMain.
		if (HabblAccount.getInstance().loadUserData().principalState == PrincipalState.NotActivated) {
			intent = new Intent(getInstance(), ActInitialisation.class);
		}
		// Navigation extras are added only when both halves of the pair are set, and the second
		// half is cast to Class.
		if (Globals.emptyPair.first != null && Globals.emptyPair.second != null) {
			intent.putExtra("NAVIGATE_FROM_POPBACKSTACK", Globals.emptyPair.first);
			intent.putExtra("NAVIGATE_CLASS_NAME", ((Class) Globals.emptyPair.second).getName());
			intent.putExtra("click", true);
		}

		try {
			intent.putExtra("packageName", App.getInstance().getPackageName());
			// Launched from the application context, so NEW_TASK is needed; CLEAR_TASK removes the
			// task's existing activities, leaving the target as the only one.
			getInstance().startActivity(intent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Logger.error(App.class, "Couldn't start activity", e);
		}
	}

	private void setupCrashlytics(UserData userData) {
		// Crashlytics is configured only outside the ":auth" process; any exception is logged and
		// startup goes on.
		if (!isAuthProcess()) {
			try {
				FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
				crashlytics.setCrashlyticsCollectionEnabled(true);
				crashlytics.setCustomKey("DEBUG_MODE", BuildConfig.FLAG_FALSE);
				if (userData.ownPrincipalId != null) {
					// A user ID is set only when the principal ID is known.
					crashlytics.setUserId(userData.ownPrincipalId);
				}
				crashlytics.setCustomKey("Build", "main");
				crashlytics.setCustomKey("ApiUrl", "https://live-api.example/");
			} catch (Exception e) {
				Logger.error(getClass(), "Couldn't setup crashlytics", e);
			}
		}
	}

	private void unbindAllServices() {
		for (int i = 0; i < serviceClasses.length; i++) {
			// Only connected entries are unbound; a failing unbindService is logged as a warning,
			// and the loop moves on to the next service.
			if (serviceConnections[i].isConnected()) {
				 serviceConnections[i].disconnect();
				Logger.debug(getClass(), "unbindService - " + serviceClasses[i].getName());
				try {
					getInstance().unbindService(serviceConnections[i]);
				} catch (Exception e) {
					Logger.warningWithError(getClass(), "Couldn't unbind service " + serviceClasses[i].getName(), e);
				}
			}
		}
	}

	@Override
	public void onStart(@NonNull LifecycleOwner owner) {
		shouldShowNotification = false;
		ServiceNotification.instance.refresh();
		bindAllServices();
		if (Globals.lastConfigurationEvent != null) {
			EventBus.getDefault().postSticky(Globals.lastConfigurationEvent);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The base context is replaced by the one LocaleManager returns, before anything else is
		// attached.
		super.attachBaseContext(LocaleManager.setLocale(base));

		try {
			// A failure here is swallowed only when Robolectric's class can be loaded; on a device
			// the exception is rethrown.
			MultiDex.install(this);
		} catch (RuntimeException e) {
			try {
				Class.forName("org.robolectric.Robolectric");
				robolectric = true;
			} catch (ClassNotFoundException f) {
				robolectric = false;
			}
			if (!robolectric) throw e;
		}
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onCreate(owner);
	}

	@Override
	public void onPause(@NonNull LifecycleOwner owner) {
		// Pausing counts as background for the notification, but services stay bound until onStop.
		shouldShowNotification = true;
		ServiceNotification.instance.refresh();
	}

	/**
	 * Logs which GoogleMap renderer is used
	 *
	 * @param renderer
	 */
	@Override
	public void onMapsSdkInitialized(@NonNull MapsInitializer.Renderer renderer) {
		// Renderer values other than these two are not logged.
		switch (renderer) {
			case LATEST:
				Logger.debug(App.class, "The latest version of the GoogleMap renderer is used.");
				break;
			case LEGACY:
				Logger.debug(App.class, "The legacy version of the GoogleMap renderer is used.");
				break;
		}
	}

	@Override
	public void onStop(@NonNull LifecycleOwner owner) {
		// The process left the foreground: the notification flag is raised and every connected
		// service is unbound.
		shouldShowNotification = true;
		Logger.debug(App.class, "onAppBackgrounded setShouldShowNotification(true)");
		ServiceNotification.instance.refresh();
		unbindAllServices();
	}

	@Override
	public void onResume(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onResume(owner);
	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner owner) {
		DefaultLifecycleObserver.super.onDestroy(owner);
	}

	public void addToRequestQueue(Request request) {
		// Volley caches responses only when its debug logging is on.
		request.setShouldCache(VolleyLog.DEBUG);
		getRequestQueue().add(request);
	}

	public void bindAllServices() {
		Logger.debug(HabblActivity.class, "bindAll ");
		if (getClass().getSimpleName().equals(ActInitialisation.class.getSimpleName())) {
			return;
		}
		for (int i = 0; i < serviceClasses.length; i++) {
			// Binds only services that are running and not yet connected; flag 0 means binding
			// never creates a stopped service.
			if (!serviceConnections[i].isConnected() && HabblService.isRunning(serviceClasses[i])) {
				Logger.debug(getClass(), "bindService - " + serviceClasses[i].getName());
				getInstance().bindService(new Intent(this, serviceClasses[i]), serviceConnections[i], 0);
			}
		}
	}

	public ActivityLifecycleHandler getLifecycleHandler() {
		return lifecycleHandler;
	}

	@Override
	public void onCreate() {
		// Set first, so the static getters work for the code below.
		instance = this;
		deviceSizeType = getResources().getInteger(R.integer.deviceSizeType);

		Timber.plant(new LogFileTree());
		Timber.plant(new LogFbTree());
		if (BuildConfig.FLAG_FALSE) {
			Timber.plant(new LogCatTree());
		}

		UserData userData = HabblAccount.getInstance().loadUserData();
		if (userData.principalState == PrincipalState.Active) {
			HabblAccount.getInstance().storeUserData(userData);
		}

		// The handler is created and registered before super.onCreate.
		registerActivityLifecycleCallbacks(lifecycleHandler = new ActivityLifecycleHandler());
		super.onCreate();

		// Passing this makes the Maps SDK report the renderer it chose to onMapsSdkInitialized.
		MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);

		// Enables @State for all activities and support fragments
		StateSaver.setEnabledForAllActivitiesAndSupportFragments(this, true);

		// The process-wide lifecycle, not each activity, drives onStart, onPause and onStop here.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

		// Every thread without its own handler now ends in AppExceptionHandler, which logs, closes
		// activities and exits.
		Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler());

		setupCrashlytics(userData);

		instance = this;

		startReceiver = new ServiceStartReceiver();
		// One receiver registered for two actions, exported so broadcasts from outside the app
		// reach it; the single unregisterReceiver in onTerminate removes both.
		ContextCompat.registerReceiver(this, startReceiver, new IntentFilter(getInstance().getString(R.string.intent_habbl_broadcast)), ContextCompat.RECEIVER_EXPORTED);
		ContextCompat.registerReceiver(this, startReceiver, new IntentFilter(getInstance().getString(R.string.intent_habbl_gps)), ContextCompat.RECEIVER_EXPORTED);
		//Init DB
		FlowManager.init(new FlowConfig.Builder(this)
				.addDatabaseConfig(
						DatabaseConfig.builder(HabblDataBase.class)
								.modelNotifier(DirectModelNotifier.get())
								.build()
				).build()
		);
		// Fills the cached database definition right after DBFlow is initialised.
		getDatabase();
		//DBFlow log level
		FlowLog.setMinimumLoggingLevel(FlowLog.Level.E);

		//Set JSon Path Configurations
		Configuration.setDefaults(new Configuration.Defaults() {
			// Gson serves both parsing and mapping; the empty option set means no JsonPath options
			// are enabled.
			private final JsonProvider jsonProvider = new GsonJsonProvider();
			private final MappingProvider mappingProvider = new GsonMappingProvider();

			@Override
			public MappingProvider mappingProvider() {
				return mappingProvider;
			}

			@Override
			public Set<Option> options() {
				return EnumSet.noneOf(Option.class);
			}

			@Override
			public JsonProvider jsonProvider() {
				return jsonProvider;
			}
		});

		//Register Icon fonts
		Iconics.init(getApplicationContext());
		Iconics.registerFont(HabblIconFontModule.INSTANCE);
		Iconics.registerFont(GoogleIconFontModule.INSTANCE);
		Iconics.registerFont(GoogleIconFontModuleOutlined.INSTANCE);

		// Queued uploads are resumed on their own thread, so the database query does not block
		// startup.
		Thread th = new Thread(this::resumeUploads);
		th.setPriority(Thread.MAX_PRIORITY);
		th.start();

		ConnectivityService.Companion.getInstance().register(this);

		// Binds services that already run, such as those surviving from earlier.
		bindAllServices();

		// The login-check flag is reset on every process start.
		SharedPrefs.getDefault().hasCheckedLogin.set(false);


	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ConnectivityService.Companion.getInstance().unregister(this);
		unregisterReceiver(startReceiver);
	}

	public synchronized RequestQueue getRequestQueue() {
		// synchronized, so concurrent first calls create only one queue; above Lollipop a
		// HurlStack subclass is used, whose overrides just call super, and otherwise Volley's
		// default stack.
		if (requestQueue == null) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
				requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack() {
					@Override
					public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, com.android.volley.AuthFailureError {
						return super.executeRequest(request, additionalHeaders);
					}

					@Override
					protected HttpURLConnection createConnection(URL url) throws IOException {
						return super.createConnection(url);
					}
				});
			else
				requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}


	public boolean shouldShowNotification() {
		return shouldShowNotification;
	}


	public void resumeUploads() {
		// The AtomicReference lets the transaction lambda hand back a list; it starts empty, so
		// nothing is uploaded if no result is set.
		AtomicReference<List<StateUpload>> uploads = new AtomicReference<>();
		uploads.set(new ArrayList<>());
		// Selects rows flagged as added to the queue and passes each one to uploadImage in query
		// order.
		App.getDatabase().executeTransaction(databaseWrapper ->
				uploads.set(SQLite.select().from(StateUpload.class)
						.where(StateUpload_Table.addedToQueueProperty.eq(true)).queryList(databaseWrapper)));
		for (StateUpload upload : uploads.get()) {
			HabblUploadService.uploadImage(upload);
		}
	}
}
