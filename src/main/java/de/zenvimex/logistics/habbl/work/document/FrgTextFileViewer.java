/*
 * Displays a local text file as escaped HTML in a WebView, with a loading group shown while the
 * file is read. newInstance puts the file and the element id into the arguments, and onCreateView
 * reads them back, sets the toolbar title and starts a background thread. That thread reads the
 * file line by line and posts the result, the visibility changes and any error dialog to the main
 * thread. onDestroyView sets readCancelled, interrupts the thread and unbinds the views, so posted
 * work that runs later finds null view fields and skips. The menu offers opening the file
 * elsewhere through DocumentLogic.
 */
package de.zenvimex.logistics.habbl.work.document;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FrgTextFileViewer extends HabblFragment
{
    private Thread readThread;
    /**
     * Set by onDestroyView and checked once per line, so reading stops at the next line after the
     * view is gone.
     */
    private boolean readCancelled;
    private File    textFile;
    private String  elementId;

    @BindView(R.id.wvTextFileContent)
    WebView wvTextFileContent;
    @BindView(R.id.clGroupTextFileLoading)
    Group clGroupTextFileLoading;

    private Unbinder unbinder4;

    public FrgTextFileViewer() {
        // The toolbar starts collapsed and locked, with the Habbl icon hidden.
        super(new ToolbarBuilder().withExpanded(false).withLockToolbar(true).withLockedView(R.id.scroll_view).withIsHabblIconVisible(false));
    }

    /**
     * Stores the File as a Serializable and keeps only the element's id; onCreateView reads both
     * back.
     */
    public static FrgTextFileViewer newInstance(Element element, File textFile) {
        Bundle args = new Bundle();
        args.putSerializable("FILE_TEXT", textFile);
        args.putString("elementid", element.elementId);
        FrgTextFileViewer fragment = new FrgTextFileViewer();
        fragment.setArguments(args);
        return fragment;
    }

    private void startReadingText() {
        readCancelled = false;
        readThread = new Thread(()->{
            // Main-looper posts run in order, so hiding the content, loading the HTML and showing
            // the content again happen in that sequence.
            postContentVisible(false);

            StringBuilder text = new StringBuilder();
            text.append("<html><body>");

            try
            {
                BufferedReader br;

                br = new BufferedReader(new FileReader(textFile));
                String line;
                // Stops at end of file or on cancellation; a cancelled read still closes the body
                // and loads the lines read so far if the view still exists.
                while ((line = br.readLine()) != null && !readCancelled)
                {
                    // escape the plain text so it is not interpreted as markup
                    text.append(TextUtils.htmlEncode(line));
                    text.append("<br />");
                }
                br.close();
                text.append("</body></html>");
                if (wvTextFileContent != null && !TextUtils.isEmpty(text))
                    new Handler(Looper.getMainLooper()).post(()-> { if (wvTextFileContent != null) wvTextFileContent.loadDataWithBaseURL(null, text.toString(), "text/html", "UTF-8", null); });
            }
            catch (Exception e)
            {
                // Any read failure shows an error dialog, blanks the WebView and logs the error;
                // the content is still made visible afterwards.
                new Handler(Looper.getMainLooper()).post(this::showOpenErrorDialog);
                if (wvTextFileContent != null)
                    new Handler(Looper.getMainLooper()).post(()-> { if (wvTextFileContent != null) wvTextFileContent.loadData("", "text/html", "UTF-8"); });
                Logger.warningWithError(getClass(), "Can't read text content of file: " + textFile.getName(), e);
            }

            postContentVisible(true);
        });
        // Adds a suffix to the default thread name so the reader can be told apart in thread
        // listings.
        readThread.setName(readThread.getName() + " readTextFileThread");
        readThread.start();
    }

    /**
     * Shows either the WebView or the loading group, and does nothing once the views are unbound.
     */
    private void setContentVisible(boolean visible){
        if (wvTextFileContent != null && clGroupTextFileLoading != null)
            if (visible) {
                wvTextFileContent.setVisibility(View.VISIBLE);
                clGroupTextFileLoading.setVisibility(View.GONE);
            } else {
                wvTextFileContent.setVisibility(View.GONE);
                clGroupTextFileLoading.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Lets the reader thread change visibility, since views may only be touched on the main
     * thread.
     */
    private void postContentVisible(boolean visible){
        new Handler(Looper.getMainLooper()).post(()-> setContentVisible(visible));
    }

    private void showOpenErrorDialog(){
        Activity activity = getActivity();
        // The dialog needs a HabblActivity with an app bar; otherwise no error is shown.
        if (activity instanceof HabblActivity){
            HabblActivity habblActivity = (HabblActivity) activity;
            AppBarLayout appBarLayout = habblActivity.appBarLayout;
            if(null != appBarLayout) {
                new SimpleAlertDialogBuilder(
                        habblActivity,
                        appBarLayout,
                        getString(R.string.txt_file_can_not_be_opened),
                        null,
                        false,
                        true).
                setPositiveButtonDefaultColor(android.R.string.ok, ()-> null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_text_file_viewer, container, false);
        view.setClickable(false);

        unbinder4 = ButterKnife.bind(this, view);

        // Without arguments both fields stay null, so nothing is read and no element id is set.
        if ( getArguments() != null ){
            textFile = (File) getArguments().getSerializable("FILE_TEXT");
            elementId = getArguments().getString("elementid");
        }

        if (textFile != null)
        {
            // An empty file name sets an empty title.
            if (!TextUtils.isEmpty(textFile.getName()))
                toolbarHandling.getToolbarBuilder().withTitle(textFile.getName()).notifyHandling();
            else
                toolbarHandling.getToolbarBuilder().withTitle("").notifyHandling();
            startReadingText();
        }

        if(elementId != null){
            setElementId(elementId);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels before unbinding so the reader stops appending lines; the interrupt is sent only
        // while the thread is still alive.
        readCancelled = true;
        if (readThread != null && readThread.isAlive()) readThread.interrupt();
        // Nulls the bound views, which the posted runnables check before using them.
        unbinder4.unbind();
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull Menu menu, @androidx.annotation.NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null){
            inflater.inflate(R.menu.menu_frg_text_file_viewer, menu);

            MenuItem openWith = menu.findItem(R.id.action_open_with);

            IconicsDrawable faAdd = new IconicsDrawable(getActivity(), GoogleIconFontModule.Icon.gif_open_in_new);
            // Tints the open-in-new icon with the theme's on-surface colour and sizes it for the
            // action bar.
            IconicsDrawableExtensionsKt.setColor(faAdd, IconicsColor.colorRes(Globals.resolveAttrResourceId(getActivity(), R.attr.color_on_surface_background_themed)));
            IconicsDrawableExtensionsKt.actionBar(faAdd);
            openWith.setIcon(faAdd);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored: the open-with item is consumed even when there is no
        // file, and every other item reports unhandled.
        super.onOptionsItemSelected(item);
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_open_with) {
            if (textFile != null) new DocumentLogic().openFile(textFile);
            return true;
        }
        return false;
    }
}
