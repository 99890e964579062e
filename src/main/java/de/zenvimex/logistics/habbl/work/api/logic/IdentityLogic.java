/*
 * Keeps the device's login data, profile and principal linkages in step between the identity API
 * and the local DBFlow database, and applies the settings that a linked principal manages. A
 * lazily created singleton holds the API client, a UserData snapshot read once at construction,
 * and a volatile flag that lets only one linkage load run at a time. loadLinkages is the main
 * path: it reads local Linkage rows, fetches linkages and requests from the server, merges each
 * into its local row, keeps one managed type-30 linkage through processLinkagePairs while
 * declining the rest, and deletes local rows the server no longer reports. Accept, decline and
 * delete calls send the answer to the server and keep the local row in line with the outcome, and
 * most write paths end in refreshLoginData. InitialRefreshTask runs the startup sequence of push
 * token, login update, linkage load and a locally processed LOGIN_DATA_CHANGED action on a
 * background thread.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.IdentityMapper;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.chat.ChatLiteLogic;
import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Linkage_Table;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.Principal_Table;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.PrincipalType;
import de.zenvimex.logistics.habbl.work.enums.Theme;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.linkage.LinkageLogic;
import de.zenvimex.logistics.habbl.work.linkage.LinkageState;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.managedjson.ChangeSettingsHelper;
import de.zenvimex.logistics.habbl.work.prefs.managedjson.SettingsFromJson;

import io.swagger.client.ApiException;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.model.IdentityLoginUpdate;
import io.swagger.client.model.IdentityPrincipalLinkageResult;
import io.swagger.client.model.IdentityPrincipalLinkageState;
import io.swagger.client.model.IdentityPrincipalLinkageUpdate;
import io.swagger.client.model.IdentityPrincipalUserProfileResult;
import io.swagger.client.model.LoginDataResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

public class IdentityLogic {
    /**
     * Created on the first getInstance call and reused afterwards; the Context passed to later
     * calls is not used.
     */
    private static IdentityLogic instance;
    /**
     * Not final because resetApi replaces it with a new client from ApiFactory.
     */
    private IdentityApi api;
    /**
     * Read once when the singleton is built; loadLinkages takes ownPrincipalId from this snapshot
     * rather than reloading the user data.
     */
    private final UserData userData;

    /**
     * True while one loadLinkages run owns the remote fetch; set under the lock in
     * tryStartLoadingLinkages, cleared by loadLinkages on its return and rethrow paths, and
     * volatile so isLoadingLinkages can read it without locking.
     */
    private volatile boolean loadingLinkages = false;

    private IdentityLogic(Context context) {
        api = ApiFactory.getIdentityApi(context);
        userData = HabblAccount.getInstance().loadUserData();
    }

    /**
     * Not synchronized; the Context of the first caller is the one ApiFactory receives.
     */
    public static IdentityLogic getInstance(Context context) {
        if (instance == null) instance = new IdentityLogic(context);
        return instance;
    }

    /**
     * Fetches login data synchronously, then stores the newest version and version dates in
     * SharedPrefs and the server theme in UserData. Any caught failure leaves result null, so
     * nothing is written. Runtime exceptions other than NullPointerException reach the caller.
     */
    public void refreshLoginData() {
        LoginDataResult result = null;
        UserData userData = null;
        try {
            String authToken = HabblAccount.getInstance().getAuthToken2();
            // The reported version is the installed versionName with a -web suffix, so 1.0 is sent
            // as 1.0-web.
            String appVersion = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName + "-web";
            result = api.getLoginData(authToken, appVersion);
            // UserData is loaded only after a successful call, so a failed request also leaves
            // userData null.
            userData = HabblAccount.getInstance().loadUserData();
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            Logger.warningWithError(getClass(), e.getMessage(), e);
        } catch (InterruptedException | ExecutionException | TimeoutException e){
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't load login data.", e);
        }

        SharedPrefs prefs = SharedPrefs.getDefault();


        if(result != null){
            prefs.newestVersion.set(result.getNewestVersion());
            // Both dates are optional; each pref is written only when the server sends that date,
            // so a missing date keeps the value stored earlier.
            if(result.getVersionWarningDate() != null)
                prefs.versionWarningDateDate.set(result.getVersionWarningDate().getTime());
            if(result.getVersionOutDate() != null)
                prefs.versionOutDateDate.set(result.getVersionOutDate().getTime());

            String themeName = result.getTheme();
            // An empty or missing theme name falls back to Theme.habbl before the comparison.
            if(TextUtils.isEmpty(themeName)) themeName = Theme.habbl.toString();

            // The comparison uses the stored theme before it is overwritten; with habbl stored and
            // an empty name from the server, the fallback gives habbl and nothing restarts.
            boolean themeChanged = false;
            if(userData != null)
                themeChanged = !userData.theme.toString().equals(themeName);
            if(userData != null)
                userData.theme = Theme.getFromString(themeName);

            if(userData != null)
                HabblAccount.getInstance().storeUserData(userData);

            // The main activity restarts only after the new theme has been stored, so it starts
            // with the new value.
            if(themeChanged)
                App.startMainActivity();
        }
    }

    public void resetApi(Context context){
        api = ApiFactory.getIdentityApi(context);
    }

    /**
     * Loads the profile asynchronously, merges it into the stored UserData through IdentityMapper
     * and stores the result. The handler always receives a String: the userId on success, or an
     * empty string when the userId is null or the request fails.
     */
    public void refreshUserData(final Response.Listener handler){
        final IdentityLogic logic = this;
        final HabblAccount acc = HabblAccount.getInstance();
        api.getMyPrincipalUserProfileAsync(acc.getAuthToken2(), new Response.Listener<IdentityPrincipalUserProfileResult>() {
            @Override
            public void onResponse(IdentityPrincipalUserProfileResult response) {
                UserData userData = IdentityMapper.toUserData(response, acc.loadUserData());
                HabblAccount.getInstance().storeUserData(userData);

                if(userData.userId != null)
                    handler.onResponse(userData.userId);
                else
                    handler.onResponse("");
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The handler is called before the error is passed to RequestExceptionHandler.
                handler.onResponse("");
                RequestExceptionHandler.instance.handleException(logic.getClass(), "Could not refresh user data.", error);
            }
        });
    }

    /**
     * Sends the deletion request synchronously; any exception is reported and not rethrown, so the
     * caller gets no signal of failure.
     */
    public void requestAccountDeletion(){
        try {
            api.createDeviceDeletionRequest(HabblAccount.getInstance().getAuthToken2());
        } catch (Exception e){
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't request account deletion.", e);
        }
    }

    /**
     * Pushes the local GPS visibility, auto-accept and self-dispo flags of one linkage to the
     * server. Relation type and reference number are taken from the server's current linkage,
     * fetched first, so the update leaves them as they were. Exceptions from these API calls are
     * not caught here.
     */
    public void updateRemoteLinkage(Linkage linkage){
        if(linkage.getPrincipal() == null) return;
        
        IdentityPrincipalLinkageResult linkageBefore = api.getMePrincipalLinkage(HabblAccount.getInstance().getAuthToken2(), linkage.getPrincipal().getName());
        IdentityPrincipalLinkageUpdate linkageUpdate = new IdentityPrincipalLinkageUpdate();
        linkageUpdate.setGpsVisibility(linkage.getGpsVisibility());
        linkageUpdate.setAutoAcceptDispatching(linkage.isAutoAcceptDispatching());
        linkageUpdate.setPrincipalRelationType(linkageBefore.getPrincipalRelationType());
        linkageUpdate.setReferenceNumber(linkageBefore.getReferenceNumber());
        linkageUpdate.setSelfDispoNotification(linkage.isSelfDispoNotification());

        // A type is sent only when moving to requested type 10 from another type; current 30 with
        // requested 10 sends type 10 with confirmDowngrade false, while current 10 sends no type
        // at all.
        if(linkage.getCurrentLinkageType() != 10 && linkage.getRequestedLinkageType() == 10){
            linkageUpdate.setConfirmDowngrade(false);
            linkageUpdate.setLinkageTypeRequested(linkage.getRequestedLinkageType());
        }

        api.updatePrincipalLinkage(HabblAccount.getInstance().getAuthToken2(), linkage.getPrincipal().getName(), linkageUpdate);

        // Login data is reloaded after every update, including the theme check that can restart
        // the main activity.
        refreshLoginData();
    }

    /**
     * Synchronous login update built by buildLoginUpdate; failures are reported, not rethrown.
     */
    public void updateRemoteUserData(HabblAccount account) {
        try {
            api.updateLogin(account.getAuthToken2(), buildLoginUpdate(account));
        } catch (Exception e){
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't update remote user data.", e);
        }
    }

    /**
     * The outcome of the request goes to the given listeners; the catch only covers failures while
     * building or sending it, which are logged as warnings rather than passed to
     * RequestExceptionHandler.
     */
    public void updateRemoteUserDataAsync(HabblAccount account, Response.Listener listener, Response.ErrorListener errorListener) {
        try {
            api.updateLoginAsync(account.getAuthToken2(), buildLoginUpdate(account), listener, errorListener);
        } catch (Exception e){
            Logger.warningWithError(getClass(), e.getMessage(), e);
        }
    }

    /**
     * Processes one queued StateUpload: sends the login update and removes the queued row only
     * after the call returns. A 401 also removes the row so a request rejected for authorization
     * is not kept; any other failure leaves it in place.
     */
    public void uploadUserData(StateUpload stateUpload){
        try {
            HabblAccount account = HabblAccount.getInstance();
            api.updateLogin(account.getAuthToken2(), buildLoginUpdate(account));
            App.getDatabase().executeTransaction(stateUpload::delete);
            // A device counts as having Play Services when its gcmId is not the
            // SERVICE_NOT_AVAILABLE marker that start stores when no token is available.
            SharedPrefs.getDefault().setPlayServiceDevice(!account.loadUserData().gcmId.equals("SERVICE_NOT_AVAILABLE"));
        } catch (Exception e){
            if(e instanceof ApiException && ((ApiException)e).getCode() == 401){
                App.getDatabase().executeTransaction(stateUpload::delete);
            }
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't update remote user data.", e);
        }
    }

    /**
     * Sends the profile fields mapped from the given UserData; exceptions reach the caller.
     */
    public void pushUserData(UserData userData, HabblAccount account){
        api.updatePrincipalUserProfile(account.getAuthToken2(), IdentityMapper.toUserProfileUpdate(userData));
    }

    /**
     * Accepts a pending linkage. The requested type is applied and saved locally before the server
     * call, and the old confirmDowngrade and current type are kept so a failed call can restore
     * them; current 20 with requested 30 becomes 30 locally and goes back to 20 if the answer
     * fails.
     */
    public void acceptLinkage(Linkage linkage){
        if(linkage.getPrincipal() == null) return;

        boolean confirmDowngrade = linkage.isConfirmDowngrade();
        int currentType = linkage.getCurrentLinkageType();
        if(linkage.getCurrentLinkageType() != linkage.getRequestedLinkageType()){
            linkage.setConfirmDowngrade(false);
            linkage.setCurrentLinkageType(linkage.getRequestedLinkageType());
        }
        App.getDatabase().executeTransaction(linkage::update);
        try {
            // Linked is set before applyManagedSettings because that method applies nothing to a
            // linkage in any other state.
            api.answerPrincipalLinkageRequest(HabblAccount.getInstance().getAuthToken2(), linkage.getPrincipal().getName(), LinkageState.Linked.getValue(), null, linkage.getLastRequestId());
            linkage.setState(LinkageState.Linked);
            applyManagedSettings(linkage);
            App.getDatabase().executeTransaction(linkage::update);
        } catch (Exception e){
            linkage.setConfirmDowngrade(confirmDowngrade);
            linkage.setCurrentLinkageType(currentType);
            App.getDatabase().executeTransaction(linkage::update);
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't accept linkage with principal id: " + linkage.getPrincipal().getName(), e);
        }
        // Runs whether or not the accept succeeded; its own failures are reported separately and
        // do not affect the linkage already saved.
        try {
            refreshLoginData();
        } catch (Exception e){
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't load login data.", e);
        }
    }

    /**
     * Only a Linked linkage is touched: type 20 copies GPS visibility, auto-accept and self-dispo
     * from the managed JSON onto the linkage, and type 30 does the same and also applies the whole
     * JSON as app settings. Other types change nothing.
     */
    private void applyManagedSettings(Linkage linkage){
        if(linkage.getState() != LinkageState.Linked)
            return;

        if (linkage.getCurrentLinkageType() == 20) {
            applyManagedJson(linkage);
        } else if (linkage.getCurrentLinkageType() == 30) {
            applyManagedJson(linkage);
            ChangeSettingsHelper.instance.applySettingsJson(linkage.getManagedJson(), false);
        }
    }

    /**
     * Inserts one StateUpload of uploadType 13 with an empty elementId and a time-zone-stripped
     * creation time, unless hasPendingUpload finds a pending row.
     */
    public void queueStateUpload(){
        if (!hasPendingUpload()) {
            StateUpload stateUpload = new StateUpload();
            stateUpload.uploadType = 13;
            stateUpload.createdAt = Globals.stripTimeZone(new Date());
            stateUpload.elementId = "";
            App.getDatabase().executeTransaction(stateUpload::insert);
        }
    }

    /**
     * Declines a request or a type change. A linkage still in Requested state is removed locally;
     * any other keeps its row and has its requested type reset to the current one, so current 20
     * with requested 30 returns to requested 20. Local data changes only after the server call
     * returns.
     */
    public void declineLinkage(Linkage linkage, Integer linkageSetType, Integer reason){
        if(linkage == null || linkage.getPrincipal() == null) return;

        IdentityPrincipalLinkageState linkageState = new IdentityPrincipalLinkageState();
        linkageState.setLinkageSetType(linkageSetType);
        linkageState.setReason(reason);
        try {
            api.answerPrincipalLinkageRequest(HabblAccount.getInstance().getAuthToken2(), linkage.getPrincipal().getName(), LinkageState.Declined.getValue(), linkageState, linkage.getLastRequestId());
            linkage.setConfirmDowngrade(false);
            if(linkage.getState() == LinkageState.Requested){
                App.getDatabase().executeTransaction(linkage::delete);
            } else {
                linkage.setConfirmDowngrade(false);
                linkage.setRequestedLinkageType(linkage.getCurrentLinkageType());
                App.getDatabase().executeTransaction(linkage::update);
            }
        } catch (Exception e){
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't decline linkage with principal id: " + linkage.getPrincipal().getName(), e);
        }
    }

    /**
     * The state is set to Deleted before the call and restored on ApiException; chats and the
     * local row are removed only on success, and login data is refreshed either way.
     */
    public void deleteLinkage(Linkage linkage){
        if(linkage.getPrincipal() == null) return;

        LinkageState prevState = linkage.getState();
        linkage.setState(LinkageState.Deleted);
        try {
            api.answerPrincipalLinkageRequest(HabblAccount.getInstance().getAuthToken2(), linkage.getPrincipal().getName(), LinkageState.Deleted.getValue(), null, linkage.getLastRequestId());
            ChatLiteLogic.deleteChatsForLinkage(linkage);
            App.getDatabase().executeTransaction(linkage::delete);
        } catch (ApiException e) {
            linkage.setState(prevState);
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't delete accepted linkage with principal id: " + linkage.getPrincipal().getName(), e);
        }
        refreshLoginData();
    }

    /**
     * Returns the Linked linkage of current type 30, or null. The AtomicReference carries the
     * query result out of the transaction lambda; if several rows match, querySingle returns only
     * one of them.
     */
    public Linkage findActiveLinkage(){
        AtomicReference<Linkage> linkage = new AtomicReference<>();
        App.getDatabase().executeTransaction(databaseWrapper -> linkage.set(SQLite.select().from(Linkage.class).where(Linkage_Table.currentLinkageType.eq(30)).and(Linkage_Table.linkageState.eq(LinkageState.Linked)).querySingle(databaseWrapper)));
        return linkage.get();
    }

    /**
     * Merges the server's linkages and linkage requests into the local table and returns the
     * merged list. If another run is already loading, or the remote fetch fails, the local rows
     * are returned as they are. With continueOnError, an ApiException other than 401 for one
     * result is logged and that result skipped; otherwise it, and any RuntimeException, is
     * rethrown after the loading flag is cleared. The context argument is a NEW_LINKAGE push key
     * to ignore in the final check.
     */
    public List loadLinkages(boolean continueOnError, String context) throws ApiException {
        List<Linkage> list = new ArrayList<>();

        AtomicReference<List<Linkage>> databaseList = new AtomicReference<>();
        // The local snapshot is read before the busy check so it can serve as the fallback result.
        App.getDatabase().executeTransaction(databaseWrapper -> databaseList.set(SQLite.select().from(Linkage.class).queryList(databaseWrapper)));
        List<IdentityPrincipalLinkageResult> resultList = new ArrayList<>();
        if(tryStartLoadingLinkages()) {
            try {
                // Both lists are fetched before any merging, so a failure in either one leaves
                // local data untouched.
                resultList.addAll(api.getMePrincipalLinkages(HabblAccount.getInstance().getAuthToken2()));
                resultList.addAll(api.getMePrincipalLinkageRequests(HabblAccount.getInstance().getAuthToken2()));
            } catch (Exception e){
                loadingLinkages = false;
                RequestExceptionHandler.instance.handleException(getClass(), "Couldn't load linkages.", e);
                return databaseList.get();
            }

            final String ownPrincipalId = userData.ownPrincipalId;
            List<Pair<Linkage, String>> managedLinkages = new ArrayList<>();
            List<Linkage> lightLinkages = new ArrayList<>();

            // Maps each local principal name to a seen flag and its row; a flag still false after
            // the loop marks a linkage the server no longer reports. Rows without a principal are
            // left out and so are never deleted below.
            HashMap<String, Pair<Boolean, Linkage>> revalidationMap = new HashMap<>();
            for(Linkage dbLinkage : databaseList.get()){
                if(dbLinkage.getPrincipal() != null)
                    revalidationMap.put(dbLinkage.getPrincipal().getName(), new Pair<>(false, dbLinkage));
            }

            for(IdentityPrincipalLinkageResult result : resultList){
                try {
                    Principal principal;
                    // The counterpart is whichever end is not this user's own principal: with the
                    // own id as source the destination is loaded, otherwise the source.
                    if(result.getSourcePrincipalId().equals(ownPrincipalId)){
                        principal = loadPrincipal(result.getDestinationPrincipalId(), false);
                    } else {
                        principal = loadPrincipal(result.getSourcePrincipalId(), false);
                    }

                    // Company principals also get their company profile mapped onto them before
                    // saving.
                    if(principal.getType() == PrincipalType.Company){
                        IdentityMapper.mapCompanyProfile(api.getPrincipalCompanyProfile(HabblAccount.getInstance().getAuthToken2(), principal.getName()), principal);
                    }

                    String previousManagedJson = null;
                    Linkage localLinkage = null;
                    if(principal.getName() != null && revalidationMap.get(principal.getName()) != null){
                        localLinkage = revalidationMap.get(principal.getName()).second;
                    }

                    // A result without a local row is saved as new and attached to its principal;
                    // otherwise the remote values are copied into the existing row, which is
                    // marked as seen. Its previous managed JSON is kept first so mergeSettingsJson
                    // can compare old and new settings.
                    Linkage linkage = IdentityMapper.toLinkage(result, principal);
                    if( localLinkage == null ){
                        saveLinkage(linkage);
                        principal.setLinkage(linkage);
                        savePrincipal(principal);
                        list.add(linkage);
                    } else {
                        if(localLinkage.getPrincipal() != null) {
                            previousManagedJson = localLinkage.getManagedJson();
                            revalidationMap.put(localLinkage.getPrincipal().getName(), new Pair<>(true, localLinkage));
                            copyLinkageFields(localLinkage, linkage);
                            saveLinkage(localLinkage);
                            list.add(localLinkage);
                        }
                    }

                    // Only linkages of current or requested type 30 compete for the single active
                    // slot. Those with a managed app acceptance date go to managedLinkages with
                    // their previous JSON, the rest to lightLinkages, and processLinkagePairs
                    // decides both.
                    if(linkage.getRequestedLinkageType() == 30 || linkage.getCurrentLinkageType() == 30) {
                        final Linkage handle = localLinkage != null ? localLinkage : linkage;
                        final boolean handleManaged = linkage.getManagedAppAcceptedDate()!=null;
                        if(handleManaged) {
                            managedLinkages.add(new Pair<>(handle, previousManagedJson));
                        } else {
                            lightLinkages.add(handle);
                        }
                    }

                    // The sticky LinkageReceived event is posted for every processed result, not
                    // once per load.
                    EventBus.getDefault().postSticky(ActionEnum.LinkageReceived);
                } catch (ApiException e) {
                    // When the failure happens before the row is marked as seen, a local row for
                    // that principal stays unmarked and is deleted after the loop.
                    if(!continueOnError || e.getCode() == 401){
                        loadingLinkages = false;
                        throw e;
                    } else {
                        Logger.warningWithError(getClass(), "Loading Linkage SourcePrincipalId:" + result.getSourcePrincipalId() + " throwed an Exception. Continue with next.", e);
                    }
                } catch (RuntimeException e) {
                    loadingLinkages = false;
                    throw e;
                }
            }

            // Send notification if linkage is unlinked and clear db with cancelled linkages
            Linkage activeLinkage = processLinkagePairs(managedLinkages, lightLinkages);

            // Local linkages not seen in this load lose their notification and their row;
            // notifyPrincipalLinked first warns about a lost Linked type-30 linkage when no
            // managed linkage was kept.
            for(Map.Entry<String, Pair<Boolean, Linkage>> entry : revalidationMap.entrySet()){
                if(entry.getValue().first != null && !entry.getValue().first && entry.getValue().second != null){
                    LinkageLogic.instance.cancelLinkageNotification(entry.getValue().second);
                    notifyPrincipalLinked(activeLinkage, entry.getValue().second);
                    App.getDatabase().executeTransaction(entry.getValue().second::delete);
                }
            }

            // When a stored NEW_LINKAGE push exists, excluding one whose key equals context, the
            // loading flag is cleared and the result comes from that push's loadLinkages instead
            // of this list.
            AtomicReference<GcmPush> gcmPushRef = new AtomicReference<>();
            App.getDatabase().executeTransaction(databaseWrapper -> {
                if(context != null){
                    gcmPushRef.set(SQLite.select().from(GcmPush.class).where(GcmPush_Table.action.eq("NEW_LINKAGE"), GcmPush_Table.key.notEq(context)).querySingle(databaseWrapper));
                } else {
                    gcmPushRef.set(SQLite.select().from(GcmPush.class).where(GcmPush_Table.action.eq("NEW_LINKAGE")).querySingle(databaseWrapper));
                }
            });
            GcmPush gcmPush = gcmPushRef.get();
            if(gcmPush != null){
                loadingLinkages = false;
                return gcmPush.loadLinkages(gcmPush);
            }
            loadingLinkages = false;
            return list;
        } else {
            return databaseList.get();
        }
    }

    /**
     * Send notification if linkage is unlinked
     */
    private void notifyPrincipalLinked(Linkage destinationLinkage, Linkage unlinkedLinkage){
        // Fires only when no managed linkage was kept in this load and the vanished linkage was
        // Linked with current type 30.
        if((destinationLinkage == null) &&
                (unlinkedLinkage.getCurrentLinkageType() == 30) &&
                (unlinkedLinkage.getState() == LinkageState.Linked)){
            Principal active = unlinkedLinkage.getPrincipal();
            LinkageLogic.instance.notifyLinkageUnlinked(active);
        }
    }

    /**
     * Keeps one managed linkage and declines the others, all with linkage set type 1: other
     * managed pairs with reason 1 and every light linkage with reason 0. The kept linkage's
     * settings are merged and the unlink notification cancelled. With an empty managed list
     * nothing is declined, not even light linkages, and null is returned.
     */
    private Linkage processLinkagePairs(List<Pair<Linkage, String>> list, List<Linkage> lightLinkages){
        Pair<Linkage, String> newAccepted = null;
        // isLaterLinkage(pair, chosen) is true when the chosen date is after the candidate's, so
        // the earliest acceptance date wins: with day 5 then day 3, day 5 is taken first and day 3
        // replaces it. A missing date on either side keeps the current choice.
        for(Pair<Linkage, String> pair : list){
            if(isLaterLinkage(pair, newAccepted))
                newAccepted = pair;
        }

        if(newAccepted != null){
            list.remove(newAccepted);
            for(Pair<Linkage, String> managedLinkage : list){
                if(managedLinkage.first != null){
                    LinkageLogic.instance.cancelLinkageNotification(managedLinkage.first);
                    declineLinkage(managedLinkage.first, 1, 1);
                }
            }
            for(Linkage linkage : lightLinkages){
                LinkageLogic.instance.cancelLinkageNotification(linkage);
                declineLinkage(linkage, 1, 0);
            }
            mergeSettingsJson(newAccepted.first, newAccepted.second);
            LinkageLogic.instance.cancelUnlinkNotification();
        }
        return newAccepted!=null?newAccepted.first:null;
    }

    /**
     * True when second is null, or when both pairs hold linkages with acceptance dates and
     * second's date is strictly after first's; equal dates give false, so the earlier list entry
     * stays chosen.
     */
    private boolean isLaterLinkage(Pair<Linkage, String> first, Pair<Linkage, String> second){
        return second == null ||
                (second.first != null &&
                        second.first.getManagedAppAcceptedDate() != null &&
                        first.first != null &&
                        first.first.getManagedAppAcceptedDate() != null &&
                        second.first.getManagedAppAcceptedDate()
                                .after(first.first.getManagedAppAcceptedDate()));
    }

    /**
     * Copies GpsVisibility, AutoAcceptTour and SelfDispoNotification from the managed JSON onto
     * the linkage when present as primitives, then pushes it through updateRemoteLinkage.
     * SelfDispoNotification also sets the selected flag of the principal's company. A null JSON
     * does nothing; malformed or non-object JSON and a failing remote update are reported, not
     * thrown.
     */
    private void applyManagedJson(Linkage destination){
        try {
            if(destination.getManagedJson() != null) {
                JsonObject json = JsonParser.parseString(destination.getManagedJson()).getAsJsonObject();
                JsonElement gpsVisibilityElement = json.get("GpsVisibility");
                if (gpsVisibilityElement != null && gpsVisibilityElement.isJsonPrimitive())
                    destination.setGpsVisibility(gpsVisibilityElement.getAsInt());

                // The JSON key AutoAcceptTour feeds the autoAcceptDispatching field.
                JsonElement autoAcceptDispatchingElement = json.get("AutoAcceptTour");
                if (autoAcceptDispatchingElement != null && autoAcceptDispatchingElement.isJsonPrimitive())
                    destination.setAutoAcceptDispatching(autoAcceptDispatchingElement.getAsBoolean());

                JsonElement selfDispoNotificationElement = json.get("SelfDispoNotification");
                if (selfDispoNotificationElement != null && selfDispoNotificationElement.isJsonPrimitive()) {
                    destination.setSelfDispoNotification(selfDispoNotificationElement.getAsBoolean());
                    if(destination.getPrincipal() != null){
                        App.getDatabase().executeTransaction(databaseWrapper -> {
                            destination.getPrincipal().load(databaseWrapper);
                            if(destination.getPrincipal().getCompany() != null){
                                Company company = destination.getPrincipal().getCompany();
                                company.load(databaseWrapper);
                                company.selected = selfDispoNotificationElement.getAsBoolean();
                                company.update(databaseWrapper);
                            }
                        });
                    }
                }
                // Runs for any non-null JSON, even when none of the three keys matched.
                updateRemoteLinkage(destination);
            }
        } catch (Exception e){
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't parse managed json and update linkage.", e);
        }
    }

    /**
     * destination.getManagedJson() holds the newly received JSON and original the JSON the local
     * row had before the merge. Without a previous JSON the new one is applied directly; otherwise
     * settings are applied only when the parsed new settings differ from the parsed previous ones.
     */
    private void mergeSettingsJson(Linkage destination, String original){
        if(destination != null && destination.getManagedJson() != null){
            if(original == null){
                ChangeSettingsHelper.instance.applySettingsJson(destination.getManagedJson(), false);
            } else {
                SettingsFromJson originSettings = null;
                SettingsFromJson currentSettings = null;
                try {
                    // originSettings is parsed from the new JSON and currentSettings from the
                    // previous one.
                    originSettings = GsonHelper.getInstance().getGson().fromJson(destination.getManagedJson(), SettingsFromJson.class);
                } catch (JsonSyntaxException e){
                    Logger.warningWithError(getClass(), "Couldn't parse old settings json from json string.", e);
                }
                try {
                    currentSettings = GsonHelper.getInstance().getGson().fromJson(original, SettingsFromJson.class);
                } catch (JsonSyntaxException e){
                    Logger.warningWithError(getClass(), "Couldn't parse new settings json from json string.", e);
                }

                // If the previous JSON fails to parse, currentSettings stays null and equals(null)
                // is false under the Object.equals contract, so the new settings are applied; if
                // the new JSON fails to parse, nothing is applied.
                if(originSettings != null && !originSettings.equals(currentSettings)){
                    ChangeSettingsHelper.instance.applySettings(originSettings, false);
                }
            }
        }
    }

    /**
     * Fetches a principal and merges it into the cached row when one exists, copying only email,
     * type, description and phone, so the cached object with its other local fields is returned.
     * With requestLinkage, its linkage is synced and attached before a final save.
     */
    public Principal loadPrincipal(String principalId, boolean requestLinkage){
        Principal principal = IdentityMapper.toPrincipal(api.getPrincipal(HabblAccount.getInstance().getAuthToken2(), principalId));
        AtomicReference<Principal> cachedPrincipal = new AtomicReference<>();
        App.getDatabase().executeTransaction(databaseWrapper -> cachedPrincipal.set(SQLite.select().from(Principal.class).where(Principal_Table.principalId.eq(principalId)).querySingle(databaseWrapper)));
        if(cachedPrincipal.get() == null)
            savePrincipal(principal);
        else {
            copyPrincipalFields(cachedPrincipal.get(), principal);
            savePrincipal(cachedPrincipal.get());
            principal = cachedPrincipal.get();
        }
        if(requestLinkage) {
            Linkage linkage = syncPrincipalLinkage(principal);
            principal.setLinkage(linkage);
            savePrincipal(principal);
        }
        return principal;
    }

    /**
     * Does one loadLinkages merge step for a single principal. The active linkage of another
     * principal is added as a managed competitor with no previous JSON, so processLinkagePairs
     * decides between it and this linkage and declines the other. Returns the stored row, which is
     * the existing local linkage when there was one.
     */
    private Linkage syncPrincipalLinkage(Principal principal){
        IdentityPrincipalLinkageResult result = api.getMePrincipalLinkage(HabblAccount.getInstance().getAuthToken2(), principal.getName());
        Linkage linkage = IdentityMapper.toLinkage(result, principal);
        final Linkage[] linkageRef = new Linkage[1];
        App.getDatabase().executeTransaction(wrapper -> linkageRef[0] = SQLite.select().from(Linkage.class).where(Linkage_Table.principalId.eq(principal.getName())).querySingle(wrapper));
        Linkage storedLinkage;
        String previousManagedJson;
        if(linkageRef[0] == null){
            saveLinkage(linkage);
            storedLinkage = linkage;
            previousManagedJson = null;
        } else {
            previousManagedJson = linkageRef[0].getManagedJson();
            copyLinkageFields(linkageRef[0], linkage);
            saveLinkage(linkageRef[0]);
            storedLinkage = linkageRef[0];
        }

        List<Pair<Linkage, String>> managedLinkages = new ArrayList<>();
        List<Linkage> lightLinkages = new ArrayList<>();
        // Looked up after the save above, so it can be this principal's own linkage; the name
        // check below stops it competing with itself.
        Linkage active = findActiveLinkage();

        if(linkage.getRequestedLinkageType() == 30 ||
                linkage.getCurrentLinkageType() == 30){
            if(active != null && active.getPrincipal() != null && !active.getPrincipal().getName().equals(principal.getName())){
                managedLinkages.add(new Pair<>(active, null));
            }
            if(linkage.getManagedAppAcceptedDate()!=null){
                managedLinkages.add(new Pair<>(linkage, previousManagedJson));
            } else {
                lightLinkages.add(linkage);
            }
        }
        processLinkagePairs(managedLinkages, lightLinkages);
        return storedLinkage;
    }

    /**
     * Copies server state onto an existing local linkage. The company flag and notification checks
     * run before currentLinkageType is overwritten, because the downgrade check compares the
     * incoming type with the old local one.
     */
    private void copyLinkageFields(Linkage destination, Linkage source) {
        destination.setState(source.getState());
        destination.setGpsVisibility(source.getGpsVisibility());
        destination.setAutoAcceptDispatching(source.isAutoAcceptDispatching());
        destination.setSelfDispoNotification(source.isSelfDispoNotification());


        if(destination.getPrincipal() != null) {
            App.getDatabase().executeTransaction(databaseWrapper -> {
                destination.getPrincipal().load(databaseWrapper);
                if (destination.getPrincipal().getCompany() != null) {
                    Company company = destination.getPrincipal().getCompany();
                    company.load(databaseWrapper);
                    company.selected = source.isSelfDispoNotification();
                    company.update(databaseWrapper);
                }
            });

            if(source.getState() == LinkageState.Linked){
                LinkageLogic.instance.cancelLinkageNotification(destination);
                // Local 30 with an incoming Linked type 20 sends the unlink notification; local 20
                // with incoming 10 does not, since only a drop from 30 counts.
                if(source.getCurrentLinkageType() < destination.getCurrentLinkageType() && destination.getCurrentLinkageType() == 30){
                    LinkageLogic.instance.notifyLinkageUnlinked(destination.getPrincipal());
                }
            }
        }
        destination.setCurrentLinkageType(source.getCurrentLinkageType());

        destination.setRequestedLinkageType(source.getRequestedLinkageType());
        destination.setManagedJson(source.getManagedJson());
        destination.setManagedAppAcceptedDate(source.getManagedAppAcceptedDate());
        destination.setLastRequestId(source.getLastRequestId());

        destination.setConfirmDowngrade(source.isConfirmDowngrade());
    }

    /**
     * Only these four fields come from the server copy; everything else on the cached principal,
     * such as its linkage, is kept.
     */
    private void copyPrincipalFields(Principal destination, Principal source) {
        destination.setEmail(source.getEmail());
        destination.setType(source.getType());
        destination.setDescription(source.getDescription());
        destination.setPhone(source.getPhone());
    }

    private void saveLinkage(Linkage linkage) {
        // save() stores through the adapter, past the stamp Linkage.insert/update set
        linkage.setModificationDate(new Date());
        App.getDatabase().executeTransaction(linkage::save);
    }

    private void savePrincipal(Principal principal) {
        App.getDatabase().executeTransaction(principal::save);
    }

    /**
     * Check and set under the object lock, so of two concurrent loadLinkages calls only one gets
     * true.
     */
    private synchronized boolean tryStartLoadingLinkages() {
        if (loadingLinkages) return false;
        loadingLinkages = true;
        return true;
    }

    /**
     * Reports whether a StateUpload row with stateType 13 exists.
     */
    private boolean hasPendingUpload(){
        AtomicReference<StateUpload> stateUpdate = new AtomicReference<>(null);
        App.getDatabase().executeTransaction(databaseWrapper -> stateUpdate.set(SQLite.select().from(StateUpload.class).where(StateUpload_Table.stateType.eq(13)).querySingle(databaseWrapper)));
        return stateUpdate.get() != null;
    }

    /**
     * Builds the device report: the stored gcmId, a fixed app version string, the Android release
     * with its SDK level, where release 13 and SDK 33 give 13 (33), and brand, model and device as
     * brand model (device).
     */
    private IdentityLoginUpdate buildLoginUpdate(HabblAccount account) {
        IdentityLoginUpdate update = new IdentityLoginUpdate();
        update.setAndroidGcmId(account.loadUserData().gcmId);
        update.setAppVersion("2.4.1-web");
        update.setAndroidVersion(String.format("%s (%s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
        update.setDeviceName(String.format("%s %s (%s)", Build.BRAND, Build.MODEL, Build.DEVICE));
        return update;
    }

    /**
     * Reads the volatile flag without locking; a load can start or finish right after the read.
     */
    public boolean isLoadingLinkages() {
        return loadingLinkages;
    }

    /**
     * True when findActiveLinkage finds a Linked linkage of current type 30.
     */
    public boolean hasLinkage(){
        return findActiveLinkage() != null;
    }

    /**
     * Startup refresh; the static refreshing flag is true from start until the background thread
     * reaches its last step.
     */
    public static class InitialRefreshTask{

        public static boolean refreshing = false;

        /**
         * Runs the startup steps in order: store the UserData with its new gcmId, send the login
         * update only for an Active principal, wait five seconds, load linkages continuing past
         * per-linkage errors, then process a locally built LOGIN_DATA_CHANGED push. A failed load
         * is reported and does not stop the later steps.
         */
        private Thread createRefreshThread(UserData userData){
            return new Thread(() -> {
                HabblAccount.getInstance().storeUserData(userData);

                if (userData.principalState == PrincipalState.Active)
                    IdentityLogic.getInstance(App.getInstance()).updateRemoteUserData(HabblAccount.getInstance());

                try {
                    // Interruption only prints the stack trace and the sequence goes on to the
                    // linkage load.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                IdentityLogic logic = IdentityLogic.getInstance(App.getInstance());
                try {
                    logic.loadLinkages(true, null);
                } catch (Exception ex){
                    RequestExceptionHandler.instance.handleException(getClass(), "Couldn't load linkages.", ex);
                }

                GcmPush gcmPush = new GcmPush();
                gcmPush.action = "LOGIN_DATA_CHANGED";
                gcmPush.processAction();

                refreshing = false;
            });
        }

        /**
         * UserData is loaded before the token request and filled in by the completion listener, so
         * the thread stores it only after gcmId is set. The thread starts when the token task
         * completes, whether it succeeded or not.
         */
        public void start(){
            refreshing = true;
            final UserData userData = HabblAccount.getInstance().loadUserData();
            FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed task and an empty token both lead to the marker, which
                    // uploadUserData later compares against to set the play service flag.
                    String token = task.isSuccessful() ? task.getResult() : null;

                    if (TextUtils.isEmpty(token)) {

                        // no push token available, store a marker instead
                        userData.gcmId = "SERVICE_NOT_AVAILABLE";

                        // save state in shared preferences
                        SharedPrefs.getDefault().setPlayServiceDevice(false);
                    } else {
                        userData.gcmId = token;
                        
                        // save state in shared preferences
                        SharedPrefs.getDefault().setPlayServiceDevice(true);
                    }

                    createRefreshThread(userData).start();
                });
            
        }
    }
}
