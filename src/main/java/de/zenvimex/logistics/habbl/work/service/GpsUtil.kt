/*
 * Derives an integer GPS send state from the account state, an app setting and the database, and
 * callers use it to decide on foreground notification behaviour. The results are -1 for an
 * inactive account or nothing to report, -2 when the setting is off, 0 or 1 from the linkage scan,
 * and 2 when no linkage qualifies but geofences exist. Each database read runs in its own
 * transaction and hands its result out through an atomic holder, because the transaction lambda
 * cannot return a value. Asking for the state can also start a background worker.
 */
package de.zenvimex.logistics.habbl.work.service

import android.os.Build

import com.raizlabs.android.dbflow.sql.language.Join
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.enums.ReferencedActions
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler
import de.zenvimex.logistics.habbl.work.gps.geofence.GoogleHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.linkage.LinkageState
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Util Methods to check for GPS states
 *
 */
abstract class GpsUtil {
	companion object {
		// 0 for a linkage with visibility 1, 1 for a linkage with visibility 2 and pending sends, else -1
		private fun getGpsState(): Int {
			// Seeded with an empty list so the loop below sees no linkages, not null, if nothing
			// is stored.
			val linkages = AtomicReference<List<Linkage>>().apply {
				set(ArrayList())
			}
			App.database.executeTransaction { databaseWrapper ->
				loadLinkages(linkages, databaseWrapper)
			}

			// The first matching linkage in query order decides the result: [visibility 2 without
			// pending sends, visibility 1] gives 0, and [visibility 1, visibility 2 with pending
			// sends] also gives 0. Visibility-2 linkages without pending sends are skipped, and
			// other visibilities fall through.
			for (linkage in linkages.get()) {
				when (linkage.gpsVisibility) {
					2 -> {
						if (
							linkage
								.principal
								?.name
								.hasPendingSends()
						) {
							return 1
						}
					}

					1 -> {
						return 0
					}
				}
			}

			return -1
		}

		/**
		 * Only linkages in the Linked state whose GPS visibility is not 0 are loaded.
		 */
		private fun loadLinkages(
			linkages: AtomicReference<List<Linkage>>,
			databaseWrapper: DatabaseWrapper
		) {
			linkages.set(
				SQLite.select()
					.from(Linkage::class.java)
					.where(
						Linkage_Table.linkageStateProperty.eq(LinkageState.Linked)
					)
					.and(
						Linkage_Table.gpsVisibilityProperty.notEq(0)
					)
					.queryList(databaseWrapper)
			)
		}

		/**
		 * Pending means more finished tour-start elements than finished tour-complete elements for
		 * the principal: 3 starts and 2 completions give 1, so true; 2 and 2 give 0, and a
		 * negative difference is also false.
		 */
		private fun String?.hasPendingSends(): Boolean {
			var openSends = 0L
			val startedSize = AtomicReference<Long>()
			val completedSize = AtomicReference<Long>()
			App.database.executeTransaction { databaseWrapper ->
				countPendingSends(startedSize, completedSize, databaseWrapper)
			}

			openSends = startedSize.get() - completedSize.get()

			return openSends > 0
		}

		private fun String?.countPendingSends(
			startedSize: AtomicReference<Long>,
			completedSize: AtomicReference<Long>,
			databaseWrapper: DatabaseWrapper
		) {
			// Counts done tourStarted elements whose configuration is accepted, not declined and
			// owned by the receiver principal id.
			startedSize.set(
				SQLite.selectCountOf()
					.from(Element::class.java)
					.join(Configuration::class.java, Join.JoinType.INNER)
					.on(
						Configuration_Table.idProperty
							.withTable()
							.eq(Element_Table.configIdProperty.withTable())
					)
					.where(
						Element_Table.isDoneProperty.eq(true)
					)
					.and(
						Element_Table.referenceActionProperty
							.eq(
								ReferencedActions.tourStarted
							)
					)
					.and(
						Configuration_Table.acceptedProperty.isNotNull()
					)
					.and(
						Configuration_Table.declinedProperty.isNull()
					)
					.and(
						Configuration_Table.owningIdentityPrincipalIdProperty
							.eq(
								this@countPendingSends
							)
					)
					.count(databaseWrapper)
			)

			// Runs the same join and filters as the count above but for tourCompleted, so the two
			// counts are directly comparable.
			completedSize.set(
				SQLite.selectCountOf()
					.from(Element::class.java)
					.join(Configuration::class.java, Join.JoinType.INNER)
					.on(
						Configuration_Table.idProperty
							.withTable()
							.eq(Element_Table.configIdProperty.withTable())
					)
					.where(
						Element_Table.isDoneProperty.eq(true)
					)
					.and(
						Element_Table.referenceActionProperty
							.eq(
								ReferencedActions.tourCompleted
							)
					)
					.and(
						Configuration_Table.acceptedProperty.isNotNull()
					)
					.and(
						Configuration_Table.declinedProperty.isNull()
					)
					.and(
						Configuration_Table.owningIdentityPrincipalIdProperty
							.eq(
								this@countPendingSends
							)
					)
					.count(databaseWrapper)
			)
		}

		/**
		 * Checks run in order: account state, then the app setting, then linkages, then geofences
		 * as a fallback.
		 */
		fun getGpsSendState(): Int {
			val userData = HabblAccount.getInstance().loadUserData()
			if (userData.principalState != PrincipalState.Active) {
				return -1
			}

			// Check if the setting for the app is set
			val appSettingOn = SharedPrefs.getInstance(Prefs.AppSettings).gpsSend.get()
			// Only -1 falls through to the geofence check, so -2 (setting off) is never raised to
			// 2.
			var gpsState = if (appSettingOn) getGpsState() else -2
			if (gpsState == -1) {
				// Inside apply, this in the transaction lambda is the AtomicLong, which
				// countGeoFences fills.
				val geoFenceSize = AtomicLong().apply {
					App.database.executeTransaction { databaseWrapper ->
						countGeoFences(this, databaseWrapper)
					}
				}

				if (geoFenceSize.get() > 0L) {
					gpsState = 2
					if (
						GeoFenceHandler.activeHandler is GoogleHandler &&
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					) {
						// With the Google geofence handler on Android O and later, reporting state
						// 2 also starts the background worker as a side effect.
						HabblBackgroundWorker().start(false)
					}
				}
			}

			return gpsState
		}

		/**
		 * The caller only tests whether this count is above zero.
		 */
		private fun countGeoFences(geoFenceSize: AtomicLong, databaseWrapper: DatabaseWrapper) {
			geoFenceSize.set(
				SQLite.selectCountOf()
					.from(GeoFence::class.java)
					.limit(1)
					.count(databaseWrapper)
			)
		}
	}
}
