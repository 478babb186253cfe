/*
 * Shows a splash image for at least three seconds while a settings text is downloaded, then opens
 * MainActivity. onCreate makes a ten-digit random query string, shared with MainFragment3 through
 * random_num, and starts both the download and a delayed message. handleStr stores the first four
 * lines of the text as preferences, and setBoard loads the stored splash image URL. The two flags
 * time_isend and data_isend record which of timer and settings has finished, and endAct, called
 * after each, leaves only when both are set.
 */
package com.fendenia.tv1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.util.Charsets;
import com.koushikdutta.ion.Ion;

import java.util.Random;
import java.util.Vector;

public class splash extends AppCompatActivity {

    /**
     * Minimum time in milliseconds before endAct may open MainActivity.
     */
    private int _splashTime = 3000;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Both flags are set on the main thread, by messageHandler or directly in onCreate, so the
     * check in endAct sees a consistent pair.
     */
    boolean time_isend=false;
    boolean data_isend=false;

    String myVal="khali";

    Vector data = new Vector();

    /**
     * Static so MainFragment3 can append the same value to its own config URL in this process.
     */
    public static String random_num="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);


        this.pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        this.editor = this.pref.edit();

         random_num="";
        // Ten draws of 1 to 9, for example "4718293651", so the string is always ten digits with
        // no zero.
        for(int i=0;i<10;i++){
            int num=getRandomNumberInRange(1,9);
            random_num+=""+num;
        }

        if(isNetworkAvailable()){


            String url="https://www.tvchannel.example/_mobile/tv/setting.txt?"+random_num;
            getTxtFile(url);

        }
        else{

            // Offline, the settings step counts as done at once, and setBoard shows whatever
            // splash_bg URL was stored earlier.
            data_isend=true;
            setBoard();

        }


        // The Thread object is used only as a Runnable: postDelayed runs its run() on the main
        // thread after _splashTime, and no thread is started.
        new Handler().postDelayed(new Thread() {
            public void run() {

                messageHandler.sendEmptyMessage(2);

            }

        },_splashTime);



    }

    public  int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        // nextInt(max - min + 1) returns 0 to max - min, so adding min gives the inclusive range;
        // for 1 and 9 that is nextInt(9) + 1, that is 1 to 9.
        return r.nextInt((max - min) + 1) + min;
    }

    private void getTxtFile(String url){

        System.out.println("urlurlurl="+url);
        Ion.with(getApplicationContext())
                .load(url)
                .asString(Charsets.UTF_8)
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        System.out.println("resultresultresult="+result);
                        // Trimming first keeps a leading blank line from shifting the line
                        // positions that handleStr maps to settings. A failed download gives a
                        // null result, which handleStr reads as no lines.
                        if(result!=null){
                            result=result.trim();
                        }

                        myVal=result;

                        // Message 0 hands the text to handleStr on the handler's thread.
                        messageHandler.sendEmptyMessage(0);
                    }
                });

    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                System.out.println("splash tamam shod");
                handleStr();
            }

            // Message 2 marks the end of the minimum splash time; endAct still waits for the
            // settings step.
            if (msg.what == 2) {

                time_isend=true;
                endAct();

            }
        }

    };

    private void handleStr(){

        data=new Vector();

        // download failed: keep the stored settings
        String[] lines = myVal==null ? new String[0] : myVal.split("\\r?\\n");

        System.out.println("lines.length="+lines.length);
        for (int i = 0; i < lines.length; i++) {
            System.out.println("linesssss[" + i + "]=" + lines[i]);

            // Line positions map to settings: 0 is splash_bg, 1 bg, 2 btn_color, 3 font_color;
            // extra lines are ignored, and a key whose line is missing keeps its stored value.
            // Each commit writes synchronously.
            if(i==0){
                editor.putString("splash_bg", lines[i].trim()).commit();
            }

            if(i==1){
                editor.putString("bg", lines[i].trim()).commit();
            }

            if(i==2){
                editor.putString("btn_color", lines[i].trim()).commit();
            }

            if(i==3){
                editor.putString("font_color", lines[i].trim()).commit();
            }

        }

        // Runs even when no lines arrived, so a failed download never blocks leaving the splash.
        data_isend=true;
        setBoard();

    }

    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setBoard(){


        ImageView myImage = findViewById(R.id.splashScreenImage);
        // The default "khali" marks that no splash_bg has been stored, and then the layout's own
        // image stays.
        String url=pref.getString("splash_bg", "khali");

        System.out.println("bg_urlbg_urlbg_url="+url);

        if(!url.equals("khali")){

            // Ion shows the placeholder while the URL loads into the view asynchronously.
            Ion.with(myImage)
                    .placeholder(R.drawable.splash)
                    .load(url);

        }

        endAct();


    }

    private void endAct(){



        // Called after the timer and after the settings step; only the later of the two finds both
        // flags true and leaves.
        if(time_isend && data_isend){

            Intent objIntent = new Intent(this, MainActivity.class);
            // MainActivity always starts with cur_num 0.
            objIntent.putExtra("cur_num" , 0);
            startActivity(objIntent);
            finish();
            // Called right after startActivity and finish, so the switch to MainActivity fades
            // instead of using the default transition.
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            System.out.println("bbbbbbbbbbbbbbbbbbbb");

        }
    }






}
