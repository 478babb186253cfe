/*
 * Builds a Leanback browse screen with the header column shown, giving one row per stored entry
 * titled by that entry's sixth field. With a connected network, onActivityCreated downloads a
 * comma-separated text file with Ion, and the callback saves it in myVal and posts message 0 to
 * messageHandler. The handler calls handleStr, which parses six-field lines; insertData stores
 * them through DataBaseHelper, and setBoard rebuilds the rows from the database. Without a
 * network, or when the download gives null, setBoard uses only rows already stored. The header
 * click and selection listeners only print to standard output.
 */
package com.fendenia.tv1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowHeaderView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.util.Charsets;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class MainFragment2 extends BrowseSupportFragment {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DataBaseHelper dbHelper=null;
    /**
     * Holds the downloaded text; the Ion callback replaces this initial value with the result,
     * possibly null, before handleStr reads it.
     */
    String myVal="khali";
    /**
     * Rows as Vectors of six Strings, first from the parse and then replaced by what setBoard
     * reads from the database.
     */
    Vector data = new Vector();
    /**
     * Passed to DataBaseHelper.getData and never changed, so rows always come from getData(0).
     */
    int cur_num=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = pref.edit();
        System.out.println("onCreate onCreate onCreate");
        BackgroundManager backgroundManager=BackgroundManager.getInstance(getActivity());
        // The manager is attached to the activity window before its background drawable is set.
        backgroundManager.attach(getActivity().getWindow());

        /*************************************************/
        //background of halopage
        Drawable newImage= ResourcesCompat.getDrawable(getResources(), R.drawable.background_allpage, null);
        backgroundManager.setDrawable(newImage);

    }
    /**
     * Fetches and decodes an image synchronously with a browser-like User-agent; it blocks on the
     * network, and the decode returns null for data that is not an image.
     */
    Bitmap drawable_from_url(String url) throws java.net.MalformedURLException, java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-agent","Mozilla/4.0");
        connection.connect();
        return BitmapFactory.decodeStream(connection.getInputStream());
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        System.out.println("onActivityCreated onActivityCreated");
        // getHeadersSupportFragment can return null, so the listeners are installed only when the
        // headers fragment exists.
        if (getHeadersSupportFragment() != null) {
            getHeadersSupportFragment().setOnHeaderClickedListener(
                    new HeadersSupportFragment.OnHeaderClickedListener() {
                        @Override
                        public void onHeaderClicked(RowHeaderPresenter.ViewHolder viewHolder, Row row) {
                            System.out.println("WatchTVFragment=============> onHeaderClicked");
                        }
                    });

            getHeadersSupportFragment().setOnHeaderViewSelectedListener(
                    new HeadersSupportFragment.OnHeaderViewSelectedListener() {
                        @Override
                        public void onHeaderSelected(RowHeaderPresenter.ViewHolder viewHolder,
                                                     Row row) {
                            System.out.println("WatchTVFragment=============> onHeaderSelected");
                        }
                    });
        }



        if(isNetworkAvailable()){
            // Appends splash.random_num as the query string; the rows appear only after the
            // asynchronous download reaches handleStr.
            getTxtFile("https://www.tv-config.example/_mobile/tv/config2.txt?"+splash.random_num);
        }
        else {
            setBoard(cur_num);
        }
    }



    private void getTxtFile(String url) {

        Ion.with(getActivity())
                .load(url)
                .asString(Charsets.UTF_8)
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        System.out.println("result="+result);
                        myVal=result;
                        // Passes control to messageHandler; e is not read, so a failed load is
                        // noticed only as a null myVal.
                        messageHandler.sendEmptyMessage(0);

                    }

                });

    }
    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment; only what value 0 is acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                System.out.println("tered tamam shod");
                handleStr();


            }


        }
    };

    private void handleStr() {
        // download failed: show what is stored already
        if(myVal==null){
            setBoard(cur_num);
            return;
        }

        /*************************************/
        //create vector from this data
        data=new Vector();
        // Splits on LF or CRLF; a line such as "a,b,c,d,e," gives five fields, because
        // String.split drops the trailing empty one, so the length check below rejects it.
        String[] lines = myVal.split("\\r?\\n");
        System.out.println("lines.length="+lines.length);


        for (int i = 0; i < lines.length; i++) {
            System.out.println("lines["+i+"]="+lines[i]);
            String[] items = lines[i].split(",");
            System.out.println("items.length="+items.length);

            // Lines with any other field count are skipped silently: "a,b,c,d,e,f" is kept,
            // "a,b,c" is not.
            if(items.length==6){

                Vector items_in_line=new Vector();
                for (int j = 0; j < items.length; j++) {
                    items_in_line.add(items[j]+"");
                }
                data.add(items_in_line);
            }



        }
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        System.out.println("data.size()="+data.size());
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        /*************************************/




        /*************************************/
        //test is vector is correct
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        // Every stored row has six elements because only six-field lines were added, so indexes 0
        // to 5 stay in range.
        for(int i=0;i<data.size();i++){
            Vector vec_row=(Vector)data.elementAt(i);
            System.out.println(""+vec_row.elementAt(0));
            System.out.println(""+vec_row.elementAt(1));
            System.out.println(""+vec_row.elementAt(2));
            System.out.println(""+vec_row.elementAt(3));
            System.out.println(""+vec_row.elementAt(4));
            System.out.println(""+vec_row.elementAt(5));
            System.out.println("********************************************");
        }

        /*************************************/

        insertData();
    }

    private void insertData() {
        dbHelper = new DataBaseHelper(getActivity());
        // insertList receives the whole parsed list, which is empty when no line had six fields.
        dbHelper.insertList(data);
        setBoard(cur_num);
    }


    private void setBoard(int cur_num) {
        /******************************/
        dbHelper = new DataBaseHelper(getActivity());
        // Rows are read back from the database, so an offline start shows whatever an earlier run
        // stored.
        data=dbHelper.getData(cur_num);


        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        /*********one row per item*****/
        for(int i=0;i<data.size();i++){

            // Each stored row yields its own ListRow headed by its sixth field; three stored rows
            // give three headers.
            Vector dataitem=(Vector)data.elementAt(i);
            String itemtxt=""+dataitem.elementAt(5);

            // Each row's adapter is backed by an ItemsPresenter built with an empty Vector, and
            // nothing is added to it, so rows carry headers but no cards.
            ArrayObjectAdapter layersAdapter_in = new ArrayObjectAdapter(new ItemsPresenter(getActivity(), new Vector()));
            // Every header gets id 0, so rows are told apart only by their position in the
            // adapter.
            HeaderItem headerItem_in = new HeaderItem(0, itemtxt);
            mRowsAdapter.add(new ListRow(headerItem_in,layersAdapter_in));
        }
        setAdapter(mRowsAdapter);

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when a network is active and connected; it does not check that the config
        // server answers.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs one ping and waits for it, blocking the caller; exit code 0 means a reply came back,
     * and an IOException or interruption yields false.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }



    /**
     * Header presenter that sets the Vazir-FD asset font, size 30 and a fixed Persian text on each
     * header view it creates. It is an inner class, so it can call the enclosing fragment's
     * getActivity().
     */
    public class CustomRowHeaderPresenter extends RowHeaderPresenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

            // Loads the font from assets anew for every header view, and getActivity() requires
            // the fragment to be attached at that moment.
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(),"font/Vazir-FD.ttf");
            Presenter.ViewHolder vh = super.onCreateViewHolder(parent);
            RowHeaderView rowHeaderView = (RowHeaderView) vh.view;
            rowHeaderView.setTypeface(face);
            // The single-argument setTextSize reads 30 as scaled pixels (sp).
            rowHeaderView.setTextSize(30);
            rowHeaderView.setText("سلام کاربر");


            return vh;
        }
    }
}
