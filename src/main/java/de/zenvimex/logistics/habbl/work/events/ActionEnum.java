/*
 * Names the kinds of app actions, from stop, order and linkage updates to refresh, messaging and
 * sign-in or sign-up navigation.
 */
package de.zenvimex.logistics.habbl.work.events;

public enum ActionEnum {
    ArtOrderDetailPutOrder,
    StopStateUpdated,
    StopDone,
    LinkageReceived,
    LinkageChanged,
    OrderReceived,
    RefreshHome,
    UpdateAvailability,
    ShowWaitingPushes,
    ServerNotificationReceived,
    SelfDispoReceived,
    RefreshElementFragment,
    ChatMessageReceived,
    SmsReceived,
    NavigateSignIn,
    NavigateSignUp,
    ContextStateUploadSaved
}
