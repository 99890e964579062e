package de.zenvimex.logistics.habbl.work.location.MapController;

import com.brilabex.sdk.remoteapi.Api;
import com.brilabex.sdk.remoteapi.ApiCallback;
import com.brilabex.sdk.remoteapi.exception.GeneralException;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

/**
 * Callback for BrilabexRemoteApi events
 */
class BrilabexApiCallback implements ApiCallback {
    @Override
    public void onServiceConnected() {
        Logger.debug(this.getClass(), "onServiceConnected");
    }

    @Override
    public void onDisconnected() {
        Logger.debug(this.getClass(), "onServiceDisconnected");
    }

    /**
     * Event codes come from the Brilabex API, and only the ones listed here cause any action.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        switch (errorCode) {
            // route finished or cancelled by the user
            case 1101:
            case 1103:
                Logger.debug(this.getClass(), "Event USERCANCEL or ROUTE_FINISH Code: " + errorCode);
                try {
                    // The same call is made for both the route-finished and the user-cancel
                    // events, with 2000 passed to it.
                    Api.checkCall(2000);

                } catch (GeneralException ex) {
                    Logger.warningWithError(this.getClass(), "Brilabex RemoteApi Error", ex);
                }
                break;

            // app exit
            case 1100:
                // When the Brilabex app exits, the connection is dropped so the next request sets it
                // up again.
                Navigator.shutdownBrilabexApi();
                Logger.debug(this.getClass(), "EVENT_APP_EXIT");
                break;

            // app started
            case 1010:
                Logger.debug(this.getClass(), "EVENT_APP_STARTED");
                break;
            default:
                Logger.debug(this.getClass(), "Event_default " + errorCode);
                break;
        }
    }
}
