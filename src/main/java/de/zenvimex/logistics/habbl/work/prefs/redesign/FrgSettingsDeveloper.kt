/*
 * Builds a developer settings screen as a vertical list of setting rows that is rebuilt from
 * scratch on every resume. The first three rows run account save/restore operations from
 * SaveAccountLogic on worker threads, and updateItemStates sets which of them are enabled from
 * storage permission and saved-account state. Further rows write straight to SharedPrefs, restart
 * the main activity, dump resources or throw. The Play Services row goes through
 * togglePlayServices, updateRemoteUserData and one of two callbacks, which store the push token on
 * the user data, sync it remotely and then re-enable the row.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.android.volley.VolleyError
import com.google.firebase.messaging.FirebaseMessaging
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.account.saveaccount.SaveAccountLogic
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.enums.Theme
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.DumpHelper
import de.zenvimex.logistics.habbl.work.helper.Entwicklung
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.location.MapType
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import kotlin.concurrent.thread

/**
 * Fragment on the shared settings list layout with a non-collapsible toolbar that shows a back
 * button and the developer settings title; all rows are added to the llSettings container in
 * onResume.
 */
class FrgSettingsDeveloper: HabblFragment(
	R.layout.frg_settings_list,
	ToolbarBuilder(
		scrollViewId = R.id.nestedScrollView,
		collapsible = false,
		toolbarType = 1,
		showBackButton = true,
		toolbarColors = ToolbarColors.createForTheme(1)
	)
		.withTitleResource(R.string.txt_settings_dev),
	) {

	/**
	 * Nullable because the three account rows exist only after onResume has run; updateItemStates
	 * uses safe calls, so a call made before then changes nothing.
	 */
	private var saveDataItem: ListItemSettings? = null
	private var deleteDataItem: ListItemSettings? = null
	private var wipeAllDataItem: ListItemSettings? = null
	/**
	 * Set in onResume and read by the Play Services callbacks, which can only be triggered by
	 * clicking this row after it exists.
	 */
	private lateinit var usePlayServicesItem: ListItemSettings

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		// Only request code 20 with a first result of PERMISSION_GRANTED re-evaluates the account
		// rows; every other result just goes to the superclass.
		if(requestCode==20) {
			if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				updateItemStates()
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onResume() {
		super.onResume()

		// With no attached activity nothing is built and the list stays as it was.
		val activity = activity as HabblActivity?

		if (activity != null) {
			val viewGroup = requireView().findViewById<LinearLayoutCompat>(WorkR.id.llSettings)
			// Clearing first keeps repeated resumes from stacking duplicate rows, and it also
			// drops the old row objects that the fields pointed to.
			viewGroup.removeAllViews()
			viewGroup.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
			viewGroup.setDividerTintAndDrawable(R.drawable.partly_list_divider_small, R.attr.color_base_themed)

			saveDataItem = ListItemSettings(
				activity = activity,
				titleRes = R.string.save_account_save_data_button_title,
				descriptionRes = R.string.save_account_save_data_button_desc
			)
			viewGroup.addView(saveDataItem)

			deleteDataItem = ListItemSettings(
				activity = activity,
				titleRes = R.string.save_account_delete_data_button_title,
				descriptionRes = R.string.save_account_delete_data_button_desc
			)
			viewGroup.addView(deleteDataItem)

			wipeAllDataItem = ListItemSettings(
				activity = activity,
				titleRes = R.string.save_account_wipe_all_data_button_title,
				descriptionRes = R.string.save_account_wipe_all_data_button_desc
			)
			viewGroup.addView(wipeAllDataItem)

			// The storage work runs off the main thread, and the enable states are refreshed back
			// on the UI thread only when the call returns true.
			saveDataItem?.setOnClickListener {
				thread {
					if(SaveAccountLogic.instance.importAccounts(activity))
						activity.runOnUiThread { updateItemStates() }
				}
			}
			// Confirmation goes through a dialog, and only the positive button runs
			// restoreAccounts; cancel does nothing.
			deleteDataItem?.setOnClickListener {
				SimpleAlertDialogBuilder(
					this,
					view as CoordinatorLayout,
					getString(R.string.save_account_delete_data_dialog_title),
					getString(R.string.save_account_delete_data_dialog_message))
					.setPositiveButtonDefaultColor(R.string.txt_delete) {
						thread {
							if(SaveAccountLogic.instance.restoreAccounts(activity))
								activity.runOnUiThread { updateItemStates() }
						}
					}.setNegativeButtonDefaultColor(R.string.txt_cancel) {}
			}
			// Same pattern as the row above, with its own dialog texts and loadAccounts as the
			// operation.
			wipeAllDataItem?.setOnClickListener {
				SimpleAlertDialogBuilder(
					this,
					view as CoordinatorLayout,
					getString(R.string.save_account_wipe_all_data_dialog_title),
					getString(R.string.save_account_wipe_all_data_dialog_message))
					.setPositiveButtonDefaultColor(R.string.txt_delete) {
						thread {
							if(SaveAccountLogic.instance.loadAccounts(activity))
								activity.runOnUiThread { updateItemStates() }
						}
					}.setNegativeButtonDefaultColor(R.string.txt_cancel) {}
			}
			// Gives the three freshly built rows their initial enabled states.
			updateItemStates()

			val itemDatabase = ListItemSettings(
				activity = activity,
				titleRes = R.string.txt_delete_databases)

			// Runs Entwicklung.refreshConfigurations, finishes the current activity and starts
			// ActMain limited to this app's package; if no activity is found, the error is only
			// logged.
			itemDatabase.setOnClickListener {
				Entwicklung.refreshConfigurations()
				val intent = Intent(App.getInstance(), ActMain::class.java)
				activity.finish()

				try {
					intent.setPackage(App.getInstance().applicationContext.packageName)
					startActivity(intent)
				} catch (e: ActivityNotFoundException) {
					Logger.error(itemDatabase.javaClass, "Couldn't start activity", e)
				}
			}

			requireView().findViewById<LinearLayoutCompat>(WorkR.id.llSettings).addView(itemDatabase)



			// Loaded once per resume; the theme dialog changes this same object and stores it
			// back.
			val userData = HabblAccount.getInstance().loadUserData()
			val itemTheme = ListItemSettings(
				activity = activity,
				titleRes = R.string.txt_theme,
				valueText = userData.theme.toString()
			)

			itemTheme.setOnClickListener {
				val items = arrayOf(
					Theme.habbl.toString(),
					Theme.helwo.toString(),
					Theme.gel.toString(),
					Theme.hgei.toString(),
					Theme.livej.toString()
				)

				SimpleAlertDialogBuilder(this, requireView().findViewById(WorkR.id.rootDetail), getString(R.string.txt_theme))
					 .setStringSingleChoiceItems(items, true, items.indexOf(userData.theme.toString())) {
						if (it != null){
							userData.theme = Theme.getFromString(items[it])
							itemTheme.findViewById<AppCompatTextView>(WorkR.id.settingSubtitle).text = userData.theme.toString()
							// The new theme is stored before the restart, because the process exit
							// that follows would otherwise lose it.
							HabblAccount.getInstance().storeUserData(userData)

							val intent = Intent(App.getInstance(), ActMain::class.java)

							// NEW_TASK is needed because the start goes through the application
							// context, and CLEAR_TASK drops the existing back stack.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

							try {
								intent.setPackage(App.getInstance().packageName)
								App.getInstance().startActivity(intent)
							} catch (e: ActivityNotFoundException) {
								Logger.error(ListItemSettings::class.java, "Couldn't start activity", e)
							}
							// Ends the process right after queuing the restart, so code after this
							// point in the click handler never runs.
							Runtime.getRuntime().exit(0)
						}
					}.setNegativeButtonDefaultColor {}
			}
			requireView().findViewById<LinearLayoutCompat>(WorkR.id.llSettings).addView(itemTheme)


			val itemBarcodeScannerType = ListItemSettings(
				activity = activity,
				titleRes = R.string.scanner_type,
				valueText = SharedPrefs.getDefault().barcodeReaderType.get()
			)

			itemBarcodeScannerType.setOnClickListener {
				val items = arrayOf(
					"ARBOR",
					"GT-500",
					"M3",
					"TC",
					"Algiz",
					"Nautiz",
					"IT-G400",
					"Mx",
					"CT",
					"EDA",
					"CN",
					"CK",
					"Memor 20",
					"Memor 17",
					"Memor 11",
					"Memor 10",
					"DEVICE_CAMERA",
					"NFC",
					"DETECT"
				)
				SimpleAlertDialogBuilder(this, requireView().findViewById(WorkR.id.rootDetail), getString(R.string.scanner_type))
					.setStringSingleChoiceItems(items, true, if (SharedPrefs.getDefault().useScannerTextInput.get()) 0 else {items.indexOf(SharedPrefs.getDefault().barcodeReaderType.get())}){
						if (it != null){
							SharedPrefs.getDefault().barcodeReaderType.set(items[it])
							itemBarcodeScannerType.findViewById<AppCompatTextView>(WorkR.id.settingSubtitle).text = SharedPrefs.getDefault().barcodeReaderType.get()
						}}.setNegativeButtonDefaultColor {}
			}

			viewGroup.addView(itemBarcodeScannerType)

			// The index is always the value minus one (versions[i] == i + 1), and the stored
			// preference is read and written through that mapping.
			val versions = arrayOf(1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21, 22, 23, 24, 25, 26, 27, 28, 29)

			val itemLockToolbarApi = ListItemSettings(
				activity = activity,
				titleRes = R.string.expand_toolbar_api,
				valueText = "${versions[SharedPrefs.getDefault().lockToolbarAndroidVersion.get() - 1]}${if(android.os.Build.VERSION.SDK_INT >= SharedPrefs.getDefault().lockToolbarAndroidVersion.get() )" isActive" else " isNotActive"}"
			)

			itemLockToolbarApi.setOnClickListener {
				// The entry matching this device's SDK level is marked " (this device)".
				val textversions = versions.map{
					"$it${if(android.os.Build.VERSION.SDK_INT == it)" (this device)" else ""}"
				}.toTypedArray()

				SimpleAlertDialogBuilder(this, requireView().findViewById(WorkR.id.rootDetail), getString(R.string.expand_toolbar_api))
					.setStringSingleChoiceItems(textversions, true, SharedPrefs.getDefault().lockToolbarAndroidVersion.get() - 1){
						if (it != null){
							// Stores index + 1, so picking the fifth entry stores 5. The subtitle
							// then shows the bare number without the active suffix until the list
							// is rebuilt.
							SharedPrefs.getDefault().lockToolbarAndroidVersion.set(it + 1)
							itemLockToolbarApi.findViewById<AppCompatTextView>(WorkR.id.settingSubtitle).text = versions[it].toString()
						}}.setNegativeButtonDefaultColor {}
			}

			viewGroup.addView(itemLockToolbarApi)

			// The rows from here on are bound directly to a boolean preference through
			// switchPreference, and only a title or a log label differs between them.
			viewGroup.addView(ListItemSettings(
				activity = activity,
				titleRes = R.string.spUploadSignatureBase64,
				switchPreference = SharedPrefs.getDefault().uploadSignatureBase64
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				titleRes = R.string.spUploadSignatureFull,
				switchPreference = SharedPrefs.getDefault().uploadSignatureFull
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				titleRes = R.string.applyMissingStates,
				switchPreference = SharedPrefs.getDefault().applyMissingStates
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "enableUploadService",
				switchPreference = SharedPrefs.getDefault().enableUploadService

			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				titleRes = R.string.showElementContextInfo,
				switchPreference = SharedPrefs.getDefault().showElementContextInfo
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "GPX enableGpxLogger",
				switchPreference = SharedPrefs.getDefault().enableGpxLogger
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "GPS enableGpsLogger",
				switchPreference = SharedPrefs.getDefault().enableGpsLogger
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "enableBarcodeLogger",
				switchPreference = SharedPrefs.getDefault().enableBarcodeLogger
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "enableNfcLogger",
				switchPreference = SharedPrefs.getDefault().enableNfcLogger
			))

			usePlayServicesItem = ListItemSettings(
				activity = activity,
				titleRes = R.string.txt_use_play_services,
				switchPreference = SharedPrefs.getDefault().playServiceDevice
			)

			
			// The click handler replaces any default toggle behaviour with the asynchronous token
			// update, which re-enables the row when it finishes.
			usePlayServicesItem.setOnClickListener { togglePlayServices() }
			viewGroup.addView(usePlayServicesItem)

			
			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "useAndroidGeoCoder",
				switchPreference = SharedPrefs.getDefault().useAndroidGeocoder
			))

			viewGroup.addView(ListItemSettings(
				activity = activity,
				logData = "useGoogleMapApiKeyGeoCoder",
				switchPreference = SharedPrefs.getDefault().useGoogleMapApiKeyGeoCoder
			))

			val itemDumpResource = ListItemSettings(
				activity = activity,
				titleRes = R.string.dumpResources
			)
			itemDumpResource.setOnClickListener {
				// Starts empty, so pressing OK without ticking anything passes an empty selection;
				// each multi-choice callback replaces the whole array.
				var selection = intArrayOf()
				val nodes = DumpHelper.getResourceClasses().keys.toTypedArray()
				SimpleAlertDialogBuilder(this, requireView().findViewById(WorkR.id.rootDetail), getString(R.string.dumpResources),
					getString(R.string.dumpResourcesMessage))
					.setMultiChoiceItems(nodes, arrayOf()) {
						selection = it as IntArray
					}.setPositiveButtonDefaultColor(android.R.string.ok) {
						DumpHelper.dumpResources(selection, nodes)
					}.setNegativeButtonDefaultColor {}
			}
			viewGroup.addView(itemDumpResource)

			val itemKillApp = ListItemSettings(
				activity = activity,
				logData = "Kill me"
			)

			itemKillApp.setOnClickListener {
				// Throws a RuntimeException from the click listener that nothing in this code
				// catches.
				throw(RuntimeException("Killed from FrgSettingsDeveloper"))
			}
			viewGroup.addView(itemKillApp)
		}
	}

	private fun updateItemStates() {
		val saveAccountLogic = SaveAccountLogic.instance
		// Without storage permission, all three account rows are disabled.
		if(saveAccountLogic.checkStoragePermission(this)) {
			// When storage is not mounted, none of the rows is touched and each keeps its current
			// enabled state.
			if (saveAccountLogic.isExternalStorageMounted()) {
				if (saveAccountLogic.getAccountCount(activity) > 0) {
					// With saved accounts present, a successful saveAccount enables the delete row
					// and a failed one enables the save row. This branch only enables rows, so a
					// row disabled earlier stays disabled.
					if (saveAccountLogic.saveAccount(HabblAccount.getInstance().loadUserData(), activity))
						deleteDataItem?.isEnabled = true
					else
						saveDataItem?.isEnabled = true
					wipeAllDataItem?.isEnabled = true
				} else {
					// With no saved accounts, only saving is offered.
					saveDataItem?.isEnabled = true
					deleteDataItem?.isEnabled = false
					wipeAllDataItem?.isEnabled = false
				}
			}
		} else {
			saveDataItem?.isEnabled = false
			deleteDataItem?.isEnabled = false
			wipeAllDataItem?.isEnabled = false
		}
	}

	private fun togglePlayServices(){
		// Disabled until one of the remote callbacks, or the inactive-principal path, turns it
		// back on, so the toggle cannot run twice at once.
		usePlayServicesItem.isEnabled = false
		val fragmentDeveloper = this
		thread {
			val userData = HabblAccount.getInstance().loadUserData()
			val oldGcmId = userData.gcmId
			var enablePlayServices = false

			// A switch that reads checked means no token is fetched: gcmId becomes the literal
			// "SERVICE_NOT_AVAILABLE" and the flag stays false.
			if(usePlayServicesItem.view?.findViewById<SwitchCompat>(WorkR.id.settingSwitch)?.isChecked == true)
				userData.gcmId = "SERVICE_NOT_AVAILABLE"
			else {
				FirebaseMessaging.getInstance().token
					.addOnCompleteListener { task ->
						thread {
							// A failed task or an empty token falls back to the same literal. Only
							// a non-empty token sets the flag that later turns on the
							// playServiceDevice preference.
							if (!task.isSuccessful || task.result.isNullOrEmpty())
								userData.gcmId = "SERVICE_NOT_AVAILABLE"
							else {
								userData.gcmId = task.result
								enablePlayServices = true
							}

							fragmentDeveloper.updateRemoteUserData(userData, enablePlayServices, oldGcmId)
						}
					}
				// Leaves the worker thread early, so updateRemoteUserData runs only once, from the
				// token listener.
				return@thread
			}
			updateRemoteUserData(userData, enablePlayServices, oldGcmId)
		}
	}

	private fun updateRemoteUserData(userData : UserData?, success: Boolean, oldGcmId:String){
		// Only an Active principal stores and pushes the user data. For any other state, or null
		// data, nothing is saved and the row is simply re-enabled.
		if (userData?.principalState == PrincipalState.Active) {
			HabblAccount.getInstance().storeUserData(userData)
			IdentityLogic.getInstance(App.getInstance()).updateRemoteUserDataAsync(HabblAccount.getInstance(), { response -> onRemoteUpdateSuccess(success, this, response as String?)},
				{ error -> onRemoteUpdateError(oldGcmId, this, error)})
			return

		}else
			usePlayServicesItem.isEnabled = true
	}

	private fun onRemoteUpdateSuccess(success: Boolean, fragmentDeveloper: FrgSettingsDeveloper, response: String?){
		// The preference follows whether a token was obtained, not the switch's earlier state, and
		// the switch is then set to match the stored value.
		SharedPrefs.getDefault().setPlayServiceDevice(success)
		fragmentDeveloper.usePlayServicesItem.view?.findViewById<SwitchCompat>(WorkR.id.settingSwitch)?.isChecked = SharedPrefs.getDefault().playServiceDevice.get()
		fragmentDeveloper.usePlayServicesItem.isEnabled = true

		// The map type always follows the Play Services preference: GoogleMaps when it is on,
		// OpenStreetMapOnline when it is off.
		SharedPrefs.getDefault().mapType.set(if (SharedPrefs.getDefault().playServiceDevice.get()) MapType.GoogleMaps else MapType.OpenStreetMapOnline)
	}

	private fun onRemoteUpdateError(oldGcmId: String, fragmentDeveloper: FrgSettingsDeveloper, error: VolleyError){
		// Puts the previous gcmId back into the stored user data, undoing the value saved before
		// the failed remote call; the Play Services preference itself is left unchanged.
		val userData = HabblAccount.getInstance().loadUserData()
		userData.gcmId = oldGcmId
		HabblAccount.getInstance().storeUserData(userData)
		fragmentDeveloper.usePlayServicesItem.isEnabled = true

		SharedPrefs.getDefault().mapType.set(if (SharedPrefs.getDefault().playServiceDevice.get()) MapType.GoogleMaps else MapType.OpenStreetMapOnline)

		RequestExceptionHandler.handleException(FrgSettingsDeveloper::class.java, "Couldn't update remote user data.", error)
	}
}
