/*
 * Shows a dialog that lists news items from maps carrying "Title" and "Filename" keys, and opens
 * the tapped item's PDF in an embedded WebView viewer. A card tap asks FileUtils.createPDF for a
 * URI, stores it in pdfURL, and loads a bundled viewer page that gets the URI both as a query
 * parameter and through the "Android" JavaScript bridge. The two buttons switch state: btn_close
 * returns from the viewer to the list, and btn_news dismisses the dialog. While the
 * ShareFingerPrint check flag is false, btn_news also shows a prompt that can lead to
 * ScreenSettingAccount. Callers construct the dialog and then call dialogSet() to bind views and
 * show it.
 */
package com.fg.mdp.psi.classicgold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.screen.ScreenSettingAccount;
import com.fg.mdp.psi.classicgold.utils.FileUtils;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.fg.mdp.psi.classicgold.utils.PDFUtil;
import com.fg.mdp.psi.classicgold.utils.ShareFingerPrint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdp.core.screen.ScreenFragment;
import com.mdp.core.system.systemInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NewsListDialog extends ScreenFragment implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Each map is read by the adapter only for its "Title" and "Filename" entries.
     */
    private ArrayList<HashMap> _newsList;
    /**
     * Passed to FileUtils.createPDF together with the tapped item's Filename to locate the PDF.
     */
    private String _pathNews;
    Button btnClose;
    /**
     * Written by the createPDF callback and read by loadUrl, the console logger and
     * getFromAndroid, so all three see the same last value.
     */
    String pdfURL;
    Button btnNEWS;
    private WebView webViewNEWS;
    PDFUtil pdfUtil = new PDFUtil();
    private Dialog dialog;
    private CheckBox checkBox;
    private TextView btnOpen;
    private TextView btnTouchIdClose;
    /**
     * Only creates the Dialog here; no views are bound until dialogSet runs, so onClick and
     * OpenWebView depend on dialogSet having been called.
     */
    public NewsListDialog(Context context, ArrayList<HashMap> newsList, String pathNews) {
        Log.e("newsList", "newsList : " + newsList);
        Log.i("newsList", "pathNews : " + pathNews);
        this.mContext = context;
        this._newsList = newsList;
        this._pathNews = pathNews;
        dialog = new Dialog(mContext, R.style.DialogCustomTheme);
    }
    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features once content has been added.
     */
    public void dialogSet() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cg_dialog_news_list);
        dialog.setCancelable(true);


        mRecyclerView = dialog.findViewById(R.id.rev_news);
        webViewNEWS = dialog.findViewById(R.id.web_news);
        btnNEWS = dialog.findViewById(R.id.btn_news);
        btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        btnNEWS.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps the same list reference and inflates rows with the application
        // context, not with mContext.
        NEWSDialogAdapter mAdapter = new NEWSDialogAdapter(systemInfo.getMainActivity().getApplicationContext(),_newsList);
        mRecyclerView.setAdapter(mAdapter);

        dialog.show();
    }

    public void closeDialog() {
        dialog.dismiss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns from the viewer to list mode; this reverses what a card tap does to
            // btnClose, btnNEWS and the WebView.
            case R.id.btn_close:
                btnClose.setVisibility(View.INVISIBLE);
                webViewNEWS.setVisibility(View.INVISIBLE);
                btnNEWS.setVisibility(View.VISIBLE);
                Logging.LogDebug("LOAD_NEW", "btn_close");
                break;
            case R.id.btn_news:
                // The news dialog is dismissed before the prompt check, so it closes whether or
                // not the prompt appears.
                closeDialog();
                ShareFingerPrint sf = new ShareFingerPrint(systemInfo.getMainActivity());
                // The prompt appears only while the stored flag is false; once the checkbox is
                // ticked, later presses skip it.
                if(!sf.getSTATUSCHECK()){
                    final Dialog popuoDialog = new Dialog(systemInfo.getMainActivity(), R.style.DialogCustomThemeMessage);
                    popuoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popuoDialog.setContentView(R.layout.dialog_popup_touch_id);
                    // Not cancelable, so only the two buttons below can close the prompt.
                    popuoDialog.setCancelable(false);
                    checkBox = popuoDialog.findViewById(R.id.checkBox);
                    btnOpen = popuoDialog.findViewById(R.id.btn_touch_id_open);
                    btnTouchIdClose = popuoDialog.findViewById(R.id.btn_touch_id_close);

                    popuoDialog.show();
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The checkbox state is written straight into ShareFingerPrint, so
                            // ticking it sets the flag to true and stops future prompts.
                            if(!checkBox.isChecked()){
                                sf.setSTATUSCHECK(false);
                                Log.d("check","check = T + " + sf.getSTATUSCHECK());
                            } else {
                                sf.setSTATUSCHECK(true);
                                Log.d("check","check = F + " + sf.getSTATUSCHECK());
                            }
                        }
                    });
                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentScreen(new ScreenSettingAccount());
                            popuoDialog.dismiss();
                        }
                    });
                    btnTouchIdClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popuoDialog.dismiss();
                        }
                    });
                }

                break;
        }

    }

    public class JavaScriptInterface {
        Context mContext;
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public String getFromAndroid() {
            return pdfURL;
        }
    }
    /**
     * Does nothing if the WebView was never bound, for example when dialogSet has not run.
     */
    private void OpenWebView(String Filename) {
        if (webViewNEWS != null) {
            // The callback stores the URI string in pdfURL; the lines below read pdfURL as it
            // stands once createPDF returns.
            FileUtils.INSTANCE.createPDF(_pathNews, Filename, mContext, new Function1<Uri,Unit>() {
                @Override
                public Unit invoke(Uri uri) {
                    pdfURL = uri.toString();
                    return null;
                }
            });

            Logging.LogDebug("pdfurl", pdfURL);
            Log.e("pdfURL", "pdfURL : " + pdfURL);
            webViewNEWS.setVisibility(View.VISIBLE);
            final WebSettings settings = webViewNEWS.getSettings();
            settings.setJavaScriptEnabled(true);
            // setAllowUniversalAccessFromFileURLs exists only from API 16, so the call is guarded
            // by the SDK version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(true);
            }
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(true);

            webViewNEWS.getSettings().setAllowContentAccess(true);
            webViewNEWS.getSettings().setAllowFileAccess(true);
            // Forwards the viewer page's console output to logcat with the current URL, so viewer
            // failures show up in the log.
            webViewNEWS.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.e("onConsoleMessage", consoleMessage.message() + " -- url ::" + pdfURL);
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            webViewNEWS.addJavascriptInterface(new JavaScriptInterface(mContext.getApplicationContext()), "Android");
            // The viewer is a page bundled in the app's assets, and it receives the PDF URI in its
            // "file" query parameter.
            webViewNEWS.loadUrl("file:///android_asset/pdfviewer/index.html?file=" + pdfURL);
        }
    }

    /**
     * Adapter for the news list: one card per map, with the Title text and a click handler that
     * opens that map's Filename.
     */
    public class NEWSDialogAdapter extends RecyclerView.Adapter<NEWSDialogAdapter.MainViewHolder> {
        private Context mContext;
        private HashMap<String,String> custom = new HashMap<String,String>();
        private ArrayList<HashMap> mData = new ArrayList<HashMap>();

        public NEWSDialogAdapter(Context context, ArrayList<HashMap> data) {
            this.mData = data;
            this.mContext = context;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.cg_column_news_dialog, parent, false);
            return new MainViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            // Round-trips the raw map through Gson to get a String-keyed map; the shared custom
            // field is overwritten on every bind.
            Type typeStringMap = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            this.custom = (new Gson()).fromJson((new Gson()).toJson(mData.get(position)), typeStringMap);
            // Missing keys pass through String.valueOf in setValueViewHolder, so they show as the
            // text "null" rather than throwing.
            setValueViewHolder(custom, holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list is replaced with an empty one, so the count is 0 instead of a
            // NullPointerException.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            return mData.size();
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTopic;
            public CardView cv;
            public MainViewHolder(View v) {
                super(v);

                cv = v.findViewById(R.id.cv);
                tvTopic = v.findViewById(R.id.tv_topic);
            }
        }

        /**
         * Swaps in a new list and redraws every row; the outer _newsList reference is not updated.
         */
        public void setData(ArrayList<HashMap> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        private void setValueViewHolder(HashMap<String,String> Data, NEWSDialogAdapter.MainViewHolder holder, int position) {
            holder.tvTopic.setText(String.valueOf(Data.get("Title")));
            String Filename = String.valueOf(Data.get("Filename"));
            Logging.LogDebug("filename", Filename);
            // Each card's listener captures its own row's Filename, so recycled holders get a
            // fresh listener on each bind.
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to viewer mode by showing Close, hiding the News button, and
                    // opening the PDF, all on the UI thread.
                    systemInfo.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            btnClose.setVisibility(View.VISIBLE);
                            btnNEWS.setVisibility(View.INVISIBLE);
                            OpenWebView(Filename);
                        }
                    });

                }
            });
        }
    }
}
