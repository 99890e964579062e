/*
 * Shows the progress of one document download and lets the user cancel it. Unless the download has
 * already finished, configure inflates the layout and starts with an indeterminate progress bar.
 * It then registers for EventBus events and subscribes to DownloadLogic progress callbacks for the
 * document's fileUrlHash. Progress callbacks move the bar on the main thread. A started event that
 * is not cancelled shows the done message, while a cancelled one dismisses the dialog. onConfirm,
 * called from CustomDialogFragment.onDestroy, unregisters from EventBus.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.events.FileDownloadProgressEvent;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class DownloadProgressDialog extends ICustomAlertDialog {
    private TextView messageView;
    ProgressBar progressBar;

    /**
     * Saved with the dialog's state, so a recreated dialog shows the done message instead of
     * tracking progress again.
     */
    @State
    boolean downloadIsFinished;
    @State
    Document document;

    DownloadProgressDialog(Bundle arguments, Bundle savedInstanceState, Activity activity) {
        super(arguments, savedInstanceState, activity);
        if (arguments != null)
            document = (Document) arguments.getSerializable("document");
    }

    @Override
    public void onConfirm() {
        EventBus.getDefault().unregister(this);
        super.onConfirm();
    }

    @Override
    CharSequence getTitleText() {
        return activity != null ? activity.getText(R.string.txt_download_queued) : "";
    }

    @Override
    int getPositiveButtonText() {
        return android.R.string.ok;
    }

    @Override
    boolean showNegativeButton() {
        return false;
    }

    @Override
    void onNegativeClick() {

    }

    @Override
    void onPositiveClick() {

    }

    @Override
    void configure(DialogConfig config) {
        // Without a document no view is set and nothing is subscribed.
        if (document == null) {
            return;
        }

        final View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_download_progress, null);
        messageView = dialogLayout.findViewById(R.id.tvDocumentDownloadMessage);
        progressBar = dialogLayout.findViewById(R.id.pbDocumentDownloadProgress);
        config.setView(dialogLayout);
        if (downloadIsFinished) {
            showDoneMessage();
            return;
        }

        if (progressBar != null) {
            progressBar.setMax(100);
            // The bar stays indeterminate until the first progress callback makes it determinate
            // on a 0 to 100 scale.
            progressBar.setIndeterminate(true);
        }

        // The cancel action is added only when there is a hash to cancel by.
        if (document != null && !TextUtils.isEmpty(document.fileUrlHash)) {
            config.setPositiveButton(R.string.txt_cancel_download, (dialog, which) -> DownloadLogic.getInstance().cancelDownload(document.fileUrlHash));
        }

        // EventBus throws when the same subscriber registers twice, so a repeated call must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startDownload(document.fileUrlHash);
    }

    private void showDoneMessage() {
        if (activity != null && messageView != null) {
            messageView.setText(activity.getText(R.string.txt_download_done));
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void startDownload(String fileHash) {
        // The subscription is named by this class's name. Callbacks for other keys or with
        // negative progress are dropped. The rest are posted to the main thread, where views may
        // be changed; for example, progress 42 sets the bar to 42 of 100.
        DownloadLogic.getInstance().addSubscription(fileHash, new DownloadLogic.DownloadProgressSubscription() {
            @Override
            public void onProgress(FileDownload fileDownload, int progress) {
                if (fileHash != null && fileHash.equals(fileDownload.key) && progressBar != null && progress >= 0) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        progressBar.setIndeterminate(false);
                        progressBar.setProgress(progress);
                    });
                }
            }
        }, getClass().getName());
    }

    @Override
    void updateIcon() {
        if (activity != null && iconView != null) {
            IconicsDrawable drawable = new IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_cloud_download);
            IconicsDrawableExtensionsKt.setColor(drawable, IconicsColor.colorInt(Globals.resolveAttrData(activity, R.attr.color_primary_themed)));
            IconicsDrawableExtensionsKt.actionBar(drawable);
            iconView.setImageDrawable(drawable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFileDownloadProgress(FileDownloadProgressEvent event) {
        // Events for any other file, or when the document has no hash, are ignored.
        if (document == null || TextUtils.isEmpty(document.fileUrlHash) || !document.fileUrlHash.equals(event.getFileName())) {
            return;
        }

        // An event that is not started makes the dialog subscribe to progress callbacks again.
        if (!event.isStarted()) {
            if (document.fileUrlHash.equals(event.getFileName())) {
                startDownload(document.fileUrlHash);
            }
        } else if (dialog != null) {
            if (event.isCancelled()) {
                dialog.dismiss();
                return;
            }
            // A started event that is not cancelled is taken as the end of the download. The flag
            // is kept so that recreation shows the done message.
            downloadIsFinished = true;
            showDoneMessage();
            final View button = getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) button.setVisibility(View.GONE);
        }
    }

}
