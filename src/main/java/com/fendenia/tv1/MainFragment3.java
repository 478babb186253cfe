/*
 * Builds a Leanback browse screen whose row headers come from a six-field comma-separated config
 * text, and opens a web page when a header is clicked. onActivityCreated sets the background,
 * wires header clicks and either downloads the config with Ion or builds the board from what is
 * already stored. The download result goes through messageHandler to handleStr, which parses lines
 * into the shared data Vector, then insertData stores them through DataBaseHelper and setBoard
 * reloads rows with getData(cur_num). setBoard either opens a single row's link directly or turns
 * each row into a header, and the click listener searches data by header id to find the link.
 */
package com.fendenia.tv1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import androidx.leanback.widget.SinglePresenterSelector;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.util.Charsets;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class MainFragment3 extends BrowseSupportFragment {

    /**
     * Replaced with a new DataBaseHelper in both insertData and setBoard, so it always refers to
     * the helper made by the latest of those calls.
     */
    DataBaseHelper dbHelper=null;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String myVal="khali";
    /**
     * Each element is a Vector of six strings from one config line: index 0 is the numeric row id,
     * index 2 the link passed to show_act, index 5 the header text. setBoard replaces it with
     * getData's result, and the header click listener searches that result.
     */
    Vector data = new Vector();
    int cur_num=0;

    /**
     * Reuses the stock header view and only restyles its RowHeaderView, so binding and layout stay
     * those of RowHeaderPresenter.
     */
    public class CustomRowHeaderPresenter extends RowHeaderPresenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The font is read from assets again for every new header view, and getActivity() must
            // be non-null here, so the fragment must be attached.
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Vazir-FD.ttf");

            Presenter.ViewHolder vh = super.onCreateViewHolder(parent);
            // The header layout's root holds the RowHeaderView, whose id is row_header.
            RowHeaderView rowHeaderView = vh.view.findViewById(R.id.row_header);
            rowHeaderView.setTypeface(myTypeface);
            // TextView.setTextSize(float) reads the value in scaled pixels, so this is 30 sp.
            rowHeaderView.setTextSize(30);
            rowHeaderView.setText("سلام مهدی");
            return vh;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every header is drawn by the one CustomRowHeaderPresenter.
        setHeaderPresenterSelector(new SinglePresenterSelector(new CustomRowHeaderPresenter()));
        this.pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.editor = this.pref.edit();
    }


    Bitmap drawable_from_url(String url) throws MalformedURLException, IOException {

        // Sends a browser-like User-agent header and decodes the response body straight into a
        // Bitmap; this is blocking network I/O, and BitmapFactory returns null when the bytes are
        // not a decodable image.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-agent","Mozilla/4.0");

        connection.connect();
        InputStream input = connection.getInputStream();
        return BitmapFactory.decodeStream(input);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BackgroundManager bgManager = BackgroundManager.getInstance(getActivity());
        // attach ties the manager to this activity's window, so the drawable set next fills the
        // whole window behind the fragment.
        bgManager.attach(getActivity().getWindow());




        bgManager.setDrawable( ResourcesCompat.getDrawable(getResources(), R.drawable.background_allpage, null));

        if (getHeadersSupportFragment() != null){

            getHeadersSupportFragment().setOnHeaderClickedListener(new HeadersSupportFragment.OnHeaderClickedListener() {
            @Override
            public void onHeaderClicked(RowHeaderPresenter.ViewHolder viewHolder, Row row) {

                // Header ids are created from the int parsed out of column 0 in setBoard, so
                // narrowing the long id back to int loses nothing.
                int id=(int) row.getId();

                System.out.println("WatchTVFragment=============> onHeaderClicked =>"+row.getId());
                // Linear search that stops at the first match, so with duplicate ids the earliest
                // row wins; a non-numeric column 0 makes parseInt throw NumberFormatException.
                for(int i=0;i<data.size();i++){
                    Vector tmp=(Vector)data.elementAt(i);

                    int temp_id= Integer.parseInt(""+tmp.elementAt(0));

                    if(temp_id==id){
                        String url=""+tmp.elementAt(2);

                        Intent objIntent = new Intent(getContext(), show_act.class);
                        objIntent.putExtra("link", url);
                        startActivity(objIntent);
                        break;
                    }

                }
            }
        });
        getHeadersSupportFragment().setOnHeaderViewSelectedListener(new HeadersSupportFragment.OnHeaderViewSelectedListener() {
            @Override
            public void onHeaderSelected(RowHeaderPresenter.ViewHolder viewHolder, Row row) {

            }
        });

    }

        // Online, the board is built only after the download completes; offline, it is built at
        // once from the rows already stored.
        if(isNetworkAvailable()){

            System.out.println("isNetworkAvailable() isNetworkAvailable()");
            // splash.random_num gives each launch a different query string; if splash has not run,
            // it is empty and the URL simply ends with "?".
            String url="https://www.tvchannel.example/_mobile/tv/config2.txt?"+splash.random_num;
            getTxtFile(url);

        }
        else{
            setBoard(cur_num);

        }

    }



    private void getTxtFile(String url){

        // Ion loads asynchronously; on failure the callback gets a non-null exception and a null
        // result, which handleStr treats as a failed download.
        Ion.with(getActivity())
                .load(url)
                .asString(Charsets.UTF_8)
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        System.out.println("result="+result);

                        myVal=result;

                        // The result is handed over through messageHandler rather than parsed
                        // here, so handleStr runs on the handler's thread.
                        messageHandler.sendEmptyMessage(0);
                    }
                });

    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * which is where handleStr and the board building then run.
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

    private void handleStr(){

        // download failed: show what is stored already
        if(myVal==null){
            setBoard(cur_num);
            return;
        }

        // A fresh Vector drops earlier rows, so the stored list gets only the lines from this
        // download.
        data=new Vector();

        String[] lines = myVal.split("\\r?\\n");
        System.out.println("lines.length="+lines.length);
        for (int i = 0; i < lines.length; i++) {
            System.out.println("lines[" + i + "]=" + lines[i]);

            // For example, "7,a,b,c,d,Sports" splits into six fields: id 7, link "b" and header
            // "Sports".
            String arr[]=lines[i].split(",");
            System.out.println("items.length="+arr.length);

            // Any other field count drops the line: a comma inside a field raises the count past
            // six, and an empty result yields one empty line with one field.
            if(arr.length==6){

                Vector tmp=new Vector();

                for(int j=0;j<arr.length;j++){
                    tmp.add(""+arr[j]);
                }

                data.add(tmp);


            }

        }

        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        System.out.println("data.size()="+data.size());
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");



        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

        // Reading indexes 0 to 5 is within bounds because only six-field lines reach data.
        for(int i=0;i<data.size();i++){

            Vector tmp=(Vector)data.elementAt(i);


            System.out.println(""+tmp.elementAt(0));
            System.out.println(""+tmp.elementAt(1));
            System.out.println(""+tmp.elementAt(2));
            System.out.println(""+tmp.elementAt(3));
            System.out.println(""+tmp.elementAt(4));
            System.out.println(""+tmp.elementAt(5));
            System.out.println("********************************************");

        }

        insertData();

    }

    private void insertData(){

        dbHelper = new DataBaseHelper(getActivity());
        // insertList gets the parsed rows, and setBoard then reloads from getData(cur_num), so the
        // board and the click lookup use the stored rows rather than this Vector.
        dbHelper.insertList(data);
        setBoard(cur_num);

    }

    private void setBoard(int cur_num){

        dbHelper = new DataBaseHelper(getActivity());
        data = dbHelper.getData(cur_num);

        // Exactly one row skips the board and opens its link; zero rows fall through and set an
        // empty adapter.
        if(data.size()==1){

           Vector tmp=(Vector) data.elementAt(0);

           String url=""+tmp.elementAt(2);

            Intent objIntent = new Intent(getContext(), show_act.class);
            objIntent.putExtra("link", url);
            startActivity(objIntent);


        }
        else{






        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        for(int i=0;i<data.size();i++){

            Vector tmp=(Vector)data.elementAt(i);

            String txt=""+tmp.elementAt(5);



           int id= Integer.parseInt(""+tmp.elementAt(0));

            // Each row gets an empty item adapter, so only the headers carry content and a click
            // reaches a link through the header listener.
            ArrayObjectAdapter itemsRowAdapter = new ArrayObjectAdapter(new ItemsPresenter(getActivity(), new Vector()));
            // Column 0 becomes the header id, which the click listener matches against data to
            // find the link.
            HeaderItem rowHeader = new HeaderItem(id, txt);
            rowsAdapter.add(new ListRow(rowHeader, itemsRowAdapter));

        }

        // Assign adapter to fragment.
        setAdapter(rowsAdapter);

    }

    }




    private boolean isNetworkAvailable() {

        // True only when an active network exists and reports connected; this reflects the
        // device's link state, not whether the config server answers.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends one ICMP echo and blocks until ping exits; exit code 0 means a reply arrived,
            // and an exec failure or interrupt returns false.
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }


}
